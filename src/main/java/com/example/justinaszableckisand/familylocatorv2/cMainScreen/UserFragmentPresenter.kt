/*
 * Presenter for a user fragment that lets the view request a check-in for a given user id. It
 * registers itself with its view as soon as it is built. It then sends the check-in through the
 * main API with the API key from shared preferences. The view hears back only through
 * notifyUserAfterSend or onError. Its lifecycle hooks do nothing.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.MainApiInterface
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserFragmentPresenter(val mContex: Context, val mView: UserFragmentContract.View)
    : UserFragmentContract.Presenter {

    /**
     * Registers with the view during construction, so the view can call requestUserCheckIn as soon
     * as this object exists.
     */
    init {
        mView.setPresenter(this)
    }

    override fun onCreate() {

    }

    override fun onResume() {

    }

    override fun requestUserCheckIn(userId: Int) {
            val mainApi: MainApiInterface = NetworkingManager.getMainApi(mContex, DefaultConstants.NETWORK_TYPE_ENDPOINT)
            // Reads the key stored under "api_key"; if none is stored, the request goes out with
            // the empty default.
            val userApiKey: String = SharedPreferenceUtils.getInstance(mContex).getStringValue("api_key","")

            val resultCall: Call<BasicApiResponse> = mainApi.requestUserCheckIn(userId, userApiKey)

            // enqueue runs the call asynchronously and delivers the result through the callbacks
            // below.
            resultCall.enqueue(object : Callback<BasicApiResponse>{
                // Any transport failure, such as no network or a timeout, lands here and is
                // reported with a fixed message.
                override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {
                    mView.onError("Check your internet connection")
                }

                override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                    if(response.isSuccessful){
                        // A 2xx reply with a null body, or with success false, makes no view call
                        // at all, so the user gets no feedback in those cases.
                        response.body()?.let {
                            if(it.success){
                                mView.notifyUserAfterSend()
                            }
                        }
                    }else{
                        // Any non-2xx status is reported with a generic message; the error body is
                        // not read.
                        mView.onError("Something went wrong...")
                    }
                }
            })
    }
}
