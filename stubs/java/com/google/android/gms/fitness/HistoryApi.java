// Stand-in for Play services Fitness (HistoryApi): reads today's counted steps for a GoogleApiClient; ranges that end before today give no data.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryApi {
    HistoryApi() {
    }

    public PendingResult<DataReadResult> readData(GoogleApiClient client, final DataReadRequest request) {
        final TaskCompletionSource<DataReadResult> source = new TaskCompletionSource<>();
        // Only the end of the range is checked, and only today's total is given; Play services
        // reads stored data over the whole range.
        final boolean coversToday = request.getEndTime(TimeUnit.MILLISECONDS) >= StepCounter.startOfToday();
        StepCounter.readToday(client.getContext()).addOnSuccessListener(steps -> {
            List<DataSet> sets = new ArrayList<>();
            for (DataType type : request.getDataTypes()) {
                sets.add(new DataSet(type, coversToday && steps > 0
                        ? Collections.singletonList(new DataPoint(type, steps))
                        : Collections.<DataPoint>emptyList()));
            }
            source.setResult(new DataReadResult(sets));
        });
        return new PendingResult<>(client, source.getTask());
    }
}
