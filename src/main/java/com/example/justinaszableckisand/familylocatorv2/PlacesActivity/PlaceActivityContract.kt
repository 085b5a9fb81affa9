package com.example.justinaszableckisand.familylocatorv2.PlacesActivity

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place

/**
 * Pairs the places screen with its presenter.
 */
interface PlaceActivityContract {
    interface View : BaseView<Presenter> {
        /**
         * places is null when the circle has no places yet.
         */
        fun loadFragment(places: Place?)
    }

    interface Presenter : BasePresenter {
        fun loadAllUserPlaces(circleId: Int, apiKey: String)
    }
}
