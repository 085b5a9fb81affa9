package com.example.justinaszableckisand.familylocatorv2.aaBase;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * Base of the app's activities: a small progress spinner shown over the screen while a request runs.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    private SmallProgressDialog mProgressBar;

    /**
     * Results of requests the activity made for a fragment (ActivityCompat.requestPermissions with the
     * activity) are handed on to the fragments, which check the request code. A fragment's own requests
     * carry its index in the upper bits and are already routed by the support library.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode & 0xffff0000) != 0) return;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the small progress spinner. A spinner that is already showing is kept, so repeated
     * calls never stack spinners.
     */
    protected void showSmallProgressBar() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (mProgressBar == null) {
            Fragment restored = fragmentManager.findFragmentByTag(TAG);
            if (restored instanceof SmallProgressDialog) mProgressBar = (SmallProgressDialog) restored;
        }
        if (mProgressBar != null && !mProgressBar.closed) return;
        if (isFinishing()) return;
        mProgressBar = new SmallProgressDialog();
        // Requests can end after the state is saved, so the transactions allow state loss.
        fragmentManager.beginTransaction().add(mProgressBar, TAG).commitAllowingStateLoss();
    }

    /**
     * Hides the small progress spinner; does nothing when none is showing.
     */
    protected void cancelSmallProgressBar() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        SmallProgressDialog progressBar = mProgressBar;
        if (progressBar == null) {
            Fragment restored = fragmentManager.findFragmentByTag(TAG);
            if (restored instanceof SmallProgressDialog) progressBar = (SmallProgressDialog) restored;
        }
        mProgressBar = null;
        if (progressBar == null) return;
        progressBar.closed = true;
        if (progressBar.isAdded()) {
            progressBar.dismissAllowingStateLoss();
        } else {
            // Still waiting for its add to run: the removal is queued behind it.
            fragmentManager.beginTransaction().remove(progressBar).commitAllowingStateLoss();
        }
    }

    /**
     * The spinner dialog. Public with an empty constructor so the system can restore it.
     */
    public static class SmallProgressDialog extends DialogFragment {

        boolean closed;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(requireContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(requireContext()));
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            return dialog;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            closed = true;
            super.onDismiss(dialog);
        }
    }
}
