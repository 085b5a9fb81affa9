/*
 * Binds a HistoryUserAdapter row: the constructor looks up each view by id inside the row's root
 * view and stores it in the holder's fields, and unbind clears those fields again.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.google.android.gms.maps.MapView;

public class HistoryUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryUserAdapter.ViewHolder target;

  /**
   * ButterKnife.bind in the ViewHolder constructor reaches this constructor, so the holder's view
   * fields are filled before that constructor continues.
   */
  @UiThread
  public HistoryUserAdapter$ViewHolder_ViewBinding(HistoryUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_Time, "field 'tvTime'", TextView.class);
    target.tvTopSpeed = Utils.findRequiredViewAsType(source, R.id.tv_top_speed, "field 'tvTopSpeed'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.lite_listrow_map, "field 'mapView'", MapView.class);
    target.RelativeTopSpeed = Utils.findRequiredViewAsType(source, R.id.relative_top_speed, "field 'RelativeTopSpeed'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryUserAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds, because the next line nulls target and any later call then
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.ivIcon = null;
    target.tvTime = null;
    target.tvTopSpeed = null;
    target.mapView = null;
    target.RelativeTopSpeed = null;
  }
}
