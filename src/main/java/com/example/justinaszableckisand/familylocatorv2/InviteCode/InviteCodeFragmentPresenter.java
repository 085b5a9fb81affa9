package com.example.justinaszableckisand.familylocatorv2.InviteCode;

import android.content.Context;

public class InviteCodeFragmentPresenter implements InviteCodeFragmentContract.Presenter {

    private static final String TAG = InviteCodeFragmentPresenter.class.getSimpleName();

    private final Context mContext;
    private final InviteCodeFragmentContract.View mView;

    /**
     * Invite code presenter constructor (Injects itself to view in param)
     * @param context - caller context
     * @param view - invite code view
     */
    public InviteCodeFragmentPresenter(Context context, InviteCodeFragmentContract.View view) {
        mContext = context;
        mView = view;
        // The view holds this presenter before the constructor returns; constructing a second
        // presenter for the same view replaces the first.
        mView.setPresenter(this);

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }
}
