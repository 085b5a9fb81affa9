// Stand-in for Play services Fitness (HistoryClient): today's step total from the device's step counter.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;

public class HistoryClient {
    private final Context context;

    HistoryClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One data point with today's steps; an empty set when none were counted. */
    public Task<DataSet> readDailyTotal(final DataType dataType) {
        final TaskCompletionSource<DataSet> source = new TaskCompletionSource<>();
        StepCounter.readToday(context).addOnSuccessListener(steps -> source.setResult(steps > 0
                ? new DataSet(dataType, Collections.singletonList(new DataPoint(dataType, steps)))
                : new DataSet(dataType, Collections.<DataPoint>emptyList())));
        return source.getTask();
    }
}
