/*
 * Foreground service that listens for GPS updates and, for each one, uploads the position, battery
 * level, speed, altitude, accuracy and today's step count to the backend. A GoogleApiClient
 * connected in onCreate reads today's step total from the Fitness history API, and the result
 * lands in shared preferences; because that read is asynchronous, an upload sends the total stored
 * by an earlier read. Tracking starts when the service gets a start with no intent or no action,
 * and the action "stop_foreground_service" ends it. An update is uploaded only when its accuracy
 * radius is under 60 m.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackgroundService extends Service implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    private final String TAG = "locationService";
    /**
     * Id of the ongoing notification that keeps this service in the foreground.
     */
    public static final int NOTIFICATION_ID = 39725;
    private final LocationServiceBinder binder = new LocationServiceBinder();
    private LocationManager mLocationManager = null;
    /**
     * Minimum time in milliseconds and minimum distance in metres passed to
     * requestLocationUpdates.
     */
    private int LOCATION_INTERVAL = 40000;
    private int LOCATION_DISTANCE = 25;
    /**
     * Package-private client, connected in onCreate and queried in displayStepDataForToday.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Latest step total from the Fitness read; it is also written to preferences under
     * "user_day_steps".
     */
    long totalUserSteps = 0;
    /**
     * A single instance is registered in startTracking and removed in onDestroy, and removal only
     * works with the same instance that was registered.
     */
    private LocationListener mLocationListener = new LocationListener(LocationManager.GPS_PROVIDER);

    /**
     * Passes every location update on to sendLocationToServer with the current battery percentage;
     * the status callbacks only log.
     */
    private class LocationListener implements android.location.LocationListener {
        private Location mLastLocation;
        private final String TAG = "TESTBC";
        /**
         * Holds an empty Location for the provider until the first update arrives.
         */
        public LocationListener(String provider) {
            mLastLocation = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            mLastLocation = location;
            Log.e(TAG, "LocationChanged: " + location);
            Log.e(TAG, "LocationChanged: Speed " + location.getSpeed());
            sendLocationToServer(mLastLocation, getBatteryPercentage(getBaseContext()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e(TAG, "onStatusChanged: " + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(TAG, "onProviderDisabled: " + provider);
        }
    }

    /**
     * Gives bound clients the service object itself, so they can call startTracking or
     * stopTracking directly.
     */
    public class LocationServiceBinder extends Binder {
        public BackgroundService getService() {
            return BackgroundService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Only an intent that has an action reaches the first branch: "stop_foreground_service" stops
     * the service and any other action does nothing. A null intent, which START_STICKY delivers
     * after the system restarts the service, and an intent without an action both start tracking.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("stop_foreground_service")) {
                stopForeground(true);
                stopSelf();
            } else {
                super.onStartCommand(intent, flags, startId);
            }
        } else {
            super.onStartCommand(intent, flags, startId);
            startTracking();
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
        // The client is built once per service object, and connect returns at once; the connection
        // callbacks only log.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addConnectionCallbacks(this)
                    .addApi(Fitness.SENSORS_API)
                    .addApi(Fitness.HISTORY_API)
                    .build();
        }
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        // The manager stays null when tracking never started, so there is nothing to remove; any
        // error during removal is logged and ignored so the destruction still goes on.
        if (mLocationManager != null) {
            try {
                mLocationManager.removeUpdates(mLocationListener);
            } catch (Exception ex) {
                Log.i(TAG, "fail to remove location listners, ignore", ex);
            }
        }
        Log.e(TAG, "onDestroy: service destroed");
        super.onDestroy();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e(TAG, "onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed");
    }

    private void initializeLocationManager() {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /**
     * When location permission is missing, or the GPS provider is not available, the exception is
     * swallowed and the service still goes foreground, only without location updates.
     */
    public void startTracking() {
        initializeLocationManager();
        try {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListener);
        } catch (SecurityException ex) {

        } catch (IllegalArgumentException ex) {

        }
        startForeground(NOTIFICATION_ID, createNotification(this));
    }

    /**
     * Reuses onDestroy to remove the location listener, then drops the foreground notification and
     * stops the service.
     */
    public void stopTracking() {
        onDestroy();
        stopForeground(true);
        stopSelf();
    }

    /**
     * Runs only when "user_steps_status" is on. It asks for step deltas from local midnight to now
     * (at 14:30:12 that is 00:00:00 to 14:30:12 the same day) and saves the sum with today's date
     * stamp when the result arrives.
     */
    private void displayStepDataForToday() {
        if (SharedPreferenceUtils.getInstance(this).getBoolanValue("user_steps_status", false)){
            Calendar cal = Calendar.getInstance();
            java.util.Date now = new java.util.Date();
            cal.setTime(now);
            long endTime = cal.getTimeInMillis();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            long startTime = cal.getTimeInMillis();

            DataReadRequest readRequest = new DataReadRequest.Builder()
                    .read(DataType.TYPE_STEP_COUNT_DELTA)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();

            Fitness.HistoryApi.readData(mGoogleApiClient, readRequest).setResultCallback(
                    new ResultCallback<DataReadResult>() {
                        @Override
                        public void onResult(@NonNull DataReadResult dataReadResult) {
                            DataSet stepData = dataReadResult.getDataSet(DataType.TYPE_STEP_COUNT_DELTA);
                            int totalSteps = 0;
                            // Each step-delta point holds a single step field, so every delta is
                            // added once; for example, points of 120, 40 and 300 give 460.
                            for (DataPoint dp : stepData.getDataPoints()) {
                                for(Field field : dp.getDataType().getFields()) {
                                    int steps = dp.getValue(field).asInt();
                                    totalSteps = totalSteps + steps;
                                }
                            }
                            Log.i("fitApi", "Data returned for Data type: " + totalSteps);
                            totalUserSteps = totalSteps;
                            SharedPreferenceUtils.getInstance(BackgroundService.this).setValue("user_day_steps", totalUserSteps);
                            SharedPreferenceUtils.getInstance(BackgroundService.this).setValue("current_daytime_date", HelperUtilitys.getCurrentDay());
                        }
                    }
            );
        }
    }

    /**
     * Registering a null receiver only returns the sticky battery broadcast without registering
     * anything. The percentage is level divided by scale, so level 90 of scale 200 gives 45; a
     * null context gives 0.
     */
    public static int getBatteryPercentage(Context context) {

        if (context != null) {

            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = context.registerReceiver(null, iFilter);

            int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

            float batteryPct = level / (float) scale;
            return (int) (batteryPct * 100);

        }
        return 0;
    }

    /**
     * Low-priority notification on the "main_background_service" channel; tapping it opens
     * MainScreenActivity with the extra "main".
     */
    private static Notification createNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "main_background_service")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Fammily locator running in background")
                .setPriority(Notification.PRIORITY_MIN);
        Intent mainScreen = new Intent(context, MainScreenActivity.class);
        mainScreen.putExtra("main", "notEmpty");
        PendingIntent pendingIntentRegular = PendingIntent.getActivity(context, 0, mainScreen, 0);
        builder.setContentIntent(pendingIntentRegular);
        builder.setSmallIcon(R.drawable.small_icon_fl);
        return builder.build();
    }

    /**
     * Steps run in order: start an asynchronous step read, report location permission once, choose
     * the step value, then upload if accuracy allows; a null location does nothing.
     */
    private void sendLocationToServer(final Location location, final int batteryPercentage){
        if(location != null){
            displayStepDataForToday();
            // The flag is set before the call and never reset, so the permission update goes out
            // at most once while the flag stays true, whatever the call returns; its callbacks
            // ignore the result.
            if (!SharedPreferenceUtils.getInstance(this).getBoolanValue("user_enabled_location_key",
                    false)){
                SharedPreferenceUtils.getInstance(this)
                        .setValue("user_enabled_location_key", true);
                Call<BasicApiResponse> updateUserLocationPermmission =
                        NetworkingManager.getMainApi(this, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateLocationPermission(
                                SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""),
                                1);
                updateUserLocationPermmission.enqueue(new Callback<BasicApiResponse>() {
                    @Override
                    public void onResponse(Call<BasicApiResponse> call,
                                           Response<BasicApiResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                    }
                });
            }
            // Steps are sent only when enabled and when the cached total is stamped with today's
            // date. On a new day this sends 0 and restamps the date so yesterday's total is not
            // reported; once the step read finishes, later uploads carry today's total.
            long stepsToSend = 0;
            if (SharedPreferenceUtils.getInstance(this).getBoolanValue("user_steps_status", false)){
                if (SharedPreferenceUtils.getInstance(this).getStringValue("current_daytime_date",
                        "")
                        .equals(HelperUtilitys.getCurrentDay())){
                    stepsToSend = SharedPreferenceUtils.getInstance(this)
                            .getLongValue("user_day_steps", 0);
                } else {
                    SharedPreferenceUtils.getInstance(this).setValue("current_daytime_date",
                            HelperUtilitys.getCurrentDay());
                }
            }
            int actualSpeed = HelperUtilitys.getActualSpeed(location.getSpeed());
            // Seconds since the epoch, narrowed to int for the API.
            long unixTime = System.currentTimeMillis() / 1000L;
            // Accuracy is a radius in metres: 59.9 is uploaded, while 60 or more is only logged,
            // and the last known position is saved only for uploaded updates.
            if (location.getAccuracy() < 60){
                UserHelper.saveLastUserKnowPosition(getBaseContext(), location);
                // The null arguments fill the editUser parameters this upload does not set.
                Call<BasicApiResponse> call = NetworkingManager.getMainApi(this, DefaultConstants.NETWORK_TYPE_ENDPOINT).editUser(
                        SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""),null,
                        null, null, null, null, null,null,location.getLatitude(),
                        location.getLongitude(),batteryPercentage, location.getAccuracy(),
                        location.getAltitude(),actualSpeed,stepsToSend, (int) unixTime);

                // The outcome is only logged; there is no retry and nothing is stored.
                call.enqueue(new retrofit2.Callback<BasicApiResponse>() {
                    @Override
                    public void onResponse(Call<BasicApiResponse> call,
                                           Response<BasicApiResponse> response) {
                        if (response.isSuccessful()) {
                            BasicApiResponse result = response.body();
                            if (result != null) {
                                if (result.getSuccess()) {
                                    Log.i("Location update", "location response: " + response.toString());
                                } else {
                                    Log.e(TAG, "onResponse: result.getSuccess() == false");
                                }
                            } else
                                Log.e(TAG, "onResponse: result == null || result.getData() == null");

                        } else
                            Log.e(TAG, "onResponse: result.cod != 200");
                    }

                    @Override
                    public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: error=" + t.getLocalizedMessage());
                    }
                });
            } else {
                Log.d("location", "location was not sent to the server, because accuracy was higher than 60 -> " + location.getAccuracy() + "m");
            }
        }
    }
}
