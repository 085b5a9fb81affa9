/*
 * Fills IntroductionActivity's view fields by looking up each id in a source view, which by
 * default is the window's decor view, and clears them again in unbind. Each lookup requires the
 * view to exist and to have the given type. When either check fails, the quoted field name goes
 * into the exception message.
 */
package com.example.justinaszableckisand.familylocatorv2.aIntroduction;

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

public class IntroductionActivity_ViewBinding implements Unbinder {
  private IntroductionActivity target;

  @UiThread
  public IntroductionActivity_ViewBinding(IntroductionActivity target) {
    // The decor view covers the whole window, so setContentView must already have run or the
    // lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroductionActivity_ViewBinding(IntroductionActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'mPageIndicatorView'", PageIndicatorView.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.cvNote, "field 'mCard'", CardView.class);
    target.cvLoginButton = Utils.findRequiredViewAsType(source, R.id.cv_bt_login, "field 'cvLoginButton'", CardView.class);
    target.cvTitle = Utils.findRequiredViewAsType(source, R.id.cv_tv_title, "field 'cvTitle'", TextView.class);
    target.cvSubtitle = Utils.findRequiredViewAsType(source, R.id.cv_tv_subtitle, "field 'cvSubtitle'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro_title, "field 'tvIntro'", TextView.class);
    target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    target.cvIcon = Utils.findRequiredViewAsType(source, R.id.cv_iv_icon, "field 'cvIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductionActivity target = this.target;
    // Bindings can be cleared only once. target is nulled first, so a second unbind throws instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.mViewPager = null;
    target.mPageIndicatorView = null;
    target.mCard = null;
    target.cvLoginButton = null;
    target.cvTitle = null;
    target.cvSubtitle = null;
    target.tvIntro = null;
    target.tvSignUp = null;
    target.cvIcon = null;
  }
}
