/*
 * Connects SettingsActivity's annotated fields to the views in its layout, and unbind sets them
 * back to null.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Looks the views up from the activity's decor view, the root of its whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view or wrong view type fails here with the field
    // named in the message.
    target.rvSelections = Utils.findRequiredViewAsType(source, R.id.rvSelections, "field 'rvSelections'", RecyclerView.class);
    target.mEditPhoto = Utils.findRequiredViewAsType(source, R.id.llEditPhoto, "field 'mEditPhoto'", LinearLayout.class);
    target.mEtFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'mEtFirstName'", EditText.class);
    target.mEtemail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'mEtemail'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'mEtPhone'", EditText.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, com.family.locator.familylocator.mr.digital.R.id.nicUserImage, "field 'mUserPhoto'", NameInitialsCircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSelections = null;
    target.mEditPhoto = null;
    target.mEtFirstName = null;
    target.mEtemail = null;
    target.mEtPhone = null;
    target.mUserPhoto = null;
  }
}
