/*
 * Connects a HistoryAdapter.ViewHolder's name label and picture fields to the matching views
 * inside an inflated item layout, and nulls them again on unbind. It is meant to be built once per
 * holder on the UI thread, and unbind is allowed once.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.family.locator.familylocator.mr.digital.R;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

public class HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolder target;

  @UiThread
  public HistoryAdapter$ViewHolder_ViewBinding(HistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup is required, so a layout without this id, or with a view of another type, makes
    // construction fail instead of leaving the field null.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvMemberName, "field 'tvUserName'", TextView.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.nicMemberImage, "field 'userPicture'", NameInitialsCircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.ViewHolder target = this.target;
    // Because target is cleared just below, a second unbind call always throws here rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.userPicture = null;
  }
}
