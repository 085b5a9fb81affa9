package com.example.justinaszableckisand.familylocatorv2;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.UUID;

import retrofit2.Response;

import static org.junit.Assert.assertTrue;

/** Accounts and circles made on the replacement server through the app's own Retrofit interfaces. */
public final class TestAccounts {
    public static final String PASSWORD = "secret12";

    private TestAccounts() {
    }

    public static String newEmail(String who) {
        return who + "-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Registers a new user; the answer carries its id and api key. */
    public static User register(Context context, String who) throws IOException {
        Response<UserLoginResponse> r = NetworkingManager.getLoginApi(context).register(newEmail(who), PASSWORD).execute();
        assertTrue("register: " + r.code(), r.isSuccessful() && r.body().getData() != null);
        return r.body().getData();
    }

    public static CreateCircleResponse createCircle(Context context, User user, String name) throws IOException {
        Response<CreateCircleResponse> r =
                NetworkingManager.getMainApi(context, 2).createCircle(user.getApiKey(), name).execute();
        assertTrue("createCircle: " + r.code(), r.isSuccessful() && r.body().getData() != null);
        return r.body();
    }

    /** Stores what the app keeps after a login into that circle. */
    public static void signIn(Context context, User user, int circleId) {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(context);
        prefs.setValue("user_id", user.getId().intValue());
        prefs.setValue("api_key", user.getApiKey());
        prefs.setValue("current_circle_id", circleId);
        prefs.setValue("user_emai", user.getEmail());
        prefs.setValue("user_password", PASSWORD);
    }

    /** A registered user, signed in, with a circle of its own; returns the circle id. */
    public static int signedInWithCircle(Context context, User user) throws IOException {
        int circleId = createCircle(context, user, "Family").getData().getId();
        signIn(context, user, circleId);
        return circleId;
    }
}
