/*
 * Acts as the map screen's presenter: it registers itself with its view on construction and sends
 * the device's position to the server and location-permission status updates. onCreate, onResume,
 * getCircleUsers and getCirclePlaces have empty bodies. sendLocationToServer starts an
 * asynchronous read of today's step history. When step tracking is enabled, that read later stores
 * the total in shared preferences. Without waiting for it, sendLocationToServer then reads
 * whatever total is already stored and posts it with position, battery, accuracy, altitude, speed
 * and a timestamp in seconds. Shared preferences carry the step total between the two paths and
 * supply the api_key sent with both server calls.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.location.LocationServices;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapPresenter implements MapContract.Presenter{
    private final String TAG = MapPresenter.class.getSimpleName();
    private final Context mContext;
    private final MapContract.View mView;
    /**
     * Set both by the step-read callback and by sendLocationToServer, so its value is whichever of
     * the two ran last.
     */
    long totalUserSteps = 0;

    /**
     * The fields are assigned before setPresenter, so the view may call back into this presenter
     * from inside that call.
     */
    public MapPresenter(Context context, MapContract.View view) {
        mContext = context;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void getCircleUsers(String apiKey) {

    }

    /**
     * Reads today's step count from local midnight until now. For example, at 14:30 the range
     * starts at 00:00:00 the same day. Milliseconds are not reset, so the start keeps the current
     * millisecond. The client is connected for this read and disconnected once its result has
     * arrived in the callback. Any exception while building or issuing the request is swallowed.
     */
    private void displayStepDataForToday() {
        // A new client is built on every call and connected here. The read below is issued without
        // waiting for the connection to complete.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(LocationServices.API)
                .addApi(Fitness.SENSORS_API)
                .addApi(Fitness.HISTORY_API)
                .build();
        mGoogleApiClient.connect();
        DataReadRequest readRequest;
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        // Captured before the hour, minute and second are zeroed, so the range ends at the current
        // moment.
        long endTime = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long startTime = cal.getTimeInMillis();
        try {
            readRequest = new DataReadRequest.Builder()
                    .read(DataType.TYPE_STEP_COUNT_DELTA)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();
            Fitness.HistoryApi.readData(
                    mGoogleApiClient,
                    readRequest).setResultCallback(new ResultCallback<DataReadResult>() {
                @Override
                public void onResult(@NonNull DataReadResult dataReadResult) {
                    // Sums every field of every returned data point. For example, points of 120
                    // and 300 steps give 420.
                    DataSet stepData = dataReadResult.getDataSet(DataType.TYPE_STEP_COUNT_DELTA);
                    int totalSteps = 0;
                    for (DataPoint dp : stepData.getDataPoints()) {
                        for (Field field : dp.getDataType().getFields()) {
                            int steps = dp.getValue(field).asInt();
                            totalSteps = totalSteps + steps;
                        }
                    }
                    // Stored as a long, so sendLocationToServer's getLongValue reads it back, but
                    // only while user_steps_status is true.
                    if(SharedPreferenceUtils.getInstance(mContext).getBoolanValue("user_steps_status", false))
                        SharedPreferenceUtils.getInstance(mContext).setValue("user_day_steps", (long) totalSteps);
                    Log.i("fitApi", "Data returned for Data type: " + String.valueOf(totalSteps));

                    totalUserSteps = totalSteps;
                    // Disconnecting here, not at the end of the method, keeps the client alive
                    // until the asynchronous read has delivered.
                    mGoogleApiClient.disconnect();
                }
            });
        }
        catch (Exception ex) {
            // Do nothing;
        }
    }

    @Override
    public void getCirclePlaces(String circleId, String apiKey) {

    }

    @Override
    public void sendLocationToServer(Location location, int batteryPercentage) {
        // The read only starts here. Its total lands in preferences later, so the count sent below
        // comes from an earlier stored value.
        displayStepDataForToday();
        long newSavedSteps = 0;
        // With step tracking off, newSavedSteps stays 0 and 0 steps are sent.
        if(SharedPreferenceUtils.getInstance(mContext).getBoolanValue("user_steps_status", false)) {
            String lastDayCheckedIn = SharedPreferenceUtils.getInstance(mContext).getStringValue("current_daytime_date", "");
            //Checks if user has checked in today, if he hasn't then we set steps as 0.
            if (lastDayCheckedIn.equals(HelperUtilitys.getCurrentDay())) {
                // On the first upload of a new day, the date is recorded and 0 is sent. Later
                // uploads that day send the stored total.
                newSavedSteps = SharedPreferenceUtils.getInstance(mContext).getLongValue("user_day_steps", 0);
            }
            else
                SharedPreferenceUtils.getInstance(mContext).setValue("current_daytime_date", HelperUtilitys.getCurrentDay());
        }

        totalUserSteps = newSavedSteps;

        // Unix time in seconds, narrowed to int when passed to editUser.
        long timeStamp = System.currentTimeMillis()/1000L;
        final int actualSpeed = HelperUtilitys.getActualSpeed(location.getSpeed());
        // Android reports accuracy in meters. A fix of 120 m is saved and sent, while a fix of 400
        // m is only logged and dropped.
        if(location.getAccuracy() < 350) {
            UserHelper.saveLastUserKnowPosition(mContext, location);
            // The seven leading nulls fill editUser's parameters before the location values. Keep
            // this argument order in step with the API method's declaration.
            Call<BasicApiResponse> call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                    .editUser(SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", ""),
                            null, null, null, null, null, null, null,
                            location.getLatitude(), location.getLongitude(), batteryPercentage, location.getAccuracy(), location.getAltitude(), actualSpeed, newSavedSteps, (int)timeStamp);

            // Both outcomes are only logged. Nothing is retried and the view is not told.
            call.enqueue(new Callback<BasicApiResponse>() {
                @Override
                public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                    // Three failure paths are told apart: a non-2xx status, an empty body, and a
                    // body whose success flag is false.
                    if(response.isSuccessful()) {
                        BasicApiResponse result = response.body();
                        if(result != null) {
                            if(result.getSuccess()) {
                                Log.i("Location update", "location response: " + response.toString());
                            }
                            else {
                                Log.e(TAG, "onResponse: result.getSuccess() == false");
                            }
                        }
                        else {
                            Log.e(TAG, "onResponse: result == null || result.getData() == null");
                        }
                    }
                    else {
                        Log.e(TAG, "onResponse: result.cod != 200");
                    }
                }

                @Override
                public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                    Log.e(TAG, "onFailure: error=" + t.getLocalizedMessage());
                }
            });
        }
        else {
            Log.d("location", "location was not sent to the server, because accuracy was higher than 60 -> " + location.getAccuracy() + "m");
        }
    }

    @Override
    public void updateLocationPermission(@NotNull final String apiKey, final int status) {
        // The key sent is the api_key stored in shared preferences.
        Call<BasicApiResponse> updateUserLocationPermmissionCall = NetworkingManager
                .getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .updateLocationPermission(SharedPreferenceUtils.getInstance(mContext)
                        .getStringValue("api_key", ""), status);
        // Reissues the same request when the HTTP status fails or the body does not report
        // success, at most twice. A network failure ends the chain without retrying.
        updateUserLocationPermmissionCall.enqueue(new Callback<BasicApiResponse>() {
            // Shared by every retry, because the same callback instance is re-enqueued on each
            // clone. Post-decrement means retries happen at 2 and 1, and the third failure sees 0,
            // so at most three requests are made.
            int retriesLeft = 2;

            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                if(response.isSuccessful()) {
                    if(response.body() != null && response.body().getSuccess())
                        return;
                    else if(retriesLeft-- > 0)
                        call.clone().enqueue(this);
                }
                else if(retriesLeft-- > 0) {
                    call.clone().enqueue(this);
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {
            }
        });
    }
}
