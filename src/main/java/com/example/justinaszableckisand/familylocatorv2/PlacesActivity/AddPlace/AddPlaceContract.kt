/*
 * Declares how the add/edit place screen and its presenter talk. The view hands name, circle,
 * address, radius and LatLng to savePlace or editPlace, and the presenter answers through one of
 * the onSuccess overloads or onSuccessUpdateView.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.PlaceResponseData
import com.google.android.gms.maps.model.LatLng

/**
 * Pairs the add/edit place screen with its presenter.
 */
interface AddPlaceContract {
    interface View : BaseView<Presenter> {
        fun onSuccess(message: String)
        fun onSuccess(response: PlaceResponseData)
        fun onSuccessUpdateView()
    }

    interface Presenter : BasePresenter {
        fun savePlace(apiKey: String, name: String, circleId: Int,
                      address: String, radius: Double, latLng: LatLng)
        /**
         * Same fields as savePlace plus placeId, which picks the existing place to change.
         */
        fun editPlace(apiKey: String, placeId: Int, name: String, circleId: Int,
                      address: String, radius: Double, latLng: LatLng)
    }
}
