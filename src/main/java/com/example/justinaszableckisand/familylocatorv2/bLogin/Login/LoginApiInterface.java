package com.example.justinaszableckisand.familylocatorv2.bLogin.Login;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.LoginCheckResult;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Login calls. The paths start with '/', so they resolve against the host alone and stay right
 * whichever server the shared Retrofit instance was last built for.
 */
public interface LoginApiInterface {

    @FormUrlEncoded
    @POST("/api/v1/user/check-email")
    Call<LoginCheckResult> loginCheckEmail(@Field("email") String email);

    @FormUrlEncoded
    @POST("/api/v1/user/login")
    Call<UserLoginResponse> loginCheck(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("/api/v1/user/register")
    Call<UserLoginResponse> register(@Field("email") String email, @Field("password") String password);
}
