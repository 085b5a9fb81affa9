/*
 * Wires and clears HistoryListFragment's view fields. The constructor looks up each id in the
 * inflated view, checks its type and assigns it to the matching field. unbind sets the same
 * nineteen fields back to null and can succeed once only.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

/**
 * Non-null from construction until unbind; its null state is how a repeat unbind is detected.
 */
public class HistoryListFragment_ViewBinding implements Unbinder {
  private HistoryListFragment target;

  @UiThread
  public HistoryListFragment_ViewBinding(HistoryListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when an id is
    // missing from the layout or has another type. A layout change can therefore crash binding
    // instead of leaving a field null.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_users, "field 'mRecyclerView'", RecyclerView.class);
    target.topHeader = Utils.findRequiredViewAsType(source, R.id.linearLayout11, "field 'topHeader'", LinearLayout.class);
    target.endOfHistoryLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_main_layout, "field 'endOfHistoryLinearLayout'", LinearLayout.class);
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.linearLayout12, "field 'userInfo'", LinearLayout.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'userAddress'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
    target.directionButton = Utils.findRequiredViewAsType(source, R.id.cvDirectionButton, "field 'directionButton'", CardView.class);
    target.cvStreetView = Utils.findRequiredViewAsType(source, R.id.cvStreetView, "field 'cvStreetView'", CardView.class);
    target.phoneButton = Utils.findRequiredViewAsType(source, R.id.ivUserPhone, "field 'phoneButton'", CardView.class);
    target.chatMessage = Utils.findRequiredViewAsType(source, R.id.ivUserMessage, "field 'chatMessage'", CardView.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.nic_use_image, "field 'userPicture'", NameInitialsCircleImageView.class);
    target.dayDateLayout = Utils.findRequiredViewAsType(source, R.id.linearLayoutDayDate, "field 'dayDateLayout'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'tvDate'", TextView.class);
    target.recyclerConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintRecyclerView, "field 'recyclerConstraintLayout'", ConstraintLayout.class);
    target.premiumLayout = Utils.findRequiredViewAsType(source, R.id.premiumLayout, "field 'premiumLayout'", LinearLayout.class);
    target.learnMore = Utils.findRequiredViewAsType(source, R.id.tvLearnMore, "field 'learnMore'", TextView.class);
    target.startFreeTrial = Utils.findRequiredViewAsType(source, R.id.tvStartFreeTrial, "field 'startFreeTrial'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryListFragment target = this.target;
    // A second unbind fails loudly rather than silently clearing an already-cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so even a failure below cannot leave this binder usable
    // for another unbind.
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so the fragment no longer
    // holds them after unbind.
    target.mNestedScrollView = null;
    target.mRecyclerView = null;
    target.topHeader = null;
    target.endOfHistoryLinearLayout = null;
    target.userInfo = null;
    target.userAddress = null;
    target.userName = null;
    target.directionButton = null;
    target.cvStreetView = null;
    target.phoneButton = null;
    target.chatMessage = null;
    target.userPicture = null;
    target.dayDateLayout = null;
    target.tvDate = null;
    target.recyclerConstraintLayout = null;
    target.premiumLayout = null;
    target.learnMore = null;
    target.startFreeTrial = null;
    target.mProgressBar = null;
  }
}
