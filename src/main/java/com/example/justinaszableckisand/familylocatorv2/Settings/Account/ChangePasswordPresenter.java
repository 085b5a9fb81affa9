/*
 * changeUserPassword reads the stored email, name and mobile number from SharedPreferenceUtils and
 * sends them with the new password through updateUserSetings. When the reply arrives, it calls
 * userPasswordUpdated or onError. The constructor registers the presenter with the view, so the
 * view can call changeUserPassword right after creating it.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves a new password through the user settings call. The view has already checked the current
 * password against the stored one.
 */
public class ChangePasswordPresenter implements ChangePasswordContract.Presenter {

    private final Context mContext;
    private final ChangePasswordContract.View mView;

    public ChangePasswordPresenter(Context context, ChangePasswordContract.View view) {
        mContext = context;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    /**
     * The settings call carries the password to keep together with the stored profile; an empty
     * picture leaves the picture unchanged.
     */
    @Override
    public void changeUserPassword(String apiKey, String oldPassword, String newPassword) {
        // Missing preference keys fall back to empty strings, which are sent as they are.
        SharedPreferenceUtils preferences = SharedPreferenceUtils.getInstance(mContext);
        Call<BasicApiResponse> call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateUserSetings(
                apiKey,
                newPassword,
                preferences.getStringValue("user_emai", ""),
                preferences.getStringValue("user_name", ""),
                "",
                preferences.getStringValue("user_mobile_number", ""));
        call.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                // Success needs all three: a 2xx status, a parsed body and its success flag. For
                // example, a 200 reply with success false falls through to the error branches.
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                    mView.userPasswordUpdated(newPassword);
                } else if (response.body() != null && response.body().getError() != null && !response.body().getError().equals("")) {
                    // A non-empty error text from the body is preferred over the HTTP status text.
                    mView.onError(response.body().getError());
                } else {
                    // Otherwise response.message(), the HTTP status reason, is shown; it may
                    // itself be empty.
                    mView.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                // Network and conversion failures get a fixed message rather than the throwable's
                // text.
                mView.onError("Check your internet connection");
            }
        });
    }
}
