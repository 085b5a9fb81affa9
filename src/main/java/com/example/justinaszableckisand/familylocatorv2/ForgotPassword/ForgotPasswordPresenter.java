/*
 * Sends a password-reset-code request to the server and reports the outcome back to its view. The
 * constructor registers itself through setPresenter, so creating it is enough to wire the pair.
 * The request runs asynchronously through Retrofit's enqueue, and the callback either opens the
 * code screen or passes an error message.
 */
package com.example.justinaszableckisand.familylocatorv2.ForgotPassword;

import android.content.Context;
import android.support.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordPresenter implements ForgotPasswordContract.Presenter {

    private final Context mContext;
    private final ForgotPasswordContract.View mView;

    public ForgotPasswordPresenter(Context context, ForgotPasswordContract.View view){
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
    public void sendRequestCode(@NonNull String apiKey, @NotNull String email) {
        Call<BasicApiResponse> sendRequestCodeCall = NetworkingManager
                .getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).sendPasswordResetCode(email);

        sendRequestCodeCall.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                // Only an HTTP success whose body reports success true opens the code screen. A
                // non-2xx status and a body reporting false both produce the same generic message.
                if(response.isSuccessful()){
                    if (response.body().getSuccess()){
                        mView.openCodeInputActivity();

                    }else {
                        mView.onError("Something went wrong... Try again later");
                    }
                }else mView.onError("Something went wrong... Try again later");
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                // onFailure is called when no HTTP response was received, so the message asks for
                // a connection rather than reporting a server error.
                mView.onError("Establish an Internet connection to continue");
            }
        });

    }
}
