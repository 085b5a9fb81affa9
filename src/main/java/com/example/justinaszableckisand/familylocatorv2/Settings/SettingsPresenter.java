/*
 * Handles the settings screen's work with stored preferences and the server. It loads the saved
 * profile into the view synchronously and sends updates, logout, sharing and FCM-token calls
 * through the main API as queued Retrofit calls. Only the profile update reports results back to
 * the view. The constructor registers itself with the view, so it must be built before the view
 * uses its presenter.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsPresenter implements SettingsContract.Presenter {

    final Context mContext;
    final SettingsContract.View mView;

    public SettingsPresenter(Context mContext, SettingsContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        // Registers itself with the view here, so the view's presenter field is set before this
        // constructor returns.
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void getUserInformation() {
        // Missing preferences come back as "", and the view then falls back from name to email for
        // the initials.
        String lPhoto = SharedPreferenceUtils.getInstance(mContext).getStringValue("user_picture", "");
        String lName = SharedPreferenceUtils.getInstance(mContext).getStringValue("user_name", "");
        String lEmail = SharedPreferenceUtils.getInstance(mContext).getStringValue("user_emai", "");
        String lMobile = SharedPreferenceUtils.getInstance(mContext).getStringValue("user_mobile_number", "");
        mView.prepareUserInfo(lPhoto, lName, lEmail, lMobile);
    }

    @Override
    public void updateUserInfo(@NotNull String usePicture, @NotNull String userName, @NotNull String userEmail, @NotNull String userMobile) {
        // Sends the stored api key and stored password together with the four edited values.
        Call<BasicApiResponse> updateUserInfo = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateUserSetings(
                SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", ""),
                SharedPreferenceUtils.getInstance(mContext).getStringValue("user_password", ""),
                userEmail,
                userName,
                usePicture,
                userMobile
        );
        updateUserInfo.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                // Success requires a 2xx status, a body, and a true success flag in that body; any
                // one missing falls to the error branch.
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                    // The view saves name and email first, then the mobile number is saved here.
                    mView.finishSettingsActivity(usePicture, userName, userEmail, userMobile);
                    SharedPreferenceUtils.getInstance(mContext).setValue("user_mobile_number", userMobile);
                } else {
                    // Prefers the server's error text from the body and uses the HTTP status
                    // message when there is no body; the activity's onError then finishes the
                    // screen.
                    mView.onError(response.body() != null ? response.body().getError() : response.message());
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                // Network or conversion failures all show the same fixed message.
                mView.onError("Check your internet connection");
            }
        });
    }

    @Override
    public void updateUserInfo(@NotNull String userEmail, @NotNull String userPassword, String userMobile) {

    }

    @Override
    public void logOutFromFcm() {
        // Sends an empty token for the current api key, so the server no longer holds this
        // device's token.
        Call<BasicApiResponse> fcmUpdateCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateFcmToken(
                SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", ""),
                ""
        );
        // Nothing is done with the reply in either case.
        fcmUpdateCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess()) {
                    }
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable throwable) {
            }
        });
    }

    @Override
    public void setLocationSharing(@NotNull String apiKey, int circleId, int status) {
        // The call takes circle id, api key and status in that order, unlike this method's
        // parameters.
        Call<BasicApiResponse> locSharingCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .askForLocationSharing(circleId, apiKey, status);
        locSharingCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {

            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void logOutUser(@NotNull String apiKey) {
        // Fire and forget: the reply is ignored and never reaches the view, since the activity is
        // already closing during logout.
        Call<BasicApiResponse> logout = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).logout(apiKey);
        logout.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {

            }
        });
    }
}
