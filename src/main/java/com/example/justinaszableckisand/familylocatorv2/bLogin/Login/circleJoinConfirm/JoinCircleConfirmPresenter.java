/*
 * Sends the join request for an invitation code and reports the result to the view. The
 * constructor registers this presenter on the view, so building it is what links it to the
 * fragment. joinToCircle skips the network when the api key is empty. Otherwise the Retrofit call
 * runs asynchronously and its callbacks drive showToasty and finishActivity.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.circleJoinConfirm;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SuccessReponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinCircleConfirmPresenter implements JoinCircleConfirmContract.Presenter {
    private final Context mContext;
    private final JoinCircleConfirmContract.View mView;

    public JoinCircleConfirmPresenter(Context context, JoinCircleConfirmContract.View view) {
        mContext = context;
        mView = view;
        // Called in the constructor, so the view already has its presenter before any click can
        // reach joinToCircle.
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void joinToCircle(@NotNull String invitationCode, @NotNull String apiKey) {
        // An empty key produces a failure toast and no request.
        if (!apiKey.equals("")) {
            Call<SuccessReponse> call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).addUserToCircle(invitationCode, apiKey);

            // enqueue runs the request in the background. On Android, Retrofit delivers these
            // callbacks on the main thread, so the view methods can touch widgets.
            call.enqueue(new Callback<SuccessReponse>() {
                @Override
                public void onResponse(Call<SuccessReponse> call, Response<SuccessReponse> response) {

                    // Only a body whose success flag is true leads to finishActivity. A null body,
                    // or a flag that is null or false, does nothing at all.
                    if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess()) {
                        mView.showToasty("toasty_success", "Viskas ok");
                        mView.finishActivity();
                    }
                }

                @Override
                public void onFailure(Call<SuccessReponse> call, Throwable t) {
                    // onFailure covers network and conversion errors. HTTP error statuses arrive
                    // in onResponse instead, usually with a null body.
                    mView.showToasty("toasty_failure", "Failed join");
                }
            });
        } else {
            mView.showToasty("toasty_failure", "no api key");
        }
    }
}
