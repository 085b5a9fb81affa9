/*
 * Shows one chat conversation inside a ChatFragment placed in flLayoutPlaceholder, and picks the
 * conversation from the launching intent. onCreate branches on the intent extras. A "newChat"
 * launch fills a horizontal user picker, a push-notification or plain launch opens a known room
 * directly, and a "chatFromFragment" launch asks the presenter for all rooms and lets prepareChat
 * match one by member ids. Picker selections are matched against the known rooms; if none match,
 * the next send asks the presenter to create a room and the held text is sent once it exists. The
 * chatExist and sendClicked flags are shared by these callbacks and decide whether a send creates
 * a room.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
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

import com.example.justinaszableckisand.familylocatorv2.Messages.ChatFragment.ChatFragment;
import com.example.justinaszableckisand.familylocatorv2.Messages.ChatFragment.ChatPresenter;
import com.example.justinaszableckisand.familylocatorv2.OnUserPhotoSelected;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.CreateChatRoomResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.Chat;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserSelectPhotoAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the contract view, as the picker's selection listener and as the fragment's send
 * listener, so every path into room lookup, creation and display passes through this class.
 */
public class ChatActivity extends BaseActivity implements ChatActivityContract.View, OnUserPhotoSelected, ChatFragment.OnMessageSendClick {

