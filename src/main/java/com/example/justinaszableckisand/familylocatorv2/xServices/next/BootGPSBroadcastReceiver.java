/*
 * Reacts to two system broadcasts. After boot it starts BackgroundService. When location providers
 * change, it checks only the GPS provider. If GPS is off, it posts a high-priority notification
 * that opens the location settings screen, and it may tell the server that location is disabled.
 * If GPS is back on, it removes that notification. The fixed notification id 96345 and the
 * "user_enabled_location_key" preference are the state shared across separate broadcasts.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices.next;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.MainApplication;
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BootGPSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager mNotificationManager;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

            Log.d("startuptest", "StartUpBootReceiver BOOT_COMPLETED");
            // From Android O, apps may not start a background service while in the background, so
            // startForegroundService is used instead. The started service then has to call
            // startForeground soon.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(new Intent(context, BackgroundService.class));
            } else {
                context.startForegroundService(new Intent(context, BackgroundService.class));
            }
        } else if (Objects.requireNonNull(intent.getAction()).matches("android.location.PROVIDERS_CHANGED")) {
            LocationManager locationManager = null;
            // Uses the application context for the lookup rather than the receiver's context. Only
            // GPS_PROVIDER is tested below, so turning the network provider off or on changes
            // nothing here.
            locationManager = (LocationManager) MainApplication.get().getSystemService(MainApplication.get().LOCATION_SERVICE);

            if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                String notificationMessage = "You've turned off location services, which has disabled Family Locator. Turn location services on to reconnect.";
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(notificationMessage);
                // On Android O and later, the "main_background_service" channel must already be
                // registered, or the notification is not shown.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "main_background_service")
                        .setContentTitle(context.getString(R.string.app_name))
                        .setStyle(bigTextStyle)
                        .setContentText(notificationMessage)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                Intent notificationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Tapping the notification opens the system location settings; request code 0 and
                // flags 0 are passed.
                PendingIntent notificationIntentRegular = PendingIntent.getActivity(context, 0, notificationIntent, 0);
                builder.setContentIntent(notificationIntentRegular);
                builder.setSmallIcon(R.drawable.small_icon_fl);
                // A fixed id means repeated GPS-off broadcasts replace one notification instead of
                // stacking. The cancel call in the GPS-on branch relies on this same id.
                mNotificationManager.notify(96345, builder.build());


                // The preference works as a latch, so only the first GPS-off broadcast after it
                // was set true sends the server update. It is cleared before the request is
                // queued, so a failed request is not sent again on a later broadcast.
                if (SharedPreferenceUtils.getInstance(context).getBoolanValue("user_enabled_location_key", false)) {
                    SharedPreferenceUtils.getInstance(context).setValue("user_enabled_location_key", false);

                    // Sends the stored "api_key" (empty string if none was saved) with permission
                    // value 0.
                    Call<BasicApiResponse> updateUserLocationPermmission = NetworkingManager.getMainApi(context, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateLocationPermission(
                            SharedPreferenceUtils.getInstance(context).getStringValue("api_key", ""), 0
                    );

                    // enqueue runs the request off the main thread. Both callbacks are empty, so
                    // the reply and any failure are ignored.
                    updateUserLocationPermmission.enqueue(new Callback<BasicApiResponse>() {
                        @Override
                        public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                        }

                        @Override
                        public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                        }
                    });
                }

            } else if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Uses the same id 96345, so only the GPS-off notification is removed.
                mNotificationManager.cancel(96345);
            }

        }

    }
}
