/*
 * Connects the chat screen to the server in two ways. Retrofit calls load a room's messages and
 * further pages and send new messages, while a Socket.IO listener on a per-user event pushes
 * incoming messages to the view. The presenter takes the application's shared socket when it is
 * built and registers itself with the view. connectSockets must run before removeSocketListeners,
 * and both read the stored user event name, so the listeners removed are the same ones that were
 * added. Every result or error goes back to the screen through ChatContract.View.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatFragment

import android.app.Activity
import android.content.Context
import android.util.Log

import com.example.justinaszableckisand.familylocatorv2.MainApplication
import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessagesResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.NewMessageResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.SendMessageResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.google.gson.Gson

import io.socket.client.Socket
import io.socket.emitter.Emitter

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The context must be a ChatActivity, because init casts it to reach the application's socket; any
 * other Context throws a ClassCastException during construction.
 */
class ChatPresenter(val mContext: Context,
                    val mView: ChatContract.View) : ChatContract.Presenter{

    var mSocket:Socket?= null
    var activity: Activity? = null
    /**
     * Holds the event name the socket listens on. connectSockets replaces it, so userId 42 gives
     * "user_42".
     */
    private var userEvent: String = "user_";
    var onUserUpdate: Emitter.Listener

    init {
        var app=(mContext as ChatActivity).application as MainApplication;
        mSocket=app.getSocket()
        this.activity = mContext;
        mView.setPresenter(this)
        // Each payload is handled on the UI thread so the view can be updated directly. Only
        // objects whose "type" is "NewMessage" reach the view, which adds the message the same way
        // as one sent from this screen. A payload that is not valid JSON is logged and dropped.
        onUserUpdate =  Emitter.Listener {
                activity?.runOnUiThread({
                    if (it[0]!=null) {
                        Log.i("onSocketEvent", it[0].toString())
                        val eventJson = it[0].toString()
                        try {
                            val jsonObject = JSONObject(eventJson)
                            if(jsonObject.has("type")){
                                if(jsonObject.optString("type") == "UserLocationUpdated"){
                                    //Location updated
                                }else if(jsonObject.optString("type") == "NewMessage"){
                                    val gson = Gson()
                                    // Gson parses the whole event into NewMessageResponse; the
                                    // JSONObject above is used only to read the type.
                                    val newMessageResponse: NewMessageResponse = gson.fromJson(it[0].toString(), NewMessageResponse::class.java)
                                    mView.updateRecyclerViewAfterMessageSend(newMessageResponse.message)
                                    Log.e("NewMessageFromChat",it.get(0).toString())
                                }
                            }
                        }catch (e: JSONException){
                            e.printStackTrace()
                            Log.e("UserLocationUpdate->", "Wrong json")
                        }
                    }

                })
        }
    }

    override fun onCreate() {
        TODO("not implemented")
    }

    override fun onResume() {
        TODO("not implemented")
    }

    override fun connectSockets(userId: Int) {
        // The name is stored so removeSocketListeners turns off exactly this event. Calling
        // connectSockets again with another id before removal leaves the earlier event's listener
        // on the socket.
        this.setUserEvent("user_" + userId);
        if (mSocket != null) {
            // Connection errors and timeouts share one listener, which only logs them.
            mSocket!!.on(Socket.EVENT_CONNECT_ERROR, onConnectError)
            mSocket!!.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError)
            mSocket!!.on(getUserEvent(), onUserUpdate)
            // When the socket is null, nothing is registered and no error reaches the view.
            mSocket!!.connect();
        }
    }

    override fun removeSocketListeners() {
        // The socket belongs to the application and stays connected; only this screen's listeners
        // come off it, so a closed chat is neither kept nor handles the events any more.
        if (mSocket != null) {
            mSocket!!.off(Socket.EVENT_CONNECT_ERROR, onConnectError)
            mSocket!!.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError)
            // off receives the same listener instances that were passed to on, which is how only
            // this presenter's handlers are detached.
            mSocket!!.off(getUserEvent(), onUserUpdate)
        }
    }

    fun getUserEvent():String {
        return userEvent;
    }

    fun setUserEvent(userEvent: String){
        this.userEvent = userEvent;
    }

    override fun getChatMessages(users: List<User>, chatRoomId: Int, apiKey: String) {
        // On success with a body, the users, the message list and the whole response data go to
        // the view, so it can build the list and keep the paging data. A non-successful response
        // or a null body is ignored.
        val getMessagesCall: Call<MessagesResponse> = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getChatMessages(chatRoomId,apiKey)
        getMessagesCall.enqueue(object : Callback<MessagesResponse> {
            override fun onResponse(call: Call<MessagesResponse>, response: Response<MessagesResponse>) {
                if(response.isSuccessful){
                    val responseObj = response.body()
                    if(responseObj != null){
                        mView.prepareChatRecyclerView(users, responseObj.messagesResponseData.messages,responseObj.messagesResponseData)
                    }
                }
            }
            override fun onFailure(call: Call<MessagesResponse>, t: Throwable) {
            }
        })
    }

    /**
     * On success, the message returned by the server is appended to the list. On an HTTP error,
     * the view gets the status text from the raw OkHttp response, or a generic text when that is
     * null. A transport failure is reported as a connectivity problem.
     */
    override fun sendMessage(chatRoomId: Int, apiKey: String, message: String, currentUserId: Int) {
        val sendMessageCall: Call<SendMessageResponse> = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).sendMessageToChatRoom(chatRoomId,apiKey, message)
        sendMessageCall.enqueue(object : Callback<SendMessageResponse> {
            override fun onResponse(call: Call<SendMessageResponse>, response: Response<SendMessageResponse>?) {
                if(response != null){
                    if(response.isSuccessful){
                        val responseObj = response.body()
                        if(responseObj != null){
                            mView.updateRecyclerViewAfterMessageSend(responseObj.data)
                        }
                    }else{
                        if(response.raw().message() != null){
                            mView.onError(response.raw().message())
                        } else{
                            mView.onError("Something went wrong...")
                        }
                    }
                } else {
                    mView.onError("Something went wrong...")
                }
            }
            override fun onFailure(call: Call<SendMessageResponse>, t: Throwable) {
                mView.onError("Check your internet connection")
            }
        })
    }

    override fun getNextPage(urlString: String, apiKey: String) {
        // The key is appended with "&", so urlString must already carry a query string: a URL
        // ending in "?page=2" becomes "?page=2&api_key=" followed by the key.
        val nextPageUrl = urlString + "&api_key=" + apiKey
        val getNextPageCall: Call<MessagesResponse> = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getChatNextPage(nextPageUrl)
        getNextPageCall.enqueue(object : Callback<MessagesResponse> {
            override fun onResponse(call: Call<MessagesResponse>, response: Response<MessagesResponse>?) {
                if(response != null){
                    Log.e("messagesRespone",response.message())
                    if(response.isSuccessful){
                        val responseObj = response.body()
                        if(responseObj != null){
                            // The view receives the whole page data, not just its messages, so it
                            // also gets the paging information that comes with the page.
                            mView.updateAfterGetNextPage(responseObj.messagesResponseData)
                        }
                    }else{
                        if(response.raw().message() != null){
                            mView.onError(response.raw().message())
                        } else{
                            mView.onError("Something went wrong...")
                        }
                    }
                } else {
                    mView.onError("Something went wrong...")
                }
            }
            override fun onFailure(call: Call<MessagesResponse>, t: Throwable) {

            }
        })
    }

/////////////////////////////SOCKET.IO/////////////////////////////

    var onConnectError: Emitter.Listener = Emitter.Listener {
        // Errors are only logged here; the view is not told about connection failures.
        activity?.runOnUiThread {
            Log.e("onConnectError", it.joinToString())
        }
    }
}
