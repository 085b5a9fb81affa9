/*
 * Displays an invitation code handed in through arguments and lets the user share it. When the
 * view is created, the code is read from the "invite_code" argument and saved to shared
 * preferences under the same key. It is then upper-cased, given a dash and shown. The submit card
 * opens a share dialog whose listener reads the formatted code and writes the message into this
 * fragment's fields. The Done text uses the host activity's back handling.
 */
package com.example.justinaszableckisand.familylocatorv2.InviteCode;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

public class InviteCodeFragment extends Fragment implements InviteCodeFragmentContract.View {

    public static final String TAG = InviteCodeFragment.class.getSimpleName();
    /**
     * Package-private so InviteCodeShareListener can fill it with the message it sends.
     */
    String shareText = "";
    /**
     * Set by init; the share listener puts this dashed form into every message it builds.
     */
    String finalInvitationCode = "";
    View mRootView;
    CardView btnSubmit;
    TextView tvCode;
    TextView tvDone;
    /**
     * Filled by the presenter's constructor through setPresenter.
     */
    private InviteCodeFragmentContract.Presenter mInviteCodeFragmentPresenter;
    private String mInvitationCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_invite_code, container, false);
        tvDone = mRootView.findViewById(R.id.tvDone);
        tvDone.setOnClickListener(v -> {
            // Goes through the host's onBackPressed, so Done acts like the back key.
            getActivity().onBackPressed();
        });

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            mInvitationCode = getArguments().getString("invite_code");
            SharedPreferenceUtils.getInstance(getContext()).setValue("invite_code", mInvitationCode);
        } else {
            DialogsToatSnackbarsHelper.showToast(getContext(), "Create circle don't have bundle");
        }
            // init must run before setListeners, because the click listener is set on the
            // btnSubmit view that init looks up.
            init();
            setListeners();
    }


    @Override
    public void setPresenter(InviteCodeFragmentContract.Presenter presenter) {
        mInviteCodeFragmentPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    private void init() {
        tvCode = mRootView.findViewById(R.id.tv_invitation_code);
        btnSubmit = mRootView.findViewById(R.id.cv_bt_submit);

        // Show the code in upper case with a dash after the third character
        // Needs a non-null code of at least three characters, or insert(3) throws. For example
        // "abc123" becomes "ABC-123".
        StringBuilder stringBuilder = new StringBuilder(mInvitationCode.toUpperCase());
        stringBuilder.insert(3, '-');
        finalInvitationCode = stringBuilder.toString();
        tvCode.setText(finalInvitationCode);
    }

    private void setListeners() {
        btnSubmit.setOnClickListener(v -> {

            DialogsToatSnackbarsHelper.showInviteCodeDialog(getContext(), new InviteCodeShareListener(this));

        });
    }

}
