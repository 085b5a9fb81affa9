/*
 * Connects the nine view fields of ChatMessagesAdapter.ViewHolder to views inside one item layout,
 * and clears them again. ButterKnife.bind finds this class by the holder's binary name plus
 * "_ViewBinding", so renaming either class breaks the lookup. The constructor looks up every id
 * under the source view. unbind nulls the holder's fields and may run only once per binding.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class ChatMessagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; set to null by unbind to mark the binding as cleared.
   */
  private ChatMessagesAdapter.ViewHolder target;

  @UiThread
  public ChatMessagesAdapter$ViewHolder_ViewBinding(ChatMessagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is missing
    // under source or the view has another type. A layout lacking any one of these nine ids
    // therefore fails when the holder is created.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.rlMessageBubbleContainer = Utils.findRequiredViewAsType(source, R.id.rlMessageBubbleContainer, "field 'rlMessageBubbleContainer'", RelativeLayout.class);
    target.llTheyMessage = Utils.findRequiredViewAsType(source, R.id.llTheyMessage, "field 'llTheyMessage'", LinearLayout.class);
    target.llMyMessage = Utils.findRequiredViewAsType(source, R.id.llMyMessage, "field 'llMyMessage'", LinearLayout.class);
    target.tvTheyName = Utils.findRequiredViewAsType(source, R.id.tvTheyName, "field 'tvTheyName'", TextView.class);
    target.tvTheyMessage = Utils.findRequiredViewAsType(source, R.id.tvTheyMessage, "field 'tvTheyMessage'", TextView.class);
    target.tvMyMessage = Utils.findRequiredViewAsType(source, R.id.tvMyMessage, "field 'tvMyMessage'", TextView.class);
    target.tvUpdatedAtThey = Utils.findRequiredViewAsType(source, R.id.tvUpdatedAtThey, "field 'tvUpdatedAtThey'", TextView.class);
    target.tvUpdatedAtMy = Utils.findRequiredViewAsType(source, R.id.tvUpdatedAtMy, "field 'tvUpdatedAtMy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessagesAdapter.ViewHolder target = this.target;
    // A second unbind on the same binding throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the stored target before nulling the fields, which marks the binding as used for the
    // check above.
    this.target = null;

    // Nulls every bound field so the holder no longer references the views.
    target.tvTime = null;
    target.rlMessageBubbleContainer = null;
    target.llTheyMessage = null;
    target.llMyMessage = null;
    target.tvTheyName = null;
    target.tvTheyMessage = null;
    target.tvMyMessage = null;
    target.tvUpdatedAtThey = null;
    target.tvUpdatedAtMy = null;
  }
}
