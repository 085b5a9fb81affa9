/*
 * Shows the members of the current circle, minus the signed-in user, each with a switch for a
 * driving speed alert, and lets premium circles create or delete those alerts. Loading is a chain:
 * init asks the presenter for users, setupUsersList drops the current user and asks for alerts,
 * and setupFinalUserList merges both into one row per user for the adapter. Turning a switch on
 * opens a speed dialog whose callbacks post the alert; turning it off deletes it. Either reply
 * returns through updateInfoAfterPost or updateInfoAfterDelete, which redraw the row. Shared state
 * is mUsersList, finalSpeedAlertsList and the pending userSpeedAlertsDataToPost, and a progress
 * bar is shown for each request and hidden as each step finishes.
 */
package com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.SpeedDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SpeedAlertsUsersAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the presenter's view, as the adapter's switch listener, and as the speed dialog's button
 * listener.
 */
public class SpeedLimitsActivity extends BaseActivity implements SpeedLimitsActivityContract.View, OnSwitchPositinionChange, SpeedDialogListeners{

    //appbar
    AppBarLayout mAppBarLayout;

    FrameLayout flContainer;
    ImageView ivAdd;
    ImageView ivExit;
    ImageView toollbarImage;
    TextView mAppBarTitle;
    TextView tvAdTitle;
    TextView tvAdSubtitle;

    RecyclerView rcUsers;

    SpeedLimitsActivityContract.Presenter mPresenter;

    LinearLayoutManager mLinearLayoutManager;
    SpeedAlertsUsersAdapter mSpeedAlertsUsersAdapter;
    /**
     * The row whose switch was just turned on; onPositiveClick and onNegativeClick both act on it,
     * so it must be set before the dialog opens.
     */
    SpeedAlertsData userSpeedAlertsDataToPost;

    /**
     * Circle users minus the signed-in user, set by setupUsersList; setupFinalUserList and
     * getEmptyUsersList iterate it, so they depend on that step having run first.
     */
    List<User> mUsersList;
    /**
     * Rows now in the adapter, in display order; getUpdatingUserIndex maps a tracked user to its
     * row through this list.
     */
    List<SpeedAlertsData> finalSpeedAlertsList;

