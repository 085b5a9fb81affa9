/*
 * Connects MapDialogFragment's back text view to the inflated layout and clears it again on
 * unbind.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class MapDialogFragment_ViewBinding implements Unbinder {
  private MapDialogFragment target;

  @UiThread
  public MapDialogFragment_ViewBinding(MapDialogFragment target, View source) {
    this.target = target;

    // Throws if the layout has no tv_back view of type TextView.
    target.backTextView = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'backTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapDialogFragment target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTextView = null;
  }
}
