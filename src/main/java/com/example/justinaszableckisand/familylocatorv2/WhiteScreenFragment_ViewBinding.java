/*
 * Connects WhiteScreenFragment's annotated fields to views in its inflated layout, in the form
 * ButterKnife uses. The constructor looks up each view by id in the source view and assigns it to
 * the matching field of the fragment. unbind sets those fields back to null and releases the
 * fragment.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;

public class WhiteScreenFragment_ViewBinding implements Unbinder {
  private WhiteScreenFragment target;

  @UiThread
  public WhiteScreenFragment_ViewBinding(WhiteScreenFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if a view is missing or has the wrong type; the quoted
    // field name is used in that error message.
    target.rbIconRipple = Utils.findRequiredViewAsType(source, R.id.rbIconRipple, "field 'rbIconRipple'", RippleBackground.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvViewTitle = Utils.findRequiredViewAsType(source, R.id.tvViewTitle, "field 'tvViewTitle'", TextView.class);
    target.tvViewSubtitle = Utils.findRequiredViewAsType(source, R.id.tvViewSubtitle, "field 'tvViewSubtitle'", TextView.class);
    target.cvBtn = Utils.findRequiredViewAsType(source, R.id.cvBtn, "field 'cvBtn'", CardView.class);
    target.tvButtonText = Utils.findRequiredViewAsType(source, R.id.tvButtonText, "field 'tvButtonText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhiteScreenFragment target = this.target;
    // target is cleared after the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views once they are no longer
    // shown.
    target.rbIconRipple = null;
    target.ivIcon = null;
    target.tvViewTitle = null;
    target.tvViewSubtitle = null;
    target.cvBtn = null;
    target.tvButtonText = null;
  }
}
