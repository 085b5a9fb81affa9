/*
 * Declares the exchange for the chat screen. The presenter loads the circle's users and chat
 * rooms, creates a room for chosen users, sends a message and marks a room read before leaving.
 * The view gets back the user list, the rooms with their users, the created room and the room
 * after a send. Every presenter call carries the api key.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity;

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.CreateChatRoomResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessageData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

import java.util.List;

/**
 * Pairs the chat screen (member picker and room lookup) with its presenter.
 */
public interface ChatActivityContract {

    interface View extends BaseView<Presenter> {
        /**
         * Declared with ? extends User, so a list of any User subtype can be passed, and Kotlin
         * callers can pass a read-only List<User>.
         */
        void setupRcUsers(List<? extends User> usersList);

        void updateViewAfterCreateChatRoom(CreateChatRoomResponse createChatRoomResponse);

        void updateAfterMessageSend(CreateChatRoomResponse createChatRoomResponse);

        void prepareChat(List<? extends ChatRoomData> chatRoomsList, List<? extends User> users);

        /**
         * Messages of a room loaded through Presenter.getChatMessages. The chat screen loads its
         * messages in ChatFragment instead, so by default nothing is done here.
         */
        default void setupViewIfSuccess(List<? extends MessageData> messages, List<? extends User> users) {
        }
    }

    interface Presenter extends BasePresenter {
        void createChat(List<? extends User> users, String apiKey, int circleId);

        void getChatMessages(List<? extends User> users, int chatRoomId, String apiKey);

        void getAllUsers(int circleId, String apiKey);

        void sendMessage(CreateChatRoomResponse createChatRoomResponse, String apiKey, String message);

        void updateReadedMessagesBeforeLeave(int chatId, String apiKey);

        void getAllChatRooms(List<? extends User> usersList, int circleId, String apiKey);
    }
}