    @BindView(R.id.ivExit)
    ImageView ivExit;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.tvSaveButton)
    TextView tvSaveButton;
    @BindView(R.id.tvAppBarTitle)
    TextView tvAppBarTitle;

    /**
     * Users picked for a new chat; setupRcUsers moves the signed-in user in here first, so the
     * list starts with that user and picker marks are added after.
     */
    List<User> selectedUsersList;
    LinearLayoutManager mLinearLayoutManager;
    @BindView(R.id.rcUsersContainer)
    CardView rcUsersContainer;
    @BindView(R.id.rcUsers)
    RecyclerView rcUsers;
    /**
     * Read from shared preferences in init and passed to each presenter call.
     */
    String apiKey = "";
    int currentCircleId = 0;
    UserSelectPhotoAdapter mUserSelectPhotoAdapter;
    FragmentTransaction mFragmentTransaction;
    /**
     * Set only when a picker selection matches an existing room.
     */
    int chatId = 0;
    ChatActivityContract.Presenter mPresenter;
    @BindView(R.id.flLayoutPlaceholder)
    FrameLayout flLayoutPlaceholder;
    ChatFragment mChatFragment;
    WhiteScreenFragment mWhiteScreenFragment;
    /**
     * chatExist means the shown room is known to exist, so a send does not create one; sendClicked
     * blocks a second create while one is pending and is cleared by onError and prepareChat;
     * shouldBackToMainScreen is set only by prepareChat.
     */
    boolean chatExist = false, sendClicked = false, firstRun = false, shouldBackToMainScreen = false;
    /**
     * Filled only on a "newChat" launch; makeUserGetMessages iterates it, so picker callbacks
     * depend on that launch path.
     */
    List<ChatRoomData> mChatRoomsList;
    /**
     * Overwritten with the typed text when a send starts room creation, and sent once the room
     * exists.
     */
    String mMesssage = "Hey";
    /**
     * Members of the room being matched or created; set by makeUserGetMessages and prepareChat and
     * used as the members for createNewChat.
     */
    List<User> mUserList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Each launch path cancels this spinner once its content is ready, or onError cancels it.
        showSmallProgressBar();

        // Binding must come before init, which sets the layout manager on the bound rcUsers.
        ButterKnife.bind(this);
        init();
        setupAppBar();
        firstRun = false;
        /**SENDING NOT FROM PUSH NOTIFICATION REQUEST*/
        if (getIntent().getStringExtra("activityType") != null && getIntent().getStringExtra("activityType").equals("newChat")) {
            Log.e("chatRoomsData", getIntent().getStringExtra("chatRoomsData"));
            Gson gson = new Gson();
            mChatRoomsList = gson.fromJson(getIntent().getStringExtra("chatRoomsData"), new TypeToken<List<ChatRoomData>>() {
            }.getType());
            loadChatFragment();
            getAllUsers();
            /**NEW MESSAGE FROM PUSH NOTIFICATION*/
        } else if (getIntent().getStringExtra("activityType") != null && getIntent().getStringExtra("activityType").equals("fromPushNotification")) {
            if (getIntent().getStringExtra("pushNotifData") != null) {
                // The fragment gets the full member list before the signed-in user is removed
                // below, so only the title leaves that user out.
                Chat existingChat = new Gson().fromJson(getIntent().getStringExtra("pushNotifData"), Chat.class);
                firstRun = true;
                chatExist = true;
                rcUsers.setVisibility(View.GONE);
                loadChatFragment();
                mChatFragment.updateChatFragment(existingChat.getId(), existingChat.getUsers());

                // Removes the first user whose id equals the stored user_id; for members 5, 9, 12
                // and user_id 9 the title is built from 5 and 12.
                for (int i = 0; i < existingChat.getUsers().size(); i++) {
                    if (existingChat.getUsers().get(i).getId() == (SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0))) {
                        existingChat.getUsers().remove(i);
                        break;
                    }
                }
                editTitle(existingChat.getUsers());
                cancelSmallProgressBar();
            }
            /**NEW MESSAGE FROM PRIVEIOUS MESSAGE*/
        } else if (getIntent().getStringExtra("chatFromFragment") != null) {
            ArrayList<User> lUsers = new ArrayList<>();
            lUsers = new Gson().fromJson(getIntent().getStringExtra("chatFromFragment"), new TypeToken<ArrayList<User>>() {
            }.getType());
            mPresenter.getAllChatRooms(lUsers, currentCircleId, apiKey);
        } else {
            firstRun = true;
            chatExist = true;
            rcUsers.setVisibility(View.GONE);
            Log.e("chatRoomsData", getIntent().getStringExtra("chatRoomsData"));
            ChatRoomData lChatRoomData = new Gson().fromJson(getIntent().getStringExtra("chatRoomsData"), ChatRoomData.class);
            loadChatFragment();
            mChatFragment.updateChatFragment(lChatRoomData.getId(), lChatRoomData.getUsers());

            editTitle(lChatRoomData.getUsers());
            cancelSmallProgressBar();
        }


    }

    /**
     * The presenter object is not stored here; mPresenter is set only through setPresenter.
     */
    private void init() {
        selectedUsersList = new ArrayList<>();
        new ChatActivityPresenter(this, this);
        apiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
        currentCircleId = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcUsers.setLayoutManager(mLinearLayoutManager);
        mChatFragment = new ChatFragment();
        // Pairs the fragment with its presenter before the fragment is added.
        new ChatPresenter(this, mChatFragment);
    }


    private void getAllUsers() {
        mPresenter.getAllUsers(currentCircleId, apiKey);
    }

    /**
     * The back arrow goes through onBackPressed so the main-screen redirect also applies to it.
     */
    private void setupAppBar() {
        tvSaveButton.setVisibility(View.GONE);
        ivAdd.setVisibility(View.GONE);

        ivExit.setImageResource(R.drawable.ic_back_arrow);
        ivExit.setOnClickListener(v -> {
            onBackPressed();
        });

        tvAppBarTitle.setText("Messages");
    }



    public void loadBlankFragment() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mWhiteScreenFragment = new WhiteScreenFragment();
        WhiteScreenData lWhiteScreenData = new WhiteScreenData(0, 0, "Title", "Subtitle", "ButtonTitle");
        String dataJSON = new Gson().toJson(lWhiteScreenData);
        Bundle arguments = new Bundle();
        arguments.putString("white_screen_bundle_data", dataJSON);
        mWhiteScreenFragment.setArguments(arguments);
        mFragmentTransaction.add(R.id.flLayoutPlaceholder, mWhiteScreenFragment);
        mFragmentTransaction.commit();

        cancelSmallProgressBar();
    }

    /**
     * Pops at most one back stack entry, then adds the single mChatFragment instance to the
     * placeholder.
     */
    private void loadChatFragment() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }

        mFragmentTransaction.add(R.id.flLayoutPlaceholder, mChatFragment);
        mFragmentTransaction.commit();
    }


    @Override
    public void onBackPressed() {
        // After prepareChat, back opens MainScreenActivity with FLAG_ACTIVITY_CLEAR_TOP, which
        // clears activities above an existing main screen in the task.
        if(shouldBackToMainScreen)
        {
            Intent backIntent = new Intent(this, MainScreenActivity.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backIntent);
        } else {
            super.onBackPressed();
        }


    }

    @Override
    public void setPresenter(ChatActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int errorResourceId) {
        // Resolves the string resource and reuses the text overload.
        onError(getString(errorResourceId));
    }

    @Override
    public void onError(String errorMessage) {
        // A failed request ends any pending create, so the next send may create the chat again.
        sendClicked = false;
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        cancelSmallProgressBar();
    }

    @Override
    public void setupRcUsers(@NotNull List<? extends User> usersList) {
        // Takes the signed-in user out of the picker and into selectedUsersList; if nobody else is
        // left the picker is hidden.
        usersList = getShortedUserList(usersList);
        if (usersList.size() == 0) {
            rcUsers.setVisibility(View.GONE);
        } else {
            mUserSelectPhotoAdapter = new UserSelectPhotoAdapter(this, usersList, this);
            rcUsers.setAdapter(mUserSelectPhotoAdapter);
        }
        cancelSmallProgressBar();
    }

    private List<? extends User> getShortedUserList(List<? extends User> usersList) {
        // The cast keeps the same list object, so removals change the list the caller passed in.
        List<User> localUserList = (List<User>) usersList;
        int userId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);
        for (int i = 0; i < usersList.size(); i++) {
            if (usersList.get(i).getId() == userId) {
                selectedUsersList.add(usersList.get(i));
                localUserList.remove(i);
            }
        }
        return localUserList;
    }


    /**
     * With two or more selected, meaning the signed-in user plus at least one other, rooms of
     * equal size are compared by ids; selected {3, 7} matches a room of {7, 3}.
     */
    private void makeUserGetMessages(List<User> userList) {
        mUserList = userList;
        if (userList.size() >= 2) {
            for (int i = 0; i < mChatRoomsList.size(); i++) {
                if (mChatRoomsList.get(i).getUsers().size() == userList.size()) {
                    if (isTwoListSame(mChatRoomsList.get(i).getUsers(), userList)) {
                        updateViewAfterCreateChatRoom(mChatRoomsList.get(i).getId());
                        chatId = mChatRoomsList.get(i).getId();
                        chatExist = true;
                        return;
                    }
                }
            }
            // No match: the fragment is cleared and the next send creates a room.
            chatExist = false;
            mChatFragment.updateChatFragment(0, null);

        } else {
            // Fewer than two selected clears the fragment but leaves chatExist as it was.
            mChatFragment.updateChatFragment(0, null);
        }

    }


    /**
     * Callers must pass lists of equal size; both are sorted by id in place, so callers see them
     * reordered, and the sorted ids are compared in order, so [7, 3] and [3, 7] both become [3, 7]
     * and match.
     */
    private boolean isTwoListSame(List<User> userListOne, List<User> userListTwo) {
        Collections.sort(userListOne, (obj1, obj2) -> obj1.getId().compareTo(obj2.getId()));
        Collections.sort(userListTwo, (obj1, obj2) -> obj1.getId().compareTo(obj2.getId()));

        ArrayList<Integer> firstUsersIdsList = new ArrayList<>();
        ArrayList<Integer> secondUsersIdsList = new ArrayList<>();

        for (int i = 0; i < userListOne.size(); i++) {
            userListOne.get(i).setLocationSharing(1);
            userListTwo.get(i).setLocationSharing(1);
            userListOne.get(i).setCurrentCircleId(0);
            userListTwo.get(i).setCurrentCircleId(0);

            firstUsersIdsList.add(userListOne.get(i).getId());
            secondUsersIdsList.add(userListTwo.get(i).getId());
        }


        if (firstUsersIdsList.equals(secondUsersIdsList)) {
            return true;
        } else {
            return false;
        }

    }

    private void getChatRoomData(Integer id, List<User> userList) {
        Log.e("prepareUserList", "CHAT ID: " + id);
        mPresenter.getChatMessages(userList, id, apiKey);

    }

    private void createNewChat(List<User> userList) {
        // The held message is sent from updateViewAfterCreateChatRoom(CreateChatRoomResponse), the
        // contract hook for a created room.
        mPresenter.createChat(userList, apiKey, currentCircleId);
    }


    /**
     * The title includes the signed-in user, since selectedUsersList starts with that user.
     */
    @Override
    public void onUserPhotoMarked(@NotNull User user) {
        selectedUsersList.add(user);
        editTitle(selectedUsersList);
        makeUserGetMessages(selectedUsersList);

    }

    @Override
    public void onUserPhotoDeselect(@NotNull User user) {
        selectedUsersList.remove(user);
        editTitle(selectedUsersList);
        makeUserGetMessages(selectedUsersList);
    }


    private void editTitle(List<User> selectedUsersList) {
        String usersTitle = "Chat Room";
        // Null or empty gives "Chat Room", one user gives that name, more are joined by commas
        // without spaces, such as "Ann,Bob".
        if (selectedUsersList != null && selectedUsersList.size() > 1) {
            usersTitle = "";

            for (int i = 0; i < selectedUsersList.size(); i++) {
                if (i == 0) {
                    usersTitle = UserHelper.getUserName(selectedUsersList.get(i));
                } else {
                    usersTitle += "," + UserHelper.getUserName(selectedUsersList.get(i));
                }
            }
        } else if (selectedUsersList != null && selectedUsersList.size() == 1) {
            usersTitle = UserHelper.getUserName(selectedUsersList.get(0));
        }
        tvAppBarTitle.setText(usersTitle);

    }

    @Override
    public void onClick(String message) {
        if (!chatExist && !sendClicked) {
            createNewChat(mUserList);
            mMesssage = message;
            sendClicked = true;
        } else {
            setupUsersRecyclerView(true);
        }
    }

    @Override
    public void updateViewAfterCreateChatRoom(CreateChatRoomResponse createChatRoomResponse) {
        // Sends the held text to the new room.
        mPresenter.sendMessage(createChatRoomResponse, apiKey, mMesssage);
    }

    /**
     * Used when the picker matches an existing room: retitles from mUserList and points the
     * fragment at that room.
     */
    public void updateViewAfterCreateChatRoom(int chatRoomID) {
        editTitle(mUserList);
        mChatFragment.updateChatFragment(chatRoomID, mUserList);
    }

    private void setupUsersRecyclerView(boolean disable) {
        // True hides the picker and false shows it.
        if (disable) {
            rcUsers.setVisibility(View.GONE);
        } else {
            rcUsers.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void updateAfterMessageSend(@NotNull CreateChatRoomResponse createChatRoomResponse) {
        setupUsersRecyclerView(true);
        editTitle(mUserList);
        mChatFragment.updateChatFragment(createChatRoomResponse.getData().getId(), mUserList);
    }

    @Override
    public void prepareChat(@NotNull List<? extends ChatRoomData> chatRoomsList, @NotNull List<? extends User> users) {
        for (int i = 0; i < chatRoomsList.size(); i++) {
            if (chatRoomsList.get(i).getUsers().size() == users.size()
                    && isTwoListSame(chatRoomsList.get(i).getUsers(), (List<User>) users)) {
                firstRun = true;
                chatExist = true;
                rcUsers.setVisibility(View.GONE);
                loadChatFragment();
                mChatFragment.updateChatFragment(chatRoomsList.get(i).getId(), chatRoomsList.get(i).getUsers());
                cancelSmallProgressBar();
                break;
            }
        }
        // no matching room found (or no room at all): start a new chat. mUserList is a copy, as the
        // current user is dropped from users below but must stay among the new chat's members.
        if (!chatExist) {
            sendClicked = false;
            loadChatFragment();
            mUserList = new ArrayList<>(users);
            mChatFragment.updateChatFragment(0, null);
            cancelSmallProgressBar();
        }

        // Removes the signed-in user from the presenter's list, so the title names only the
        // others.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getId() == (SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0))) {
                users.remove(i);
                break;
            }
        }
        editTitle((List<User>) users);
        // From here on back leads to the main screen, and the listener is set again so the app bar
        // arrow does the same.
        shouldBackToMainScreen=true;
        ivExit.setOnClickListener(v -> {
            onBackPressed();
        });
    }
}
