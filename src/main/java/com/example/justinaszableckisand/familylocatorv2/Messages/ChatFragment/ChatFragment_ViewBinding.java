/*
 * Binds the chat fragment's message list, send icon, message input, loader and container to their
 * views by id inside the source view. unbind clears all five fields again.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * The fragment passes its own inflated root as source. Construction stops with an exception at
   * the first id missing from that view.
   */
  @UiThread
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.rcMessages = Utils.findRequiredViewAsType(source, R.id.rcMessages, "field 'rcMessages'", RecyclerView.class);
    target.ivSendButton = Utils.findRequiredViewAsType(source, R.id.ivSendButton, "field 'ivSendButton'", ImageView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    target.pbMessagesLoader = Utils.findRequiredViewAsType(source, R.id.pbMessagesLoader, "field 'pbMessagesLoader'", ProgressBar.class);
    target.flMessagesContainer = Utils.findRequiredViewAsType(source, R.id.flMessagesContainer, "field 'flMessagesContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // Clearing target first means a second unbind throws here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment holds no view references, so any later use of these fields gets
    // null.
    target.rcMessages = null;
    target.ivSendButton = null;
    target.etMessage = null;
    target.pbMessagesLoader = null;
    target.flMessagesContainer = null;
  }
}
