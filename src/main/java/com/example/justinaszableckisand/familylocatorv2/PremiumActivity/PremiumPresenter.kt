/*
 * Sends a purchase to the server for validation and reports the outcome to the view. Building the
 * presenter registers it with its view through setPresenter. validatePurchase builds a call with
 * NetworkingManager.getMainApi and enqueues it, so the result arrives later in the callback rather
 * than as a return value. A network failure maps to onError(0). A non-successful HTTP status, an
 * empty body or a success flag that is not true all map to onError(1). onCreate and onResume do
 * nothing.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity

import android.content.Context
import android.util.Log

import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PremiumPresenter(val mContext: Context,
                       val mView: PremiuimContract.View)
    : PremiuimContract.Presenter {

    init {
        this.mView.setPresenter(this)
    }

    override fun onCreate() {

    }

    override fun onResume() {

    }

    override fun validatePurchase(apiKey: String,
                                  circleId: Int,
                                  productId: String,
                                  packageName: String,
                                  orderId: String,
                                  purchaseToken: String) {

        // The API method takes circleId before apiKey, which is not the order of this method's
        // parameters, so keep that order when editing either side.
        val validatePurchasesCall = NetworkingManager.getMainApi(mContext, 2)
                .validatePurchase(circleId, apiKey, productId, packageName, orderId, purchaseToken)

        validatePurchasesCall.enqueue(object : Callback<BasicApiResponse> {
            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {
                Log.e("onFailure", "Failure on validating")
                mView.onError(0)
            }

            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                Log.e("onResponse", "Response on validating")
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        val respObj = response.body()
                        // Comparing with true treats a null success flag as a failure, so a body
                        // without the flag still reaches onError(1).
                        if (respObj?.success == true) {
                            mView.onSuccess()
                        } else {
                            mView.onError(1)
                        }
                    } else {
                        mView.onError(1)
                    }
                } else {
                   mView.onError(1)
                }
            }
        })
    }


}