    FragmentTransaction mFragmentTransaction;
    WhiteScreenFragment mWhiteScreenFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_limits);
        // Hidden again by cancelSmallProgressBar, either in setupUsersList when there are no users
        // or at the end of setUpRecyclerView.
        showSmallProgressBar();

        initViews();
        setupAppBar();
        init();
    }

    @Override
    public void onBackPressed() {
        UIHelper.backToMainScreen(this);
        super.onBackPressed();
    }

    private void initViews(){
        flContainer = findViewById(R.id.flContainer);
        mAppBarTitle = findViewById(R.id.appBarTopTitle);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        rcUsers = findViewById(R.id.rcUsers);
        ivAdd = findViewById(R.id.ivAdd);
        ivExit = findViewById(R.id.ivExit);
        toollbarImage = findViewById(R.id.toollbarImage);
        tvAdTitle = findViewById(R.id.tvAdTitle);
        tvAdSubtitle = findViewById(R.id.tvAdSubtitle);
    }

    private void init(){
        // the presenter registers itself through setPresenter
        new SpeedLimitsActivityPresenter(this , this);

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcUsers.setLayoutManager(mLinearLayoutManager);

        // Starts the loading chain for the stored current circle; the presenter answers through
        // setupUsersList.
        mPresenter.getAllUsers(SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0), SharedPreferenceUtils.getInstance(this).getStringValue("api_key",""));
    }

    private void setupAppBar(){
        ivAdd.setVisibility(View.INVISIBLE);
        ivExit.setOnClickListener(v -> {
           onBackPressed();
        });
        toollbarImage.setImageResource(R.drawable.image_driving_low);
        tvAdTitle.setText("Driving Alerts");
        tvAdSubtitle.setText("Be alerted when your kids go over the speed limit in the vehicle");

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // -1 marks the total scroll range as not yet read; it is taken on the first callback
            // and then kept.
            int scrollRange = -1;
            boolean isShow = true;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 down to minus the scroll range, so the sum is 0 only
                // when the bar is fully collapsed. Example: a range of 300 with an offset of -300
                // shows the title.
                if (scrollRange + verticalOffset == 0) {
                    mAppBarTitle.setVisibility(View.VISIBLE);
                    mAppBarTitle.setText("Driving Alerts");
                    isShow = true;
                } else if(isShow) {
                    mAppBarTitle.setVisibility(View.INVISIBLE);
                    mAppBarTitle.setText(" ");
                    isShow = false;
                }
            }
        });

    }

    /**
     * Adds the empty-state fragment into flContainer, passing its picture, texts and button label
     * as WhiteScreenData JSON under white_screen_bundle_data.
     */
    public void loadBlankFragment(){
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mWhiteScreenFragment = new WhiteScreenFragment();
        WhiteScreenData lWhiteScreenData = new WhiteScreenData(R.drawable.ic_add_person, 1 ,getString(R.string.ws_speed_title), getString(R.string.ws_speed_subtitle), getString(R.string.ws_speed_btn_text));
        String dataJSON = new Gson().toJson(lWhiteScreenData);
        Bundle arguments = new Bundle();
        arguments.putString("white_screen_bundle_data",dataJSON);
        mWhiteScreenFragment.setArguments(arguments);
        mFragmentTransaction.add(R.id.flContainer, mWhiteScreenFragment);
        mFragmentTransaction.commit();
    }

    @Override
    public void setPresenter(SpeedLimitsActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void setupUsersList(@NotNull CircleUsers circleUsers) {
        Log.e("currentUserId", String.valueOf(SharedPreferenceUtils.getInstance(this).getIntValue("user_id",0)));

        // A missing data object, a missing users list or an empty one all end in the blank screen
        // without asking for alerts.
        if(circleUsers.getData()!=null && circleUsers.getData().getUsers()!=null) {
            if(circleUsers.getData().getUsers().size()>0) {
                mUsersList = circleUsers.getData().getUsers();

                // the current user is not listed
                for (int i = 0; i < mUsersList.size(); i++) {
                    // Only the first matching entry is removed; the break right after remove keeps
                    // the loop from reading the shifted indices.
                    if (mUsersList.get(i).getId() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)) {
                        Log.e("removedUser", mUsersList.get(i).getEmail());
                        mUsersList.remove(i);
                        break;
                    }
                }

                // Sent even if removing the current user emptied the list; that case then ends in
                // the blank screen through setUpRecyclerView.
                mPresenter.getSpeedAlertUsers(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""), SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0));
            }else {
                cancelSmallProgressBar();
                loadBlankFragment();
            }
        }else {
            cancelSmallProgressBar();
            loadBlankFragment();
        }
    }

    @Override
    public void setupFinalUserList(List<? extends SpeedAlertsData> speedAlertsData) {
        // This local list shadows the field of the same name; the field is assigned only in
        // setUpRecyclerView.
        List<SpeedAlertsData> finalSpeedAlertsList = new ArrayList<>();

        // Builds exactly one row per user, in mUsersList order: the first alert tracking that
        // user, or otherwise a placeholder. Alerts for users not in mUsersList are dropped.
        if(speedAlertsData!=null && speedAlertsData.size()>0) {
            for (User user : mUsersList) {
                for (int i = 0; i < speedAlertsData.size(); i++) {
                    if (user.getId().equals(speedAlertsData.get(i).getTrackedUid())) {
                        finalSpeedAlertsList.add(speedAlertsData.get(i));
                        break;
                    } else if (i == speedAlertsData.size() - 1) {
                        if (user.getId().equals(speedAlertsData.get(i).getTrackedUid())) {
                            finalSpeedAlertsList.add(speedAlertsData.get(i));
                        } else {
                            finalSpeedAlertsList.add(getSpeedAlertDataOnlyWithUser(user));
                        }
                    }
                }
            }
        }else{
            // With no alerts at all, every user gets a placeholder; if mUsersList is empty the
            // result is empty and the blank screen follows.
            finalSpeedAlertsList = getEmptyUsersList();
        }

        setUpRecyclerView(finalSpeedAlertsList);
    }

    private void setUpRecyclerView(List<SpeedAlertsData> speedAlertsList){
        // Only a non-empty list gets an adapter, so updateRecyclerView and the dialog callbacks
        // assume at least one row.
        if(speedAlertsList.size() > 0){
            mSpeedAlertsUsersAdapter = new SpeedAlertsUsersAdapter(this, speedAlertsList, this);
            rcUsers.setAdapter(mSpeedAlertsUsersAdapter);
            finalSpeedAlertsList = speedAlertsList;
        }else {
            finalSpeedAlertsList = new ArrayList<>();
            loadBlankFragment();
        }
        cancelSmallProgressBar();
    }

    /**
     * Placeholder row for a user without an alert. The id of 0 is what onSwitchPositinionChange
     * reads as nothing to delete on the server.
     */
    private SpeedAlertsData getSpeedAlertDataOnlyWithUser(User user){
        SpeedAlertsData lSpeedAlertsData = new SpeedAlertsData();
        lSpeedAlertsData.setCircleId(SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0));
        lSpeedAlertsData.setId(0);
        lSpeedAlertsData.setObserverUid(0);
        lSpeedAlertsData.setSpeed(0);
        lSpeedAlertsData.setTrackedUid(user.getId());
        lSpeedAlertsData.setTrackedUser(user);
        lSpeedAlertsData.setUnit("");
        return lSpeedAlertsData;
    }

    private List<SpeedAlertsData> getEmptyUsersList(){
        List<SpeedAlertsData> lSpeedAlertsDataList = new ArrayList<>();
        for(User user : mUsersList) {
            lSpeedAlertsDataList.add(getSpeedAlertDataOnlyWithUser(user));
        }
        return lSpeedAlertsDataList;
    }

    private void updateRecyclerView(SpeedAlertsData speedAlertsData){
        // Passes the alert as a change payload for the row found by tracked user id.
        mSpeedAlertsUsersAdapter.notifyItemChanged(getUpdatingUserIndex(speedAlertsData), speedAlertsData);
    }

    /**
     * Returns the last row whose tracked user matches, or 0 when none does. Example: tracked ids
     * [3, 4] give 1 for user 4, and 0 for user 9.
     */
    private int getUpdatingUserIndex(SpeedAlertsData userSpeedAlertsData){
        int userIndex = 0;
        for(int i = 0; i < finalSpeedAlertsList.size(); i++){
            if(finalSpeedAlertsList.get(i).getTrackedUid().equals(userSpeedAlertsData.getTrackedUid())){
                userIndex = i;
            }
        }
        return userIndex;
    }

    @Override
    public void onSwitchPositinionChange(Switch switchSelf, boolean status, @NotNull SpeedAlertsData userSpeedAlertsData) {
        // Any switch change in a non-premium circle is undone and leads to the premium screen
        // instead.
        if(HelperUtilitys.isCirclePremium(this)) {
            if (status) {
                // Kept so the dialog's button callbacks know which row to post or reset.
                userSpeedAlertsDataToPost = userSpeedAlertsData;
                DialogsToatSnackbarsHelper.showSpeedInputDialog(this, this);
            } else if (userSpeedAlertsData.getId() != null && userSpeedAlertsData.getId() != 0) {
                mPresenter.deleteSpeedAlert(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""), userSpeedAlertsData.getId(), userSpeedAlertsData);
                // Hidden again by updateInfoAfterDelete.
                showSmallProgressBar();
            }
        }else{
            switchSelf.setChecked(false);
            Intent premiumActivityIntent = new Intent(this, PremiumActivity.class);
            premiumActivityIntent.putExtra("extraStringBack","history");
            startActivity(premiumActivityIntent);
        }
    }

    @Override
    public void updateInfoAfterPost(@NotNull SpeedAlertsData userSpeedAlertsData) {
        updateRecyclerView(userSpeedAlertsData);
        cancelSmallProgressBar();
    }

    @Override
    public void updateInfoAfterDelete(@NotNull SpeedAlertsData userSpeedAlertsData) {
        updateRecyclerView(userSpeedAlertsData);
        cancelSmallProgressBar();
    }

    @Override
    public void onNegativeClick(@NotNull Dialog dialog) {
        // Resets the pending entry to a speed and id of 0 and redraws its row, since cancelling
        // the dialog leaves no alert behind.
        userSpeedAlertsDataToPost.setSpeed(0);
        userSpeedAlertsDataToPost.setId(0);
        mSpeedAlertsUsersAdapter.notifyItemChanged(getUpdatingUserIndex(userSpeedAlertsDataToPost), userSpeedAlertsDataToPost);
        dialog.dismiss();
    }

    @Override
    public void onPositiveClick(@NotNull Dialog dialog, @NotNull String input, @NotNull String type) {
        // Only 1 to 9 digits worth at least 1 are sent, so Integer.valueOf cannot throw and the
        // server does not refuse a 0. updateInfoAfterPost cancels the progress bar shown here.
        if (!input.matches("[0-9]{1,9}") || Integer.valueOf(input) < 1) {
            DialogsToatSnackbarsHelper.showSneakbar(14, this, "", "Speed must be at least 1",
                    1000, R.drawable.ic_emoji_neutral_white, R.color.colorPrimary);
            return;
        }
        // The dialog is dismissed only after valid input; on the invalid path above it stays open
        // so the user can correct the value. The type string is passed through unchanged. For
        // example, "0" or "" is rejected, while "50" posts 50.
        mPresenter.postSpeedAlert(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""), Integer.valueOf(input), userSpeedAlertsDataToPost, type);
        showSmallProgressBar();
        dialog.dismiss();
    }
}
