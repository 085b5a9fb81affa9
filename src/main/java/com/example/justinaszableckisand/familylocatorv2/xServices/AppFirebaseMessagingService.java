/*
 * Receives Firebase Cloud Messaging callbacks: a changed device token is saved in shared
 * preferences and uploaded to the backend, and an incoming message that carries a notification
 * payload is shown as a system notification. The "type" entry of the data payload picks the sound,
 * channel, small icon and target activity, and only "Message" opens ChatActivity with the chat
 * data. On Android O and later the channel and its group are created just before each post,
 * because the system does not show a notification whose channel does not exist. The token upload
 * retries through a shared attempt counter, and it clears the saved token when the HTTP call or
 * the network fails, so the next onNewToken uploads again.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Count of notifications posted by this service instance, pre-incremented into setNumber so
     * the first one shows 1; it starts again at 0 whenever the service object is recreated.
     */
    private int numMessages = 0;
    /**
     * Assigned at the start of every sendNotification and then read by setupChannels, so
     * setupChannels must only run after that assignment.
     */
    private NotificationManager notificationManager;
    /**
     * Shared by all token uploads of this instance: a retry happens while the value is above -1,
     * and each retry lowers it by one, so from 3 the retries run at 3, 2, 1 and 0 (four in all)
     * and then stop for good.
     */
    private int sendAttempt = 3;
    public static final String FCM_PARAM = "picture";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("NEW_TOKEN", s);
        // Uploads only when the token differs from the saved one, so the same token is not sent
        // twice; the token is stored before the call, and both failure paths reset it.
        if (!SharedPreferenceUtils.getInstance(this).getStringValue("user_fcm_token", "").equals(s)){
            SharedPreferenceUtils.getInstance(this).setValue("user_fcm_token", s);
            sendRegistrationToServer(s);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data-only messages have no notification part, so they are only logged and nothing is
        // shown.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Log.e("fcmMessageRaw", remoteMessage.getData().toString());

        Map<String, String> data = remoteMessage.getData();
        if (notification != null){
            sendNotification(notification, data);
        }
    }

    //This method is only generating push notification
    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Defaults for any type: the in-app channel, a raw sound resource addressed by its numeric
        // id inside an android.resource URI, the generic icon, channel id 0 and
        // MainScreenActivity; the branches below override some of these values.
        Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/2131755032");
        String notificationsChanel = getString(R.string.notification_channel_in_app);
        int defaultNotificationImage = R.drawable.ic_notif_image_set;
        int notificationChannelId = 0;
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, MainScreenActivity.class);
        // Example: data {"type":"Message","chat":"…"} gives channel id 1, the messages channel,
        // its own sound and icon, and ChatActivity receives activityType "fromPushNotification"
        // plus the raw chat string under "pushNotifData".
        if (data != null && data.get("type") != null && Objects.equals(data.get("type"), "Message")){
            notificationChannelId = 1;
            bundle.putString("activityType", "fromPushNotification");
            bundle.putString("pushNotifData", data.get("chat"));
            intent = new Intent(this, ChatActivity.class);
            defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/2131755030");
            notificationsChanel = getString(R.string.notification_channel_messages);
            defaultNotificationImage = R.drawable.ic_notif_message;
        } else if (data != null && data.get("type") != null && Objects.equals(data.get("type"), "Emergency")){
            defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/2131755031");
            notificationsChanel = getString(R.string.notification_channel_emergency);
            notificationChannelId = 2;
            defaultNotificationImage = R.drawable.ic_notif_emergency;
        } else if (data != null && data.get("type") != null && Objects.equals(data.get("type"), "StepsWinner")){
            defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/2131755034");
            notificationsChanel = getString(R.string.notification_channel_steps_winner);
            notificationChannelId = 3;
            defaultNotificationImage = R.drawable.ic_notif_steps;
        } else if (data != null && data.get("type") != null && Objects.equals(data.get("type"), "JoinCircle")){
            defaultNotificationImage = R.drawable.ic_notif_join_circle;
        } else if (data != null && data.get("type") != null && Objects.equals(data.get("type"), "LowBattery")){
            defaultNotificationImage = R.drawable.ic_notif_low_battery;
        }
        intent.putExtras(bundle);
        // The id falls between 1 and 10000, so each post usually gets its own slot and older
        // notifications stay visible; a repeated draw replaces the earlier notification that had
        // the same id.
        int notificationId = new Random().nextInt(10000) + 1;
        // Each notification has its own request code, so its extras are not replaced by a later one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From Android O on, the channel's sound, lights and importance apply; the sound, lights,
        // priority and defaults set on this builder matter on older versions.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, notificationsChanel)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(defaultNotificationImage)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setLights(Color.BLUE, 1000, 300)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setNumber(++numMessages)
                .setColorized(true);

        // Runs before notify so the channel exists when the notification is posted; creating a
        // channel whose id already exists does not change its sound or importance, so new values
        // here do not reach channels that were already created.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            setupChannels(notificationChannelId, notificationsChanel, defaultSoundUri);
        }

        notificationManager.notify(notificationId /* ID of notification */,
                notificationBuilder.build());
    }

    /**
     * Creates a group and a high-importance channel whose id is the given channel string; every
     * channel and group gets the same display name and description, and only the group id depends
     * on notificationChannelId.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels(int notificationChannelId, String notificationsChanel, Uri defaultSound){
        CharSequence adminChannelName = "In App Notifications";
        String adminChannelDescription = "Notification that will be show when you using application";
        String notificationsGroup;

        // The mapping is 1 to the messages group, 2 to the emergency group and 3 to the
        // step-winner group; 0 and any other value use the channel string itself as the group id,
        // so JoinCircle ends up in a group named after the in-app channel.
        switch (notificationChannelId){
            case 1:
                notificationsGroup = "notification_group_messages";
                break;
            case 2:
                notificationsGroup = "notification_group_emergency";
                break;
            case 3:
                notificationsGroup = "notification_group_step_winner";
                break;
            case 0:
            default:
                notificationsGroup = notificationsChanel;
        }

        // Alarm usage ties the channel sound to the alarm audio stream rather than the
        // notification stream.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(notificationsGroup, adminChannelName));

        NotificationChannel adminChannel = new NotificationChannel(notificationsChanel, adminChannelName, NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setShowBadge(true);
        adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        adminChannel.setGroup(notificationsGroup);
        adminChannel.setSound(defaultSound, audioAttributes);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

    /**
     * Sends the token together with the stored api_key. A retry reuses the same token and happens
     * when the response is HTTP-successful but has no body or reports success false; an HTTP error
     * or a network failure clears the saved token instead.
     */
    private void sendRegistrationToServer(final String token){
        Call<BasicApiResponse> fcmUpdateCall = NetworkingManager.getMainApi(this, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .updateFcmToken(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""), token);
        fcmUpdateCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        if (response.body().getSuccess() == false){
                            if (sendAttempt > -1){
                                sendRegistrationToServer(token);
                                sendAttempt--;
                            }
                        }
                    } else {
                        if (sendAttempt > -1){
                            sendRegistrationToServer(token);
                            sendAttempt--;
                        }
                    }
                } else {
                    // After this reset the saved value matches no real token, so the next
                    // onNewToken call saves and uploads again.
                    SharedPreferenceUtils.getInstance(AppFirebaseMessagingService.this).setValue("user_fcm_token", "");
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable throwable) {
                SharedPreferenceUtils.getInstance(AppFirebaseMessagingService.this).setValue("user_fcm_token", "");
            }
        });
    }
}
