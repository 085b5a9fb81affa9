/*
 * Attaches PremiumActivity's widget fields to views looked up by id under a root view, and
 * detaches them again in unbind. The one-argument constructor uses the activity window's decor
 * view as that root and hands off to the two-argument constructor. That constructor finds each id,
 * casts the view to the field's widget type and assigns it straight into the activity. unbind may
 * run only once per instance, because it clears the target reference that it checks on entry.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.rd.PageIndicatorView;

public class PremiumActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is non-null from construction until unbind, and its null value is
   * how a repeated unbind is detected.
   */
  private PremiumActivity target;

  @UiThread
  public PremiumActivity_ViewBinding(PremiumActivity target) {
    // Because the search root is the whole decor view, the activity's content view must already be
    // set before this constructor runs, or the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PremiumActivity_ViewBinding(PremiumActivity target, View source) {
    // Stored first so that unbind can later clear the fields of this same activity.
    this.target = target;

    // Each lookup passes a description of the field for the failure message when the id is missing
    // or has another type, so one absent view stops the whole binding; the target fields must be
    // reachable from this package for these assignments to compile.
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", PageIndicatorView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.cvBtnStartFreeTrail = Utils.findRequiredViewAsType(source, R.id.cvBtnStartFreeTrail, "field 'cvBtnStartFreeTrail'", CardView.class);
    target.tvDelcine = Utils.findRequiredViewAsType(source, R.id.tvDelcine, "field 'tvDelcine'", TextView.class);
    target.tvTermsBtn = Utils.findRequiredViewAsType(source, R.id.tvTermsBtn, "field 'tvTermsBtn'", TextView.class);
    target.tvPrivacyPolicyBtn = Utils.findRequiredViewAsType(source, R.id.tvPrivacyPolicyBtn, "field 'tvPrivacyPolicyBtn'", TextView.class);
    target.flOneYearCard = Utils.findRequiredViewAsType(source, R.id.flOneYearCard, "field 'flOneYearCard'", FrameLayout.class);
    target.flSixMonthsCard = Utils.findRequiredViewAsType(source, R.id.flSixMonthsCard, "field 'flSixMonthsCard'", FrameLayout.class);
    target.flOneMonthCard = Utils.findRequiredViewAsType(source, R.id.flOneMonthCard, "field 'flOneMonthCard'", FrameLayout.class);
    target.cvOneYearCardAdvice = Utils.findRequiredViewAsType(source, R.id.cvOneYearCardAdvice, "field 'cvOneYearCardAdvice'", CardView.class);
    target.cvSixMonthsCardAdvice = Utils.findRequiredViewAsType(source, R.id.cvSixMonthsCardAdvice, "field 'cvSixMonthsCardAdvice'", CardView.class);
    target.cvOneYearMainBorderCard = Utils.findRequiredViewAsType(source, R.id.cvOneYearMainBorderCard, "field 'cvOneYearMainBorderCard'", CardView.class);
    target.cvSixMonthsMainBorderCard = Utils.findRequiredViewAsType(source, R.id.cvSixMonthsMainBorderCard, "field 'cvSixMonthsMainBorderCard'", CardView.class);
    target.cvOneMonthMainBorderCard = Utils.findRequiredViewAsType(source, R.id.cvOneMonthMainBorderCard, "field 'cvOneMonthMainBorderCard'", CardView.class);
    target.rbOneYear = Utils.findRequiredViewAsType(source, R.id.rbOneYear, "field 'rbOneYear'", RadioButton.class);
    target.rbSixMonths = Utils.findRequiredViewAsType(source, R.id.rbSixMonths, "field 'rbSixMonths'", RadioButton.class);
    target.rbOneMonth = Utils.findRequiredViewAsType(source, R.id.rbOneMonth, "field 'rbOneMonth'", RadioButton.class);
    target.tvOneYearPrice = Utils.findRequiredViewAsType(source, R.id.tvOneYearPrice, "field 'tvOneYearPrice'", TextView.class);
    target.tvSixMonthsPrice = Utils.findRequiredViewAsType(source, R.id.tvSixMonthsPrice, "field 'tvSixMonthsPrice'", TextView.class);
    target.tvOneMonthPrice = Utils.findRequiredViewAsType(source, R.id.tvOneMonthPrice, "field 'tvOneMonthPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and then nulling the field means a second call sees null and throws,
    // instead of clearing the fields twice.
    PremiumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity no longer holds its views, so any activity code that reads these
    // fields afterwards gets null.
    target.ivExit = null;
    target.tvTitle = null;
    target.pageIndicator = null;
    target.mViewPager = null;
    target.cvBtnStartFreeTrail = null;
    target.tvDelcine = null;
    target.tvTermsBtn = null;
    target.tvPrivacyPolicyBtn = null;
    target.flOneYearCard = null;
    target.flSixMonthsCard = null;
    target.flOneMonthCard = null;
    target.cvOneYearCardAdvice = null;
    target.cvSixMonthsCardAdvice = null;
    target.cvOneYearMainBorderCard = null;
    target.cvSixMonthsMainBorderCard = null;
    target.cvOneMonthMainBorderCard = null;
    target.rbOneYear = null;
    target.rbSixMonths = null;
    target.rbOneMonth = null;
    target.tvOneYearPrice = null;
    target.tvSixMonthsPrice = null;
    target.tvOneMonthPrice = null;
  }
}
