package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.InOutUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Presenter for a place's users screen. It registers itself with the view on construction.
 */
class PlaceUsersActivityPrsenter(
        val mContext: Context,
        val mView: PlaceUsersActivityContract.View
): PlaceUsersActivityContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    override fun onCreate() {
    }

    override fun onResume() {
    }

    override fun getInOutUsers(
            apiKey: String,
            placeId: Int
    ) {
        // getInOuts takes placeId before apiKey, the reverse of this method's parameter order.
        val getInOutCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getInOuts(placeId, apiKey)
        getInOutCall.enqueue(object : Callback<InOutUsers> {
            override fun onFailure(call: Call<InOutUsers>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

            // The in/out list reaches the view only for an HTTP success whose body reports
            // success. Any other response is reported to the view as an error.
            override fun onResponse(call: Call<InOutUsers>, response: Response<InOutUsers>) {
                if(response.isSuccessful && response.body()?.success == true)
                    response.body()?.let { mView.setupInOuts(it) }
                else
                    mView.onError("Something went wrong...")
            }

        })

    }

    /**
     * Loads every user of the circle for the view's list. The view is updated only when the body's
     * success flag is set; otherwise it gets an error.
     */
    override fun getAllUsers(circleId: Int, apiKey: String) {
        val getAllUsersCall = NetworkingManager
                .getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .getAllCircleUsers(circleId, apiKey)
        getAllUsersCall.enqueue(object : Callback<CircleUsers> {
            override fun onFailure(call: Call<CircleUsers>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

            override fun onResponse(call: Call<CircleUsers>, response: Response<CircleUsers>) {
                if(response.isSuccessful && response.body()?.success == true)
                    response.body()?.let { circleData ->
                        mView.setupUsersList(circleData)
                    }
                else
                    mView.onError("Something went wrong...")
            }
        })
    }
}
