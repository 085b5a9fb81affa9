/*
 * Second login screen. It reads the email and the result of an earlier email check from the
 * launching Intent, decides from that result whether the user already exists, and asks for a
 * password. Typing at least 8 characters enables the next button, whose click logs in or registers
 * through the PasswordPresenter. The presenter calls back into saveUserInformation, which stores
 * the user id and API key and either requests the user's circles or goes straight to circle
 * creation. loadNeededActivity then opens the main screen or the create-or-join screen.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.ForgotPassword.ForgotPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle.CreateOrJoinCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.LoginCheckResult;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

public class LoginPasswordActivity extends BaseActivity implements PasswordContract.View {

   LoginCheckResult mLoginCheckResult;
   private PasswordPresenter mPasswordPresenter;
   /**
    * Set by PasswordPresenter's constructor through setPresenter; every network call from this
    * screen goes through it.
    */
   private PasswordContract.Presenter mPresenter;

   ActionBar mActionBar;
   LinearLayout welcomeSection;
   TextView tvUsername;
   TextView tvNotUser;
   TextView tvForgetPassword;
   EditText etPassword;
   CardView nextBtn;

   Context mContext = this;
   String userEmail = null;
   String appBarTitle = null;
   /**
    * Either "existing_user" or "new_user"; setActivityType derives it from responseType, and it
    * chooses login or registration when the button is clicked.
    */
   String activityType = "new_user";
   /**
    * Code from the "email_check" extra: 2 or 3 means an existing user, DefaultConstants.INT_ERROR
    * skips the greeting setup, and a missing extra leaves 0, which means a new user.
    */
   Integer responseType = 0;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_login_password);

      // Extras must be read before init, because the action bar title, the activity type and the
      // greeting set up there all depend on them.
      getIntentExtras();
      init();
   }

   @Override
   public void setPresenter(PasswordContract.Presenter presenter) {
      this.mPresenter = presenter;
   }

   @Override
   public void onError(int errorResourceId) {
   }

   @Override
   public void onError(String errorMessage) {
   }

   @Override
   public void showToasty(String message, String type) {
      // Any reply from the presenter ends the wait, so the progress bar is hidden first; only
      // failures reach the user as a toast, while info and success messages are dropped.
      cancelSmallProgressBar();
      switch (type) {
         case "toasty_info":
           break;
         case "toasty_failure":
            DialogsToatSnackbarsHelper.showToast(mContext, message);
            break;
         case "toasty_success":
            break;
      }
   }

   @Override
   public void saveUserInformation(boolean afterLogin, UserLoginResponse userLoginResponse) {
      // Nothing is stored or opened when the reply or its data is null.
      if(userLoginResponse != null && userLoginResponse.getData() != null){
         SharedPreferenceUtils.getInstance(this).setValue("user_id", userLoginResponse.getData().getId().intValue());
         // A null or empty API key stops the flow here: no circles are fetched and no screen is
         // opened, though user_id and the settings below are still saved.
         if(userLoginResponse.getData().getApiKey()!=null && !userLoginResponse.getData().getApiKey().equals("")){
            SharedPreferenceUtils.getInstance(this).setValue("api_key", userLoginResponse.getData().getApiKey());
            // afterLogin is true when the call comes from loginUser and false when it comes from
            // createUser, so a freshly registered account skips the circle lookup.
            if(afterLogin){
               // A null current circle id and a 0 one both end up as 0, which tells getUserCircles
               // to pick the first circle it receives.
               if( userLoginResponse!=null && userLoginResponse.getData()!=null && userLoginResponse.getData().getCurrentCircleId()!=null && userLoginResponse.getData().getCurrentCircleId() != 0){
                  mPresenter.getUserCircles(userLoginResponse.getData().getCurrentCircleId(), userLoginResponse, userLoginResponse.getData().getApiKey() );
               }else{
                  mPresenter.getUserCircles(0, userLoginResponse,  userLoginResponse.getData().getApiKey());
               }
            }else{
               loadNeededActivity(0, DefaultConstants.ACTIVITY_JOIN_CREATE_CIRCLE, userLoginResponse);
            }
         }
         // Runs for every non-null reply, before the asynchronous circle request answers.
         HelperUtilitys.saveUserInfo(DefaultConstants.SAVE_USER_TYPE_SETTINGS, this, userLoginResponse);
      }
   }

   @Override
   public void loadNeededActivity(int circleId, int newOrExisting, UserLoginResponse resposne) {
      cancelSmallProgressBar();
      Intent nextIntent;
      // Only the main-screen route clears the activities above MainScreenActivity and saves the
      // full user info.
      if(newOrExisting==DefaultConstants.ACTIVITY_MAIN){
         nextIntent = new Intent(this, MainScreenActivity.class);
         nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         HelperUtilitys.saveUserInfo(DefaultConstants.SAVE_USER_TYPE_ALL, this, resposne);
      }else{
         nextIntent = new Intent(this, CreateOrJoinCircleActivity.class);
      }
      SharedPreferenceUtils.getInstance(this).setValue("user_emai",userEmail);

      if(resposne.getData().getPicture()!= null){
         SharedPreferenceUtils.getInstance(this).setValue("user_picture",resposne.getData().getPicture());
      }

      // A missing phone number is stored as an empty string, overwriting any earlier value.
      if(resposne.getData().getPhoneNumber()!=null){
         SharedPreferenceUtils.getInstance(this).setValue("user_mobile_number",resposne.getData().getPhoneNumber());
      }else {
         SharedPreferenceUtils.getInstance(this).setValue("user_mobile_number","");
      }
      startActivity(nextIntent);
   }


   // ************************* Helping methods *************************

   private void init() {
      // The presenter's constructor calls setPresenter on this view, which fills mPresenter before
      // any listener can fire.
      mPasswordPresenter = new PasswordPresenter(this, this);

      mActionBar = getSupportActionBar();
      setupActionBar(appBarTitle);

      welcomeSection = findViewById(R.id.ll_welcome_section);
      tvUsername = findViewById(R.id.tv_username);
      tvNotUser = findViewById(R.id.tv_not_user);
      tvForgetPassword = findViewById(R.id.tv_forget_password);
      etPassword = findViewById(R.id.et_password);
      nextBtn = findViewById(R.id.cv_next_btn);

      // setActivityType must run before setupScreenViews, which branches on activityType.
      setActivityType();
      setupScreenViews();
      setListeners();
   }

   private void setupActionBar(String title) {
      ImageView ivCircleExit = findViewById(R.id.ivExit);
      TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
      TextView tvSaveChanges = findViewById(R.id.tvSaveButton);
      tvSaveChanges.setVisibility(View.INVISIBLE);

      ivCircleExit.setOnClickListener(v -> onBackPressed());

      tvAppBarTitle.setText(title);
   }

   private void setupScreenViews() {
      if(responseType!= DefaultConstants.INT_ERROR){
         if(activityType.equals("existing_user")){
            // An existing-user launch needs the "login_check_result" extra, because
            // mLoginCheckResult is dereferenced here; a null or empty name gives the plain
            // greeting.
            if(mLoginCheckResult.getName()!= null && !mLoginCheckResult.getName().equals("")){
               tvUsername.setText("Welcome back "+mLoginCheckResult.getName()+" !");
            }else{
               tvUsername.setText("Welcome back !");
            }
         }else{
            // New users get no greeting, and the forgot-password link becomes a grey hint about
            // the 8-character rule, although tapping it still opens ForgotPasswordActivity.
            welcomeSection.setVisibility(View.INVISIBLE);
            tvForgetPassword.setText("Password must be at least 8 characters in length");
            tvForgetPassword.setTextColor( getResources().getColor(R.color.md_grey_600));
         }
      }
   }

   private void setActivityType() {
      // Example: email_check "3" gives responseType 3 and "existing_user"; "1" or a missing extra
      // gives "new_user".
      if(responseType==3 || responseType ==2){
         activityType = "existing_user";
      }else{
         activityType = "new_user";
      }
   }

   private void getIntentExtras() {
      if(getIntent().getStringExtra("email_check") != null) {
         // The extra is a numeric string; Integer.valueOf throws NumberFormatException if it is
         // not a number.
         String response = getIntent().getExtras().getString("email_check", String.valueOf(DefaultConstants.INT_ERROR));
         responseType = Integer.valueOf(response);
      }

      if(getIntent().getStringExtra("user_email") != null) {
         userEmail = (getIntent().getExtras().getString("user_email",""));
         SharedPreferenceUtils.getInstance(this).setValue("user_emai",userEmail);
      }

      if(getIntent().getStringExtra("action_bar") != null) {
         appBarTitle = (getIntent().getExtras().getString("action_bar",""));
      }

      if (getIntent().hasExtra("login_check_result")) {
         if(getIntent().getExtras().getParcelable("login_check_result")!= null){
            mLoginCheckResult = getIntent().getExtras().getParcelable("login_check_result");
         }
      }
   }

   private boolean isPasswordValid(String password) {
      // Only the length is checked: "abcdefgh" passes with 8 characters, "abc1234" fails with 7.
      return password.length() >= 8;
   }

   private void setListeners() {
      etPassword.addTextChangedListener(new TextWatcher() {

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty field skips handleButtonState, so the button keeps the state the previous
            // text left it in.
            if (s.length() != 0 && !s.equals("")) {
               handleButtonState(isPasswordValid(s.toString()), s.toString());
            }
         }

         @Override
         public void afterTextChanged(Editable s) {

         }
      });

      tvNotUser.setOnClickListener(v -> onBackPressed());

      tvForgetPassword.setOnClickListener(V -> startActivity(new Intent(this, ForgotPasswordActivity.class)));
   }

   @Override
   public void onBackPressed() {
      // Both the exit icon and the "not user" link come here; finish() closes this screen.
      super.onBackPressed();
      finish();
   }

   private void handleButtonState(boolean activated, String password) {
      if (activated) {
         nextBtn.setClickable(true);
         nextBtn.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));

         // A new click listener is attached on every valid change, each one capturing the password
         // at that moment, so a click sends the most recent valid text.
         nextBtn.setOnClickListener(v -> {
            SharedPreferenceUtils.getInstance(this).setValue("user_password",password);
            showSmallProgressBar();
            if (activityType.equals("existing_user")) {
               mPresenter.loginUser(userEmail, password);
            } else {
               mPresenter.createUser(userEmail, password);
            }
         });
      } else {
         // The listener set earlier stays attached, so making the button unclickable is what stops
         // a short password from being submitted.
         nextBtn.setClickable(false);
         nextBtn.setCardBackgroundColor(getResources().getColor(R.color.disable_gray));
      }
   }

}
