/*
 * Binds a HistoryAllStepsAdapter.ViewHolder to the views of one inflated row and later releases
 * them. The constructor looks up each view by resource ID in the given source view and stores it
 * in the holder's matching field. unbind nulls those same fields and can run only once per
 * binding.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.google.android.gms.maps.MapView;

public class HistoryAllStepsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryAllStepsAdapter.ViewHolder target;

  /**
   * Each lookup searches source for the ID, casts the view to the stated type and fails if the
   * view is absent; the quoted field name labels that failure message.
   */
  @UiThread
  public HistoryAllStepsAdapter$ViewHolder_ViewBinding(HistoryAllStepsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.RelativeTopSpeed = Utils.findRequiredViewAsType(source, R.id.relative_top_speed, "field 'RelativeTopSpeed'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_Time, "field 'tvTime'", TextView.class);
    target.tvTopSpeed = Utils.findRequiredViewAsType(source, R.id.tv_top_speed, "field 'tvTopSpeed'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.lite_listrow_map, "field 'mapView'", MapView.class);
    target.dayDate = Utils.findRequiredViewAsType(source, R.id.linearLayoutDayDate, "field 'dayDate'", LinearLayout.class);
    target.topDate = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'topDate'", TextView.class);
    // mViewLine is kept as a plain View, so no cast is applied to it.
    target.mViewLine = Utils.findRequiredView(source, R.id.vvwLine, "field 'mViewLine'");
    target.marginLayout = Utils.findRequiredViewAsType(source, R.id.linearLayoutMargin, "field 'marginLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before nulling the views makes a second unbind throw instead of running
    // again on the same holder.
    HistoryAllStepsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddress = null;
    target.RelativeTopSpeed = null;
    target.ivIcon = null;
    target.tvTime = null;
    target.tvTopSpeed = null;
    target.mapView = null;
    target.dayDate = null;
    target.topDate = null;
    target.mViewLine = null;
    target.marginLayout = null;
  }
}
