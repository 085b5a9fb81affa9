/*
 * Shows the signed-in user's own sharing state and the other circle members, and lets the user
 * turn sharing on or off. onCreate looks up the views, creates the presenter and asks it for the
 * circle, using the stored API key and current_circle_id. Results come back through the View
 * callbacks. initUser fills the photo, address and switch for the member whose id matches the
 * stored user_id, and initRecyclerView lists the other members. Flipping the switch stores
 * user_location_sharing in shared preferences, updates the status text and sends the new 0 or 1
 * value through the presenter, while a member's ask button opens a mail draft to that member.
 */
package com.example.justinaszableckisand.familylocatorv2.LocationSharing;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.OnAskToShareLocationClick;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LocationSharingActivity extends BaseActivity implements LocationSharingContract.View, OnAskToShareLocationClick {

    LocationSharingContract.Presenter mPresenter;

    RecyclerView rcUsers;
    TextView tvAddress;
    NameInitialsCircleImageView mUserPhoto;
    NameInitialsCircleImageView.ImageInfo mUserPhotoInfo;
    Switch switchUserLocation;

    TextView tvLocationSharing;

    /**
     * Set in onCreate when the launching intent carries intentExtras equal to mainScreen;
     * onBackPressed then goes back to the main screen instead of simply popping this activity.
     */
    boolean isFromMainScreen = false;

    CircleUsers mCircleUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_sharing);

        showSmallProgressBar();
        setUpActionBar("Location Sharing");

        // The null check comes first because getStringExtra returns null when the extra is absent,
        // and calling equals on that would throw.
        if (getIntent().getStringExtra("intentExtras") != null &&
                getIntent().getStringExtra("intentExtras").equals("mainScreen")) {
            isFromMainScreen = true;
        }

        // initViews must run before init, because everything the presenter reports is written into
        // the view fields it looks up.
        initViews();
        init();
    }


    @Override
    public void onBackPressed() {
        if (isFromMainScreen) {
            UIHelper.backToMainScreen(LocationSharingActivity.this);
        } else super.onBackPressed();
    }

    /**
     * The exit icon goes through onBackPressed, so it follows the same main-screen rule as the
     * system back key; INVISIBLE hides the save button but keeps its space in the bar.
     */
    public void setUpActionBar(String header) {

        final ImageView exit = findViewById(R.id.ivExit);
        final TextView appbarTitle = findViewById(R.id.tvAppBarTitle);
        final TextView saveButton = findViewById(R.id.tvSaveButton);
        saveButton.setVisibility(View.INVISIBLE);
        exit.setOnClickListener(v -> onBackPressed());
        appbarTitle.setText(header);
    }

    private void initViews() {
        rcUsers = findViewById(R.id.rcUsers);
        tvAddress = findViewById(R.id.tvAddress);
        mUserPhoto = findViewById(com.family.locator.familylocator.mr.digital.R.id.nicUserImage);
        switchUserLocation = findViewById(R.id.switchUserLocation);
        tvLocationSharing = findViewById(R.id.tvLocationSharing);
    }

    private void init() {
        // The new presenter is not stored here; mPresenter is filled only through setPresenter, so
        // that callback must already have run by the next line or mPresenter is still null.
        new LocationSharingPresenter(LocationSharingActivity.this, LocationSharingActivity.this);
        // If no circle id has been saved, it falls back to 0.
        mPresenter.getCircleInfo(HelperUtilitys.getApiKey(LocationSharingActivity.this), SharedPreferenceUtils.getInstance(LocationSharingActivity.this).getIntValue("current_circle_id", 0));
    }


    /**
     * Walks every member and keeps the last one whose id equals the stored user_id; returns null
     * when none matches, including when user_id is unset, defaults to 0 and no member has that id.
     */
    private User getCurrentUser(CircleUsers circleUsers) {
        int mUserId = SharedPreferenceUtils.getInstance(LocationSharingActivity.this).getIntValue("user_id", 0);

        User currentUser = null;

        for (User mUser : circleUsers.getData().getUsers()) {
            if (mUser.getId() == mUserId) {
                currentUser = mUser;
            }
        }
        return currentUser;
    }

    /**
     * The listener captures this circle and user, so each flip reports against the data from the
     * most recent initUser call.
     */
    private void setUserSwitchListener(CircleUsers users, User user) {

        switchUserLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    SharedPreferenceUtils.getInstance(LocationSharingActivity.this).setValue("user_location_sharing", 1);

                    tvLocationSharing.setText("You are sharing your location with this Circle");

                } else {
                    SharedPreferenceUtils.getInstance(LocationSharingActivity.this).setValue("user_location_sharing", 0);

                    tvLocationSharing.setText("Unless you Check In or send Emergency Alert, your location will not be shared with this Circle.");
                }

                // The checked state is sent as 1 for true and 0 for false.
                mPresenter.enableShareLocation(HelperUtilitys.getApiKey(LocationSharingActivity.this), user, users,
                        isChecked(isChecked));
            }
        });
    }

    private int isChecked(boolean isChecked) {

        if (isChecked) return 1;
        else return 0;

    }

    /**
     * When the permission field is null nothing changes: the switch keeps its layout state and the
     * stored preference stays as it was. Any sharing value other than 1 counts as off.
     */
    private void setUserSwitchPosition(User user) {

        if (user.getLocationPermission() != null) {

            if (user.getLocationSharing() == 1) {

                SharedPreferenceUtils.getInstance(LocationSharingActivity.this).setValue("user_location_sharing", 1);

                tvLocationSharing.setText("You are sharing your location with this Circle");

                switchUserLocation.setChecked(true);

            } else {

                SharedPreferenceUtils.getInstance(LocationSharingActivity.this).setValue("user_location_sharing", 0);

                tvLocationSharing.setText("Unless you Check In or send Emergency Alert, your location will not be shared with this Circle.");

                switchUserLocation.setChecked(false);
            }
        }
    }

    private void setUserAddress(User user) {
        // Turns the member's stored latitude and longitude into display text through
        // HelperUtilitys.getAddress.
        tvAddress.setText(HelperUtilitys.getAddress(LocationSharingActivity.this, user.getLat(), user.getLng()));
    }

    private void setUserPhoto(User user) {
        mUserPhoto.setImageInfo(UserHelper.getPhotoInfo(UserHelper.getUserName(user), UserHelper.getUserPhotoLink(user)));
    }

    /**
     * Drops the signed-in user so they are not listed among the other members; it removes from the
     * same list it was given and returns it, e.g. ids [4, 7, 9] with user_id 7 give [4, 9].
     */
    private List<User> getFinalUserList(List<User> mUserList) {

        int mUserId = SharedPreferenceUtils.getInstance(LocationSharingActivity.this).getIntValue("user_id", 0);

        for (int i = 0; i < mUserList.size(); i++) {
            if (mUserId == mUserList.get(i).getId()) mUserList.remove(i);
        }

        return mUserList;
    }


    /////////////INTERFACE///////////////////////////////////////////////////////////////////////////////
    @Override
    public void setPresenter(LocationSharingContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void onError(int stringResId) {

    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void showToasty(@NotNull String message) {

    }


    @Override
    public void initRecyclerView(@NotNull CircleUsers users) {
        // With a null or empty member list no adapter is set, but the progress bar is still
        // cancelled below.
        if (users.getData().getUsers() != null && users.getData().getUsers().size() >= 1) {

            List<User> mUserList = getFinalUserList(users.getData().getUsers());

            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

            // The activity serves as both the context and the ask-to-share click handler.
            LocationSharingUsersAdapter mAdapter = new LocationSharingUsersAdapter(mUserList, this, this);

            rcUsers.setLayoutManager(llm);
            rcUsers.setAdapter(mAdapter);
        }

        cancelSmallProgressBar();
    }

    @Override
    public void initUser(@NotNull CircleUsers circleUsers) {

        User currentUser = getCurrentUser(circleUsers);

        // When no member matches user_id, the photo, address and switch are left as they were and
        // no switch listener is attached.
        if (currentUser != null) {

            setUserPhoto(currentUser);

            setUserAddress(currentUser);

            // The switch is positioned before the listener is attached; setChecked fires an
            // attached OnCheckedChangeListener when the state changes, so the reverse order would
            // send an enable request for the value that was just loaded.
            setUserSwitchPosition(currentUser);

            setUserSwitchListener(circleUsers, currentUser);
        }
    }

    @Override
    public void setCircleUsers(@NotNull CircleUsers circleUsers) {
        mCircleUsers = circleUsers;
    }


    @Override
    public void onShareLocationClick(User user) {
        // Opens a mail draft to the member, with the app name in the subject and body, asking them
        // to turn location sharing on.
        HelperUtilitys.openMail(LocationSharingActivity.this, user.getEmail(), "Location Sharing - " + getString(R.string.app_name),
                "Hello, please Enable location sharing in " + getString(R.string.app_name) + " application");
    }


}
