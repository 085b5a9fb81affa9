// Stand-in for Play services Fitness (RecordingClient): subscribing takes a first step counter reading, from which the day's steps are counted.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class RecordingClient {
    private final Context context;

    RecordingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> subscribe(DataType dataType) {
        StepCounter.readToday(context);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
