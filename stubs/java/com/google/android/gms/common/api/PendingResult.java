// Stand-in for Play services base (PendingResult): a call queued on a GoogleApiClient; its callback runs on the main thread once the client is connected.
package com.google.android.gms.common.api;

import com.google.android.gms.tasks.Task;

public class PendingResult<R> {
    private final GoogleApiClient client;
    private final Task<R> result;

    public PendingResult(GoogleApiClient client, Task<R> result) {
        this.client = client;
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        client.whenConnected(() -> result.addOnSuccessListener(callback::onResult));
    }
}
