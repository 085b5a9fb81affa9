/*
 * Declares the exchange for the chat messages fragment. The presenter loads a room's messages,
 * sends new ones, fetches further pages by URL, and adds or removes the socket listeners for a
 * user. The view receives the first batch, each sent message and each next page.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatFragment

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessageData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessagesResponseData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.SendMessageData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User

/**
 * Pairs the chat messages fragment with its presenter (messages, paging and the live socket).
 */
interface ChatContract {
    interface View : BaseView<Presenter> {
        /**
         * messagesResponseData may be null, so in that case the view has only userList and
         * messagesList to build from.
         */
        fun prepareChatRecyclerView(userList: List<User>, messagesList: List<MessageData>, messagesResponseData: MessagesResponseData?)
        fun updateRecyclerViewAfterMessageSend(sendedMessageData: SendMessageData)
        fun updateAfterGetNextPage(messagesResponseData: MessagesResponseData)
    }

    interface Presenter : BasePresenter {
        fun connectSockets(userId: Int)
        fun removeSocketListeners()
        fun getChatMessages(users: List<User>, chatRoomId: Int, apiKey: String)
        fun sendMessage(chatRoomId: Int, apiKey: String, message: String, currentUserId: Int)
        /**
         * The key is passed apart from the URL, yet MainApiInterface.getChatNextPage sends no
         * header, so the key can reach the server only inside the URL.
         */
        fun getNextPage(urlString: String, apiKey: String)
    }
}
