/*
 * Loads the chat rooms for the stored circle id and api key through a presenter, which answers by
 * calling prepareRecyclerView or handleNotSuccess. prepareRecyclerView either shows a placeholder
 * fragment when the only room holds just the current user, or sorts the rooms by the time of their
 * last message, picks out the current user, strips that user from each room's member list and
 * hands the rooms to the adapter. Tapping a room or the add button opens ChatActivity with room
 * data serialised as JSON, and each resume after the first reloads the rooms.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.OnChatRoomClick;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.MessagesRoomsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MessagesRoomsActivity extends BaseActivity implements
        MessagesRoomsActivityContract.View,
        OnChatRoomClick
{

    @BindView(R.id.ivExit)
    ImageView ivExit;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.tvSaveButton)
    TextView tvSaveButton;
    @BindView(R.id.tvAppBarTitle)
    TextView tvAppBarTitle;
    @BindView(R.id.rcChatRooms)
    RecyclerView rcChatRooms;
    @BindView(R.id.fabBtnAdd)
    FloatingActionButton fabBtnAdd;
    @BindView(R.id.flLayoutPlaceholder)
    FrameLayout flLayoutPlaceholder;
    WhiteScreenFragment mWhiteScreenFragment;
    FragmentTransaction mFragmentTransaction;
    MessagesRoomsAdapter mMessagesRoomsAdapter;
    MessagesRoomsActivityContract.Presenter mPresenter;
    /**
     * Holds the same list object the presenter delivered; it is sorted and has members removed in
     * place, and its rooms are the same objects that mChatRoomsList holds.
     */
    List<ChatRoomData> shortedList;
    List<ChatRoomData> mChatRoomsList = new ArrayList<>();
    User mCurrentUser;
    int currentCircleId=0;
    /**
     * Stays true until the first onResume, which is skipped because init has already requested the
     * rooms; later resumes, such as returning from ChatActivity, fetch them again.
     */
    boolean firstLounch = true;
    String apiKey = "";
    LinearLayoutManager mLinearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The spinner stays up until prepareRecyclerView or handleNotSuccess cancels it.
        showSmallProgressBar();
        setContentView(R.layout.activity_messages);
        // Binding must come before setupAppBar and init, both of which use the bound views.
        ButterKnife.bind(this);
        setupAppBar();
        firstLounch = true;
        init();
    }

    private void setupAppBar()
    {
        tvSaveButton.setVisibility(View.GONE);
        ivExit.setOnClickListener(v -> onBackPressed());
        ivAdd.setVisibility(View.GONE);
        tvAppBarTitle.setText("Messages");
    }

    @Override
    public void onBackPressed()
    {
        Log.e("chatRoom", "onBackPressed: main" );
        UIHelper.backToMainScreen(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!firstLounch)
        {
            // Reuses the circle id and api key read once in init, so a stored value changed while
            // this activity lives is not picked up here.
            mPresenter.getAllChatRooms(currentCircleId, apiKey);
        }
        else
        {
            firstLounch = false;
        }
    }

    private void init()
    {
        // mPresenter is assigned only through setPresenter, so the request below needs this
        // constructor to have registered the presenter with the view.
        new MessagesRoomsPresenter(this, this);
        // Without stored values the defaults are circle 0 and an empty api key.
        currentCircleId = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);
        apiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mPresenter.getAllChatRooms(currentCircleId, apiKey);
        // Reads mChatRoomsList and mCurrentUser, which are assigned only in prepareRecyclerView;
        // until the rooms arrive (or when their request fails) the list is empty and the new chat
        // starts without known rooms.
        fabBtnAdd.setOnClickListener(v -> {
            for (ChatRoomData data : mChatRoomsList)
            {
                Log.e("dataChatRoom", String.valueOf(data.getId()));
                data.getUsers().add(mCurrentUser);

                for (User user : data.getUsers())
                {
                    Log.e("dataUsers", user.getEmail());
                }
            }
            Intent addNewChat = new Intent(this, ChatActivity.class);
            addNewChat.putExtra("activityType", "newChat");
            addNewChat.putExtra("chatRoomsData", new Gson().toJson(mChatRoomsList));
            addNewChat.putExtra("chatRoomId", 0);
            startActivity(addNewChat);
        });
    }

    /**
     * Keeps rooms whose circle id is set and equal to currentCircleId; the null check guards the
     * unboxing in the comparison. With currentCircleId 3 and rooms with circle ids 3, null and 5,
     * only the first is returned.
     */
    private List<ChatRoomData> getCurrentCircleChatRoomsList(List<ChatRoomData> allChatRoomsList)
    {
        List<ChatRoomData> currentCircleChatRoomsList = new ArrayList<>();

        for (ChatRoomData chatRoom : allChatRoomsList)
        {
            if (chatRoom.getCircleId() != null && chatRoom.getCircleId() == currentCircleId)
            {
                currentCircleChatRoomsList.add(chatRoom);
            }
        }
        return currentCircleChatRoomsList;
    }

    /**
     * Parses the timestamp pattern in the device's default time zone; a string that does not match
     * prints the stack trace and yields null.
     */
    private Date getCorrectDate(String date)
    {
        Date dateDate = null;
        SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try
        {
            dateDate = lSimpleDateFormat.parse(date);

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return dateDate;
    }

    /**
     * Adds rather than replaces a WhiteScreenFragment in the placeholder, with its icon, texts and
     * number passed as one JSON string in the arguments bundle, so the caller clears the
     * placeholder first.
     */
    public void loadBlankFragment()
    {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mWhiteScreenFragment = new WhiteScreenFragment();
        WhiteScreenData lWhiteScreenData = new WhiteScreenData(R.drawable.ic_messages, 1, getString(R.string.ws_messages_room_title),
                getString(R.string.ws_messages_room_subtitle),
                getString(R.string.ws_messages_room_title));
        String dataJSON = new Gson().toJson(lWhiteScreenData);
        Bundle arguments = new Bundle();
        arguments.putString("white_screen_bundle_data", dataJSON);
        mWhiteScreenFragment.setArguments(arguments);
        mFragmentTransaction.add(R.id.flLayoutPlaceholder, mWhiteScreenFragment);
        mFragmentTransaction.commit();
    }

    @Override
    public void setPresenter(MessagesRoomsActivityContract.Presenter presenter)
    {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId)
    {

    }

    @Override
    public void onError(String errorMessage)
    {

    }

    @Override
    public void prepareRecyclerView(@NotNull List<? extends ChatRoomData> chatRoomsList)
    {
        // The cast is unchecked; mChatRoomsList below becomes a new list, but it holds the same
        // room objects as the list the presenter passed in.
        shortedList = (List<ChatRoomData>) chatRoomsList;
        mChatRoomsList = new ArrayList<>();
        mChatRoomsList.addAll(shortedList);
        // True only for exactly one room with exactly one member; the size > 0 test is already
        // implied by the == 1 test.
        if(shortedList.size() > 0 && shortedList.size() == 1 && shortedList.get(0).getUsers().size() == 1)
        {
            // Only room holds the current user alone: show the empty placeholder
            if (shortedList.get(0).getUsers().get(0).getId() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0))
            {
                rcChatRooms.setVisibility(View.GONE);
                flLayoutPlaceholder.removeAllViews();
                loadBlankFragment();
                fabBtnAdd.hide();
            }
        }
        else
        {
            Collections.sort(shortedList, (obj1, obj2) -> {
                // Sorts ascending by parsed last-message time; a room missing its last message or
                // that message's timestamp compares equal to any other room. For rooms updated at
                // times A before B, the sort yields A, B and the reverse below gives B, A.
                if (obj1.getLastMessage() != null &&
                        obj1.getLastMessage().getUpdatedAt() != null &&
                        obj2.getLastMessage() != null &&
                        obj2.getLastMessage().getUpdatedAt() != null)
                {
                    return getCorrectDate(obj1.getLastMessage().getUpdatedAt()).compareTo(getCorrectDate(obj2.getLastMessage().getUpdatedAt()));
                }
                else
                {
                    return 0;
                }
            });
            // Newest conversations first
            Collections.reverse(shortedList);
            // Must run before getShortedUserList, which removes the current user from the rooms so
            // it could no longer be found.
            mCurrentUser = getUserSelf(shortedList);
            shortedList = getShortedUserList(shortedList);
            // The adapter gets the current user's id separately because that user has just been
            // removed from the rooms' member lists.
            mMessagesRoomsAdapter = new MessagesRoomsAdapter(this, mCurrentUser.getId() ,shortedList, this);
            rcChatRooms.setLayoutManager(mLinearLayoutManager);
            rcChatRooms.setAdapter(mMessagesRoomsAdapter);
        }
        cancelSmallProgressBar();
    }

    /**
     * Works on the list passed in rather than a copy, removing from a room's members the one whose
     * id equals the stored user_id. A room with member ids 4 and 7 and user_id 7 is left with only
     * 4. Because the room objects are shared, mChatRoomsList sees the removal too.
     */
    private List<ChatRoomData> getShortedUserList(List<ChatRoomData> preparedList)
    {
        List<ChatRoomData> shortedListLocal = preparedList;
        int userId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);

        for (int i = 0; i < preparedList.size(); i++)
        {
            for (int j = 0; j < preparedList.get(i).getUsers().size(); j++)
            {
                if (preparedList.get(i).getUsers().get(j).getId() == userId)
                {
                    shortedListLocal.get(i).getUsers().remove(j);
                }
            }
        }
        return shortedListLocal;
    }

    /**
     * Returns the member object whose id matches the stored user_id, the last match when several
     * rooms contain it; when no room does, an empty new User is returned.
     */
    private User getUserSelf(List<ChatRoomData> preparedList)
    {
        User lUser = new User();
        List<ChatRoomData> shortedListLocal = preparedList;
        int userId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);

        for (int i = 0; i < preparedList.size(); i++)
        {
            for (int j = 0; j < preparedList.get(i).getUsers().size(); j++)
            {
                if (preparedList.get(i).getUsers().get(j).getId() == userId)
                {
                    lUser = shortedListLocal.get(i).getUsers().get(j);
                }
            }
        }
        return lUser;
    }

    @Override
    public void onChatRoomClicked(@NotNull ChatRoomData chatRoom)
    {
        // Uses the same "chatRoomsData" key as the new-chat launch, but with one room instead of a
        // list, and with a different activityType value.
        Intent existingChatIntent = new Intent(this, ChatActivity.class);
        existingChatIntent.putExtra("activityType", "existingChat");
        existingChatIntent.putExtra("chatRoomsData", new Gson().toJson(chatRoom));
        existingChatIntent.putExtra("chatRoomId", chatRoom.getId());
        startActivity(existingChatIntent);
    }

    @Override
    public void handleNotSuccess()
    {
        // Only the spinner is cleared; the list or placeholder shown before stays as it was.
        Toast.makeText(this, "Something went wrong... Try again later", Toast.LENGTH_LONG).show();
        cancelSmallProgressBar();
    }
}
