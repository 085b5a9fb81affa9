/*
 * Declares how the chat rooms screen and its presenter talk: getAllChatRooms fetches a circle's
 * rooms, and the view gets either the list through prepareRecyclerView or a call to
 * handleNotSuccess.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData

/**
 * Pairs the list of chat rooms with its presenter.
 */
interface MessagesRoomsActivityContract {
    interface View : BaseView<Presenter> {
        fun prepareRecyclerView(chatRoomsList: List<ChatRoomData>)
        fun handleNotSuccess()
    }

    interface Presenter : BasePresenter {
        fun getAllChatRooms(circleId: Int, apiKey: String)
    }
}
