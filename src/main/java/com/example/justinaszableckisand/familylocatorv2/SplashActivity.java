/*
 * Decides at startup where the user goes next, based on credentials stored in shared preferences.
 * onCreate reads the user id, API key and current circle id. A zero user id, an empty key or a
 * zero circle id sends the user to the introduction screen. Otherwise an asynchronous getUserInfo
 * call checks the stored credentials. A successful answer opens the main screen, or the chat
 * screen when the launch intent carries a non-empty "chat" extra. Any other answer opens the
 * introduction, and a failed call shows a dialog that leads to the wireless settings. Every route
 * finishes this activity.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SplashActivity load application. Checks if user is already logged in/valid. Redirects to main screen if it is.
 * Redirects to introduction activity if user is not logged in or it's not valid
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * The defaults 0 and "" stand for "not stored" and are tested as such by the checks below.
     */
    Integer CIRCLE_ID = 0;
    String API_KEY = "";
    Integer USER_ID = 0;
    Intent mIntent;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The values must be loaded before checkIfUserValid runs, because the checks read only
        // these fields.
        API_KEY = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
        CIRCLE_ID = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);
        USER_ID = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);

        checkIfUserValid();
    }

    /**
     * Check if user is valid. Checks if user has credentials or makes user check call
     */
    private void checkIfUserValid() {
        if (USER_ID == 0) {
            openIntroductionActivity();
        } else {
            makeUserCheck();
        }
    }

    /**
     * Check if user exists using further app usage
     */
    private void makeUserCheck() {
        // A stored user id is not enough: the key and the circle id must also be present before
        // the server is asked.
        if (API_KEY.equals("") || CIRCLE_ID == 0) {
            openIntroductionActivity();
        } else {
            // getMainApi rebuilds Retrofit with the /api/v1/ base URL before the call is made.
            Call<UserLoginResponse> checkCall = NetworkingManager.getMainApi(this, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                    .getUserInfo(USER_ID, API_KEY);
            // enqueue runs the request off the main thread, and Retrofit on Android delivers the
            // callbacks on the main thread, so they can start activities directly.
            checkCall.enqueue(new Callback<UserLoginResponse>() {
                @Override
                public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                    // A non-2xx status, a null body and a body whose success flag is false all
                    // lead to the introduction screen.
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().getSuccess()) {
                            openMainActivity();
                        } else {
                            openIntroductionActivity();
                        }
                    } else {
                        openIntroductionActivity();
                    }
                }

                @Override
                public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                    // Called when the request could not complete or its response could not be
                    // read, for example after the 30-second timeout.
                    showInternetRequestPermission();
                }
            });
        }
    }

    /**
     * Show internet issue request
     */
    private void showInternetRequestPermission() {
        String[] texts = new String[]{"Attention", "Establish an Internet connection to continue", "Ok"};
        DialogsToatSnackbarsHelper.showInfoDialog(this, texts, dialog -> {
            // Tapping the button dismisses the dialog, opens the wireless settings and closes the
            // splash, so the check runs again only on the next launch.
            dialog.dismiss();
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            this.finish();
        });
    }

    /**
     * Open main screen activity
     */
    private void openMainActivity() {
        // Defaults to the main screen; the bundle is attached only if the intent is switched to
        // the chat screen.
        bundle = new Bundle();
        mIntent = new Intent(SplashActivity.this, MainScreenActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                try {
                    // Bundle.getString returns null for a non-string value, so such extras fail
                    // the data check below.
                    String data = getIntent().getExtras().getString(key);

                    // The key is matched without regard to case: an extra "Chat" with value "x"
                    // opens ChatActivity with activityType "fromPushNotification" and
                    // pushNotifData "x".
                    if (key.toLowerCase().equals("chat") && data != null && !data.equals("")) {
                        bundle.putString("activityType", "fromPushNotification");
                        bundle.putString("pushNotifData", data);

                        // A new intent replaces the main-screen one, so the no-history flag is
                        // added again here.
                        mIntent = new Intent(SplashActivity.this, ChatActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        mIntent.putExtras(bundle);
                    }
                } catch (Exception e) {
                }
            }
        }

        startActivity(mIntent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    /**
     * Open introduction activity
     */
    private void openIntroductionActivity() {
        mIntent = new Intent(SplashActivity.this, IntroductionActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(mIntent);
        finish();
    }
}
