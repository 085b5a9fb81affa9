/*
 * Runs as a foreground service with a minimum-priority notification and uploads each accepted GPS
 * fix through the Retrofit editUser call. onCreate promotes the service and registers for fixes,
 * onStartCommand handles the stop action and otherwise asks to be restarted, and onDestroy
 * unregisters. Each fix goes to sendLocationToServer, which reads the api key, step count and
 * stored day from shared preferences, skips inaccurate fixes and enqueues the request.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices.next;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.MainApplication;
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Foreground service that uploads the user's position, as BackgroundService does. It is started
 * again on every history map, so location updates are requested once, in onCreate. It stops on the
 * "stop_foreground_service" action or when no user is logged in.
 */
public class LocationUpdateService extends Service implements LocationListener {
    private static final String TAG = "LocationUpdateService";
    public static final int NOTIFICATION_ID = 39726;
    private static final long LOCATION_INTERVAL = 40000;
    private static final float LOCATION_DISTANCE = 25;
    /**
     * Accuracy radius in metres; a fix reporting 59.9 is sent, while 60.0 or more is skipped.
     */
    private static final float MAX_ACCURACY = 60;

    private LocationManager mLocationManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called first, so the service is in the foreground before any location work starts; a
        // started foreground service must show its notification promptly.
        startForeground(NOTIFICATION_ID, createNotification(this));
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // A failed registration is only logged, and the service stays in the foreground
            // without uploading anything.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, this);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "onCreate: no location updates: " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent can be null when the system recreates a sticky service, so the check comes before
        // reading the action.
        if (intent != null && "stop_foreground_service".equals(intent.getAction())) {
            stopForeground(true);
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed; on the stop
        // path stopSelf has already ended it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mLocationManager != null) {
            // Unregistering keeps fixes from reaching a destroyed service; the null check covers a
            // destroy before onCreate assigned the manager.
            mLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    private static Notification createNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, MainApplication.PRIMARY_CHANNEL)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Fammily locator running in background")
                .setPriority(Notification.PRIORITY_MIN);
        // Tapping the notification opens MainScreenActivity.
        PendingIntent pendingIntentRegular = PendingIntent.getActivity(context, 0, new Intent(context, MainScreenActivity.class), 0);
        builder.setContentIntent(pendingIntentRegular);
        builder.setSmallIcon(R.drawable.small_icon_fl);
        return builder.build();
    }

    @Override
    public void onLocationChanged(Location location) {
        sendLocationToServer(location, HelperUtilitys.getBatteryPercentage(this));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * The same upload as BackgroundService: position, battery, speed and today's steps, only for
     * fixes more accurate than 60 m.
     */
    private void sendLocationToServer(Location location, int batteryPercentage) {
        SharedPreferenceUtils preferences = SharedPreferenceUtils.getInstance(this);
        String apiKey = preferences.getStringValue("api_key", "");
        if (apiKey.equals("")) {
            // logged out
            stopForeground(true);
            stopSelf();
            return;
        }
        // Stays 0 when step tracking is off or the stored day is not today.
        long stepsToSend = 0;
        if (preferences.getBoolanValue("user_steps_status", false)) {
            // Steps count only for the day stored in current_daytime_date: if the stored day is
            // "2019-03-04" and today is "2019-03-05", the date is rewritten and 0 is sent, so the
            // previous day's total is not reported as today's.
            if (preferences.getStringValue("current_daytime_date", "").equals(HelperUtilitys.getCurrentDay())) {
                stepsToSend = preferences.getLongValue("user_day_steps", 0);
            } else {
                preferences.setValue("current_daytime_date", HelperUtilitys.getCurrentDay());
            }
        }
        // The step and date block runs before this check, so the stored day advances even when the
        // fix is rejected.
        if (location.getAccuracy() >= MAX_ACCURACY) {
            Log.d(TAG, "location not sent, accuracy " + location.getAccuracy() + "m");
            return;
        }
        // Only fixes that pass the accuracy check become the last known position.
        UserHelper.saveLastUserKnowPosition(getBaseContext(), location);
        // Seconds since the epoch, truncated to an int, e.g. 12345678 ms gives 12345.
        int unixTime = (int) (System.currentTimeMillis() / 1000L);
        // Only the location part of editUser is filled: the seven arguments after the api key are
        // null, and speed goes in km/h.
        Call<BasicApiResponse> call = NetworkingManager.getMainApi(this, DefaultConstants.NETWORK_TYPE_ENDPOINT).editUser(
                apiKey, null, null, null, null, null, null, null,
                location.getLatitude(), location.getLongitude(), batteryPercentage,
                location.getAccuracy(), location.getAltitude(),
                HelperUtilitys.getActualSpeed(location.getSpeed()), stepsToSend, unixTime);
        call.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                // The upload counts as failed when the HTTP code is not 2xx, the body is missing,
                // or its success flag is false; the failure is only logged.
                if (!response.isSuccessful() || response.body() == null || !response.body().getSuccess()) {
                    Log.e(TAG, "onResponse: location not saved, code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getLocalizedMessage());
            }
        });
    }
}
