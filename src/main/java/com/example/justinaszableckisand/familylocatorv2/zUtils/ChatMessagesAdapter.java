/*
 * Shows a list of chat messages in a RecyclerView, one item_chat_message row per entry. Each bind
 * compares the sender id with the current user's id. The user's own messages fill the "my" text,
 * and others' messages fill the "they" block with the sender name looked up in the user list. The
 * time header and the sender name are hidden when a row's sender matches the previous row's
 * sender. Tapping a bubble fades its updated-at time in or out. The adapter keeps the caller's
 * lists by reference.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessageData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

import java.util.List;

public class ChatMessagesAdapter extends RecyclerView.Adapter<ChatMessagesAdapter.ViewHolder> {


    /**
     * getItemCount reads this list's size directly, so the caller must call the notify methods
     * after changing it.
     */
    private List<MessageData> mMessageDataList;
    private List<User> mUserList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Compared with getSenderId() using ==, which unboxes the sender id. A message with a null
     * sender id throws a NullPointerException.
     */
    private int mCurrentUserId = 0;

    public ChatMessagesAdapter(List<MessageData> messageDataList, List<User> userList, Context context, int currentUserId) {

        mMessageDataList = messageDataList;
        mUserList = userList;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mCurrentUserId = currentUserId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View view = mLayoutInflater.inflate(R.layout.item_chat_message, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

            // recycled holders may have views hidden by an earlier binding, or the time of the
            // message they showed before tapped open
            viewHolder.tvTime.setVisibility(View.VISIBLE);
            viewHolder.tvUpdatedAtMy.setVisibility(View.GONE);
            viewHolder.tvUpdatedAtThey.setVisibility(View.GONE);
            // Same-sender grouping applies only when there are more than two messages, and only
            // from position 2 on. For example, with three messages from one sender, rows 0 and 1
            // show their time and row 2 hides it. With two messages, both always show their time.
            if (mMessageDataList.size() > 2) {
                if (position > 1) {
                    // equals on the previous row's sender id; a null sender id on this row throws
                    // a NullPointerException.
                    if (mMessageDataList.get(position).getSenderId().equals(mMessageDataList.get(position - 1).getSenderId())) {
                        viewHolder.tvTime.setVisibility(View.GONE);
                    }else{
                        viewHolder.tvTime.setText(UIHelper.getFormatedDate(mMessageDataList.get(position).getUpdatedAt()));
                    }
                } else {
                    viewHolder.tvTime.setText(UIHelper.getFormatedDate(mMessageDataList.get(position).getUpdatedAt()));
                }
            } else {
                viewHolder.tvTime.setText(UIHelper.getFormatedDate(mMessageDataList.get(position).getUpdatedAt()));
            }

        // Own-message branch. In this branch llTheyMessage is hidden and tvMyMessage is shown.
        if (mMessageDataList.get(position).getSenderId() == mCurrentUserId) {
            viewHolder.llTheyMessage.setVisibility(View.GONE);
            viewHolder.tvMyMessage.setVisibility(View.VISIBLE);
            viewHolder.tvMyMessage.setText(UIHelper.decodeMessage(mMessageDataList.get(position).getMessage()));
            // Setting the listener on every bind replaces the one a recycled holder had. The
            // lambda reads the message at the position captured during this bind.
            viewHolder.tvMyMessage.setOnTouchListener((v, event) -> {
                // Only ACTION_DOWN acts. Returning true there makes this view receive the rest of
                // the gesture, and every other event returns false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The GONE state decides the tap's effect: show the time if it is hidden,
                    // otherwise hide it.
                    if (viewHolder.tvUpdatedAtMy.getVisibility() == View.GONE) {
                        // A null or empty updated-at value leaves the time hidden, so the tap does
                        // nothing visible.
                        if (mMessageDataList.get(position).getUpdatedAt() != null && !mMessageDataList.get(position).getUpdatedAt().equals("")) {
                            viewHolder.tvUpdatedAtMy.setText(UIHelper.getFormatedDate(mMessageDataList.get(position).getUpdatedAt()));
                            // Made visible before the fade so the alpha rise from its last value,
                            // 0 after an earlier hide, up to 1 can be seen.
                            viewHolder.tvUpdatedAtMy.setVisibility(View.VISIBLE);
                            viewHolder.tvUpdatedAtMy.animate().alpha(1.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    viewHolder.tvUpdatedAtMy.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } else {
                        // The view stays VISIBLE while fading out and becomes GONE only when the
                        // 200 ms animation ends.
                        viewHolder.tvUpdatedAtMy.animate().alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                viewHolder.tvUpdatedAtMy.setVisibility(View.GONE);
                            }
                        });
                    }
                    return true;
                }
                return false;
            });
        } else {
            // Reset to visible on every bind because a recycled holder may have hidden them for
            // another message.
            viewHolder.llTheyMessage.setVisibility(View.VISIBLE);
            viewHolder.tvTheyName.setVisibility(View.VISIBLE);
            // The sender name follows the same grouping rule as the time header: it is hidden only
            // from position 2 on, when the previous row has the same sender.
            if (mMessageDataList.size() > 2) {
                if (position > 1) {
                    if (mMessageDataList.get(position).getSenderId().equals(mMessageDataList.get(position - 1).getSenderId())) {
                        viewHolder.tvTheyName.setVisibility(View.GONE);
                    }
                }
            }
            viewHolder.tvMyMessage.setVisibility(View.GONE);
            // The name text is set even when hidden, so it is correct if a later bind shows it.
            viewHolder.tvTheyName.setText(getUserName(mMessageDataList.get(position).getSenderId()));
            viewHolder.tvTheyMessage.setText(UIHelper.decodeMessage(mMessageDataList.get(position).getMessage()));
            viewHolder.tvTheyMessage.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (viewHolder.tvUpdatedAtThey.getVisibility() == View.GONE) {
                        if (mMessageDataList.get(position).getUpdatedAt() != null && !mMessageDataList.get(position).getUpdatedAt().equals("")) {
                            viewHolder.tvUpdatedAtThey.setText(UIHelper.getFormatedDate(mMessageDataList.get(position).getUpdatedAt()));
                            // Unlike the own-message branch, the view stays GONE during the 200 ms
                            // animation. It appears at full alpha only when the animation ends.
                            viewHolder.tvUpdatedAtThey.animate().alpha(1.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    viewHolder.tvUpdatedAtThey.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } else {
                        viewHolder.tvUpdatedAtThey.animate().alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                viewHolder.tvUpdatedAtThey.setVisibility(View.GONE);
                            }
                        });
                    }
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView's default handling forwards to the two-argument onBindViewHolder, so
        // payloads are ignored and the whole row is rebound.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return mMessageDataList.size();
    }

    /**
     * Fields are package-private, not private, so the binding class in the same package can assign
     * them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.rlMessageBubbleContainer)
        RelativeLayout rlMessageBubbleContainer;
        @BindView(R.id.llTheyMessage)
        LinearLayout llTheyMessage;
        @BindView(R.id.llMyMessage)
        LinearLayout llMyMessage;
        @BindView(R.id.tvTheyName)
        TextView tvTheyName;
        @BindView(R.id.tvTheyMessage)
        TextView tvTheyMessage;
        @BindView(R.id.tvMyMessage)
        TextView tvMyMessage;
        @BindView(R.id.tvUpdatedAtThey)
        TextView tvUpdatedAtThey;
        @BindView(R.id.tvUpdatedAtMy)
        TextView tvUpdatedAtMy;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The Unbinder returned here is discarded, so the views are never unbound.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Scans all users, and the last user whose id matches wins. If no user has the id, for example
     * 7, the result is "None".
     */
    private String getUserName(int userID) {
        String userName = "None";
        for (User lUser : mUserList) {
            if (lUser.getId().equals(userID)) {
                userName = UserHelper.getUserName(lUser);
            }
        }
        return userName;
    }
}
