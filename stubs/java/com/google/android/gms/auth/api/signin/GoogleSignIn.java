// Stand-in for Play services Auth (GoogleSignIn): signs in with an account of the device (AccountManager; a local one when there is none) once the account chooser grants the requested access.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
    private static final String PREFS = "com.google.android.gms.signin";
    private static final String SIGNED_IN = "signed_in";
    private static final String GRANTED = "granted";
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleSignIn() {
    }

    /** Null until requestPermissions has signed in. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.getBoolean(SIGNED_IN, false)) {
            return null;
        }
        return new GoogleSignInAccount(deviceAccount(context), prefs.getBoolean(GRANTED, false));
    }

    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return account != null && account.hasGrantedPermissions();
    }

    /**
     * Opens the platform account chooser; only its OK signs in and grants the access. The
     * activity gets the chooser's answer in onActivityResult under requestCode.
     */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
        AccessRequestFragment.open(activity, requestCode, account != null ? account.getAccount() : null);
    }

    static void grant(Context context) {
        prefs(context).edit().putBoolean(SIGNED_IN, true).putBoolean(GRANTED, true).apply();
    }

    /** Withdraws granted access (Fitness ConfigClient.disableFit); the account stays signed in. */
    public static void revokePermissions(Context context) {
        prefs(context).edit().putBoolean(GRANTED, false).apply();
    }

    private static Account deviceAccount(Context context) {
        AccountManager manager = AccountManager.get(context);
        Account[] google = manager.getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        if (google.length > 0) {
            return google[0];
        }
        Account[] all = manager.getAccounts();
        return all.length > 0 ? all[0] : new Account("local", "local");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
