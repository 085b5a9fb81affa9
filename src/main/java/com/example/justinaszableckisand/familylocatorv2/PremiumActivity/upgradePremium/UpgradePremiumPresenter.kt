/*
 * Loads the user's purchase history and passes it to the view so it can set up its upgrade click
 * handling. On construction the presenter registers with its view and reads "api_key" from shared
 * preferences, using an empty string when the key is absent. onCreate sends that key to request
 * the history. Only a successful response whose body and data are both non-null reaches
 * setOnUpgradeClickListener. Network failures leave the view untouched.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.upgradePremium

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.UserPremiums
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpgradePremiumPresenter(val mContext: Context,
                              val mView: UpgradePremiumContract.View)
    : UpgradePremiumContract.Presenter {

    companion object {
        /**
         * Lives in the companion object, so every instance shares it and each new presenter
         * overwrites it with the stored value.
         */
        var apiKey = ""
    }

    init {
        this.mView.setPresenter(this)

        apiKey = SharedPreferenceUtils.getInstance(mContext)
                .getStringValue("api_key", "")
    }

    override fun onCreate() {

        val getPremiumHistoryCall = NetworkingManager.getMainApi(mContext, 2)
                .getPurchaseHistory(apiKey)

        getPremiumHistoryCall.enqueue(object : Callback<UserPremiums> {
            override fun onFailure(call: Call<UserPremiums>, t: Throwable) {

            }

            override fun onResponse(call: Call<UserPremiums>, response: Response<UserPremiums>) {
                // Both checks must pass before data is read: an HTTP error, or a success with an
                // empty body, does nothing.
                if (response.isSuccessful && response.body() != null) {
                    val responseObj = response.body()?.data
                    if (responseObj != null) {
                        // setup view
                        mView.setOnUpgradeClickListener(response.body()!!.data)
                    }
                }
            }
        })
    }

    override fun onResume() {

    }


}
