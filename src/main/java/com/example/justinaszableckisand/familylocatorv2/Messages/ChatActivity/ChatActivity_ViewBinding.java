/*
 * Fills ChatActivity's view fields by finding each id in a root view, by default the window's
 * decor view, and unbind clears them. Each lookup is required, so a missing id or a view of the
 * wrong type fails while binding rather than later.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the decor view so every view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.tvSaveButton = Utils.findRequiredViewAsType(source, R.id.tvSaveButton, "field 'tvSaveButton'", TextView.class);
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tvAppBarTitle, "field 'tvAppBarTitle'", TextView.class);
    target.rcUsersContainer = Utils.findRequiredViewAsType(source, R.id.rcUsersContainer, "field 'rcUsersContainer'", CardView.class);
    target.rcUsers = Utils.findRequiredViewAsType(source, R.id.rcUsers, "field 'rcUsers'", RecyclerView.class);
    target.flLayoutPlaceholder = Utils.findRequiredViewAsType(source, R.id.flLayoutPlaceholder, "field 'flLayoutPlaceholder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target and every view field lets the views be released once the activity is
    // gone.
    this.target = null;

    target.ivExit = null;
    target.ivAdd = null;
    target.tvSaveButton = null;
    target.tvAppBarTitle = null;
    target.rcUsersContainer = null;
    target.rcUsers = null;
    target.flLayoutPlaceholder = null;
  }
}
