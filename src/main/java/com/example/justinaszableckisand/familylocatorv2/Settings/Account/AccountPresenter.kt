/*
 * Sends a promo code to the server for the current circle and reports the result to the view.
 * Creating the presenter registers it with the view and loads the API key and circle id from
 * shared preferences into companion fields. validateCode then reads those fields when it sends the
 * code. The request runs asynchronously, and every path through the callback ends in exactly one
 * view call: informUserAfterValidation or onError.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account

import android.content.Context
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountPresenter(val mContext: Context, val mView: AccountActivityContract.View) : AccountActivityContract.Presenter {

    /**
     * These values are shared by all instances, and each new presenter overwrites both of them.
     * The last presenter created therefore decides what every validateCode call sends.
     */
    companion object {
        var userApiKey: String = ""
        var currentCircleId:Int = 0
    }

    init {
        mView.setPresenter(this)
        userApiKey = SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", "")
        currentCircleId = SharedPreferenceUtils.getInstance(mContext).getIntValue("current_circle_id", 0)
    }

    override fun onCreate() {

    }

    override fun onResume() {

    }

    override fun validateCode(promoCode: String) {
        val codeValidationCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).enterPromoCode(currentCircleId, userApiKey, promoCode)
        codeValidationCall.enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>?) {
                if(response != null) {
                    if(response.isSuccessful) {
                        when {
                            // isSuccessful accepts any 2xx code, but only exactly 200 counts as
                            // validated. A 204, for example, goes to onError with its status
                            // message.
                            response.raw().code() == 200 -> mView.informUserAfterValidation()
                            else -> mView.onError(response.raw().message())
                        }
                    } else {
                        // For a non-2xx reply, the HTTP status message is shown when it is present
                        // and non-empty; otherwise a generic text is shown.
                        when {
                            response.raw().message() != null -> {
                                if(response.raw().message() != "") {
                                    mView.onError(response.raw().message())
                                } else {
                                    mView.onError("Something went wrong... Try again later")
                                }
                            }
                            else -> mView.onError("Something went wrong... Try again later")
                        }
                    }
                } else {
                    mView.onError("Something went wrong... Try again later")
                }
            }
        })
    }
}
