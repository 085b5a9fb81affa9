/*
 * Looks up the FrameLayout with id flContainer and stores it in the battery alerts activity's
 * flContainer field. unbind clears that field again. The binder keeps the activity as its target
 * until unbind, which may run only once.
 */
package com.example.justinaszableckisand.familylocatorv2.BatteryAlerts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class BatteryAlertsActivity_ViewBinding implements Unbinder {
  private BatteryAlertsActivity target;

  @UiThread
  public BatteryAlertsActivity_ViewBinding(BatteryAlertsActivity target) {
    // Searches the whole window through its decor view, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatteryAlertsActivity_ViewBinding(BatteryAlertsActivity target, View source) {
    this.target = target;

    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryAlertsActivity target = this.target;
    // A second unbind finds target already null and throws, so each binder is unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
  }
}
