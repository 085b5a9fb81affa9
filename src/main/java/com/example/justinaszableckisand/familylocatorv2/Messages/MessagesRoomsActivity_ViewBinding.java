/*
 * Looks up the activity's seven views by id in a source view, stores them in its fields, and
 * clears those fields again on unbind. ButterKnife's findRequiredViewAsType throws when a view is
 * absent or of another type, so the layout must contain every one of these ids.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class MessagesRoomsActivity_ViewBinding implements Unbinder
{
  private MessagesRoomsActivity target;

  @UiThread
  public MessagesRoomsActivity_ViewBinding(MessagesRoomsActivity target)
  {
    // Without an explicit source the views are searched from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessagesRoomsActivity_ViewBinding(MessagesRoomsActivity target, View source)
  {
    this.target = target;

    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.tvSaveButton = Utils.findRequiredViewAsType(source, R.id.tvSaveButton, "field 'tvSaveButton'", TextView.class);
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tvAppBarTitle, "field 'tvAppBarTitle'", TextView.class);
    target.rcChatRooms = Utils.findRequiredViewAsType(source, R.id.rcChatRooms, "field 'rcChatRooms'", RecyclerView.class);
    target.fabBtnAdd = Utils.findRequiredViewAsType(source, R.id.fabBtnAdd, "field 'fabBtnAdd'", FloatingActionButton.class);
    target.flLayoutPlaceholder = Utils.findRequiredViewAsType(source, R.id.flLayoutPlaceholder, "field 'flLayoutPlaceholder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MessagesRoomsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view.
    target.ivExit = null;
    target.ivAdd = null;
    target.tvSaveButton = null;
    target.tvAppBarTitle = null;
    target.rcChatRooms = null;
    target.fabBtnAdd = null;
    target.flLayoutPlaceholder = null;
  }
}
