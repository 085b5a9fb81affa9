package com.example.justinaszableckisand.familylocatorv2.aaBase;

import android.support.v4.app.Fragment;

import com.example.justinaszableckisand.familylocatorv2.zUtils.CustomProgressDialog;
import com.example.justinaszableckisand.familylocatorv2.zUtils.LoadingDialog;

/**
 * Helpers that show and dismiss a loading dialog and a small progress dialog.
 */
public class BaseFragment extends Fragment {

    /* MY LAYOUT HELPERS */
    //loading dialog
    LoadingDialog loadingDialog;

    private static final String TAG = BaseActivity.class.getSimpleName();
    CustomProgressDialog mProgressBar;

    /**
     * Creates and shows the large loading dialog.
     */
    protected void showLoading() {

        // Each call makes a new dialog and overwrites the reference, so hideLoading only dismisses
        // the most recent one.
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getFragmentManager(), null);
    }

    /**
     * Dismisses the loading dialog (use together with showLoading.)
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Call this method if you want to show small progress bar
     */
    protected void showSmallProgressBar() {
        // Same rule as showLoading: only the latest progress dialog can be cancelled. TAG is its
        // fragment tag.
        mProgressBar = new CustomProgressDialog();
        mProgressBar.show(getFragmentManager(), TAG);

    }

    /**
     * Call this method if you want to cancel small progress bar
     */
    protected void cancelSmallProgressBar() {
        if (mProgressBar != null) mProgressBar.cancel();

    }

}
