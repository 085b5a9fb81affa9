/*
 * Runs the family map screen: a map fragment on top, a users list in an anchored bottom sheet, a
 * left drawer with the circle list and feature buttons, and a right drawer with paged
 * notifications. Startup reads the saved key, user id and circle id, creates the presenter, then
 * continues through view callbacks: setCircleId leads to prepareFragmentsData, which requests
 * users, circles and places. setUsers and setPlaces each wait until both mUsers and mPlaces are
 * set before creating the fragments, and mapReadyListener then fills markers and connects sockets.
 * Socket updates, notification pages and the filter flag all pass through shared fields on this
 * activity. A bound background service starts tracking after fixed delays.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.BatteryAlerts.BatteryAlertsActivity;
import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryActivity;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList.HistoryListFragment;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList.HistoryListPresenter;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList.MapDialogFragment;
import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.JoinCircleActivity.JoinCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.LocationSharing.LocationSharingActivity;
import com.example.justinaszableckisand.familylocatorv2.Messages.MessagesRoomsActivity;
import com.example.justinaszableckisand.familylocatorv2.OnCircleLongClick;
import com.example.justinaszableckisand.familylocatorv2.OnCircleSelectClickListener;
import com.example.justinaszableckisand.familylocatorv2.OnNotificationClick;
import com.example.justinaszableckisand.familylocatorv2.OnUserClickNotifyer;
import com.example.justinaszableckisand.familylocatorv2.OnUserHistoryStepMapDisplayListener;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlacesActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.upgradePremium.UpgradePremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.Settings.SettingsActivity;
import com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts.SpeedLimitsActivity;
import com.example.justinaszableckisand.familylocatorv2.Steps.StepsActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail.LoginCheckEmailActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle.CreateOrJoinCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleSelect;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationsDataFromResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsersData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.rSockets.UserLocationUpdated;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.zUtils.CircleSelectAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.LoadingDialogTransparent;
import com.example.justinaszableckisand.familylocatorv2.zUtils.NotificationsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;

import eo.view.batterymeter.BatteryMeterView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the presenter's view and also as the listener for map readiness, map movement,
 * notification clicks and history map display, so fragments and dialogs report back here.
 */
