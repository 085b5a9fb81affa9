/*
 * Manages the per-user in/out settings of a place, and deletion of the place, for the place-users
 * fragment by calling the main API through NetworkingManager. The presenter registers itself with
 * the view on construction. Each operation enqueues a Retrofit call and, when it completes, tells
 * the view to refresh: createInOut passes the created record to updateUserInfo, editInOut triggers
 * updateInfo, and deletePlace triggers updateViewAfterDelete. Failed calls, unsuccessful HTTP
 * codes and missing bodies leave the view untouched.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersFragment

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.InOutUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.UserPlaceCreatedResponse
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlaceUsersFragmentPresenter(
        val mContext: Context,
        val mView: PlaceUsersFragmentContract.View
): PlaceUsersFragmentContract.Presenter {


    init {
        mView.setPresenter(this)
    }

    override fun onCreate() {
    }

    override fun onResume() {
    }

    /**
     * notifyIn and notifyOut go unchanged to the API's createInOut, together with the tracked
     * user, place and circle ids. The presenter does not interpret their values.
     */
    override fun createInOut(apiKey: String, trackedUid: Int, placeId: Int, circleId: Int,
                             notifyIn: Int, notifyOut: Int) {
        val createInOutCall = NetworkingManager
                .getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .createInOut(apiKey, trackedUid, placeId, circleId, notifyIn, notifyOut)
        createInOutCall.enqueue(object : Callback<UserPlaceCreatedResponse>{
            override fun onFailure(call: Call<UserPlaceCreatedResponse>, t: Throwable) {

            }

            override fun onResponse(call: Call<UserPlaceCreatedResponse>, response: Response<UserPlaceCreatedResponse>) {
                if(response.isSuccessful){
                    response.body()?.let{
                        // The body's success flag gates the callback, so a record that the server
                        // reports as unsuccessful never reaches updateUserInfo.
                        if(it.success){
                            mView.updateUserInfo(it)
                        }
                    }
                }
            }

        })
    }

    override fun editInOut(apiKey: String, id: Int, notifyIn: Int, notifyOut: Int) {
        val editInOutCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateInOut(
                apiKey, id, notifyIn, notifyOut
        )
        editInOutCall.enqueue(object : Callback<InOutUsers> {
            override fun onFailure(call: Call<InOutUsers>, t: Throwable) {

            }

            override fun onResponse(call: Call<InOutUsers>, response: Response<InOutUsers>) {
                // This path does not read a success field in the body, unlike createInOut. Any
                // successful HTTP response with a non-null body triggers updateInfo.
                if(response.isSuccessful){
                    response.body()?.let {
                        if(response.isSuccessful){
                            mView.updateInfo()
                        }
                    }
                }
            }

        })
    }

    override fun deletePlace(
            apiKey: String,
            placeId: Int
    ) {

        // The API method takes the place id before the key, which is the reverse of this method's
        // parameter order.
        val deletePlaceCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).deletePlace(
                placeId, apiKey
        )

        deletePlaceCall.enqueue(object : Callback<BasicApiResponse> {
            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {

            }

            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                if(response.isSuccessful){
                    response.body()?.let {
                        if(it.success)
                            mView.updateViewAfterDelete()
                    }
                }
            }
        })
    }
}
