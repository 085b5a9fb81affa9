/*
 * Looks up a circle by invitation code, using the stored "api_key", and reports the result to the
 * join-circle view. A successful body shows the circle name and passes the whole response to
 * loadNextActivity. A body with success false shows its error text when present. HTTP 404 shows a
 * generic message, and a transport failure shows a connectivity hint. The constructor registers
 * this presenter with its view.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinCirclePresenter implements JoinCircleContract.Presenter{

    private final JoinCircleContract.View mView;
    private final Context mContext;

    public JoinCirclePresenter(Context context, JoinCircleContract.View view){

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
    public void joinCircleCheck(String invitationCode) {

        // Argument order here is code first, then key, the opposite of createCircle, which takes
        // the key before the title.
        Call<JoinCircleResponse> call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .getCircleInvitation(invitationCode, SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", ""));
        call.enqueue(new Callback<JoinCircleResponse>() {
            @Override
            public void onResponse(@NonNull Call<JoinCircleResponse> call, @NonNull Response<JoinCircleResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body().getSuccess()){

                        mView.showToasty("toasty_success", response.body().getData().getName());

                        mView.loadNextActivity(response.body());

                    }else{
                        // With no error text in the body, this branch shows nothing to the user.
                        if (response.body().getError() != null){

                            Log.e("joinCirclePres", "onResponse: raw json" + response.body().getError());
                            mView.showToasty("toasty_failure", response.body().getError());
                        }

                        // Any JSONException from parsing or from a missing "error" key is caught
                        // and printed, so this branch never throws out of onResponse.
                        JSONObject jObjError = null;
                        try {
                            jObjError = new JSONObject(response.raw().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jObjError != null) {
                            try {
                                jObjError.getString("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } else {

                    // Only 404 reaches the view; other non-2xx codes are silent.
                    if (response.code() == 404) {

                        mView.showToasty("toasty_failure", "Something went wrong...");
                    }


                }
            }


            @Override
            public void onFailure(@NonNull Call<JoinCircleResponse> call, @NonNull Throwable t) {

                // Every failure delivered here gets the same message, whether it came from network
                // I/O or from processing the response.
                mView.showToasty("toasty_failure", "Check your internet connection");

            }
        });

    }


}
