/*
 * Sends the email check request and turns the reply into either a toast or a numbered next step
 * for the view. The constructor registers itself with the view, so the view's button clicks reach
 * makeEmailCheckRequest. Retrofit runs the call in the background and delivers onResponse or
 * onFailure on the main thread. Every branch there calls exactly one view method, and each of
 * those methods closes the progress bar.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.LoginCheckResult;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter implements LoginContract.Presenter {
    private final Context mContext;

    private final LoginContract.View mView;

    public LoginPresenter(Context context, @NotNull LoginContract.View view) {
        mContext = context;
        // The null check throws before setPresenter, so a view is never left half-registered.
        mView = Preconditions.checkNotNull(view, "view cannot be null!");
        mView.setPresenter(this);
    }

    @Override
    public void makeEmailCheckRequest(String email) {
        Call<LoginCheckResult> call = NetworkingManager.getLoginApi(mContext).loginCheckEmail(email);
        call.enqueue(new Callback<LoginCheckResult>() {
            @Override
            public void onResponse(@NonNull Call<LoginCheckResult> call, @NonNull Response<LoginCheckResult> response) {
                // This fresh object is used only on the 404 path, where it carries just the
                // success flag set below.
                LoginCheckResult result = new LoginCheckResult();

                if (response.isSuccessful()) {

                    //response is successful and has body
                    result = response.body();
                    if (result != null) {
                        if(result.getSuccess() != null) {
                            // success true with a non-empty name gives 3, true with a null or
                            // empty name gives 2, and false gives 1. A null success flag shows a
                            // toast instead.
                            if(result.getSuccess())
                                if(result.getName() != null && !result.getName().equals(""))
                                    mView.loadNextActivity(3, result, email);
                                else
                                    mView.loadNextActivity(2, result, email);
                            else
                                mView.loadNextActivity(1, result, email);
                        }else{
                            mView.makeToast(" RESULT SUCCESS Error happened!", "toasty_failure");

                        }
                    } else {
                            //response is successful and no content

                            mView.makeToast(" RESULT NULL Error happened!", "toasty_failure");

                        }

                } else if(response.code() == 404) {
                        //response is unsuccessful
                        JSONObject jObjError = new JSONObject();
                        // The error body is read; when it has no boolean "success", loginSuccess
                        // stays false and the 404 leads to id 1.
                        boolean loginSuccess = false;
                        try {
                            // For example, a body of {"success":true} leads to id 2, passing a
                            // result that holds only that flag.
                            jObjError = new JSONObject(response.errorBody().string());
                            loginSuccess = jObjError.getBoolean("success");
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        result.setSuccess(loginSuccess);

                        if (loginSuccess) {
                            mView.loadNextActivity(2, result, email);
                        } else {
                            mView.loadNextActivity(1, result, email);
                        }
                } else {

                    // Any other status code, for example 500, ends with a failure toast and no
                    // navigation.
                    mView.makeToast(" ABSOLUTE Error happened!", "toasty_failure");

                }

            }

            @Override
            public void onFailure(@NonNull Call<LoginCheckResult> call, @NonNull Throwable t) {
                // Network errors, and replies whose body cannot be converted, land here and show
                // the same toast.
                mView.makeToast(" ABSOLUTE Error happened!", "toasty_failure");

            }
        });
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }


}
