/*
 * Lets the user enter a reset code and a new password, and sends them to the presenter to be
 * saved. Two text watchers keep both values current and re-check them on every edit. The next
 * button is enabled only when the code is non-empty and the password has at least 8 characters. A
 * click passes the API key, the "user_email" intent extra, the code and the password to the
 * presenter. The presenter reports back through onError(String), which shows a snackbar, or
 * through updateView, which shows a success notice.
 */
package com.example.justinaszableckisand.familylocatorv2.ResetPassword;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

public class ResetPasswordActivity extends BaseActivity implements ResetPasswordContract.View {

    EditText etResetCode, etNewPassword;

    CardView cvNextBtn;

    TextView tvResetCode;

    /**
     * Both start empty, so a check made before the other field is touched sees length 0 there and
     * keeps the button disabled.
     */
    String resetCode = "";
    String newPassword = "";

    ResetPasswordContract.Presenter mPresenter;

    ConstraintLayout rootLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // The result is not kept because the presenter's constructor calls setPresenter on this
        // activity, which fills mPresenter before any listener can fire.
        new ResetPasswordPresenter(this, this);

        initView();
        setListeners();
        setupActionBar("Reset Password");

    }

    /**
     * The shared app bar layout has a save text button that this screen hides, and the exit icon
     * behaves like the back button.
     */
    private void setupActionBar(String titleText) {
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);
        tvSaveButton.setVisibility(View.INVISIBLE);
        ivExit.setOnClickListener((v ->
                onBackPressed()));
        tvAppBarTitle.setText(titleText);
    }

    private void initView() {
        rootLayout = findViewById(R.id.rootLayout);
        tvResetCode = findViewById(R.id.tvResetCode);
        etResetCode = findViewById(R.id.etResetCode);
        etNewPassword = findViewById(R.id.etNewPassword);

        cvNextBtn = findViewById(R.id.cvNextBtn);

    }

    private void setListeners() {
        etResetCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each watcher updates only its own field but passes both fields on, so the check
                // always combines this edit with the latest value of the other field.
                resetCode = s.toString();
                handleButtonState(resetCode, newPassword);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                newPassword = s.toString();
                handleButtonState(resetCode, newPassword);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * For example, code "1234" with password "abcd1234" (8 characters) enables the button, while
     * "abcd123" (7 characters) disables it.
     */
    private void handleButtonState(String resetCode, String newPassword) {
        if (resetCode.length() > 0) {
            if (newPassword.length() >= 8) {
                UIHelper.enableButton(this, cvNextBtn);
                // This runs on every valid edit.
                setListener(resetCode, newPassword);
            } else
                UIHelper.disableButton(this, cvNextBtn);
        } else
            UIHelper.disableButton(this, cvNextBtn);
    }

    /**
     * Each call replaces the button's click listener, so a click sends the code and password from
     * the most recent valid edit. The API key and the intent's "user_email" extra are read only at
     * click time.
     */
    private void setListener(String passReserKey, String newPassword) {
        cvNextBtn.setOnClickListener((v) -> {
            mPresenter.applyNewPassword(HelperUtilitys.getApiKey(ResetPasswordActivity.this),
                    getIntent().getStringExtra("user_email"),
                    passReserKey,
                    newPassword);
        });
    }

    @Override
    public void setPresenter(ResetPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(@StringRes int error) {

    }

    @Override
    public void onError(String error) {
        // The snackbar is anchored to rootLayout, so initView must have run before any error can
        // arrive.
        DialogsToatSnackbarsHelper.showSnackbar(rootLayout, ResetPasswordActivity.this, error);
    }

    @Override
    public void updateView() {
        DialogsToatSnackbarsHelper.showInfoSneakbar(this, "Password saved", "Try to not forgot new password", R.drawable.small_icon_fl);
    }
}
