/*
 * Lets the user change their password by typing the current one and a new one. Two text watchers
 * record each field and rerun a check that enables the save button only for a matching current
 * password and a long enough new one. Saving hands the api key, the stored password and the new
 * password to the presenter. The presenter reports back through userPasswordUpdated, which stores
 * the new password and closes the screen.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.ForgotPassword.ForgotPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordContract.View{



    EditText mCurrentPassword,mNewPassword;
    TextView mForgetPassword;
    CardView mSaveBtn;
    /**
     * Latest text of each field, kept by the watchers so that every change can recheck both fields
     * together.
     */
    String mCurrentPasswordString = "";
    String mNewPasswordString = "";;
    /**
     * Stored password loaded from preferences in initViews, compared with the typed current
     * password.
     */
    String mUserPassword = "";
    ChangePasswordContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // initViews must run before setListeners, which uses mSaveBtn and the text fields that
        // initViews looks up.
        initViews();
        setListeners();
        setUpActionBar("Change Password");
    }

    public void setUpActionBar(String actionBarTitle){
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);
        tvSaveButton.setVisibility(View.INVISIBLE);

        ivExit.setOnClickListener((view) -> this.onBackPressed());
        tvAppBarTitle.setText(actionBarTitle);

    }//end of method

    private void setListeners() {
        setButtonClicks();
        // The button starts disabled, so it can't be pressed before the typed text passes
        // handleButtonState.
        UIHelper.disableButton(this,mSaveBtn);
        mCurrentPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The field is updated before the check, so handleButtonState sees the new text
                // alongside the other field's last value.
                mCurrentPasswordString = charSequence.toString();
                handleButtonState(mCurrentPasswordString,mNewPasswordString);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mNewPasswordString = charSequence.toString();
                handleButtonState(mCurrentPasswordString,mNewPasswordString);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }//end of method

    /**
     * The parameters shadow the fields of the same names. Save is enabled only when the typed
     * current password exactly equals the stored one and the new password has at least 8
     * characters; for example, with stored 'abc' and typed 'abc', a new 'abcdefgh' (8) enables it,
     * while 'abcdefg' (7) or a typed 'abd' disables it.
     */
    private void handleButtonState(String mCurrentPasswordString, String mNewPasswordString) {
        if(mCurrentPasswordString.equals(mUserPassword)){
            if(mNewPasswordString.length() >=8){
                UIHelper.enableButton(this,mSaveBtn);
            }
            else{
                UIHelper.disableButton(this,mSaveBtn);
            }
        }
        else{
            UIHelper.disableButton(this,mSaveBtn);

        }


    }

    private void initViews() {

        mCurrentPassword = findViewById(R.id.etCurrentPassword);
        mNewPassword = findViewById(R.id.etNewPassword);
        mForgetPassword =  findViewById(R.id.tvForgetPassword);
        mSaveBtn = findViewById(R.id.cvBtnSave);
        mUserPassword = SharedPreferenceUtils.getInstance(this).getStringValue("user_password","");

        // Assigned directly here, and reassigned if the presenter calls setPresenter.
        mPresenter = new ChangePasswordPresenter(this,this);

    }//end of method

    private void setButtonClicks() {
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the stored password rather than the typed one; the two are equal whenever
                // the button is enabled. The api key is read from preferences at click time.
                mPresenter.changeUserPassword(SharedPreferenceUtils.getInstance(ChangePasswordActivity.this).getStringValue("api_key",""),mUserPassword,mNewPasswordString);
            }
        });

        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ChangePasswordActivity.this,ForgotPasswordActivity.class));
            }
        });


    }//end of method

    @Override
    public void setPresenter(ChangePasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
      public void userPasswordUpdated(@NonNull String newUserPassword) {
        // On success the stored password is replaced, so later checks compare against the new one;
        // then the screen closes.
        DialogsToatSnackbarsHelper.showToast(ChangePasswordActivity.this,"Password Updated");
        SharedPreferenceUtils.getInstance(this).setValue("user_password",newUserPassword);
        finish();
    }
}//end of activity
