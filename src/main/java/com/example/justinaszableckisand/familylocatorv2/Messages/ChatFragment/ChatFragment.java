/*
 * Shows the messages of one chat room in a list, loads older pages as the user scrolls to the top,
 * and appends new messages for the open room. onCreateView binds the views, reads the API key and
 * user id from shared preferences, wires the send button and connects the presenter's sockets.
 * updateChatFragment selects a room and asks the presenter for its messages, and the
 * ChatContract.View callbacks below rebuild, extend or append to the list. The list handed to
 * prepareChatRecyclerView is kept as mMessagesList and given to the adapter, so every later add,
 * addAll or clear on it is followed by an adapter notify call. setPresenter must run before
 * updateChatFragment or a send with a room open, because those paths use mPresenter without a null
 * check.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessageData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessagesResponseData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.SendMessageData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ChatMessagesAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class ChatFragment extends Fragment implements ChatContract.View {

    View rootView;
    @BindView(R.id.rcMessages)
    RecyclerView rcMessages;
    @BindView(R.id.ivSendButton)
    ImageView ivSendButton;
    @BindView(R.id.etMessage)
    EditText etMessage;
    @BindView(R.id.pbMessagesLoader)
    ProgressBar pbMessagesLoader;
    @BindView(R.id.flMessagesContainer)
    FrameLayout flMessagesContainer;
    /**
     * The host context, set in onAttach; it gets the raw text of each send before the field is
     * cleared.
     */
    private OnMessageSendClick mListener;
    private String apiKey = "";
    private int currentUserId = 0;
    /**
     * Zero means no room is open: sends are skipped and clearRecyclerView has emptied the list.
     */
    private int mchatRoomId = 0;
    FragmentTransaction mFragmentTransaction;
    WhiteScreenFragment mWhiteScreenFragment;


    LinearLayoutManager mLinearLayoutManager;
    List<MessageData> mMessagesList;

    ChatMessagesAdapter mChatMessagesAdapter;
    private List<User> mUserList;
    boolean shouldLoad = false;
    MessagesResponseData mMessagesResponseData;
    boolean firstRun = true;
    /**
     * True from a next-page request until updateAfterGetNextPage ends, so scrolling cannot start a
     * second request.
     */
    boolean nowLoading = false;
    /**
     * The last next-page URL requested or seeded, so the same page is not fetched twice.
     */
    String previosLink = "";
    /**
     * The fixed list position scrolled to, with a 32 px offset, after an older page is merged.
     */
    int scrolPositionIndex = 15;
    private ChatContract.Presenter mPresenter;

    public interface OnMessageSendClick {
        void onClick(String message);
    }

    /**
     * The host must implement OnMessageSendClick; any other context makes this throw a
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (ChatFragment.OnMessageSendClick) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, rootView);
        apiKey = SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", "");
        currentUserId = SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0);
        // The listener is told first, then ivSendButtonClicked gets the same text; that call
        // clears the field.
        ivSendButton.setOnClickListener(v -> {
            mListener.onClick(etMessage.getText().toString());
            ivSendButtonClicked(etMessage.getText().toString());
        });
        // Setting the listener made the button clickable; it stays off until the text watcher below
        // turns it on.
        ivSendButton.setClickable(false);

        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sending needs at least two characters: "a" leaves the button disabled, while
                // "ab" enables it and swaps in the active icon.
                if (s.length() > 1) {
                    ivSendButton.setClickable(true);
                    ivSendButton.setImageResource(R.drawable.ic_send);
                } else {
                    ivSendButton.setClickable(false);
                    ivSendButton.setImageResource(R.drawable.ic_send_disabled);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (mPresenter != null) {
            mPresenter.connectSockets(currentUserId);
        } else {
            // The presenter may not be set yet; retry the socket connection shortly
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter != null) {
                        mPresenter.connectSockets(currentUserId);
                    }
                }
            }, 1500);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView adds the socket listeners again when the view comes back.
        if (mPresenter != null) {
            mPresenter.removeSocketListeners();
        }
    }

    /**
     * Covers the message container with a WhiteScreenFragment whose data goes in as JSON under
     * "white_screen_bundle_data". When the container then holds two children,
     * updateRecyclerViewAfterMessageSend removes the one at index 1 on the next message for the
     * open room.
     */
    public void loadBlankFragment() {
        mFragmentTransaction = getFragmentManager().beginTransaction();
        mWhiteScreenFragment = new WhiteScreenFragment();

        WhiteScreenData lWhiteScreenData = new WhiteScreenData(0, 0, "Title", "Subtitle", "ButtonTitle");
        String dataJSON = new Gson().toJson(lWhiteScreenData);
        Bundle arguments = new Bundle();
        arguments.putString("white_screen_bundle_data", dataJSON);
        mWhiteScreenFragment.setArguments(arguments);

        mFragmentTransaction.add(R.id.flMessagesContainer, mWhiteScreenFragment);
        mFragmentTransaction.commit();
    }


    /**
     * The message has already been read, so clearing the field first does not lose it.
     */
    private void ivSendButtonClicked(String message) {
        if (!etMessage.getText().toString().equals("")) {
        etMessage.setText("");
        }
        if (mchatRoomId != 0) {
            mPresenter.sendMessage(mchatRoomId, apiKey, message, currentUserId);
        }
    }

    public ChatFragment() {
        // Required empty public constructor
    }

    public void updateChatFragment(int chatRoomId, List<User> userList) {
        // A zero room id or a null user list empties the shown messages and forgets the room
        // instead of loading new ones.
        if (chatRoomId != 0 && userList != null) {
            mUserList = userList;
            mchatRoomId = chatRoomId;
            Log.e("chatRoomId", String.valueOf(chatRoomId));
            for (User user : userList) {
                Log.e("chatRoomUsers", String.valueOf(user.getEmail()));
            }

            // The key is read again from preferences here rather than taken from apiKey.
            mPresenter.getChatMessages(userList, chatRoomId, SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""));
        } else {
            mchatRoomId = 0;
            clearRecyclerView();
        }

    }
   

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone with a new formatter on each
     * call. If the text does not match, it prints the stack trace and returns null.
     */
    private Date getCorrectDate(String date) {
        Date dateDate = null;
        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            dateDate = lSimpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateDate;
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {

    }

    @Override
    public void onError(String errorMessage) {
        // A request can end after the user has left the chat, when there is no context to show it in.
        if (getContext() != null) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs for each room shown. It builds a fresh layout manager and adapter, sorts the messages
     * oldest first, scrolls to the newest and adds the listeners that page in older messages.
     */
    @Override
    public void prepareChatRecyclerView(@NotNull List<? extends User> userList, @NotNull List<? extends MessageData> messagesList, MessagesResponseData messagesResponseData) {
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rcMessages.setLayoutManager(mLinearLayoutManager);

        mMessagesList = (List<MessageData>) messagesList;
        mMessagesResponseData = messagesResponseData;
        // Seeds previosLink with the first next-page URL. The first scroll to the top goes through
        // the firstRun branch, and later ones need a different URL. For example, with next page
        // P2: the first scroll fetches P2. The reply then names P3, which differs from P2, so the
        // next scroll fetches P3 and stores it.
        if (mMessagesResponseData.getNextPageUrl() != null) {
            previosLink = mMessagesResponseData.getNextPageUrl();
        }
        // Each room shown starts over, so its first older page loads through the firstRun branch.
        firstRun = true;

        // Ascending order by update time
        Collections.sort(mMessagesList, (obj1, obj2) -> {
            if (obj1.getUpdatedAt() != null && obj2.getUpdatedAt() != null) {
                return getCorrectDate(obj1.getUpdatedAt()).compareTo(getCorrectDate(obj2.getUpdatedAt()));
            } else {
                return 0;
            }
        });

        mChatMessagesAdapter = new ChatMessagesAdapter(mMessagesList, (List<User>) userList, getContext(), SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0));
        rcMessages.setAdapter(mChatMessagesAdapter);
        // No recycled holders are kept for view type 0, so rows of that type are created anew
        // instead of reused.
        rcMessages.getRecycledViewPool().setMaxRecycledViews(0, 0);

        // A size of zero gives -1 here, so only a non-empty list scrolls to its last message.
        if (messagesList.size() - 1 != -1) {
            rcMessages.scrollToPosition(mMessagesList.size() - 1);
        }

        pbMessagesLoader.setVisibility(View.GONE);
        rcMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pastVisibleItems = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();

                // Loading starts only when position 0 is fully visible and no request is in
                // flight. A null or empty next-page URL means there are no older pages.
                if (pastVisibleItems == 0 && !nowLoading) {
                    shouldLoad = true;

                    if (mMessagesResponseData.getNextPageUrl() != null && !mMessagesResponseData.getNextPageUrl().equals("")) {
                        /**Show the progress bar and load the next page**/
                        if (firstRun) {
                            nowLoading = true;
                            pbMessagesLoader.setVisibility(View.VISIBLE);
                            // The loader slides up by its own height and fades in over 100 ms;
                            // updateAfterGetNextPage reverses this.
                            pbMessagesLoader.animate().translationY(-pbMessagesLoader.getHeight()).alpha(1.0f).setDuration(100);
                            mPresenter.getNextPage(mMessagesResponseData.getNextPageUrl(), SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""));
                            shouldLoad = false;
                            firstRun = false;

                        } else {
                            if (!previosLink.equals(mMessagesResponseData.getNextPageUrl())) {
                                nowLoading = true;
                                previosLink = mMessagesResponseData.getNextPageUrl();
                                pbMessagesLoader.setVisibility(View.VISIBLE);
                                pbMessagesLoader.animate().translationY(-pbMessagesLoader.getHeight()).alpha(1.0f).setDuration(100);
                                mPresenter.getNextPage(mMessagesResponseData.getNextPageUrl(), SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""));
                                shouldLoad = false;
                            }
                        }
                    }
                }
            }
        });

        // Keep the last message visible when the layout shrinks (e.g. keyboard shown)
        rcMessages.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (bottom < oldBottom) {
                rcMessages.postDelayed(() -> {
                    // messagesList is the same list object as mMessagesList, so its size tracks
                    // later inserts.
                    if (messagesList.size() - 1 != -1) {
                        rcMessages.smoothScrollToPosition(mMessagesList.size() - 1);
                    }
                }, 100);
            }
        });
    }

    @Override
    public void updateRecyclerViewAfterMessageSend(@NotNull SendMessageData sendedMessageData) {
        // Only messages of the room that is open are shown (the socket hands on those of every room).
        if (!Objects.equals(sendedMessageData.getChatRoomId(), mchatRoomId)) {
            return;
        }

        // Two children means the overlay from loadBlankFragment is present; removing index 1
        // uncovers the list.
        if(flMessagesContainer.getChildCount() == 2){
            flMessagesContainer.removeViewAt(1);
        }

        // Copies the sent message's fields into a MessageData, the type that the list and adapter
        // hold.
        MessageData lMessageData = new MessageData();
        lMessageData.setChatRoomId(sendedMessageData.getChatRoomId());
        lMessageData.setCircleId(sendedMessageData.getCircleId());
        lMessageData.setCreatedAt(sendedMessageData.getCreatedAt());
        lMessageData.setUpdatedAt(sendedMessageData.getUpdatedAt());
        lMessageData.setId(sendedMessageData.getId());
        lMessageData.setMessage(sendedMessageData.getMessage());
        lMessageData.setSenderId(sendedMessageData.getSenderId());

        // Before the first prepareChatRecyclerView the list is null and the message is dropped.
        // Otherwise it is appended at the end without re-sorting, so the order stays ascending
        // only if this message is the newest.
        if (mMessagesList != null) {
            mMessagesList.add(lMessageData);

            mChatMessagesAdapter.notifyItemInserted(mMessagesList.size() - 1);
            rcMessages.scrollToPosition(mMessagesList.size() - 1);

        }
    }

    /**
     * Merges an older page into the shared list and re-sorts it, so the older messages move to the
     * top. It calls notifyDataSetChanged because every position shifts, then hides the loader and
     * reopens the scroll trigger.
     */
    @Override
    public void updateAfterGetNextPage(@NotNull MessagesResponseData messagesResponseData) {

        shouldLoad = false;
        mMessagesResponseData = messagesResponseData;
        // Messages are added as received; none are checked against those already in the list, so a
        // repeated one appears twice.
        mMessagesList.addAll(messagesResponseData.getMessages());
        Collections.sort(mMessagesList, (obj1, obj2) -> {
            if (obj1.getUpdatedAt() != null && obj2.getUpdatedAt() != null) {
                return getCorrectDate(obj1.getUpdatedAt()).compareTo(getCorrectDate(obj2.getUpdatedAt()));
            } else {
                return 0;
            }
        });
        mChatMessagesAdapter.notifyDataSetChanged();
        // The listener sets GONE only when the slide-down and fade finish, so the loader does not
        // vanish mid-animation.
        pbMessagesLoader.animate().translationY(pbMessagesLoader.getHeight()).alpha(0.0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                pbMessagesLoader.setVisibility(View.GONE);
            }
        });

        // This moves the view away from position 0, so the user is not left at the very top, where
        // the scroll trigger fires.
        mLinearLayoutManager.scrollToPositionWithOffset(scrolPositionIndex, 32);
        nowLoading = false;
    }

    /**
     * Clears the shared list in place and reports the old size as removed, so the adapter shows
     * nothing. It does nothing before the first prepareChatRecyclerView or when the list is
     * already empty, and it keeps mMessagesResponseData and previosLink.
     */
    private void clearRecyclerView() {
        if (rcMessages != null && mChatMessagesAdapter != null) {
            if (mMessagesList != null) {
                int size = mMessagesList.size();
                if (size > 0) {
                    mMessagesList.clear();
                    mChatMessagesAdapter.notifyItemRangeRemoved(0, size);
                }
            }
        }
    }

}
