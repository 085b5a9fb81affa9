/*
 * Declares the exchange for one user's history list. getData hands the presenter a History, a
 * parent number and the User. The presenter then drives the view with the first page, further
 * pages from loadNextPage, an empty-day or end-of-history sign, and the nested progress bar around
 * loads. Picking a step goes through getStepItem or openMapDialog. The view also carries the
 * user's header, contact icons, settings and premium prompts.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.List;

/**
 * Pairs the history list of one user (steps, places, paging by day) with its presenter.
 */
public interface HistoryListContract {

    interface View extends BaseView<Presenter> {
        void showBackButton();

        void showUserStepOnMap(HistoryUser historyUser);

        void setNextPage(List<HistoryUser> historyUserList);

        void showFirstHistory(List<HistoryUser> historyUserList);

        void showEmptyHistory(String date);

        void showEndOfHistorySign();

        void hideRecyclerView();

        void showNestedProgressBar();

        void hideNestedProgressBar();

        void showMapDialog(HistoryUser historyUser, User user);

        /**
         * Receives the header values ready to show: name, address and the image info for the
         * initials avatar.
         */
        void setUserData(String name, String address, NameInitialsCircleImageView.ImageInfo imageInfo);

        void setUserInfoData(String lat, String lng, String name);

        void showUserChat(User user);

        void showUserPhone(String phoneNumber);

        void hidePhoneIcon();

        void hideMessageIcon();

        void openUserSettings();

        void enableNestedScrollView();

        void showPremiumSign();

        void showUserHistorySteps(History history);

        void showBuyPremiumButton();
    }

    interface Presenter extends BasePresenter {
        /**
         * parentNumber is 0 inside HistoryUserActivity and 1 inside the main screen.
         */
        void getData(History history, int parentNumber, User user);

        void getStepItem(HistoryUser historyUser);

        void loadNextPage();

        String getDate(int value);

        void openMapDialog(HistoryUser historyUser, User user);

        String getTodayDate();
    }
}
