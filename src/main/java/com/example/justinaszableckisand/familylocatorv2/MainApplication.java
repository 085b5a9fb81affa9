/*
 * Runs process-wide setup when the app starts. On Android 8.0 and later it creates one minimal
 * background-services channel and ten alert channels, each in its own group with a raw sound
 * resource, blue lights and vibration, and it registers a receiver for location-provider changes.
 * It also keeps a static reference to itself for get() and lazily builds one shared Socket.IO
 * client in getSocket. Every alert-channel method follows one pattern: fetch the
 * NotificationManager, create the group, then create a channel that names that group.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;

import com.example.justinaszableckisand.familylocatorv2.xServices.next.BootGPSBroadcastReceiver;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

import java.net.URISyntaxException;

/*
    Application class. Registers all main notification channels and the GPS provider receiver,
    and provides the socket.
 */
public class MainApplication extends Application {

    /**
     * Id of the background services channel, public so code posting service notifications can
     * target it. Its importance is minimum, so posts on it make no sound and stay out of the
     * status bar.
     */
    public static final String PRIMARY_CHANNEL = "main_background_service";

    /**
     * Held so onTerminate can unregister the very instance registered in onCreate.
     */
    private BootGPSBroadcastReceiver bootGPSBroadcastReceiver;
    /**
     * Set in onCreate, so get() returns null until the application object has been created.
     */
    private static MainApplication mInstance;

    /**
     * Static and created on the first getSocket call, then reused by every later caller for the
     * life of the process.
     */
    private static Socket mSocket;
    /**
     * Read from the socket.url system property when set, otherwise the built-in default. A value
     * that is not a valid URI makes getSocket throw.
     */
    private final String SERVER_URL = System.getProperty("socket.url", "https://locator-server.example:6001");

    public static synchronized MainApplication get() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // load on platforms without native multidex support.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Lets vector drawables referenced from resources be used through AppCompat on older
        // platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Stored early in onCreate so anything later in startup can call get().
        mInstance = this;

