package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.password;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;

/**
 * Pairs the password screen (log in or sign up) with its presenter.
 */
public interface PasswordContract {

    interface View extends BaseView<Presenter> {
        void showToasty(String message, String type);

        void saveUserInformation(boolean afterLogin, UserLoginResponse userLoginResponse);

        /**
         * newOrExisting is DefaultConstants.ACTIVITY_MAIN to open the main screen and
         * DefaultConstants.ACTIVITY_JOIN_CREATE_CIRCLE to create or join a circle.
         */
        void loadNeededActivity(int circleId, int newOrExisting, UserLoginResponse userLoginResponse);
    }

    interface Presenter extends BasePresenter {
        void loginUser(String email, String password);

        void createUser(String email, String password);

        void getUserCircles(int previousCircleId, UserLoginResponse loginResponse, String apiKey);
    }
}
