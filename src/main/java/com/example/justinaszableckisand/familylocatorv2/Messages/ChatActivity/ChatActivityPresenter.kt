/*
 * Runs the chat screen's server work: each method turns a view request into an asynchronous call
 * on the main API and passes what comes back to the view. Construction registers the presenter
 * with the view, and the context and view are the only state the methods share. createChat yields
 * a CreateChatRoomResponse that sendMessage later takes as its target room, through its data.id.
 * The user lists given to getChatMessages and getAllChatRooms are not sent to the server; they are
 * passed back to the view together with the fetched messages or rooms. Most calls show a
 * connection message through onError when the request fails in transport.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity

import android.content.Context
import android.util.Log

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomsResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.CreateChatRoomResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessagesResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.SendMessageResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no data between calls, so each request starts from only the arguments the view passes in.
 */
class ChatActivityPresenter(val mContext: Context, val mView: ChatActivityContract.View) : ChatActivityContract.Presenter{

    init {
        // This runs during construction, so the view holds the presenter before it can call any
        // method below.
        mView.setPresenter(this)
    }

    override fun onCreate() {
        TODO("not implemented")
    }

    override fun onResume() {
        TODO("not implemented")
    }



    /**
     * Only the ids of the users reach the server; for example, users with ids 3 and 7 are sent as
     * the int array [3, 7], in list order.
     */
    override fun createChat(users: List<User>, apiKey: String, circleId: Int) {
        val idsList = ArrayList<Int>()
        users.forEach{
            idsList.add(it.id)
        }
      // Every method builds a new API client from the context and the endpoint network type,
      // rather than keeping one across calls.
      val createChatCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).createChatRoom(apiKey, circleId, idsList.toIntArray())
        createChatCall.enqueue(object: Callback<CreateChatRoomResponse>{
            override fun onFailure(call: Call<CreateChatRoomResponse>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

            override fun onResponse(call: Call<CreateChatRoomResponse>, response: Response<CreateChatRoomResponse>) {
                // The view is updated only when both the HTTP status and the body's success flag
                // pass. Any other answer leaves it unchanged; a transport failure goes to onError.
                if(response.isSuccessful && response.body()?.success == true){
                    val responseObj = response.body()
                    if(responseObj != null){
                        mView.updateViewAfterCreateChatRoom(responseObj)
                    }
                }
            }
        })
    }

    /**
     * chatRoomId picks the room, and users is handed back to the view unchanged beside the
     * messages.
     */
    override fun getChatMessages(users: List<User>, chatRoomId: Int, apiKey: String) {
        //call to service get all messages
        val getMessagesCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getChatMessages(chatRoomId, apiKey)
        getMessagesCall.enqueue(object: Callback<MessagesResponse>{
            override fun onFailure(call: Call<MessagesResponse>, t: Throwable) {

            }

            override fun onResponse(call: Call<MessagesResponse>, response: Response<MessagesResponse>) {
                if(response.isSuccessful && response.body()?.success == true){
                    val responseObj = response.body()
                    if(responseObj != null){
                        Log.e("onResponse", "responseOk")
                        // The messages are copied into a mutable list, so the view gets a list it
                        // can add to.
                        mView.setupViewIfSuccess(responseObj.messages.toMutableList(), users)
                    }
                }else{
                    mView.setupViewIfSuccess(ArrayList(), users)
                }
            }
        })

    }

    /**
     * On success the view gets the users nested under data in the response. Any answer that is not
     * accepted leaves the view unchanged.
     */
    override fun getAllUsers(circleId: Int, apiKey: String) {
        val getAllUsersCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getAllCircleUsers(circleId, apiKey)
        getAllUsersCall.enqueue(object: Callback<CircleUsers>{
            override fun onFailure(call: Call<CircleUsers>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

            override fun onResponse(call: Call<CircleUsers>, response: Response<CircleUsers>) {
                if(response.isSuccessful && response.body()?.success == true){
                    val responseObj = response.body()
                    if(responseObj != null){
                        Log.e("onResponse", "responseOk")
                        mView.setupRcUsers(responseObj.data.users)
                    }
                }
            }
        })
    }

    /**
     * The room is taken from createChatRoomResponse.data.id. On success the view gets that same
     * room response back, not the send response.
     */
    override fun sendMessage(createChatRoomResponse: CreateChatRoomResponse, apiKey: String, message: String) {
        //call to api
        val sendMessageCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).sendMessageToChatRoom(createChatRoomResponse.data.id,apiKey, message)
        sendMessageCall.enqueue(object : Callback<SendMessageResponse>{
            override fun onFailure(call: Call<SendMessageResponse>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

            override fun onResponse(call: Call<SendMessageResponse>, response: Response<SendMessageResponse>) {
                if(response.isSuccessful && response.body()?.success == true){
                    val responseObj = response.body()
                    if(responseObj != null){
                        Log.e("onResponse", "responseOk")
                        mView.updateAfterMessageSend(createChatRoomResponse)
                    }
                }
            }
        })

    }

    /**
     * Tells the server the messages in chatId have been read. Neither outcome of the call is
     * passed to the view.
     */
    override fun updateReadedMessagesBeforeLeave(chatId: Int, apiKey: String) {
        val sendSeenCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateReadedOnLeave(chatId, apiKey)
        sendSeenCall.enqueue(object : Callback<BasicApiResponse>{
            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {

            }

            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {

            }

        })
    }

    /**
     * usersList is not sent to the server; it travels with the rooms to prepareChat.
     */
    override fun getAllChatRooms(usersList: List<User>, circleId: Int, apiKey: String) {
        val getAllRoomsCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getCircleChats(circleId, apiKey)
        getAllRoomsCall.enqueue(object: Callback<ChatRoomsResponse>{
            override fun onFailure(call: Call<ChatRoomsResponse>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

            override fun onResponse(call: Call<ChatRoomsResponse>, response: Response<ChatRoomsResponse>) {
                // Unlike the other calls here, only the HTTP status is checked and the body's
                // success flag is not.
                if(response.isSuccessful){
                    mView.prepareChat(response.body()!!.chatRoomData, usersList)
                    return
                }
            }
        })
    }


}
