/*
 * Carries out the server side of the circle members screen: leaving a circle, switching the
 * current circle, promoting, kicking and renaming. Each of these is an asynchronous Retrofit call
 * on the main API, and results are reported back through the view. The constructor registers the
 * presenter with the view, so the view holds it as soon as it is built. The API key and user id
 * come from shared preferences. Leaving works as a chain: a successful leave asks the view to
 * supply the next circle id, which comes back into updateCurrentCircleId, whose success stores
 * that id locally.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CircleMembers;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircleMembersPresenter implements CircleMembersContract.Presenter {
    /**
     * Used to build the API client, read and write preferences, and show toasts.
     */
    private final Context mContext;
    private final CircleMembersContract.View mView;

    public CircleMembersPresenter(Context context, CircleMembersContract.View view) {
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

    @Override
    public void leaveCircle(@NotNull String apiKey, int circleId, int userId) {
        Call<BasicApiResponse> lBasicApiResponseCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).leaveCircle(circleId, apiKey, userId);

        lBasicApiResponseCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                // Counts only as success when the HTTP status is 2xx, a body is present and its
                // success flag is true.
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                    // Starts the asynchronous circle switch before navigating away, so the
                    // preference write happens later, in that call's callback.
                    mView.updateCurrentCircleId(apiKey);
                    mView.loadCirclesActivity();
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void updateCurrentCircleId(int circleId, @NotNull String apiKey) {
        Call<BasicApiResponse> updateCurrentCircleIdCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateCurrentCircleId(circleId, apiKey);
        updateCurrentCircleIdCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                if (response.isSuccessful()) {
                    // Stores the new current circle id under "current_circle_id" when the HTTP
                    // status is 2xx, without looking at the body's success flag.
                    SharedPreferenceUtils.getInstance(mContext).setValue("current_circle_id", circleId);
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void makeUserAdmin(@NotNull String apiKey, int circleId, int userId) {
        Call<BasicApiResponse> makeUserAdminCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).makeUserAdmin(circleId, apiKey, userId);
        makeUserAdminCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getSuccess()) {
                        DialogsToatSnackbarsHelper.showToast(mContext, "Now user is Admin");
                        mView.loadCirclesActivity();
                    } else {
                        // response.message() is the HTTP reason phrase, so both failure branches
                        // show that text and not a body field.
                        DialogsToatSnackbarsHelper.showToast(mContext, response.message());
                    }
                } else {
                    DialogsToatSnackbarsHelper.showToast(mContext, response.message());
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void kickUserFromCircle(@NotNull String apiKey, int circleId, int userId) {
        Call<BasicApiResponse> kickUserCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).kickUser(circleId, apiKey, userId);
        kickUserCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                if (response.isSuccessful()) {
                    // Only a 2xx status with a true success flag shows a toast and navigates.
                    if (response.body() != null && response.body().getSuccess()) {
                        DialogsToatSnackbarsHelper.showToast(mContext, "Now user is kicked from circle");
                        mView.loadCirclesActivity();
                    }
                }
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {

            }
        });
    }

    @NotNull
    @Override
    public String getApiKey() {
        // Returns "" when no key has been stored.
        return SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", "");
    }

    @Override
    public int getUserId() {
        // Returns 0 when no id is stored, and that value then takes part in the activity's creator
        // comparison.
        return SharedPreferenceUtils.getInstance(mContext).getIntValue("user_id", 0);
    }

    @Override
    public void updateCircleName(@NotNull String apiKey, int circleId, @NotNull String circleName) {
        Call<JoinCircleResponse> changeCircleName = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateCircleInfo(apiKey, circleId, circleName);
        changeCircleName.enqueue(new Callback<JoinCircleResponse>() {
            @Override
            public void onResponse(Call<JoinCircleResponse> call, Response<JoinCircleResponse> response) {
                // A 403 is let through so it gets its own message. Retrofit gives a null body for
                // non-2xx codes, so a 403 always reaches the creator-only error, while a 500, for
                // example, gets "Something went wrong...".
                if (response.isSuccessful() || response.code() == 403) {
                    if (response.body() != null && response.body().getSuccess()) {
                        mView.updateCircleName(circleName);
                    } else {
                        if (response.code() == 403) {
                            mView.onError("Only the creator can update the circle");
                        } else {
                            mView.onError("Something went wrong...");
                        }
                    }
                } else {
                    mView.onError("Something went wrong...");
                }
            }

            @Override
            public void onFailure(Call<JoinCircleResponse> call, Throwable t) {
                // Network-level failures get the connection message, and the view's onError also
                // cancels the progress bar.
                mView.onError("Check your internet connection");
            }
        });
    }
}
