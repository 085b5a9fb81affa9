// Stand-in for Firebase Instance ID (FirebaseInstanceId): a token made on the device (random UUID) and kept in SharedPreferences until deleted.
package com.google.firebase.iid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid";
    private static final String TOKEN = "token";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        // Each call makes a new object, unlike Firebase's one instance per app; all of them share
        // the one stored token.
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<InstanceIdResult> getInstanceId() {
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        // The task is complete before it is returned, whereas Firebase fetches the token in the
        // background; its listeners still run later on the main thread.
        source.setResult(new InstanceIdResult(token()));
        return source.getTask();
    }

    public void deleteInstanceId() throws IOException {
        prefs().edit().remove(TOKEN).commit();
    }

    private String token() {
        synchronized (FirebaseInstanceId.class) {
            return storedOrNewToken();
        }
    }

    private String storedOrNewToken() {
        String token = prefs().getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs().edit().putString(TOKEN, token).commit();
            announce(token);
        }
        return token;
    }

    /** Hands a new token to the app's messaging service (onNewToken). */
    private void announce(String token) {
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        for (ResolveInfo info : services) {
            Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name))
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
            try {
                context.startService(intent);
            } catch (IllegalStateException e) {
                // The app is in the background and may not start services; the token still stands.
            }
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
