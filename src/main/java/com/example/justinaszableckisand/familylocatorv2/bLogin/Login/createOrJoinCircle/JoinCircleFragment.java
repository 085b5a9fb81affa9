/*
 * Lets a user type an invite code and submit it. The join card stays disabled until the cleaned
 * code is longer than three characters. A tap shows a progress bar and passes the cleaned code to
 * the presenter. The presenter answers through showToasty, which hides the bar and may toast a
 * failure, or through loadNextActivity, which hides the bar and opens the confirm screen with the
 * response.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.circleJoinConfirm.JoinCircleConfirmActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

/**
 * View half of the join-circle form. The code is checked through JoinCirclePresenter, which sets
 * itself with setPresenter; a found circle opens JoinCircleConfirmActivity.
 */
public class JoinCircleFragment extends BaseFragment implements JoinCircleContract.View {
    View mView;
    EditText etInvitationCode;
    CardView btnJoinCircle;

    /**
     * Null until setPresenter runs; a tap on the card before then throws a NullPointerException
     * inside the click listener.
     */
    private JoinCircleContract.Presenter mPresenter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager attaches the view itself. init must run
        // before setListeners, because the listeners use the views that init looks up in mView.
        mView = inflater.inflate(R.layout.fragment_join_circle, container, false);
        init();
        setListeners();
        return mView;
    }

    @Override
    public void setPresenter(JoinCircleContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void showToasty(String toastyType, String toastyMessage) {
        // Runs for every type, unknown ones included, so the bar a tap started is hidden before
        // anything else. A null toastyType then throws at the switch, since switching on a null
        // String fails.
        cancelSmallProgressBar();
        // Only "toasty_failure" shows a toast.
        switch (toastyType) {
            case "toasty_success":
                break;
            case "toasty_failure":
                DialogsToatSnackbarsHelper.showToast(getContext(), toastyMessage);
                break;
        }
    }

    @Override
    public void loadNextActivity(JoinCircleResponse circleResponse) {
        cancelSmallProgressBar();
        // The confirm screen reads the response under this key and shows the circle's members.
        Intent confirmIntent = new Intent(getContext(), JoinCircleConfirmActivity.class);
        // This picks the Parcelable overload of putExtra, so the response is flattened by
        // JoinCircleResponse.writeToParcel and rebuilt in the new activity.
        confirmIntent.putExtra("circle_response_call", circleResponse);
        startActivity(confirmIntent);
    }

    private void init() {
        etInvitationCode = mView.findViewById(R.id.etInvitationCode);
        btnJoinCircle = mView.findViewById(R.id.cv_btn_join_circle);
    }

    private void setListeners() {
        btnJoinCircle.setOnClickListener(v -> {
            // The bar shown here is hidden only in showToasty or loadNextActivity, so the
            // presenter has to answer each check with one of them.
            showSmallProgressBar();
            mPresenter.joinCircleCheck(getInvitationCode());
        });
        // After setOnClickListener, which makes the card clickable again.
        UIHelper.disableButton(getContext(), btnJoinCircle);

        etInvitationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts the cleaned code, not the raw text. Typing "AB-C D" gives "ABCD", length
                // 4, which enables the card. "AB-C" gives "ABC", length 3, which keeps it
                // disabled.
                if (getInvitationCode().length() > 3) {
                    UIHelper.enableButton(getContext(), btnJoinCircle);
                } else {
                    UIHelper.disableButton(getContext(), btnJoinCircle);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Invite codes are shown as "ABC-123", so the dash and spaces a user types with it are dropped.
     */
    private String getInvitationCode() {
        return etInvitationCode.getText().toString().replace("-", "").replace(" ", "").trim();
    }
}
