// Stand-in for Play services Auth (GoogleSignInAccount): the signed-in device account and whether the asked access was granted.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public final class GoogleSignInAccount {
    private final Account account;
    private final boolean permissionsGranted;

    GoogleSignInAccount(Account account, boolean permissionsGranted) {
        this.account = account;
        this.permissionsGranted = permissionsGranted;
    }

    public Account getAccount() {
        return account;
    }

    public String getEmail() {
        return account.name;
    }

    boolean hasGrantedPermissions() {
        return permissionsGranted;
    }
}
