/*
 * Assigns HistoryUserActivity's @BindView fields from views looked up by id, and clears those
 * fields again on unbind.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class HistoryUserActivity_ViewBinding implements Unbinder {
  private HistoryUserActivity target;

  @UiThread
  public HistoryUserActivity_ViewBinding(HistoryUserActivity target) {
    // Searches for the views from the window's decor view, i.e. the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryUserActivity_ViewBinding(HistoryUserActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or holds a view of another type; the
    // quoted field name appears in that error.
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.tv_history_date, "field 'mDateTextView'", TextView.class);
    target.leftButton = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'leftButton'", ImageView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'rightButton'", ImageView.class);
    target.exitButton = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'exitButton'", ImageView.class);
    target.fl_bottom_sheet = Utils.findRequiredViewAsType(source, R.id.fl_bottom_sheet, "field 'fl_bottom_sheet'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryUserActivity target = this.target;
    // unbind can succeed only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer refers to these views after unbinding.
    target.mDateTextView = null;
    target.leftButton = null;
    target.rightButton = null;
    target.exitButton = null;
    target.fl_bottom_sheet = null;
  }
}
