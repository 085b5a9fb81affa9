/*
 * Listens for GPS fixes between start and stop and sends each one as an HTTP POST on OkHttp's
 * background threads. start registers this object with the system LocationManager,
 * onLocationChanged reads the stored api key, builds a UserPosition and passes ProtocolFormatter's
 * URL to send, and stop removes the registration. Results are only logged, so a failed upload is
 * never retried.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.xServices.Models.UserPosition;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Location tracking of LocationListenerService: each GPS fix of the logged-in user is sent as a
 * request in the form ProtocolFormatter builds (position, battery and time as query parameters).
 */
public class TrackingController implements LocationListener {

    private static final String TAG = TrackingController.class.getSimpleName();
    /**
     * Minimum gap between fixes, 40000 ms = 40 s, passed to requestLocationUpdates together with
     * the 25 m minimum distance.
     */
    private static final long LOCATION_INTERVAL = 40000;
    private static final float LOCATION_DISTANCE = 25;

    private final Context mContext;
    private final LocationManager mLocationManager;
    /**
     * One client serves every upload, so the calls share its connection pool and threads.
     */
    private final OkHttpClient mHttpClient = new OkHttpClient();

    public TrackingController(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        try {
            // Throws SecurityException without location permission; it is caught so start does not
            // crash, but then no fixes arrive until start is called again.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, this);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "start: no location updates: " + e.getMessage());
        }
    }

    public void stop() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        String apiKey = SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", "");
        // The empty default from getStringValue marks a logged-out user, so the fix is dropped
        // instead of being sent without a key.
        if (apiKey.equals("")) {
            // nobody logged in
            return;
        }
        UserPosition position = new UserPosition(apiKey, location.getTime(),
                HelperUtilitys.getBatteryPercentage(mContext), location.getLatitude(), location.getLongitude(),
                HelperUtilitys.getActualSpeed(location.getSpeed()), location.getAltitude(), location.getAccuracy());
        send(ProtocolFormatter.formatRequest(mContext, position));
    }

    private void send(String url) {
        // All data travels in the URL, so the POST carries a zero-length body with no media type.
        Request request = new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build();
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "send: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "send: " + response.code());
                // Closing returns the connection to the pool; the response body is never read.
                response.close();
            }
        });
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
}
