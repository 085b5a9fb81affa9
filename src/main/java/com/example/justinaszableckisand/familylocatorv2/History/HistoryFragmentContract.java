/*
 * Declares the exchange for the history list of circle members. The presenter fetches a circle's
 * users with the api key, and the view lists them. When one is chosen, the presenter opens that
 * user's history, which the view shows by user id.
 */
package com.example.justinaszableckisand.familylocatorv2.History;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

import java.util.List;

/**
 * Pairs the history list of circle members with its presenter.
 */
public interface HistoryFragmentContract {

    interface View extends BaseView<Presenter> {
        void showCircleUsers(List<User> userList);

        void showUserHistoryUi(int userId);

        void showBlankFragment();
    }

    interface Presenter extends BasePresenter {
        void requestCircleUsersFromServer(int circleID, String userApiKey);

        void openUserHistory(User user);
    }
}
