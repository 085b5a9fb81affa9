/*
 * Loads the places of a circle from the main API and hands them to the places view, which gets
 * this presenter registered on construction. A successful response whose body reports success
 * opens the fragment through loadFragment, with the whole Place object passed when its data list
 * has entries.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlacesActivityPresenter(
        val context: Context,
        val view: PlaceActivityContract.View
): PlaceActivityContract.Presenter {

    init {
        view.setPresenter(this)
    }

    override fun loadAllUserPlaces(circleId: Int, apiKey: String) {
        val circlePlacesCall = NetworkingManager.getMainApi(context, DefaultConstants.NETWORK_TYPE_ENDPOINT).getPlace(circleId, apiKey)
        circlePlacesCall.enqueue(object : Callback<Place> {
            override fun onFailure(call: Call<Place>, t: Throwable) {

            }

            override fun onResponse(call: Call<Place>, response: Response<Place>) {
                // An unsuccessful HTTP code, a missing body, a false success flag or a transport
                // failure calls nothing, so the view hears only about successful lookups.
                if(response.isSuccessful){
                    response.body()?.let { place ->
                        if(place.success) {
                            if (place.data.isNotEmpty()) {
                                view.loadFragment(place)
                            }else{
                                // an empty place list still opens the fragment, without data
                                view.loadFragment(null)
                            }

                        }
                    }
                }
            }
        })
    }

    override fun onCreate() {

    }

    override fun onResume() {

    }


}
