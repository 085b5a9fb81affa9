/*
 * Foreground service whose lifetime drives a TrackingController, created and started in onCreate
 * and stopped in onDestroy. Binding is not offered. Each start hands its intent to
 * AutostartReceiver.completeWakefulIntent and asks the system for sticky restarts.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.AutostartReceiver;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;

public class LocationListenerService extends Service {

    private static final String TAG = LocationListenerService.class.getSimpleName();
    /**
     * Foreground notification id; it differs from the id BackgroundService uses (39725).
     */
    private static final int NOTIFICATION_ID = 1;

    private TrackingController trackingController;

    private static Notification createNotification(Context context) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "main_background_service")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Familly locator service one")
                .setPriority(Notification.PRIORITY_MIN);
        PendingIntent pendingIntentRegular = PendingIntent.getActivity(context, 0, new Intent(context, MainScreenActivity.class), 0);
        builder.setContentIntent(pendingIntentRegular);
        builder.setSmallIcon(R.drawable.small_icon_fl);

        return builder.build();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "service onCreate");
        // The controller starts before the service enters the foreground, and both happen once per
        // service object.
        trackingController = new TrackingController(this);
        trackingController.start();
        startForeground(NOTIFICATION_ID, createNotification(this));
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "service destroy");
        stopForeground(true);
        if (trackingController != null) {
            trackingController.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, and that case has nothing to pass to
        // AutostartReceiver.
        if (intent != null) {
            AutostartReceiver.completeWakefulIntent(intent);
        }
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}
