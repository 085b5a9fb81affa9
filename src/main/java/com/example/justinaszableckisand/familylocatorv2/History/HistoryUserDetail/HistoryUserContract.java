package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

/**
 * Pairs one user's history screen with its presenter. The presenter is kept by the activity itself,
 * so this View does not take one through setPresenter.
 */
public interface HistoryUserContract {

    interface View {
        void showListFragment(History history, User user);

        /**
         * historyUser may be null when the day has no history.
         */
        void showMapFragment(HistoryUser historyUser, User user);

        void updateDate(String date);

        void updateMap(HistoryUser historyUser);

        void hideRightButton();

        void showRightButton();

        void showProgressBar();

        void hideProgressBar();
    }

    interface Presenter extends BasePresenter {
        void getCallData(int userID);

        void pressBack();

        void pressStraight();

        void requestUserHistory(int userID, String dateFrom, String dateTo, int circleID, String apiKey);

        String getDate(String callDay);

        String getDate(int amount);

        void getUserData(int userID);

        void getUserHistoryStep(HistoryUser historyUser);

        String getCurrentDate();

        void rightButtonVisibility(int from);
    }
}
