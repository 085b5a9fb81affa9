/*
 * Sends a new or edited place to the main API through NetworkingManager and passes the outcome to
 * the add-place view. Construction registers this presenter with the view, so the view can then
 * call savePlace or editPlace. Each of these builds a Retrofit call from the given fields, splits
 * the LatLng into latitude and longitude, and enqueues it so the result arrives in a callback. A
 * saved place reaches the view through onSuccess with the response data, and an edit reaches it
 * through onSuccessUpdateView. Only a network failure while saving produces onError.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.PlaceResponse
import com.google.android.gms.maps.model.LatLng

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddPlacePresenter(private val mView: AddPlaceContract.View,
                        private val mContext: Context): AddPlaceContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    override fun onCreate() {
    }

    override fun onResume() {
    }

    override fun savePlace(apiKey: String, name: String, circleId: Int,
                           address: String, radius: Double, latLng : LatLng) {
        val savePlaceCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).createPlace(
                apiKey, name, circleId, address, radius, latLng.latitude, latLng.longitude
        )

        savePlaceCall.enqueue(object : Callback<PlaceResponse> {
            override fun onResponse(call: Call<PlaceResponse>, response: Response<PlaceResponse>) {
                // An HTTP success with a body is not enough on its own. The body's success flag on
                // the next check decides whether the view hears anything, and a false flag ends
                // without any callback.
                if(response.isSuccessful && response.body() != null){
                    val localResponse = response.body()!!
                    if(localResponse.success)
                        mView.onSuccess(localResponse.data)
                }
            }

            override fun onFailure(call: Call<PlaceResponse>, t: Throwable) {
                // The message is the literal prefix joined straight to the throwable's text, with
                // no separator between them.
                mView.onError("error" + t.localizedMessage)
            }

        })
    }

    override fun editPlace(apiKey: String, placeId: Int, name: String, circleId: Int,
                           address: String, radius: Double, latLng: LatLng) {
        val updatePlaceCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updatePlace(
                apiKey, placeId, name, circleId, address, radius, latLng.latitude, latLng.longitude
        )
        updatePlaceCall.enqueue(object : Callback<PlaceResponse>{
            override fun onFailure(call: Call<PlaceResponse>, t: Throwable) {

            }

            override fun onResponse(call: Call<PlaceResponse>, response: Response<PlaceResponse>) {
                if(response.isSuccessful && response.body() != null){
                    response.body()?.let { responseObj ->
                        if(responseObj.success)
                            mView.onSuccessUpdateView()
                    }
                }
            }
        })
    }

}