public class MainScreenActivity extends BaseActivity implements MainScreenContract.View, MapFragment.OnMapReadyListener, MapFragment.OnMapMoveListener, OnNotificationClick, OnUserHistoryStepMapDisplayListener, MapDialogFragment.OnMapMoveListener {
    @BindView(R.id.ivNavigationButton)
    ImageView ivNavigationButton;
    @BindView(R.id.ivNotificationsButton)
    ImageView ivNotificationsButton;
    @BindView(R.id.tvNavigationButtonLabel)
    TextView tvNavigationButtonLabel;
    @BindView(R.id.tvNotificationsButtonLabel)
    TextView tvNotificationsButtonLabel;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.nvNotifications)
    NavigationView nvNotifications;
    @BindView(R.id.ivNotificationsExitButton)
    ImageView ivNotificationsExitButton;
    @BindView(R.id.rcUsersNotifications)
    RecyclerView rcUsersNotifications;
    @BindView(R.id.pbUsersNotifications)
    ProgressBar pbUsersNotifications;
    @BindView(R.id.ivFilter)
    ImageView ivFilter;
    @BindView(R.id.llNoNotificationsContainer)
    LinearLayout llNoNotificationsContainer;
    @BindView(R.id.srlContainer)
    SwipeRefreshLayout srlContainer;
    @BindView(R.id.llBtnMessages)
    LinearLayout llBtnMessages;
    @BindView(R.id.llBtnHistory)
    LinearLayout llBtnHistory;
    @BindView(R.id.llBtnPlaceAlert)
    LinearLayout llBtnPlaceAlert;
    @BindView(R.id.llBtnSpeedLimitAlert)
    LinearLayout llBtnSpeedLimitAlert;
    @BindView(R.id.llBtnLowBatteryAlert)
    LinearLayout llBtnLowBatteryAlert;
    @BindView(R.id.llBtnStepChallenge)
    LinearLayout llBtnStepChallenge;
    @BindView(R.id.llBtnSettings)
    LinearLayout llBtnSettings;
    @BindView(R.id.cvBtnBuyPremium)
    CardView cvBtnBuyPremium;
    @BindView(R.id.cvBtnCreateNewCircle)
    CardView cvBtnCreateNewCircle;
    @BindView(R.id.cvBtnJoinCircle)
    CardView cvBtnJoinCircle;
    @BindView(R.id.llBtnHelp)
    LinearLayout llBtnHelp;

    @BindView(R.id.llBtnEmergency)
    LinearLayout llBtnEmergency;
    @BindView(R.id.llBtnCheckIn)
    LinearLayout llBtnCheckIn;

    @BindView(R.id.tv_user_battery)
    TextView mBatteryLevel;
    @BindView(R.id.bmvBattery)
    BatteryMeterView bmvBattery;


    @BindView(R.id.llUserBattery)
    LinearLayout llUserBattery;

    @BindView(R.id.tv_circle_name)
    TextView mTitleText;
    @BindView(R.id.fl_bottom_sheet)
    FrameLayout mBottomSheet;
    @BindView(R.id.nvMain)
    NavigationView mNavigationView;
    @BindView(R.id.rcCircles)
    RecyclerView mCircleRecyclerView;
    /**
     * Looked up again in onResume, and used by setListener to watch slides, so init must obtain it
     * before setListener runs.
     */
    AnchorBottomSheetBehavior mAnchorBottomSheetBehavior;

    CircleSelectAdapter mCircleAdapter;
    MainScreenPresenter mMainScreenPresenter;
    OnCircleSelectClickListener mOnCircleSelectClickListener;
    OnCircleLongClick mOnCircleLongClick;
    /**
     * Passed to prepareAndHandleCircleSelect while still null on the first pass, which makes that
     * method request every circle instead.
     */
    CircleResponse mCircleResponse;

    //Fragments
    MapFragment mMapFragment;
    UsersFragment mUsersFragment;
    //Fragment Presenters
    MapPresenter mMapPresenter;
    UserFragmentPresenter mUserFragmentPresenter;
    /**
     * Loaded from the saved "api_key" in setupNeededPreferences and sent with every presenter
     * request from this screen.
     */
    String userApiKey = "";
    /**
     * Zero means no circle is saved; checkIfCircleExist then sends the user to the login screen.
     * Otherwise it marks which circle is selected and moved to the top of the circle list.
     */
    int currentCrcleId = 0;
    /**
     * The starting value is overwritten from the saved "user_id" (default 0) before it is read;
     * onResume connects sockets only when it is non-zero.
     */
    int useerId = 105586;
    /**
     * Kept so onBackPressed can put the circle name back in the toolbar after the history view
     * showed a user's name.
     */
    private String mCircleName;


    /**
     * Created in init; the progress shown on this screen goes through showSmallProgressBar and
     * cancelSmallProgressBar.
     */
    LoadingDialogTransparent mLoadingDialogTransparent;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Holds the users of every circle, filled in prepareAndHandleCircleSelect and handed to
     * NotificationsAdapter; updateNotificationsView retries until it has entries.
     */
    List<User> mAllUsersList;
    /**
     * Stays null until setUsers runs; together with mPlaces it decides when the fragments can be
     * created and when mapReadyListener may draw markers.
     */
    List<? extends User> mUsers = null;
    /**
     * Stays null until setPlaces runs; also passed back to the users list when returning from
     * history.
     */
    Place mPlaces = null;
    boolean mapReady = false;
    /**
     * True while the map is being moved; updateUser drops socket location updates during that time
     * so markers don't jump under the user's gesture.
     */
    boolean pauseUpdates = false;
    boolean firstLounch = true;
    /**
     * Set only when the launching intent carries the "firstFlow" extra with that same value; it
     * selects the welcome dialog path in setUsers and setPlaces.
     */
    boolean firstFlow = false;

    /**
     * Backs the notifications adapter; the filter toggle and page loads clear and refill this same
     * list so the adapter sees the change.
     */
    List<NotificationData> mNotificationDataList;

    NotificationsAdapter mNotificationsAdapter;
    /**
     * Most recent notifications page; its next-page URL drives paging when the list is scrolled to
     * the bottom.
     */
    NotificationsDataFromResponse mNotificationsDataResponse;
    LinearLayoutManager mNotificationsLayoutManager;
    /**
     * Whether only filtered notifications are shown; restored from and written back to
     * "notification_filter_status".
     */
    boolean filetered = false;
    /**
     * Set when a next-page request starts and cleared in updateAfterSecondPage, so repeated scroll
     * events at the bottom don't send the same request twice.
     */
    boolean loadingNextPage;


    /**
     * Written as the day's steps value (0) in setupNeededPreferences when "user_steps_status" is
     * false.
     */
    long stepsValue = 0;


    /**
     * Set once the bound service connects; the delayed tracking starts check it for null because
     * binding finishes asynchronously.
     */
    public BackgroundService gpsService;
    /**
     * Changed only through updateSocketsStatus; onResume reads it to decide whether to connect
     * again.
     */
    public boolean socketsConnected = false;

    /**
     * Receives the binding made in startForegroundService; the binder is cast to the service's own
     * binder type to reach the running service object.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Matches on the end of the component's class name, so the package prefix does not
            // matter here.
            if (className.getClassName().endsWith("BackgroundService")) {
                gpsService = ((BackgroundService.LocationServiceBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (className.getClassName().equals("BackgroundService")) {
                gpsService = null;
            }
        }
    };


    //history
    private HistoryListFragment historyListFragment;


    /**
     * Each time the screen starts, tracking is asked to start 5000 ms later if the service is
     * bound by then; startForegroundService posts a similar request after 2000 ms.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gpsService != null) {
                    gpsService.startTracking();
                }
            }
        }, 5000);
    }


    /**
     * ButterKnife.bind must come before init, because init and the methods it calls use the bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSmallProgressBar();
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_main_screen);
        ButterKnife.bind(this);


        // The saved "first_app_flow_log" is true only when the extra equals "firstFlow"; any other
        // value or no extra stores false.
        if (getIntent().getStringExtra("firstFlow") != null) {
            if (getIntent().getStringExtra("firstFlow").equals("firstFlow")) {
                SharedPreferenceUtils.getInstance(this).setValue("first_app_flow_log", true);
                firstFlow = true;


            } else {
                SharedPreferenceUtils.getInstance(this).setValue("first_app_flow_log", false);
            }
        } else {
            SharedPreferenceUtils.getInstance(this).setValue("first_app_flow_log", false);
        }

        // Loads preferences and creates the presenter, and may already finish the activity through
        // onError(1) when no circle id is saved.
        init();
        setTitle("");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setNavigation();
        // Runs after init, because the token callback uses the presenter and the saved key.
        checkFcmTokenStatus();


        startForegroundService();
    }

    /**
     * Sockets are connected again only when the user id is known and socketsConnected has been
     * reported false through updateSocketsStatus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (useerId != 0 && !socketsConnected) {
            mMainScreenPresenter.connectSockets(useerId);
        }
        mAnchorBottomSheetBehavior = AnchorBottomSheetBehavior.from(mBottomSheet);

        Log.e("MainScreenActivity", "onResume: resume");
    }

    /**
     * Sockets are dropped on every pause, so live updates stop while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("MainScreenActivity", "onPause: pause");
        mMainScreenPresenter.disconnectSockets();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("MainScreenActivity", "onDestroy: destroy");
        mMainScreenPresenter.disconnectSockets();
        // The binding made in onCreate by startForegroundService; the service itself keeps running.
        getApplication().unbindService(serviceConnection);

    }

    /**
     * Rebuilds the current circle's users from the JSON saved under "current_circle_user_list" so
     * the users list can be restored after the history view.
     */
    @Override
    public void onBackPressed() {
        List<User> mHistoryUsers = new ArrayList<>();
        Gson gson = new Gson();
        String json = SharedPreferenceUtils.getInstance(this).getStringValue("current_circle_user_list", "");
        Type listType = new TypeToken<ArrayList<User>>() {
        }.getType();
        mHistoryUsers = gson.fromJson(json, listType);

        // A back-stack entry means the history list replaced the users list; the menu icon, title,
        // notifications button and drawers are restored before the default back handling pops that
        // entry.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            ivNotificationsButton.setVisibility(View.VISIBLE);
            tvNotificationsButtonLabel.setVisibility(View.VISIBLE);
            llUserBattery.setVisibility(View.GONE);

            mUsersFragment.resetUserList(mHistoryUsers, mPlaces);
            mTitleText.setText(mCircleName);
            ivNavigationButton.setImageResource(R.drawable.ic_menu);
            tvNavigationButtonLabel.setText(R.string.button_menu);
            setListener();


        }
        // An open drawer is closed first; only with both drawers closed does the activity's own
        // back handling run.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else if (mDrawer.isDrawerOpen(GravityCompat.END)) {
            mDrawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Preferences must load before the presenter is used, because checkIfCircleExist passes the
     * saved circle id and key straight to it.
     */
    private void init() {
        setupNeededPreferences();
        mMainScreenPresenter = new MainScreenPresenter(this, this);
        checkIfCircleExist(currentCrcleId, userApiKey);
        mCircleRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mNotificationsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcUsersNotifications.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAnchorBottomSheetBehavior = AnchorBottomSheetBehavior.from(mBottomSheet);
        setSupportActionBar(mToolbar);

        mAllUsersList = new ArrayList<>();
        // Spins until updateNotificationsView clears it after the first notifications page is
        // handled.
        srlContainer.setRefreshing(true);
        mLoadingDialogTransparent = new LoadingDialogTransparent();
        setListener();


    }

    /**
     * Also stores today's date under "current_daytime_date" each time the screen is created.
     */
    private void setupNeededPreferences() {
        userApiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
        useerId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);
        //Init saved circle id
        currentCrcleId = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);

