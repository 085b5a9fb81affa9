/*
 * Deletes the user's account on the server after a confirmation dialog, then logs the user out
 * locally. deleteUser calls the API asynchronously. On reported success, logOutUser clears the
 * server FCM token and the local instance id, disables Google Fit, asks the background service to
 * stop, clears preferences and restarts at the introduction screen in a fresh task. Errors show a
 * toast and leave the user signed in.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteAccountActivity extends BaseActivity{

    CardView cvBtnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        setUpActionBar("Delete Account");
        cvBtnDelete = findViewById(R.id.cvBtnDelete);
        // Deletion starts only from the confirm dialog's positive button; the negative button just
        // closes the dialog.
        cvBtnDelete.setOnClickListener(v->DialogsToatSnackbarsHelper.showDeleteDialog(DeleteAccountActivity.this, "Delete Account",
                "Your account will be deleted permanently", "Delete", new ConfirmDialogListeners() {
                    @Override
                    public void onPositiveButtonClick(@NotNull Dialog dialog) {
                        // The api key is read from preferences at confirmation time, and an empty
                        // default is passed when none is stored.
                        deleteUser(SharedPreferenceUtils.getInstance(getBaseContext()).getStringValue("api_key",""));
                       dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(@NotNull Dialog dialog) {
                        dialog.dismiss();
                    }
                })
        );



    }

    public void setUpActionBar(String actionBarTitle){
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);
        tvSaveButton.setVisibility(View.INVISIBLE);

        ivExit.setOnClickListener((view) -> this.onBackPressed());
        tvAppBarTitle.setText(actionBarTitle);

    }


    /**
     * Logs out only when the HTTP call succeeds and the body reports success. A null body or a
     * false success flag shows response.message(), and any transport failure shows 'No internet'.
     */
    final void deleteUser(String currentApiKey) {
        Call<BasicApiResponse> deleteUserCall = NetworkingManager.getMainApi(this, DefaultConstants.NETWORK_TYPE_ENDPOINT).deleteUser(currentApiKey);
        deleteUserCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                if(response.isSuccessful()){
                    if(response.body()==null || !response.body().getSuccess()){
                        errorHappened(response.message());
                    }else{
                        logOutUser();
                    }
                }
                else{
                    errorHappened(response.message());
                }

            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                errorHappened("No internet");
            }
        });

    }//end of method

    final void logOutUser() {
        // Order matters: resetFcm reads the api key from preferences while building its request,
        // so it must run before the preferences are cleared below.
        resetFcm();

        try{
            // Turns off Google Fit for the last signed-in account. requireNonNull throws when no
            // account is signed in, and that exception, like any other here, is swallowed so that
            // logout continues.
            Fitness.getConfigClient(this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(this)))
                    .disableFit();
        }catch (Exception e){}

        Intent mServiceIntent = new Intent(getApplication(), BackgroundService.class);
        // The stop request is delivered as an intent action through startService rather than
        // through stopService.
        mServiceIntent.setAction("stop_foreground_service");

        // Tell the background service to stop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplication().startService(mServiceIntent);
        } else {
            getApplication().startService(mServiceIntent);
        }

        // Clears preferences through SharedPreferenceUtils only after every earlier step has read
        // what it needs from them.
        SharedPreferenceUtils.getInstance(this).clear();
        Intent loginIntent = new Intent(this, IntroductionActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the existing activities, so back can't return
        // to screens of the deleted account.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();

    }//end of method

    /**
     * Clears the FCM token on the server first, then deletes the local Firebase instance id on a
     * separate thread because deleteInstanceId blocks; failures there are only logged.
     */
    private void resetFcm() {
        logOutFromFcm();
        new Thread(() -> {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                Log.e("fcmLogOut", "resetFcm: "+e.getMessage() );
            }
        }).start();
    }//end of method



    private void errorHappened(int errorCode) {
    }

    private void errorHappened(String message) {
        DialogsToatSnackbarsHelper.showToast(this,message);
    }


    /**
     * Sends an empty token for the current api key. The result isn't acted on either way, so
     * logout proceeds whatever the server answers.
     */
    public void logOutFromFcm() {
        Call<BasicApiResponse> fcmUpdateCall = NetworkingManager.getMainApi(DeleteAccountActivity.this, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateFcmToken(SharedPreferenceUtils.getInstance(DeleteAccountActivity.this).getStringValue("api_key",""),"");
        fcmUpdateCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                if(response.isSuccessful() && response.body() != null){
                    if(response.body().getSuccess()){
                    }
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {

            }
        });

    }//end of method
}//end of activity
