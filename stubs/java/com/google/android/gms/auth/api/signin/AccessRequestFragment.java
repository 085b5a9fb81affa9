// Stand-in for the Play services sign-in screen: a fragment without a view that opens the platform account chooser for an activity, signs in and grants the asked access only when the chooser answers OK, and hands the answer on to the activity's onActivityResult.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.lang.reflect.Method;

public final class AccessRequestFragment extends Fragment {
    static void open(Activity activity, int requestCode, Account selected) {
        AccessRequestFragment fragment = new AccessRequestFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.startActivityForResult(AccountManager.newChooseAccountIntent(
                selected, null, null, null, null, null, null), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            GoogleSignIn.grant(activity);
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        try {
            // The activity asked for the result under requestCode, as with the real sign-in screen.
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
