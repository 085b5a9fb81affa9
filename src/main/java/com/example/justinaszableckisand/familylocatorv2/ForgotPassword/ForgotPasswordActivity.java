/*
 * Lets the user type an email address and request a password-reset code. The Next button is
 * enabled only while the typed text passes an email check. initViews creates a
 * ForgotPasswordPresenter, which hands itself back through setPresenter, so mPresenter is set
 * before any listener can fire. Tapping Next passes the API key and email to the presenter. On
 * success the presenter calls openCodeInputActivity, which starts the reset screen with the
 * field's current text; failures come back as onError strings and are shown in a snackbar.
 */
package com.example.justinaszableckisand.familylocatorv2.ForgotPassword;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.ResetPassword.ResetPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordContract.View {

    TextView tvHaveCode;
    EditText etEmail;
    CardView cvNextBtn;
    ConstraintLayout rootLayout;
    ForgotPasswordContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // initViews must run before setListener, because the listeners attach to the views it
        // looks up and the Next click uses the presenter it creates.
        initViews();
        setListener();
        setupActionBar("Reset Password");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initViews() {
        tvHaveCode = findViewById(R.id.tvHaveCode);
        etEmail = findViewById(R.id.etEmail);
        cvNextBtn = findViewById(R.id.cvNextBtn);
        rootLayout = findViewById(R.id.rootLayout);
        // The presenter registers itself through setPresenter
        new ForgotPasswordPresenter(this, this);

    }

    private void setListener(){


        etEmail.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit and checks the whole current text, so the button state always
                // reflects what is in the field now.
                handleButtonState(HelperUtilitys.isEmailValid(s.toString()), s.toString());

            }
        });

        tvHaveCode.setOnClickListener(view -> {
            openCodeInputActivity();
        });
    }

    private void handleButtonState(boolean isEmailValid, String email){
        if (isEmailValid){
         UIHelper.enableButton(this, cvNextBtn);
         // Each valid keystroke installs a new click listener that captures this email and
         // replaces the previous one. The request therefore sends the text as it stood at the last
         // valid edit.
         setButtonClick(email);
         }else {
         UIHelper.disableButton(this, cvNextBtn);
         }
    }

    private void setButtonClick(String email) {
        cvNextBtn.setOnClickListener(view -> {
            // The API key is read at click time. The result arrives asynchronously, either through
            // openCodeInputActivity or through onError.
            mPresenter.sendRequestCode(HelperUtilitys.getApiKey(this), email);

        });
    }

    private void setupActionBar(String titleText){
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);

        // INVISIBLE rather than GONE keeps the button's space in the app bar layout.
        tvSaveButton.setVisibility(View.INVISIBLE);

        ivExit.setOnClickListener(view -> {
           onBackPressed();
        });

        tvAppBarTitle.setText(titleText);
    }

    @Override
    public void setPresenter(ForgotPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {
    }

    @Override
    public void onError(String errorMessage) {
        // The snackbar is anchored to rootLayout, so that view must already be bound by initViews.
        DialogsToatSnackbarsHelper.showSnackbar(rootLayout, this, errorMessage);
    }




    /**
     * The "have code" link also calls this directly, which skips the request. The reset screen
     * uses the address typed here.
     */
    @Override
    public void openCodeInputActivity() {
         // The address travels under the extra key "user_email"; a receiver reading any other key
         // gets null.
         startActivity(new Intent(this, ResetPasswordActivity.class).putExtra("user_email", etEmail.getText().toString()));
    }

}
