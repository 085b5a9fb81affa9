/*
 * Creates a circle on the server and routes the outcome to the create-circle view. createCircle
 * sends the stored "api_key" with the title asynchronously. On a successful body it saves the new
 * circle's id under "current_circle_id" and asks the view to open the main screen. A body
 * reporting failure turns into a failure toast. The constructor registers this presenter with its
 * view, so the two are linked as soon as the presenter exists.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateCirclePresenter implements CreateCircleContract.Presenter {
    private static final String TAG = CreateCirclePresenter.class.getSimpleName();
    private final CreateCircleContract.View mView;
    private final Context mContext;

    public CreateCirclePresenter(@NonNull Context context, @NonNull CreateCircleContract.View view) {
        mContext = context;
        mView = view;

        // Completes the two-way link: the view gets this presenter without the caller having to
        // call setPresenter separately.
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void createCircle(String circleTitle) {

        // The key is read from preferences on every call, with "" as default, and a fresh Retrofit
        // Call is built each time.
        Call<CreateCircleResponse> callCreateCircle = NetworkingManager
                .getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .createCircle(SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", ""), circleTitle);
        // enqueue runs the request off the calling thread; on Android, Retrofit delivers these
        // callbacks on the main thread, which is where view calls belong.
        callCreateCircle.enqueue(new Callback<CreateCircleResponse>() {
            @Override
            public void onResponse(@NonNull Call<CreateCircleResponse> call, @NonNull Response<CreateCircleResponse> response) {

                // Non-2xx responses fall through here with no view callback at all.
                if (response.isSuccessful()) {

                    CreateCircleResponse circleResponse = response.body();
                    if (circleResponse.getSuccess()) {

                        Log.d(TAG, String.valueOf(circleResponse.getData().getInvitationCode()));
                        mView.showToasty("toasty_success", "Circle created, invitation code: " + circleResponse.getData().getInvitationCode());

                        // The id is narrowed with intValue() and saved before loadSecondActivity,
                        // so the preference is already written when the main screen starts.
                        SharedPreferenceUtils.getInstance(mContext).setValue("current_circle_id", circleResponse.getData().getId().intValue());


                        mView.loadSecondActivity(DefaultConstants.ACTIVITY_MAIN, circleResponse);

                    } else {

                        // Logs the HTTP status message, while the view gets the fixed text
                        // "Already exist" whatever the server reported.
                        Log.d(TAG, response.message());
                        mView.showToasty("toasty_failure", "Already exist");
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<CreateCircleResponse> call, @NonNull Throwable t) {
                // The guard skips logging when the throwable carries no message. Network failures
                // produce no view callback.
                if (t.getMessage() != null) {
                    Log.e(TAG, t.getMessage());
                }

            }
        });

    }

    @Override
    public void setUserLoginResponse(UserLoginResponse userLoginResponse) {

    }

}
