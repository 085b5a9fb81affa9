/*
 * Sends a reset code and new password to the server's saveNewPassword endpoint and reports the
 * result to the view. The constructor registers itself with the view, and applyNewPassword
 * enqueues the call asynchronously. On an HTTP success the password is written to shared
 * preferences and the view is updated. A non-success response passes its status message to the
 * view, and a transport failure passes a fixed connectivity message.
 */
package com.example.justinaszableckisand.familylocatorv2.ResetPassword;

import android.content.Context;
import android.support.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordPresenter implements ResetPasswordContract.Presenter {

    private final Context mContext;
    private final ResetPasswordContract.View mView;

    public ResetPasswordPresenter(Context context, ResetPasswordContract.View mView) {
        this.mContext = context;
        this.mView = mView;
        // Registering here is how the view obtains its presenter, so creating this object is
        // enough to wire the two together.
        this.mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void applyNewPassword(@NotNull String userApiKey, @NonNull String userEmail, @NotNull String resetCode, @NotNull String newPassword) {
        // A new call is built on each attempt against the API from NetworkingManager for
        // DefaultConstants.NETWORK_TYPE_LINK.
        Call<BasicApiResponse> saveNewPassword = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_LINK).saveNewPassword(userApiKey,
                userEmail,
                resetCode,
                newPassword);

        saveNewPassword.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                // isSuccessful covers HTTP 200–299, so the stored password changes only after the
                // server accepted the new one.
                if (response.isSuccessful()) {
                    saveNewPasswordToPref(newPassword);
                    mView.updateView();
                } else
                    mView.onError(response.message());
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                // Retrofit routes network and conversion exceptions here, and all of them produce
                // the same text.
                mView.onError("Check your internet connection");
            }
        });
    }

    /**
     * Overwrites any earlier value under "user_password".
     */
    private void saveNewPasswordToPref(String password) {
        SharedPreferenceUtils.getInstance(mContext).setValue("user_password", password);
    }
}
