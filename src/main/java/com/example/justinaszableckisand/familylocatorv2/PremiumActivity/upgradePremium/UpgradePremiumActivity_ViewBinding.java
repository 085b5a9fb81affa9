/*
 * Connects UpgradePremiumActivity's view fields to its layout with ButterKnife. A constructor
 * looks up each view by id and stores it in the activity, and unbind clears the fields again. The
 * one-argument constructor searches the activity's window decor view, while the two-argument one
 * searches the root view it is given. Bind before the fields are read, and unbind only once,
 * because a second call throws.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.upgradePremium;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.rd.PageIndicatorView;

public class UpgradePremiumActivity_ViewBinding implements Unbinder {
  private UpgradePremiumActivity target;

  @UiThread
  public UpgradePremiumActivity_ViewBinding(UpgradePremiumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradePremiumActivity_ViewBinding(UpgradePremiumActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another class, so layout ids and field types must match.
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", PageIndicatorView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.cvBtnUpgrade = Utils.findRequiredViewAsType(source, R.id.cvBtnUpgrade, "field 'cvBtnUpgrade'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradePremiumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExit = null;
    target.tvTitle = null;
    target.pageIndicator = null;
    target.mViewPager = null;
    target.cvBtnUpgrade = null;
  }
}
