/*
 * Fills the main screen activity's view fields from its layout and later clears them. The
 * two-argument constructor looks up each field's view by resource ID under the given root and
 * assigns it straight to the activity. The one-argument constructor passes the activity window's
 * decor view as that root. unbind works only once per binding: it drops the activity reference and
 * then nulls the same fields the constructor set, so any later call throws. The activity fields
 * must be reachable from this package, because they are written directly rather than through
 * setters.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

import eo.view.batterymeter.BatteryMeterView;

public class MainScreenActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are bound. A null value marks that unbind has already run.
   */
  private MainScreenActivity target;

  /**
   * Searches the whole window hierarchy, so the activity's layout must already be inflated, or the
   * first required lookup below fails.
   */
  @UiThread
  public MainScreenActivity_ViewBinding(MainScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: an ID missing under source, or a view of a different class, throws.
   * The quoted field description only labels that error. Order does not matter between lookups,
   * but all of them run before the activity can use any field.
   */
  @UiThread
  public MainScreenActivity_ViewBinding(MainScreenActivity target, View source) {
    this.target = target;

    // Lookups go by resource ID, not by field name. So this field, like several below, has a name
    // that differs from the ID it is read from.
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.llNoNotificationsContainer = Utils.findRequiredViewAsType(source, R.id.llNoNotificationsContainer, "field 'llNoNotificationsContainer'", LinearLayout.class);
    target.nvNotifications = Utils.findRequiredViewAsType(source, R.id.nvNotifications, "field 'nvNotifications'", NavigationView.class);
    // The main navigation view comes from nvMain, while the notifications panel above uses its own
    // NavigationView. Swapping the two IDs would wire each panel's field to the other.
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nvMain, "field 'mNavigationView'", NavigationView.class);
    target.ivNotificationsButton = Utils.findRequiredViewAsType(source, R.id.ivNotificationsButton, "field 'ivNotificationsButton'", ImageView.class);
    target.tvNavigationButtonLabel = Utils.findRequiredViewAsType(source, R.id.tvNavigationButtonLabel, "field 'tvNavigationButtonLabel'", TextView.class);
    target.tvNotificationsButtonLabel = Utils.findRequiredViewAsType(source, R.id.tvNotificationsButtonLabel, "field 'tvNotificationsButtonLabel'", TextView.class);
    target.ivNotificationsExitButton = Utils.findRequiredViewAsType(source, R.id.ivNotificationsExitButton, "field 'ivNotificationsExitButton'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.ivFilter, "field 'ivFilter'", ImageView.class);
    target.pbUsersNotifications = Utils.findRequiredViewAsType(source, R.id.pbUsersNotifications, "field 'pbUsersNotifications'", ProgressBar.class);
    target.srlContainer = Utils.findRequiredViewAsType(source, R.id.srlContainer, "field 'srlContainer'", SwipeRefreshLayout.class);
    target.rcUsersNotifications = Utils.findRequiredViewAsType(source, R.id.rcUsersNotifications, "field 'rcUsersNotifications'", RecyclerView.class);
    target.ivNavigationButton = Utils.findRequiredViewAsType(source, R.id.ivNavigationButton, "field 'ivNavigationButton'", ImageView.class);
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.fl_bottom_sheet, "field 'mBottomSheet'", FrameLayout.class);
    target.llBtnCheckIn = Utils.findRequiredViewAsType(source, R.id.llBtnCheckIn, "field 'llBtnCheckIn'", LinearLayout.class);
    target.llBtnEmergency = Utils.findRequiredViewAsType(source, R.id.llBtnEmergency, "field 'llBtnEmergency'", LinearLayout.class);
    target.llBtnMessages = Utils.findRequiredViewAsType(source, R.id.llBtnMessages, "field 'llBtnMessages'", LinearLayout.class);
    target.llBtnHistory = Utils.findRequiredViewAsType(source, R.id.llBtnHistory, "field 'llBtnHistory'", LinearLayout.class);
    target.llBtnPlaceAlert = Utils.findRequiredViewAsType(source, R.id.llBtnPlaceAlert, "field 'llBtnPlaceAlert'", LinearLayout.class);
    target.llBtnSpeedLimitAlert = Utils.findRequiredViewAsType(source, R.id.llBtnSpeedLimitAlert, "field 'llBtnSpeedLimitAlert'", LinearLayout.class);
    target.llBtnLowBatteryAlert = Utils.findRequiredViewAsType(source, R.id.llBtnLowBatteryAlert, "field 'llBtnLowBatteryAlert'", LinearLayout.class);
    target.llBtnStepChallenge = Utils.findRequiredViewAsType(source, R.id.llBtnStepChallenge, "field 'llBtnStepChallenge'", LinearLayout.class);
    target.llBtnSettings = Utils.findRequiredViewAsType(source, R.id.llBtnSettings, "field 'llBtnSettings'", LinearLayout.class);
    target.llBtnHelp = Utils.findRequiredViewAsType(source, R.id.llBtnHelp, "field 'llBtnHelp'", LinearLayout.class);
    // These three buttons are CardView instances, unlike the LinearLayout buttons above. A layout
    // change to another container class would make the typed lookup throw.
    target.cvBtnBuyPremium = Utils.findRequiredViewAsType(source, R.id.cvBtnBuyPremium, "field 'cvBtnBuyPremium'", CardView.class);
    target.cvBtnCreateNewCircle = Utils.findRequiredViewAsType(source, R.id.cvBtnCreateNewCircle, "field 'cvBtnCreateNewCircle'", CardView.class);
    target.cvBtnJoinCircle = Utils.findRequiredViewAsType(source, R.id.cvBtnJoinCircle, "field 'cvBtnJoinCircle'", CardView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The toolbar title text is read from the circle-name view ID. Renaming that ID in the layout
    // requires changing this line.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'mTitleText'", TextView.class);
    target.mCircleRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcCircles, "field 'mCircleRecyclerView'", RecyclerView.class);
    target.mBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_battery, "field 'mBatteryLevel'", TextView.class);
    // The view at this ID must be the battery meter library's class. A plain View or ImageView
    // there fails the type check.
    target.bmvBattery = Utils.findRequiredViewAsType(source, R.id.bmvBattery, "field 'bmvBattery'", BatteryMeterView.class);
    target.llUserBattery = Utils.findRequiredViewAsType(source, R.id.llUserBattery, "field 'llUserBattery'", LinearLayout.class);
  }

  /**
   * Subclasses overriding unbind must still call this version, or the activity keeps its view
   * references.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the activity reachable for the nulling below after the field itself is
    // cleared.
    MainScreenActivity target = this.target;
    // Fails fast on a second unbind instead of silently nulling fields a later binding may have
    // set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referring to the activity even though it
    // outlives the call.
    this.target = null;

    // After these assignments the activity holds no view references from this binding. Code that
    // touches these fields after unbind gets null.
    target.mDrawer = null;
    target.llNoNotificationsContainer = null;
    target.nvNotifications = null;
    target.mNavigationView = null;
    target.ivNotificationsButton = null;
    target.tvNavigationButtonLabel = null;
    target.tvNotificationsButtonLabel = null;
    target.ivNotificationsExitButton = null;
    target.ivFilter = null;
    target.pbUsersNotifications = null;
    target.srlContainer = null;
    target.rcUsersNotifications = null;
    target.ivNavigationButton = null;
    target.mBottomSheet = null;
    target.llBtnCheckIn = null;
    target.llBtnEmergency = null;
    target.llBtnMessages = null;
    target.llBtnHistory = null;
    target.llBtnPlaceAlert = null;
    target.llBtnSpeedLimitAlert = null;
    target.llBtnLowBatteryAlert = null;
    target.llBtnStepChallenge = null;
    target.llBtnSettings = null;
    target.llBtnHelp = null;
    target.cvBtnBuyPremium = null;
    target.cvBtnCreateNewCircle = null;
    target.cvBtnJoinCircle = null;
    target.mToolbar = null;
    target.mTitleText = null;
    target.mCircleRecyclerView = null;
    target.mBatteryLevel = null;
    target.bmvBattery = null;
    target.llUserBattery = null;
  }
}
