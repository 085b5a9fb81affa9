package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.LoginCheckResult;

/**
 * Pairs the e-mail check screen with its presenter.
 */
public interface LoginContract {

    interface View extends BaseView<Presenter> {
        void makeToast(String msg, String state);

        /**
         * actionNextID tells which screen follows the e-mail check.
         */
        void loadNextActivity(int actionNextID, LoginCheckResult result, String email);
    }

    interface Presenter extends BasePresenter {
        void makeEmailCheckRequest(String email);
    }
}