        /*
        Check if app is running on Android Oreo or above version and if it is, register notification channels.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Each method creates its group before the channel that names it. Creating a channel
            // whose id already exists does not raise its importance or change its sound, so edits
            // to those settings only reach devices where the channel does not yet exist.
            registerChannel();
            registerCheckInChanel();
            registerRequestCheckInChanel();
            registerEmergencyChanel();
            registerInOutChanel();
            registerJoinCircleChanel();
            registerLowBatteryChanel();
            registerMessagesChanel();
            registerSpeedChanel();
            registerStepWinnerChanel();
            registerPremiumChanel();
        }

        // Registered at runtime for PROVIDERS_CHANGED_ACTION, so the receiver hears location
        // providers being switched on or off while this process lives.
        bootGPSBroadcastReceiver = new BootGPSBroadcastReceiver();
        registerReceiver(bootGPSBroadcastReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // onTerminate is only called in emulated processes, never on production devices, so on
        // real devices this registration lasts until the process ends.
        unregisterReceiver(bootGPSBroadcastReceiver);
    }

    // Create a notification channel
    @TargetApi(Build.VERSION_CODES.O)
    private void registerChannel() {

        // No group, sound, lights or vibration are set: only the id, the name and minimum
        // importance.
        NotificationChannel notificationChannel =
                new NotificationChannel(PRIMARY_CHANNEL,
                        "Background Services",
                        NotificationManager.IMPORTANCE_MIN);

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerCheckInChanel() {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence adminChannelName = "Check In";

        String adminChannelDescription = "Check in notifications";

        // The channel id comes from a string resource, and notifications reach this channel only
        // if they name the same id.
        String chanelId = getString(R.string.notification_channel_check_in);

        // Alarm usage classes the channel sound as an alarm rather than a notification, which
        // decides the volume stream it plays on.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        // This group id must equal the string given to setGroup below. It is spelled
        // notifications_group_check_in, unlike the notification_group_ prefix of the other groups.
        NotificationChannelGroup notificationChannelGroup =
                new NotificationChannelGroup("notifications_group_check_in", "Check In");

        notificationManager.createNotificationChannelGroup(notificationChannelGroup);


        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pop_2);

        NotificationChannel adminChannel =
                new NotificationChannel(chanelId, adminChannelName, NotificationManager.IMPORTANCE_HIGH);

        adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        // The description appears under the channel name in the app's notification settings.
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        // The light colour applies only on devices with a notification LED, and only because
        // enableLights is on.
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        // The sound and its attributes must be set before the channel is created, because
        // afterwards the system keeps the first ones.
        adminChannel.setSound(defaultSoundUri, audioAttributes);
        // Must name the group created above by its exact id.
        adminChannel.setGroup("notifications_group_check_in");
        // Of all the channels here, only check-in calls setShowBadge; the others keep the platform
        // default.
        adminChannel.setShowBadge(true);
        notificationManager.createNotificationChannel(adminChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerRequestCheckInChanel() {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence adminChannelName = "Request Check In";

        String adminChannelDescription = "Request Check in notifications";

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup =
                new NotificationChannelGroup("notification_group_request_check_in", "Request Check In");

        notificationManager.createNotificationChannelGroup(notificationChannelGroup);


        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pop_2);

        // Unlike check-in, the id is read inline from its string resource, and the group id is the
        // literal that setGroup repeats below.
        NotificationChannel adminChannel =
                new NotificationChannel(getString(R.string.notification_channel_request_check_in), adminChannelName, NotificationManager.IMPORTANCE_HIGH);

        adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        adminChannel.setSound(defaultSoundUri, audioAttributes);
        adminChannel.setGroup("notification_group_request_check_in");

        notificationManager.createNotificationChannel(adminChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerEmergencyChanel() {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence adminChannelName = "Emergency";

        String adminChannelDescription = "Emergency notifications";

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup =
                new NotificationChannelGroup("notification_group_emergency", "Emergency");

        notificationManager.createNotificationChannelGroup(notificationChannelGroup);


        // Emergency uses the whistle_1 sound; the other alert channels use pop_2, xylo_1 or
        // step_winner.
        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.whistle_1);

        NotificationChannel adminChannel =
                new NotificationChannel(getString(R.string.notification_channel_emergency), adminChannelName, NotificationManager.IMPORTANCE_HIGH);

        adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        adminChannel.setSound(defaultSoundUri, audioAttributes);
        adminChannel.setGroup("notification_group_emergency");

        notificationManager.createNotificationChannel(adminChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerLowBatteryChanel() {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence adminChannelName = "Low Battery";

        String adminChannelDescription = "Low Battery notifications";

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        // The channel's id string doubles as the group id, and setGroup below reads the same
        // resource, so the two stay matched if that string changes.
        NotificationChannelGroup notificationChannelGroup =
                new NotificationChannelGroup(getString(R.string.notification_channel_low_battery), "Low Battery");

        notificationManager.createNotificationChannelGroup(notificationChannelGroup);


        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pop_2);

        NotificationChannel adminChannel =
                new NotificationChannel(getString(R.string.notification_channel_low_battery), adminChannelName, NotificationManager.IMPORTANCE_HIGH);

        adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        adminChannel.setSound(defaultSoundUri, audioAttributes);
        adminChannel.setGroup(getString(R.string.notification_channel_low_battery));

        notificationManager.createNotificationChannel(adminChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerInOutChanel() {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // This is the name users see in the system notification settings, with the description
        // beneath it.
        CharSequence adminChannelName = "In / Out";

        String adminChannelDescription = "User In / Out notifications";

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup =
                new NotificationChannelGroup("notification_group_in_out", "In / Out");

        notificationManager.createNotificationChannelGroup(notificationChannelGroup);


        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pop_2);

        NotificationChannel adminChannel =
                new NotificationChannel(getString(R.string.notification_channel_in_out), adminChannelName, NotificationManager.IMPORTANCE_HIGH);

        adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        adminChannel.setSound(defaultSoundUri, audioAttributes);
        adminChannel.setGroup("notification_group_in_out");

        notificationManager.createNotificationChannel(adminChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerSpeedChanel() {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence adminChannelName = "Speed";

        String adminChannelDescription = "Speed notifications";

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup =
                new NotificationChannelGroup("notification_group_speed", "Speed");

        notificationManager.createNotificationChannelGroup(notificationChannelGroup);


        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pop_2);

        // Speed shares pop_2 and every alert setting with in/out; only the ids, names and group
        // differ.
        NotificationChannel adminChannel =
                new NotificationChannel(getString(R.string.notification_channel_speed), adminChannelName, NotificationManager.IMPORTANCE_HIGH);

        adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        adminChannel.setSound(defaultSoundUri, audioAttributes);
        adminChannel.setGroup("notification_group_speed");

        notificationManager.createNotificationChannel(adminChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerMessagesChanel() {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence adminChannelName = "Messages";

        String adminChannelDescription = "Messages notifications";

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup =
                new NotificationChannelGroup("notification_group_messages", "Messages");

        notificationManager.createNotificationChannelGroup(notificationChannelGroup);


        // xylo_1 is heard only on the messages channel.
        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.xylo_1);

        NotificationChannel adminChannel =
                new NotificationChannel(getString(R.string.notification_channel_messages), adminChannelName, NotificationManager.IMPORTANCE_HIGH);

        adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        adminChannel.setSound(defaultSoundUri, audioAttributes);
        adminChannel.setGroup("notification_group_messages");

        notificationManager.createNotificationChannel(adminChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerJoinCircleChanel() {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence adminChannelName = "Join Circle";

        String adminChannelDescription = "Join Circle notifications";

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        // The group's display name matches the channel name, and settings screens list the channel
        // under it.
        NotificationChannelGroup notificationChannelGroup =
                new NotificationChannelGroup("notification_group_join_circle", "Join Circle");

        notificationManager.createNotificationChannelGroup(notificationChannelGroup);


        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pop_2);

        NotificationChannel adminChannel =
                new NotificationChannel(getString(R.string.notification_channel_join_circle), adminChannelName, NotificationManager.IMPORTANCE_HIGH);

        adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        adminChannel.setSound(defaultSoundUri, audioAttributes);
        adminChannel.setGroup("notification_group_join_circle");

        notificationManager.createNotificationChannel(adminChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerStepWinnerChanel() {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // "Steps Winner" is the name users see; the id comes from
        // notification_channel_steps_winner.
        CharSequence adminChannelName = "Steps Winner";

        String adminChannelDescription = "Steps Winner notifications";

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup =
                new NotificationChannelGroup("notification_group_step_winner", "Steps Winner");

        notificationManager.createNotificationChannelGroup(notificationChannelGroup);


        // step_winner is used only by this channel.
        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.step_winner);

        NotificationChannel adminChannel =
                new NotificationChannel(getString(R.string.notification_channel_steps_winner), adminChannelName, NotificationManager.IMPORTANCE_HIGH);

        adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        adminChannel.setSound(defaultSoundUri, audioAttributes);
        adminChannel.setGroup("notification_group_step_winner");

        notificationManager.createNotificationChannel(adminChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerPremiumChanel() {

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence adminChannelName = "Premium";

        String adminChannelDescription = "Premium notifications";

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build();

        NotificationChannelGroup notificationChannelGroup =
                new NotificationChannelGroup("notification_group_premium", "Premium");

        notificationManager.createNotificationChannelGroup(notificationChannelGroup);


        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pop_2);

        // Like the other alert channels, it is built with high importance, blue lights, vibration
        // and the pop_2 sound under alarm usage.
        NotificationChannel adminChannel =
                new NotificationChannel(getString(R.string.notification_channel_premium), adminChannelName, NotificationManager.IMPORTANCE_HIGH);

        adminChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.BLUE);
        adminChannel.enableVibration(true);
        adminChannel.setSound(defaultSoundUri, audioAttributes);
        adminChannel.setGroup("notification_group_premium");

        notificationManager.createNotificationChannel(adminChannel);
    }


    /*
    Method to retrieve socket.
     */
    public Socket getSocket() {

    // The first call builds the socket, and later calls return the cached instance without
    // touching the options.
    if (mSocket != null) {

        return mSocket;
    } else {

        try {

            // Options apply only when the socket is first built, so changing them later has no
            // effect on the cached instance.
            IO.Options options = new IO.Options();
            // secure requests TLS on the connection.
            options.secure = true;
            // Only the WebSocket transport is allowed, so there is no long-polling fallback if
            // WebSockets cannot connect.
            options.transports = new String[]{WebSocket.NAME};
            // The client retries connecting by itself after the link drops.
            options.reconnection = true;

            // IO.socket only builds the client; nothing connects until a caller invokes connect()
            // on the returned socket.
            mSocket = IO.socket(SERVER_URL, options);

            return mSocket;

        } catch (URISyntaxException e) {

            // A malformed URI surfaces as an unchecked exception. Because mSocket stays null,
            // every later call retries and throws again.
            throw new RuntimeException(e);

        }
    }
}

}
