/*
 * Creates a circle through the main API with an asynchronous Retrofit call and reports the outcome
 * to its view. On a successful response it stores the new circle id as the current circle in
 * shared preferences. It then tells the server about the new current circle in a second call and
 * passes the invitation code to the view. Every other outcome reaches the view as a fixed error
 * message.
 */
package com.example.justinaszableckisand.familylocatorv2.CreateCircle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateCirclePresenter implements CreateCircleContract.Presenter {

    /**
     * Log tag built from the class's simple name.
     */
    private static String TAG = CreateCirclePresenter.class.getSimpleName();
    private final CreateCircleContract.View mView;
    private final Context mContext;

    public CreateCirclePresenter(Context mContext, CreateCircleContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        // Registers itself with the view, so the view's presenter field points to this object once
        // construction ends.
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void createNewCircle(@NotNull String apiKey, @NotNull String circleName) {
        Call<CreateCircleResponse> callCreateCircle = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .createCircle(apiKey, circleName);
        callCreateCircle.enqueue(new Callback<CreateCircleResponse>() {
            @Override
            public void onResponse(@NonNull Call<CreateCircleResponse> call, @NonNull Response<CreateCircleResponse> response) {
                // A non-successful HTTP status or a network failure reaches the view as an error.
                if (response.isSuccessful()) {
                    CreateCircleResponse circleResponse = response.body();
                    // A response body with success false is reported to the view as an existing
                    // circle.
                    if (circleResponse.getSuccess()) {
                        Log.d(TAG, String.valueOf(circleResponse.getData().getInvitationCode()));
                        // The id is stored and sent to the server before the invitation code is
                        // checked, so the new circle becomes current even when the code is missing
                        // and an error is shown.
                        SharedPreferenceUtils.getInstance(mContext).setValue("current_circle_id", circleResponse.getData().getId().intValue());
                        updateCurrentCircleId(circleResponse.getData().getId(), apiKey);
                        // A null or empty invitation code counts as a failure.
                        if (circleResponse.getData().getInvitationCode() != null && !circleResponse.getData().getInvitationCode().equals("")) {
                            mView.showInvitationCodeActivity(circleResponse.getData().getInvitationCode());
                        } else {
                            mView.onError("Error happened");
                        }
                    } else {
                        Log.d(TAG, response.message());
                        mView.onError("Already exist");
                    }
                } else {
                    mView.onError("Error happened");
                }
            }

            @Override
            public void onFailure(@NonNull Call<CreateCircleResponse> call, @NonNull Throwable t) {
                // Log.e is only given a non-null message.
                if (t.getMessage() != null) {
                    Log.e(TAG, t.getMessage());
                }
                mView.onError("Check your internet connection");
            }
        });
    }

    /**
     * Both callbacks are empty, so the view never learns whether the server accepted the change,
     * and navigation after creation does not wait for it.
     */
    private void updateCurrentCircleId(int circleId, @NotNull String apiKey){
        Call<BasicApiResponse> updateCurrentCircleIdCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .updateCurrentCircleId(circleId, apiKey);

        updateCurrentCircleIdCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {

            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {

            }
        });
    }
}
