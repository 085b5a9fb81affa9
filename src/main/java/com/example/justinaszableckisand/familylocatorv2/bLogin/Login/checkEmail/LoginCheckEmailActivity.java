/*
 * Lets the user type an email and enables the next button only for a valid address. On click it
 * asks LoginPresenter whether the address is known, then opens LoginPasswordActivity. init builds
 * the presenter, which registers itself through setPresenter, then sets the title from the
 * click_key extra, finds the views, and attaches the text watcher and the terms links. A click
 * shows a progress bar and starts the request, and the presenter answers through makeToast or
 * loadNextActivity, both of which close that bar. mActionIntent is shared: the terms links and the
 * next-screen navigation each reassign it right before starting it.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.util.Preconditions;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.LoginCheckResult;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.password.LoginPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;

import org.jetbrains.annotations.NotNull;

import spencerstudios.com.bungeelib.Bungee;

public class LoginCheckEmailActivity extends BaseActivity implements LoginContract.View {

    CardView nextBtn;
    EditText etEmail;
    TextView tvTermsConditions;

    //Presenter variable
    private LoginContract.Presenter mPresenter;
    /*Presenter END*/

    //Action bar variable
    ActionBar mActionBar;
    /*Action bar END*/

    //Intent variable
    Intent mActionIntent;
    /**
     * Chosen in setUpActionBar and passed on to the password screen as the action_bar extra.
     */
    String titleText;
    /*Intent END*/

    private LoginPresenter mLoginPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_check);
        init();
    }

    // CALLBACKS FROM APIS======================================================================
    @Override
    public void makeToast(String msg, String state) {
        // toasty_success shows nothing, while toasty_failure and any unknown state show msg. The
        // progress bar opened on click is closed in every case.
        switch (state) {
            case "toasty_success":
                break;
            case "toasty_failure":
                DialogsToatSnackbarsHelper.showToast(this, msg);
                break;
            default:
                DialogsToatSnackbarsHelper.showToast(this, msg);
                break;
        }
        cancelSmallProgressBar();

    }

    @Override
    public void loadNextActivity(int actionNextID, LoginCheckResult result, String email) {
        cancelSmallProgressBar();
        //then go to next activity with email parameter
        mActionIntent = new Intent(this, LoginPasswordActivity.class);
        // The ids come from LoginPresenter: 1 when success is false, 2 when success is true but
        // there is no name, and 3 when success is true with a name. Ids 1 to 3 get the same
        // extras, with the id itself stored as email_check (3 becomes "3"). Any other id starts
        // the password screen with no extras.
        switch (actionNextID) {
            case 1:
                setUpActionIntentExtras(result, email, titleText, actionNextID);
                break;
            case 2:
                setUpActionIntentExtras(result, email, titleText, actionNextID);

                break;
            case 3:
                setUpActionIntentExtras(result, email, titleText, actionNextID);

                break;
            default:
                break;
        }
        startActivity(mActionIntent);

    }

    @Override
    public void onError(int msg) {

    }

    @Override
    public void onError(String msg) {

    }


    @Override
    public void setPresenter(@NotNull LoginContract.Presenter presenter) {
        // The LoginPresenter constructor calls this method, so mPresenter is set as soon as init
        // builds the presenter. mPresenter and mLoginPresenter then refer to the same object.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    /*INIT ===================================================================================== */
    public void init() {
        // This must run before setListeners, because button clicks call mPresenter and this
        // constructor is what assigns it.
        mLoginPresenter = new LoginPresenter(this, this);
        // setUpActionBar finds its own toolbar views, so it can run before the field lookups
        // below.
        setUpActionBar(getIntentExtras());

        //init view elements
        etEmail = findViewById(R.id.et_email);
        tvTermsConditions = findViewById(R.id.tv_terms_conditions);
        nextBtn = findViewById(R.id.cv_next_btn);

        // The button starts disabled, and only handleButtonState enables it once the text is a
        // valid address.
        nextBtn.setEnabled(false);
        //handle listeners ETC.
        setTermsAndConditionsSpannables();
        setListeners();

    }

    /*SET UP LISTENERS ========================================================================== */

    private void setListeners() {
        //adding watcher to user e-mail input
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text skips the check, so the button keeps whatever state the last
                // non-empty text gave it.
                if (s.length() == 0 || s.equals("")) {
                } else {
                    handleButtonState(isEmailValid(s.toString()), s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /*SET UP LISTENERS END ====================================================================== */


    // OTHER HELPER METHODS============================================================================================

    public void setUpActionBar(String extrasValue) {
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvAppBarSaveButton = findViewById(R.id.tvSaveButton);
        tvAppBarSaveButton.setVisibility(View.INVISIBLE);
        // Default title. "log_in" maps to "Log in" and "sign_up" maps to "Sign up". Other values
        // keep this default.
        titleText = getString(R.string.title_sign_in);
        mActionBar = getSupportActionBar();

        switch (extrasValue) {
            case "log_in":

                titleText = "Log in";

                break;
            case "sign_up":

                titleText = "Sign up";
                break;
        }

        //setting exit listener and title text
        ivExit.setOnClickListener(v -> onBackPressed());
        tvAppBarTitle.setText(titleText);
    }

    private void handleButtonState(boolean isEmailValid, String stringEmail) {
        if (isEmailValid) {
            nextBtn.setEnabled(true);
            nextBtn.setClickable(true);
            nextBtn.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));

            // A new listener is set on every valid keystroke, capturing the text at that moment,
            // so a click sends the latest valid address.
            nextBtn.setOnClickListener(v -> {
                showSmallProgressBar();
                mPresenter.makeEmailCheckRequest(stringEmail);

            });
        } else {
            nextBtn.setEnabled(false);
            nextBtn.setClickable(false);
            nextBtn.setCardBackgroundColor(getResources().getColor(R.color.disable_gray));
        }

    }

    private boolean isEmailValid(String str) {
        return Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    private String getIntentExtras() {
        // The value defaults to log_in when the extra is missing or reading it throws, so
        // setUpActionBar always gets a non-null string for its switch.
        String result = "log_in";
        try {
            if (getIntent().getStringExtra("click_key") != null) {
                result = getIntent().getStringExtra("click_key");
            }

        } catch (Exception e) {

        }

        return result;
    }

    private void setTermsAndConditionsSpannables() {
        //creating intent for browser to open site pages
        mActionIntent = new Intent(android.content.Intent.ACTION_VIEW);

        //taking string resource
        String fullText = getString(R.string.login_terms_conditions);
        //string for Terms and conditions start text
        String termsKeyStart = getString(R.string.termsKeyStart);
        //string for Terms and conditions finish text
        String termsKeyFinish = getString(R.string.termsKeyFinish);
        //string for Privacy policy start text
        String privacyKeyStart = getString(R.string.privacyKeyStart);
        //string for Privacy policy finish text
        String privacyKeyFinish = getString(R.string.privacyKeyFinish);


        //making spannable
        SpannableString mSpannableString = new SpannableString(fullText);

        ClickableSpan termsOfServices = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The address comes from a string resource and opens in whatever app handles
                // ACTION_VIEW for it.
                mActionIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.termsOfUse)));
                startActivity(mActionIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link takes the primary colour and loses the default underline, and the
                // privacy span below does the same.
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mActionIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacyPolicy)));
                startActivity(mActionIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };
        //putting spannables

        mSpannableString.setSpan(termsOfServices, fullText.indexOf(termsKeyStart),
                fullText.lastIndexOf(termsKeyFinish) + termsKeyFinish.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //set spannable
        mSpannableString.setSpan(privacyPolicy, fullText.indexOf(privacyKeyStart),
                fullText.lastIndexOf(privacyKeyFinish) + privacyKeyFinish.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //inform textView with spannable text
        tvTermsConditions.setText(mSpannableString);
        //making textView working with spannable and finish method
        tvTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setUpActionIntentExtras(LoginCheckResult result, String email, String titleText, Integer actionID) {
        // These extras are read by LoginPasswordActivity. putExtra accepts result only because
        // LoginCheckResult is Serializable or Parcelable.
        mActionIntent.putExtra("login_check_result", result);
        mActionIntent.putExtra("user_email", email);
        mActionIntent.putExtra("action_bar", titleText);
        mActionIntent.putExtra("email_check",String.valueOf(actionID));

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen. The intro is then started again, since it finished itself
        // when it opened this one.
        super.onBackPressed();
        startActivity(new Intent(this, IntroductionActivity.class));
        Bungee.slideRight(this);
        finish();
    }

}