//        Get saved notification container filter state
        filetered = SharedPreferenceUtils.getInstance(this).getBoolanValue("notification_filter_status", false);
        SharedPreferenceUtils.getInstance(this).setValue("current_daytime_date", HelperUtilitys.getCurrentDay());
        // Resets the saved day steps to 0 unless the "user_steps_status" flag is set.
        if (!SharedPreferenceUtils.getInstance(this).getBoolanValue("user_steps_status", false)) {
            SharedPreferenceUtils.getInstance(this).setValue("user_day_steps", stepsValue);
        }


        Log.e("userApiKey", userApiKey);

    }


    /**
     * Wires the drawer buttons; most only open another screen, while check-in and emergency send
     * an alarm through the presenter.
     */
    private void setNavigation() {

        cvBtnBuyPremium.setOnClickListener(v -> {
            // The "circle_subscribed" value is written by setSubscribed, so before that callback
            // arrives the plain premium screen opens.
            if (!SharedPreferenceUtils.getInstance(this).getBoolanValue("circle_subscribed", false)) {
                UIHelper.openActivity(this, PremiumActivity.class);
            } else {
                UIHelper.openActivity(this, UpgradePremiumActivity.class);
            }

        });
        llBtnCheckIn.setOnClickListener(v -> {
            // Both fine and coarse location must be granted; otherwise the map fragment asks for
            // permission, and only if initFragments has already created it.
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                UserHelper.getUserLastKnowPosition(this);
                showSmallProgressBar();
                // The type string "checkIn" matches a case in notifyUserFinishTaskAlarm, which
                // later cancels the progress shown just above.
                mMainScreenPresenter.alarmCall(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""), "checkIn", UserHelper.getUserLastKnowPosition(this), HelperUtilitys.getCurrentDate(), HelperUtilitys.getBatteryPercentage(this));
            } else {
                if (mMapFragment != null) {
                    mMapFragment.checkLocationPermissionActivityLevel();
                }
            }

        });

        llBtnEmergency.setOnClickListener(v -> {
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                UserHelper.getUserLastKnowPosition(this);
                showSmallProgressBar();
                // Sends the "emergency" alarm with the last known position, the current date and
                // the battery percentage; the result comes back through notifyUserFinishTaskAlarm
                // or cancelIfAllarmCantFire.
                mMainScreenPresenter.alarmCall(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""), "emergency", UserHelper.getUserLastKnowPosition(this), HelperUtilitys.getCurrentDate(), HelperUtilitys.getBatteryPercentage(this));
            } else {
                if (mMapFragment != null) {
                    mMapFragment.checkLocationPermissionActivityLevel();
                }
            }


        });
        llBtnMessages.setOnClickListener(v -> {
            UIHelper.openActivity(this, MessagesRoomsActivity.class);
        });
        llBtnHistory.setOnClickListener(v -> {
            UIHelper.openActivity(this, HistoryActivity.class);
        });
        llBtnPlaceAlert.setOnClickListener(v -> {
            UIHelper.openActivity(this, PlacesActivity.class);
        });
        llBtnSpeedLimitAlert.setOnClickListener(v -> {
            UIHelper.openActivity(this, SpeedLimitsActivity.class);
        });
        llBtnLowBatteryAlert.setOnClickListener(v -> {
            UIHelper.openActivity(this, BatteryAlertsActivity.class);
        });
        llBtnStepChallenge.setOnClickListener(v -> {
            UIHelper.openActivity(this, StepsActivity.class);
        });
        llBtnSettings.setOnClickListener(v -> {
            UIHelper.openActivity(this, SettingsActivity.class);
        });
        cvBtnCreateNewCircle.setOnClickListener(v -> {
            UIHelper.openActivity(this, CreateCircleActivity.class);
        });
        cvBtnJoinCircle.setOnClickListener(v -> {
            UIHelper.openActivity(this, JoinCircleActivity.class);
        });
        llBtnHelp.setOnClickListener(v -> {
            // Opens a mail with the subject and address taken from string resources.
            HelperUtilitys.openMail(this, getString(R.string.email_subject_help), getString(R.string.email_mail_help));
        });


    }


    /**
     * Called from prepareAndHandleCircleSelect, so the drawer is wired only after the circle data
     * step.
     */
    private void setupNotificationsContainer() {
        //Get notifications on page start
        mMainScreenPresenter.getNotifications(userApiKey);

//        Notifications Click listeners
        ivNotificationsExitButton.setOnClickListener(v -> {
            if (mDrawer.isDrawerOpen(GravityCompat.END)) {
                mDrawer.closeDrawer(GravityCompat.END);
            }
        });
        // Pull-to-refresh requests the first page again; updateNotificationsView then builds a new
        // adapter, which drops pages loaded earlier.
        srlContainer.setOnRefreshListener(() -> mMainScreenPresenter.getNotifications(userApiKey));
        // Shows the filter state restored from preferences before the user touches it.
        if (filetered) {
            ivFilter.setImageResource(R.drawable.ic_filter_selected);
        }
        ivFilter.setOnClickListener(v -> {
            // Toggling swaps the list contents between the presenter's filtered and full lists;
            // before the first page has built mNotificationDataList nothing changes, and the
            // unchanged flag is saved again.
            if (!filetered) {

                if (rcUsersNotifications != null && mNotificationDataList != null) {
                    mNotificationDataList.clear();
                    mNotificationDataList.addAll(mMainScreenPresenter.getFilteredNotificationsList());
                    mNotificationsAdapter.notifyDataSetChanged();
                    filetered = true;
                    ivFilter.setImageResource(R.drawable.ic_filter_selected);

                }

            } else {

                if (rcUsersNotifications != null && mNotificationDataList != null) {
                    mNotificationDataList.clear();
                    mNotificationDataList.addAll(mMainScreenPresenter.getAllNotificationsList());
                    mNotificationsAdapter.notifyDataSetChanged();
                    filetered = false;
                    ivFilter.setImageResource(R.drawable.ic_filter_deselected);

                }

            }
            SharedPreferenceUtils.getInstance(this).setValue("notification_filter_status", filetered);

        });


        // Paging starts when scrolling stops at the bottom (canScrollVertically(1) is false), no
        // load is in progress, and the last page carries a non-empty next-page URL.
        rcUsersNotifications.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1) && !loadingNextPage) {
                    if (mNotificationsDataResponse != null && mNotificationsDataResponse.getNextPageUrl() != null &&
                            !mNotificationsDataResponse.getNextPageUrl().equals("")) {
                        Log.e("nextPage", mNotificationsDataResponse.getNextPageUrl());
                        loadingNextPage = true;
                        mMainScreenPresenter.loadNextPage(mNotificationsDataResponse.getNextPageUrl(), userApiKey);
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }


    /**
     * A zero id (nothing saved) leads to onError(1), which opens the email login screen and
     * finishes this one.
     */
    private void checkIfCircleExist(int circleId, String apiKey) {
        if (circleId != 0) {
            mMainScreenPresenter.updateCurrentCircleId(circleId, apiKey);
        } else {
            onError(1);
        }
    }

    /**
     * Invoked from setUsers or setPlaces once both users and places are known; each call adds a
     * new map and users fragment pair with their presenters.
     */
    private void initFragments() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();

        mMapFragment = new MapFragment();
        mUsersFragment = new UsersFragment();

        mMapPresenter = new MapPresenter(this, mMapFragment);
        mUserFragmentPresenter = new UserFragmentPresenter(this, mUsersFragment);

        mFragmentTransaction.add(R.id.fl_top_sheet, mMapFragment);
        mFragmentTransaction.add(R.id.fl_bottom_sheet, mUsersFragment);

        // Allowing state loss lets this commit run from asynchronous callbacks that may arrive
        // after the activity state was saved.
        mFragmentTransaction.commitAllowingStateLoss();

        // From the user list: a user with no coordinates gets the check-in request (7), and a null user
        // gets onRequestClick(2). A located user is zoomed to and loaded only when location
        // sharing is not 0.
        mUsersFragment.setOnUserClickNotifyer(new OnUserClickNotifyer() {
            @Override
            public void onUserClickedNotifyer(@NotNull User user) {
                if (user != null) {
                    if (user.getLat() == null || user.getLng() == null) {
                        mUsersFragment.onRequestClick(DefaultConstants.USER_NEED_CHECK_IN, user);
                        Log.i("fdsfdsfs", "lat arba lng null");
                    } else {
                        if (user.getLocationSharing() != 0) {
                            showSmallProgressBar();
                            mMapFragment.zoomIn(HelperUtilitys.getLatLng(user.getLat(), user.getLng()));
                            mMainScreenPresenter.onItemClick(user);
                        }
                    }

                } else {
                    mUsersFragment.onRequestClick(2, user);
                    Log.i("fdsfdsfs", "user null");
                }

                Log.i("fdsfdsfs", "showUserAllHistorySteps");
            }
        });
        // Map marker clicks follow the user-list rule but without zooming; a user without
        // coordinates or a null user is only logged.
        mMapFragment.setOnUserClickNotifyer(new OnUserClickNotifyer() {
            @Override
            public void onUserClickedNotifyer(@NotNull User user) {
                if (user != null) {
                    if (user.getLat() == null || user.getLng() == null) {
                        Log.i("fdsfdsfs", "lat arba lng null");
                    } else {
                        if (user.getLocationSharing() != 0) {
                            showSmallProgressBar();
                            mMainScreenPresenter.onItemClick(user);
                        }
                    }

                } else {
                    Log.i("fdsfdsfs", "user null");
                }
            }
        });


    }

    /**
     * Fetches the Firebase instance token asynchronously and, on success with a result, sends it
     * with the saved key to the server; failures are dropped silently.
     */
    private void checkFcmTokenStatus() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new Instance ID token
                    if (task.getResult() != null) {
                        String token = task.getResult().getToken();
                        mMainScreenPresenter.sendFcmTokenToServer(userApiKey, token);
                    }
                });


    }


    /**
     * From Android O onward a service started in the background must be started as a foreground
     * service. Binding goes through the application context, and onDestroy unbinds it.
     */
    private void startForegroundService() {
        // Uses the application context for start and bind, so the binding does not depend on this
        // activity's context.
        Intent serviceI = new Intent(getApplication(), BackgroundService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplication().startForegroundService(serviceI);
        } else {
            getApplication().startService(serviceI);
        }

        getApplication().bindService(serviceI, serviceConnection, Context.BIND_AUTO_CREATE);

        // After 2000 ms tracking starts if the binding has connected by then; otherwise only a log
        // line is written.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gpsService != null) {
                    Log.d("bckUpdServ", "not null");
                    gpsService.startTracking();
                } else {
                    Log.d("", "null");
                }
            }
        }, 2000);
    }


    /**
     * Builds the circle list callbacks; it must run before the CircleSelectAdapter is created,
     * because that adapter receives both listeners.
     */
    private void setOnItemClickListener() {


        // Switching circle saves the new id, finishes this activity and starts a fresh one, so all
        // state reloads from the saved "current_circle_id". The new instance stays in the back
        // stack like the first, so back from a sub-screen returns to it.
        mOnCircleSelectClickListener = (view, position, circleId) -> {
            SharedPreferenceUtils.getInstance(this).setValue("current_circle_id", circleId);
//           Restart


                Intent restartAct = new Intent(this, MainScreenActivity.class);
                finish();
                startActivity(restartAct);
            currentCrcleId = circleId;

        };
        // Long presses on a circle are accepted and ignored.
        mOnCircleLongClick = circleId -> {

        };

    }


    /**
     * Called from init and again from onBackPressed; each call registers another bottom sheet
     * callback alongside the earlier ones.
     */
    private void setListener() {

        mAnchorBottomSheetBehavior.addBottomSheetCallback(new AnchorBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int oldState, int newState) {
                // A settled sheet lets the users list update again after a slide paused it.
                mUsersFragment.setStopUpdatesOnPanelSlide(false);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                // Updates to the users list are paused for the whole slide.
                mUsersFragment.setStopUpdatesOnPanelSlide(true);
            }
        });


        // Each toolbar button toggles its own drawer: navigation opens the left (START) one and
        // notifications the right (END) one.
        ivNavigationButton.setOnClickListener(v -> {
            if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                mDrawer.closeDrawer(GravityCompat.START);
            } else {
                mDrawer.openDrawer(GravityCompat.START);
            }
        });
        ivNotificationsButton.setOnClickListener(v -> {
            if (mDrawer.isDrawerOpen(GravityCompat.END)) {
                mDrawer.closeDrawer(GravityCompat.END);
            } else {
                mDrawer.openDrawer(GravityCompat.END);
            }
        });


    }


    @Override
    public void updateNotificationsView(@NotNull NotificationsDataFromResponse notificationsDataResponse) {
//        Must get all users on this circle list;

        mMainScreenPresenter.getDateHeadersList(notificationsDataResponse.getData());

        // The adapter needs every circle user, and mAllUsersList is filled in
        // prepareAndHandleCircleSelect. Until it has entries, this method re-posts itself every
        // 1000 ms while the activity is not finishing or destroyed. When the page has no
        // notifications, the empty-state container is left as it was.
        if (mAllUsersList != null && mAllUsersList.size() > 0) {
            if (notificationsDataResponse.getData().size() > 0) {
                llNoNotificationsContainer.setVisibility(View.GONE);
            }

            // Kept so the scroll listener can read its next-page URL.
            mNotificationsDataResponse = notificationsDataResponse;
            mNotificationDataList = new ArrayList<>();
            if (filetered) {
                mNotificationDataList.addAll(mMainScreenPresenter.getFilteredNotificationsList());
            } else {
                mNotificationDataList.addAll(mMainScreenPresenter.getAllNotificationsList());
            }

            // A new adapter replaces any earlier one, so a refresh shows only this first page.
            mNotificationsAdapter = new NotificationsAdapter(this, mNotificationDataList, this, mAllUsersList);
            rcUsersNotifications.setAdapter(mNotificationsAdapter);
            firstLounch = false;
        } else if (!isFinishing() && !isDestroyed()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateNotificationsView(notificationsDataResponse);

                }
            }, 1000);

        }
        // Cleared even when the method re-posts itself, so the refresh spinner stops before the
        // data appears.
        srlContainer.setRefreshing(false);

    }

    /**
     * Expects updateNotificationsView to have run first, because it extends mNotificationDataList
     * and refreshes mNotificationsAdapter.
     */
    @Override
    public void updateAfterSecondPage(@NotNull NotificationsDataFromResponse notificationsDataResponse) {
        mNotificationsDataResponse = notificationsDataResponse;
        // The size before appending is where the new page begins; for 20 old entries the first new
        // one is at index 20.
        int previosPosition = mNotificationDataList.size();
        mNotificationDataList.addAll(notificationsDataResponse.getData());
        List<NotificationData> tempList = new ArrayList<>();
        tempList.addAll(mNotificationDataList);

        // Orders newest first by parsed update date; a pair where either date is null compares as
        // equal and keeps its relative order.
        Collections.sort(mNotificationDataList, (obj1, obj2) -> {
            if (obj1.getUpdatedAt() != null && obj2.getUpdatedAt() != null) {

                return HelperUtilitys.getCorrectDate(obj2.getUpdatedAt()).compareTo(
                        HelperUtilitys.getCorrectDate(obj1.getUpdatedAt()));
            } else {
                return 0;
            }
        });

        // Headers are rebuilt from the old entries plus the new page, then the list is refilled
        // from the presenter according to the filter.
        mMainScreenPresenter.getDateHeadersList(tempList);
        mNotificationDataList.clear();
        if (filetered) {

            mNotificationDataList.addAll(mMainScreenPresenter.getFilteredNotificationsList());
        } else {
            mNotificationDataList.addAll(mMainScreenPresenter.getAllNotificationsList());
        }

        mNotificationsAdapter.notifyDataSetChanged();
        mNotificationsLayoutManager.scrollToPositionWithOffset(previosPosition, -10);
        // Reopens paging for the next bottom-of-list scroll.
        loadingNextPage = false;
    }

    /**
     * Picks a marker icon from the notification type and shows it on the map; types other than
     * those listed, including a null payload type, show no marker.
     */
    @Override
    public void onNotificationClick(@NotNull NotificationData notificationData) {
        int iconId;
        if (notificationData.getData().getType() != null) {
            switch (notificationData.getData().getType()) {
                case "CheckIn":
                    iconId = R.drawable.ic_notif_image_set;
                    mMapFragment.showNotificationMarker(notificationData, iconId);
                    break;
                case "Emergency":
                    iconId = R.drawable.ic_notif_emergency;
                    mMapFragment.showNotificationMarker(notificationData, iconId);
                    break;
                case "LowBattery":
                    iconId = R.drawable.ic_notif_low_battery;
                    mMapFragment.showNotificationMarker(notificationData, iconId);
                    break;
                case "Speed":
                    iconId = R.drawable.ic_notif_driving;
                    mMapFragment.showNotificationMarker(notificationData, iconId);
                    break;
            }
        } else if (notificationData.getData().getPayLoad().getType() != null) {
            switch (notificationData.getData().getPayLoad().getType()) {
                case "Speed":
                    iconId = R.drawable.ic_notif_driving;
                    mMapFragment.showNotificationMarker(notificationData, iconId);
                    break;
            }
        }

        // The click comes from inside the right drawer, so this normally closes it and reveals the
        // marker on the map.
        if (mDrawer.isDrawerOpen(GravityCompat.END)) {
            mDrawer.closeDrawer(GravityCompat.END);
        } else {
            mDrawer.openDrawer(GravityCompat.END);
        }
    }

    /**
     * Builds the snackbar shown after a check-in or emergency request; the type strings are the
     * ones sent from setNavigation.
     */
    @Override
    public void notifyUserFinishTaskAlarm(int taskAnswerStatus, @NotNull String type) {
        String taskName = "Notification";
        String taskDescription = "Info";
        int iconId = R.drawable.small_icon_fl;
        switch (type) {
            case "checkIn":
                taskName = "Check In";
                taskDescription = "Check In request send successfully";
                iconId = R.drawable.ic_check_in;
                break;
            case "emergency":
                taskName = "Emergency";
                taskDescription = "Emergency request send successfully";
                iconId = R.drawable.ic_bel_png;
                break;

            default:
                taskName = "Notification";
                taskDescription = "Info";
                iconId = R.drawable.small_icon_fl;
                break;
        }

        // Status 1 keeps the success text, 0 and -1 give a generic error, and -2 a connection
        // hint; any other value also keeps the success text. For example ("emergency", -2) shows
        // the title "Emergency" with "Check your internet connection" and the emergency icon.
        switch (taskAnswerStatus) {
            case 1:
                break;
            case 0:
                taskDescription = "Ups... Something went wrong, please try again later";
                iconId = R.drawable.ic_notif_emergency;

                break;
            case -1:
                taskDescription = "Ups... Something went wrong, please try again later";
                iconId = R.drawable.ic_notif_emergency;
                break;
            case -2:
                taskDescription = "Check your internet connection";
                iconId = R.drawable.ic_notif_emergency;
                break;
        }
        // Ends the progress started by the check-in or emergency button.
        cancelSmallProgressBar();
        DialogsToatSnackbarsHelper.showInfoSneakbar(this, taskName, taskDescription, iconId);
    }

    /**
     * The parameters hide the fields of the same name; with id 0 the presenter is asked for an id,
     * otherwise users, circle selection and places are requested in turn.
     */
    @Override
    public void prepareFragmentsData(int currentCrcleId, String userApiKey) {


        if (currentCrcleId == 0) {
            mMainScreenPresenter.getId(userApiKey);

        } else {
            mMainScreenPresenter.getCircleUsers(currentCrcleId, userApiKey);
            // On the first pass mCircleResponse is still null, so this requests all circles from
            // the presenter.
            prepareAndHandleCircleSelect(mCircleResponse);
            mMainScreenPresenter.getCirclePlaces(currentCrcleId, userApiKey);

        }


    }

    /**
     * A null response triggers a request for all circles; an empty list sends the user to create
     * or join a circle and finishes this screen.
     */
    @Override
    public void prepareAndHandleCircleSelect(CircleResponse circleResponse) {
        if (circleResponse == null) {
            mMainScreenPresenter.getAllCircles(userApiKey);
        } else {
            if (circleResponse.getData() != null && circleResponse.getData().size() > 0) {
                ArrayList<CircleSelect> circleSelects = new ArrayList<>();
                for (CircleData circleData : circleResponse.getData()) {
                    // Users from every circle are added without removing repeats, so someone in
                    // two circles appears twice in mAllUsersList.
                    for (User user : circleData.getUsers()) {
                        mAllUsersList.add(user);
                    }
                    if (circleData.getId() == currentCrcleId) {
                        circleSelects.add(new CircleSelect(circleData.getName(), circleData.getId(), true));
                    } else {
                        circleSelects.add(new CircleSelect(circleData.getName(), circleData.getId(), false));
                    }

                }


                // Move the current circle to the top of the list
                CircleSelect selectedCircle = null;
                // Moves the current circle last and then reverses the list. For circles 1, 2, 3
                // with current id 2: removing gives [1, 3], appending gives [1, 3, 2], and
                // reversing gives [2, 3, 1], so the others also end up in reverse order.
                for (Iterator<CircleSelect> iterator = circleSelects.iterator(); iterator
                        .hasNext(); ) {
                    CircleSelect lCircleSelect = iterator.next();
                    if (lCircleSelect.getCircleId() == currentCrcleId) {
                        selectedCircle = lCircleSelect;
                        iterator.remove();
                    }
                }
                circleSelects.add(selectedCircle);
                Collections.reverse(circleSelects);


                // The listeners must exist before the adapter is built just below.
                setOnItemClickListener();

                mCircleAdapter = new CircleSelectAdapter(this, circleSelects, mOnCircleSelectClickListener, mOnCircleLongClick);
                mCircleRecyclerView.setAdapter(mCircleAdapter);

            } else {
                startActivity(new Intent(this, CreateOrJoinCircleActivity.class));
                finish();
            }

        }

        // Runs after either branch, including the request for all circles, so the notifications
        // drawer is set up on every call.
        setupNotificationsContainer();
    }

    @Override
    public void setPresenter(MainScreenContract.Presenter presenter) {

    }

    /**
     * Id 1 goes to the email login screen and id 2 to create or join a circle; both finish this
     * screen, and other ids are ignored.
     */
    @Override
    public void onError(int errorId) {


        switch (errorId) {
            case 1:
                startActivity(new Intent(this, LoginCheckEmailActivity.class));
                finish();
                break;
            case 2:
                startActivity(new Intent(this, CreateOrJoinCircleActivity.class));
                finish();

                break;

        }
    }

    @Override
    public void onError(String errorText) {

    }

    @Override
    public void showResponse(CircleResponse circleResponse) {

    }

    /**
     * Saves the id under "current_circle_id" so a restarted screen reloads it, then continues
     * loading the circle's data.
     */
    @Override
    public void setCircleId(int id) {
        currentCrcleId = id;

        SharedPreferenceUtils.getInstance(this).setValue("current_circle_id", id);
        prepareFragmentsData(currentCrcleId, userApiKey);

    }


    /**
     * Markers, the users list and sockets are set up only if users and places arrived before the
     * map; the progress bar is cancelled either way.
     */
    @Override
    public void mapReadyListener() {
        mapReady = true;
        if (mUsers != null && mPlaces != null) {
            mMapFragment.prepareUsersMarkers(mUsers);
            mMapFragment.preparePlaces(mPlaces);
            mUsersFragment.setUserList(mUsers, mPlaces);
            mMainScreenPresenter.connectSockets(useerId);
        }
        cancelSmallProgressBar();
    }

    /**
     * Whichever of setUsers and setPlaces arrives second creates the fragments; in the first flow
     * the welcome check runs, otherwise the map checks location permission.
     */
    @Override
    public void setUsers(@NotNull List<? extends User> users) {
        mUsers = users;
        if (mUsers != null && mPlaces != null) {
            initFragments();
            if (firstFlow) {
                checkIfOnlyOneUser(users);
            } else {
                if (mMapFragment != null) {
                    mMapFragment.checkLocationPermissionActivityLevel();
                }
            }


        }

    }

    /**
     * Finds the signed-in user by the saved "user_id" and stores that user; if their location
     * sharing is 0, a dialog offers to open the Location Sharing screen.
     */
    private void checkIfLocationPermissionEnabled(List<? extends User> users) {

        int currentUserId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);
        for (User user : users) {
            if (user.getId() == currentUserId) {
                UserHelper.saveUser(this, user);
                if (user.getLocationSharing() == 0) {
                    DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(this, "Location", "Your location sharing must be enabled in the Location Sharing tab. Change Location sharing settings for this Circle.", "Enable", R.drawable.image_intro_missing, new ConfirmDialogListeners() {
                        @Override
                        public void onPositiveButtonClick(@NotNull Dialog dialog) {
                            Intent toLocationSharing = new Intent(MainScreenActivity.this, LocationSharingActivity.class);
                            // The "mainScreen" extra tells the opened screen where it was launched
                            // from; this screen finishes after starting it.
                            toLocationSharing.putExtra("intentExtras", "mainScreen");
                            startActivity(toLocationSharing);
                            dialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onNegativeButtonClick(@NotNull Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, true, true);
                } else {
                    // With sharing turned on, the map fragment runs its permission check; an
                    // exception is caught and only schedules an empty task.
                    try {
                        if (mMapFragment != null) {
                            mMapFragment.checkLocationPermissionActivityLevel();
                        }
                    } catch (Exception e) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 2000);
                    }
                }

            }
        }

    }

    /**
     * In the first flow with at most one user, a welcome dialog offers invites; dismissing it
     * moves on to the location sharing check. In the first flow with two or more users, neither
     * runs here.
     */
    private void checkIfOnlyOneUser(List<? extends User> users) {
        if (firstFlow) {
            if (users.size() <= 1) {
                DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(this, "Welcome!", "Let's connect with your family members. After they join your Circle, they'll be visible on your map.", "Invite new members", R.drawable.image_intro_welccome, new ConfirmDialogListeners() {
                    @Override
                    public void onPositiveButtonClick(@NotNull Dialog dialog) {
                        // Inviting leaves this screen: InviteCodeActivity opens and this activity
                        // finishes.
                        startActivity(new Intent(MainScreenActivity.this, InviteCodeActivity.class));
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onNegativeButtonClick(@NotNull Dialog dialog) {
                        dialog.dismiss();
                        checkIfLocationPermissionEnabled(users);
                    }
                }, false, true);
            }
        } else {
            checkIfLocationPermissionEnabled(users);
        }
    }

    /**
     * Mirrors setUsers: the fragments are created only once both places and users are present.
     */
    @Override
    public void setPlaces(@NotNull Place places) {
        mPlaces = places;
        if (mUsers != null && mPlaces != null) {
            initFragments();
            if (firstFlow) {
                checkIfOnlyOneUser(mUsers);
            } else {
                if (mMapFragment != null) {
                    mMapFragment.checkLocationPermissionActivityLevel();
                }

            }

        }

    }

    @Override
    public void setCircleTitle(@NotNull String title) {
        // Stored so onBackPressed can restore the circle title after the history view.
        mCircleName = title;
        Log.i("fdsffdgfdgsdfsf", "setCircleTitle -----> " + title);
        mTitleText.setText(title);
    }

    /**
     * Update user on main screen
     */
    @Override
    public void updateUser(@NotNull UserLocationUpdated userLocationUpdate) {
        // Both fragments are null-checked because socket updates can arrive before initFragments
        // has created them.
        User user = userLocationUpdate.getUser();
        if (!pauseUpdates) {
            if (mMapFragment != null) {
                mMapFragment.updateUserMarker(userLocationUpdate);
            }
            if (mUsersFragment != null) {
                mUsersFragment.updateUserInfoView(user);
            }
        }


    }

    @Override
    public void onMapStartedMove() {
        // Paired with onMapFinishMove; between the two calls updateUser skips updates.
        pauseUpdates = true;
    }

    @Override
    public void onMapFinishMove() {
        pauseUpdates = false;

    }

    @Override
    public void forceUserToJoinOrCreateCircle() {
        // Unlike onError(2), this screen is not finished, so it stays under the new one.
        startActivity(new Intent(this, CreateOrJoinCircleActivity.class));
    }

    @Override
    public void updateSocketsStatus(boolean status) {
        // Read by onResume to decide whether to connect sockets again.
        socketsConnected = status;
    }

    @Override
    public void setSubscribed(@NotNull CircleUsersData circleResponse) {
        // A null subscription value leaves the stored "circle_subscribed" flag unchanged.
        if (circleResponse.getSubscribed() != null) {
            if (circleResponse.getSubscribed()) {
                SharedPreferenceUtils.getInstance(this).setValue("circle_subscribed", true);
            } else {
                SharedPreferenceUtils.getInstance(this).setValue("circle_subscribed", false);
            }
        }

    }

    /**
     * Shows one user's history in place of the users list, locks both drawers closed, shows the
     * user's name and battery, and hides the notifications button until back is pressed.
     */
    @Override
    public void showHistoryFragments(@NotNull History history, @NotNull HistoryUser historyUser, @NotNull User user) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_map_history_constant", history);
        bundle.putParcelable("bundle_map_user_constant", user);
        // The value 1 in "bundle_history_list_fragment_recognize" is passed for the history list
        // fragment to read.
        bundle.putInt("bundle_history_list_fragment_recognize", 1);
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        llUserBattery.setVisibility(View.VISIBLE);
        mTitleText.setText(UserHelper.getUserName(user));
        // The battery value is parsed as an integer for the meter; without parameters or a battery
        // value the text is cleared and the meter is set to 1.
        if (user.getParameters() != null && user.getParameters().getBat() != null) {
            mBatteryLevel.setText(UserHelper.getUserBattery(user));
            bmvBattery.setChargeLevel(Integer.valueOf(user.getParameters().getBat()));
        } else {
            mBatteryLevel.setText("");
            bmvBattery.setChargeLevel(1);
        }

        ivNotificationsButton.setVisibility(View.INVISIBLE);
        tvNotificationsButtonLabel.setVisibility(View.INVISIBLE);


        historyListFragment = HistoryListFragment.newInstance();

        if (historyListFragment == null) {
            Log.i("dsfdsfs", "null");


            historyListFragment.setArguments(bundle);
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();

            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.replace(R.id.fl_bottom_sheet, historyListFragment);


            mFragmentTransaction.commit();
        } else {
            Log.i("dsfdsfs", " NE null");


            historyListFragment = HistoryListFragment.newInstance();
            historyListFragment.setArguments(bundle);
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();

            mFragmentTransaction.addToBackStack(null);
            // Replacing inside the bottom sheet and adding to the back stack lets onBackPressed
            // see a back-stack entry and restore the main screen state.
            mFragmentTransaction.replace(R.id.fl_bottom_sheet, historyListFragment);


            mFragmentTransaction.commit();
        }

        // The presenter receives this activity and the new fragment; no reference to it is kept
        // here.
        new HistoryListPresenter(this, historyListFragment);

        cancelSmallProgressBar();


    }

    @Override
    public void onUserStepsHistoryMapDisplay(HistoryUser historyUser) {
    }


    /**
     * Only the icon and label change; onBackPressed switches them back to the menu icon.
     */
    @Override
    public void showHistoryBackButton() {
        Log.i("dsdfsfsdfs", "showHistoryBackButton");
        ivNavigationButton.setImageResource(R.drawable.ic_back_arrow);
        tvNavigationButtonLabel.setText(R.string.button_back);

    }

    /**
     * Ends the progress started by check-in or emergency and shows a GPS hint instead of the alarm
     * result.
     */
    @Override
    public void cancelIfAllarmCantFire() {
        cancelSmallProgressBar();
        Toast.makeText(this, "Check your GPS connection", Toast.LENGTH_LONG).show();
    }


}
