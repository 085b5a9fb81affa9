/*
 * Shows the circle's other members, each with a battery-alert switch, and builds the list in two
 * network steps driven by a presenter. init asks for all users of the stored current circle.
 * setupUsersList then drops the signed-in user and asks for the circle's battery alerts.
 * setupFinalUserList pairs each remaining user with an alert or a disabled placeholder and hands
 * the result to the RecyclerView, or shows a white-screen fragment when nothing is left. Switch
 * changes go back to the presenter as post or delete calls, and their results refresh the one row
 * found by tracked user id; mUsersList and mFinalBatteryAlertDataList carry state between these
 * callbacks, so each step relies on the one before it.
 */
package com.example.justinaszableckisand.familylocatorv2.BatteryAlerts;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.BatteryAlertsUsersAdapter;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BatteryAlertsActivity extends BaseActivity implements BatteryAlertsContract.View, OnBatteryAlertSwitchChange {

    /**
     * Holds the white-screen fragment added by loadBlankFragment; it is bound by ButterKnife in
     * onCreate, while initViews looks up the other views by hand.
     */
    @BindView(R.id.flContainer)
    FrameLayout flContainer;

    //Views
    RecyclerView rcUsers;
    ImageView ivAdd;
    ImageView ivExit;

    //ActionBar
    TextView mAppBarTitle;
    AppBarLayout mAppBarLayout;

    //Collapsed
    ImageView toollbarImage;
    TextView tvAdTitle;
    TextView tvAdSubtitle;

    //Fragment
    FragmentTransaction mFragmentTransaction;
    WhiteScreenFragment mWhiteScreenFragment;

    //Presenter
    BatteryAlertsContract.Presenter mPresenter;

    //Data
    LinearLayoutManager mLinearLayoutManager;
    BatteryAlertsUsersAdapter mBatteryAlertsUsersAdapter;
    /**
     * Members of the circle without the signed-in user; it is set in setupUsersList and must be
     * filled before setupFinalUserList or getEmptyUsersList run.
     */
    List<User> mUsersList;
    /**
     * Rows currently shown, in adapter order; getUpdatingUserIndex searches it to find which row
     * to refresh.
     */
    List<BatteryAlertData> mFinalBatteryAlertDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_alerts);
        ButterKnife.bind(this);
        // initViews must run before setupAppBar and init, which use the views it finds; the
        // progress bar shown here is cancelled once the list or the blank screen appears.
        showSmallProgressBar();
        initViews();
        setupAppBar();
        init();
    }

    @Override
    public void onBackPressed() {
        // Opens the main screen before the default back handling finishes this activity.
        UIHelper.backToMainScreen(BatteryAlertsActivity.this);
        super.onBackPressed();
    }

    private void init() {
        // The presenter object is not kept here; mPresenter is assigned only through setPresenter
        // and is used on the next lines.
        new BatteryAlertsPresenter(this, this);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcUsers.setLayoutManager(mLinearLayoutManager);
        // Starts the first network step; a circle id of 0 and an empty key are the fallbacks when
        // nothing is stored.
        mPresenter.getAllUsers(SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0),
                SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""));
    }

    private void initViews() {
        mAppBarTitle = findViewById(R.id.appBarTopTitle);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        rcUsers = findViewById(R.id.rcUsers);
        ivAdd = findViewById(R.id.ivAdd);
        ivExit = findViewById(R.id.ivExit);

        toollbarImage = findViewById(R.id.toollbarImage);
        tvAdTitle = findViewById(R.id.tvAdTitle);
        tvAdSubtitle = findViewById(R.id.tvAdSubtitle);
    }

    private void setupAppBar() {
        ivAdd.setVisibility(View.INVISIBLE);
        ivExit.setOnClickListener(view -> onBackPressed());

        toollbarImage.setImageResource(R.drawable.image_battery_low);
        tvAdTitle.setText("Battery alerts");
        tvAdSubtitle.setText("Get an alert when someone is running low on battery so you'll know where they are in case their phone goes offline");

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the title is shown; it starts true so that the first callback
            // that is not collapsed hides the title.
            boolean isShow = true;
            // -1 marks the scroll range as not read yet.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    // The total scroll range is read once, on the first callback, and then cached.
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 down to minus the range, so the sum is 0 only when
                // fully collapsed; with a range of 300, an offset of -300 gives 0.
                if (scrollRange + verticalOffset == 0) {
                    // Collapsed
                    mAppBarTitle.setVisibility(View.VISIBLE);
                    mAppBarTitle.setText("Battery Alerts");
                    isShow = true;
                } else if (isShow) {
                    // Not collapsed
                    mAppBarTitle.setVisibility(View.INVISIBLE);
                    mAppBarTitle.setText(" ");
                    isShow = false;
                }
            }
        });
    }

    public void loadBlankFragment() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mWhiteScreenFragment = new WhiteScreenFragment();
        WhiteScreenData lWhiteScreenData = new WhiteScreenData(R.drawable.ic_battery_low, 1,
                getString(R.string.ws_low_battery_title),
                getString(R.string.ws_low_battery_subtitle),
                getString(R.string.ws_low_battery_btn_text));
        // The screen data reaches the fragment as a JSON string in its arguments, under the key
        // white_screen_bundle_data.
        String dataJSON = new Gson().toJson(lWhiteScreenData);
        Bundle arguments = new Bundle();
        arguments.putString("white_screen_bundle_data", dataJSON);
        mWhiteScreenFragment.setArguments(arguments);
        mFragmentTransaction.add(R.id.flContainer, mWhiteScreenFragment);
        mFragmentTransaction.commit();
        cancelSmallProgressBar();
    }

    private void setUpRecyclerView(List<BatteryAlertData> batteryAlertsList) {

        // A non-empty list gets a fresh adapter and becomes the list that row updates are matched
        // against; an empty list is stored as a new empty list and replaced on screen by the
        // white-screen fragment.
        if (batteryAlertsList.size() > 0) {
            mBatteryAlertsUsersAdapter = new BatteryAlertsUsersAdapter(this, batteryAlertsList, this);
            rcUsers.setAdapter(mBatteryAlertsUsersAdapter);
            mFinalBatteryAlertDataList = batteryAlertsList;
        } else {
            mFinalBatteryAlertDataList = new ArrayList<>();
            loadBlankFragment();
        }
        cancelSmallProgressBar();
    }

    /**
     * Builds a placeholder for a member with no stored alert: every id and flag is 0 and the
     * update time is empty, so isEnabled 0 lets a later switch-on post a new alert for this user.
     */
    private BatteryAlertData getBatteryAlertDataOnlyWithUser(User user) {
        BatteryAlertData lBatteryAlertData = new BatteryAlertData();
        lBatteryAlertData.setCircleId(SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0));
        lBatteryAlertData.setId(0);
        lBatteryAlertData.setObserverUid(0);
        lBatteryAlertData.setIsEnabled(0);
        lBatteryAlertData.setWasFired(0);
        lBatteryAlertData.setUpdatedAt("");
        lBatteryAlertData.setTrackedUid(user.getId());
        lBatteryAlertData.setTrackedUser(user);
        return lBatteryAlertData;
    }

    /**
     * Used when the server returns no alerts, giving every member a placeholder row in mUsersList
     * order.
     */
    private List<BatteryAlertData> getEmptyUsersList() {
        List<BatteryAlertData> lBatteryAlertDataArrayList = new ArrayList<>();
        for (User user : mUsersList) {
            lBatteryAlertDataArrayList.add(getBatteryAlertDataOnlyWithUser(user));
        }
        return lBatteryAlertDataArrayList;
    }

    private void updateRecyclerView(BatteryAlertData batteryAlertData) {
        // Passes the new data as the change payload so that only the matching row is rebound; the
        // adapter exists only after a non-empty list was shown.
        mBatteryAlertsUsersAdapter.notifyItemChanged(getUpdatingUserIndex(batteryAlertData), batteryAlertData);
    }

    /**
     * Scans every row and keeps the last one whose tracked user id equals the given one; if none
     * matches, index 0 is returned.
     */
    private int getUpdatingUserIndex(BatteryAlertData userBatteryAlertsData) {
        int userIndex = 0;
        for (int i = 0; i < mFinalBatteryAlertDataList.size(); i++) {
            if (mFinalBatteryAlertDataList.get(i).getTrackedUid().equals(userBatteryAlertsData.getTrackedUid())) {
                userIndex = i;
            }
        }
        return userIndex;
    }

    @Override
    public void setupUsersList(@NotNull CircleUsers circleUsers) {
        Log.e("currentUserId", String.valueOf(SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)));
        // A missing user list or a circle with no members skips the alert request and shows the
        // white screen directly.
        if (circleUsers.getData().getUsers() != null) {
            if (circleUsers.getData().getUsers().size() > 0) {
                mUsersList = circleUsers.getData().getUsers();
                for (int i = 0; i < mUsersList.size(); i++) {
                    // Removes only the first entry whose id equals the stored user_id and then
                    // stops; the removal acts on the list held by the response.
                    if (mUsersList.get(i).getId() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)) {
                        Log.e("removedUser", mUsersList.get(i).getEmail());
                        mUsersList.remove(i);
                        break;
                    }
                }
                // Alerts are requested only after mUsersList is set, because setupFinalUserList
                // matches them against it; if removing the signed-in user leaves it empty, the
                // next step ends with the white screen.
                mPresenter.getBatteryAlertsUsers(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""),
                        SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0));
            } else {
                loadBlankFragment();
            }
        } else {
            loadBlankFragment();
        }
    }

    @Override
    public void setPresenter(BatteryAlertsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void setupFinalUserList(List<? extends BatteryAlertData> batteryAlertDataList) {
        List<BatteryAlertData> finalBatteryAlertDataList = new ArrayList<>();

        if (batteryAlertDataList != null && batteryAlertDataList.size() > 0) {
            // For each member in mUsersList order, the first alert with a matching tracked id is
            // taken, and reaching the last alert without a match adds a placeholder instead, so
            // each member yields exactly one row and alerts for other users are dropped; with
            // members A and B and one alert for B, the result is a placeholder for A, then B's
            // alert.
            for (User user : mUsersList) {
                for (int i = 0; i < batteryAlertDataList.size(); i++) {
                    if (user.getId().equals(batteryAlertDataList.get(i).getTrackedUid())) {
                        finalBatteryAlertDataList.add(batteryAlertDataList.get(i));
                        break;
                    } else if (i == batteryAlertDataList.size() - 1) {
                        if (user.getId().equals(batteryAlertDataList.get(i).getTrackedUid())) {
                            finalBatteryAlertDataList.add(batteryAlertDataList.get(i));
                        } else {
                            finalBatteryAlertDataList.add(getBatteryAlertDataOnlyWithUser(user));
                        }
                    }
                }
            }
        } else {
            // No alerts at all gives a placeholder for every member.
            finalBatteryAlertDataList = getEmptyUsersList();
        }
        setUpRecyclerView(finalBatteryAlertDataList);
    }

    @Override
    public void onBatteryAlertSwitchChange(Switch switchSelf, boolean status, @NotNull BatteryAlertData batteryAlertData) {
        // Only premium circles may change alerts; otherwise the switch is reset to off and the
        // premium screen is opened.
        if (HelperUtilitys.isCirclePremium(this)) {
            if (status) {
                // Switching on posts only for an entry that is not yet enabled, so an enabled row
                // is not posted again; switching off always requests a delete.
                if (batteryAlertData.getIsEnabled() == 0) {
                    mPresenter.postBatteryAlert(SharedPreferenceUtils.getInstance(BatteryAlertsActivity.this).getStringValue("api_key", ""), batteryAlertData);
                }
            } else {
                mPresenter.deleteBatteryAlert(SharedPreferenceUtils.getInstance(BatteryAlertsActivity.this).getStringValue("api_key", ""), batteryAlertData);
            }
        } else {
            switchSelf.setChecked(false);
            Intent premiumActivityIntent = new Intent(BatteryAlertsActivity.this, PremiumActivity.class);
            premiumActivityIntent.putExtra("extraStringBack", "history");
            startActivity(premiumActivityIntent);
        }
    }

    /**
     * Both post and delete results refresh the row that tracks the same user.
     */
    @Override
    public void updateInfoAfterPost(@NotNull BatteryAlertData userBatteryAlertsData) {
        updateRecyclerView(userBatteryAlertsData);
    }

    @Override
    public void updateInfoAfterDelete(@NotNull BatteryAlertData userBatteryAlertsData) {
        updateRecyclerView(userBatteryAlertsData);
    }
}
