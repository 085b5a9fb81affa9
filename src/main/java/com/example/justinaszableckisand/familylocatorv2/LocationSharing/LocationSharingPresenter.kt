/*
 * Presenter for the location sharing screen that keeps the view and context given at construction
 * and registers itself with the view. getCircleInfo loads the circle's users and pushes the same
 * CircleUsers object through four view calls in a fixed order: showToasty with the circle name,
 * initUser, setCircleUsers, then initRecyclerView. enableShareLocation sends a sharing request for
 * the circle held in mCircleUsers with the given status.
 */
package com.example.justinaszableckisand.familylocatorv2.LocationSharing

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LocationSharingPresenter(view: LocationSharingContract.View, context: Context) : LocationSharingContract.Presenter {

    val mView: LocationSharingContract.View
    val mContext:                 Context

    init {
        mView    = view
        mContext = context

        view.setPresenter(this)
    }


    override fun onCreate() {
        TODO("not implemented")
    }

    override fun onResume() {
        TODO("not implemented")
    }

    override fun getCircleInfo(apiKey: String, currentCircleId: Int) {
        val circleCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getAllCircleUsers(currentCircleId, apiKey)

        circleCall.enqueue(object : Callback<CircleUsers> {
            override fun onResponse(call: Call<CircleUsers>, response: Response<CircleUsers>) {
                // Only the HTTP status is checked here, not the body's success flag that the
                // battery alerts presenter also requires. Any reply in the 200 to 299 range with a
                // parsed body therefore reaches the view.
                if (response.isSuccessful) {
                    val circleData = response.body()

                    if (circleData != null) {
                        mView.showToasty(circleData.data.name)
                        mView.initUser(circleData)
                        mView.setCircleUsers(circleData)
                        mView.initRecyclerView(circleData)
                    }
                }
            }

            override fun onFailure(call: Call<CircleUsers>, t: Throwable) {
            }
        })
    }

    override fun enableShareLocation(apiKey: String, user: User, mCircleUsers: CircleUsers, status: Int) {
        // The circle id comes from mCircleUsers.data.id, so the caller must pass a CircleUsers
        // that is already loaded, such as the one delivered after getCircleInfo.
        val askShareLocationCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).askForLocationSharing(mCircleUsers.data.id, apiKey, status)

        askShareLocationCall.enqueue(object : Callback<BasicApiResponse> {
            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {}
            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {}
        })
    }

    override fun setUserLocationPermission(apiKey: String, status: Boolean) {

    }
}
