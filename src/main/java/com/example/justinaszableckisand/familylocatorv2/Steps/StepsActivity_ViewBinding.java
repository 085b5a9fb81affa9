/*
 * Binds StepsActivity's annotated view fields by finding each one by id in a source view, which
 * defaults to the activity window's decor view. Each lookup is required and typed, so a missing
 * view or a view of the wrong class fails at bind time. unbind clears the stored target and sets
 * every bound field back to null; a second call throws because the target is already gone.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class StepsActivity_ViewBinding implements Unbinder {
  private StepsActivity target;

  @UiThread
  public StepsActivity_ViewBinding(StepsActivity target) {
    // The decor view holds the whole window, so every id in the activity layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StepsActivity_ViewBinding(StepsActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or of
    // another type.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.toollbarImage = Utils.findRequiredViewAsType(source, R.id.toollbarImage, "field 'toollbarImage'", ImageView.class);
    target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.tvAdTitle, "field 'tvAdTitle'", TextView.class);
    target.tvAdSubtitle = Utils.findRequiredViewAsType(source, R.id.tvAdSubtitle, "field 'tvAdSubtitle'", TextView.class);
    target.appBarTopTitle = Utils.findRequiredViewAsType(source, R.id.appBarTopTitle, "field 'appBarTopTitle'", TextView.class);
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.cvBtnSetGoal = Utils.findRequiredViewAsType(source, R.id.cvBtnSetGoal, "field 'cvBtnSetGoal'", CardView.class);
    target.tvStepsNumber = Utils.findRequiredViewAsType(source, com.family.locator.familylocator.mr.digital.R.id.tvStepsNumber, "field 'tvStepsNumber'", TextView.class);
    target.rcUsers = Utils.findRequiredViewAsType(source, R.id.rcUsers, "field 'rcUsers'", RecyclerView.class);
    target.tvLastWinnerName = Utils.findRequiredViewAsType(source, R.id.tvLastWinnerName, "field 'tvLastWinnerName'", TextView.class);
    target.tvLastWinnerSteps = Utils.findRequiredViewAsType(source, R.id.tvLastWinnerSteps, "field 'tvLastWinnerSteps'", TextView.class);
    target.llLastWinnerContainer = Utils.findRequiredViewAsType(source, R.id.llLastWinnerContainer, "field 'llLastWinnerContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepsActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later unbind call hit the check above.
    this.target = null;

    target.mAppBarLayout = null;
    target.toollbarImage = null;
    target.tvAdTitle = null;
    target.tvAdSubtitle = null;
    target.appBarTopTitle = null;
    target.ivExit = null;
    target.ivAdd = null;
    target.cvBtnSetGoal = null;
    target.tvStepsNumber = null;
    target.rcUsers = null;
    target.tvLastWinnerName = null;
    target.tvLastWinnerSteps = null;
    target.llLastWinnerContainer = null;
  }
}
