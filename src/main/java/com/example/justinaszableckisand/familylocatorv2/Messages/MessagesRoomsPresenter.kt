/*
 * Loads a circle's chat rooms for the room list screen and passes them to the view. Construction
 * registers the presenter with the view. getAllChatRooms then enqueues one request, and each
 * result reaches exactly one view method: prepareRecyclerView with the rooms, or handleNotSuccess.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomsResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds only the context used to build the API client and the view that gets each result.
 */
class MessagesRoomsPresenter(val mContext: Context, val mView: MessagesRoomsActivityContract.View): MessagesRoomsActivityContract.Presenter {


    init {
        mView.setPresenter(this)
    }


    override fun onCreate() {

    }

    override fun onResume() {

    }

    /**
     * circleId chooses whose rooms are fetched. The body's success flag is never read, so any 2xx
     * answer counts as success.
     */
    override fun getAllChatRooms(circleId: Int, apiKey: String) {
        val getAllRoomsCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getCircleChats(circleId, apiKey)
        getAllRoomsCall.enqueue(object: Callback<ChatRoomsResponse>{
            override fun onFailure(call: Call<ChatRoomsResponse>, t: Throwable) {
                mView.handleNotSuccess()
            }

            override fun onResponse(call: Call<ChatRoomsResponse>, response: Response<ChatRoomsResponse>?) {
                // A received non-2xx response reaches handleNotSuccess, as a transport failure does
                // through onFailure.
                if(response != null && response.isSuccessful){
                    // Returning here keeps a successful load from falling through to the failure
                    // handler below.
                    mView.prepareRecyclerView(response.body()!!.chatRoomData)
                    return
                }
                mView.handleNotSuccess()
            }
        })
    }
}
