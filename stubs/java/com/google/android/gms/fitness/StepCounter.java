// Stand-in for Play services Fitness (recording, internal): counts today's steps from the platform step counter sensor.
package com.google.android.gms.fitness;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Calendar;

final class StepCounter {
    static final String PREFS = "com.google.android.gms.fitness";
    private static final String DAY = "day";
    private static final String LAST_READING = "last_reading";
    private static final String TODAY = "today";

    private StepCounter() {
    }

    /** Completes with the steps counted today; 0 when the device has no step counter. */
    static Task<Integer> readToday(Context context) {
        final Context app = context.getApplicationContext();
        final TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensors != null ? sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) : null;
        if (counter == null) {
            source.setResult(0);
            return source.getTask();
        }
        sensors.registerListener(new SensorEventListener() {
            private boolean done;

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (done) {
                    return;
                }
                done = true;
                sensors.unregisterListener(this);
                source.setResult(add(app, (long) event.values[0]));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, counter, SensorManager.SENSOR_DELAY_NORMAL);
        return source.getTask();
    }

    /**
     * The sensor counts from boot. Steps between two readings of the same day add to the day's
     * total; a smaller reading means the device restarted and counted afresh. A day's first
     * reading starts it at 0, as nothing was recorded before.
     */
    private static int add(Context context, long reading) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        long today = 0;
        if (prefs.getInt(DAY, -1) == day) {
            long last = prefs.getLong(LAST_READING, 0);
            today = prefs.getLong(TODAY, 0) + (reading >= last ? reading - last : reading);
        }
        prefs.edit().putInt(DAY, day).putLong(LAST_READING, reading).putLong(TODAY, today).apply();
        return (int) today;
    }

    /** Start of the current day, local time. */
    static long startOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    static void forget(Context context) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
