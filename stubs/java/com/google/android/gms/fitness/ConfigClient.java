// Stand-in for Play services Fitness (ConfigClient): disabling Fit withdraws the granted access and forgets the counted steps.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class ConfigClient {
    private final Context context;

    ConfigClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> disableFit() {
        GoogleSignIn.revokePermissions(context);
        StepCounter.forget(context);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
