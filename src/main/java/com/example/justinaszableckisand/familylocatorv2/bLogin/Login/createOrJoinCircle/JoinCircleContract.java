package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;

/**
 * Pairs the join-with-code form of the create-or-join screen with its presenter.
 */
public interface JoinCircleContract {

    interface View extends BaseView<Presenter> {
        void showToasty(String toastyType, String toastyMessage);

        /**
         * The code was accepted; the response describes the circle to confirm.
         */
        void loadNextActivity(JoinCircleResponse joinCircleResponse);
    }

    interface Presenter extends BasePresenter {
        void joinCircleCheck(String invitationCode);
    }
}
