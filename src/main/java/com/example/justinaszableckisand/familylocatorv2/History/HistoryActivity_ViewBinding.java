/*
 * Looks up the history activity's app bar, its title, exit and add icons, toolbar image and two ad
 * text views by id, and stores each in the activity's matching field. unbind drops all seven
 * references again. The lookups run on the UI thread in the order listed, and unbind may be called
 * only once.
 */
package com.example.justinaszableckisand.familylocatorv2.History;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Uses the decor view, so ids anywhere in the window are found, the app bar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type. Every one of these
    // seven views must therefore exist in the layout the activity sets.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mAppBarTitle = Utils.findRequiredViewAsType(source, R.id.appBarTopTitle, "field 'mAppBarTitle'", TextView.class);
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.toollbarImage = Utils.findRequiredViewAsType(source, R.id.toollbarImage, "field 'toollbarImage'", ImageView.class);
    target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.tvAdTitle, "field 'tvAdTitle'", TextView.class);
    target.tvAdSubtitle = Utils.findRequiredViewAsType(source, R.id.tvAdSubtitle, "field 'tvAdSubtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // Throws on a second call, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mAppBarTitle = null;
    target.ivExit = null;
    target.ivAdd = null;
    target.toollbarImage = null;
    target.tvAdTitle = null;
    target.tvAdSubtitle = null;
  }
}
