/*
 * Fetches the circles for an api key with getCircleInfo and forwards a usable reply to the view. A
 * reply that is unsuccessful, or has no body or no data, calls no view method at all. Only a
 * transport failure reaches onError. The presenter keeps no state besides the context and view, so
 * each getAllCircles call stands on its own.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the user's circles for the circles list.
 */
public class CirclesActivityPresenter implements CirclesActivityContract.Presenter {

    private final Context mContext;
    private final CirclesActivityContract.View mView;

    public CirclesActivityPresenter(Context context, CirclesActivityContract.View view) {
        mContext = context;
        mView = view;
        // Registering in the constructor gives the view its presenter before any call to
        // getAllCircles.
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void getAllCircles(String apiKey) {
        Call<CircleResponse> call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getCircleInfo(apiKey);
        call.enqueue(new Callback<CircleResponse>() {
            @Override
            public void onResponse(Call<CircleResponse> call, Response<CircleResponse> response) {
                // Only a list the server sent replaces the one shown from the cache.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                    mView.refreshView(response.body());
                }
            }

            @Override
            public void onFailure(Call<CircleResponse> call, Throwable t) {
                // Network and conversion failures land here with a fixed message rather than the
                // throwable's text.
                mView.onError("Check your internet connection");
            }
        });
    }
}
