/*
 * Declares the calls between the main map screen and its presenter. The presenter fetches the
 * circle's users with an api key, and its places with a circle id and an api key. The view takes
 * these through setUsersList and setPlace and builds markers with prepareUsersMarkers and
 * preparePlaces. updateUserMarker takes a single UserLocationUpdated for one user's marker.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen

import android.location.Location
import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.rSockets.UserLocationUpdated

/**
 * Pairs the map of the main screen with its presenter, which uploads this device's location.
 */
interface MapContract {
    interface View : BaseView<Presenter> {
        fun setUsersList(users: List<User>)
        fun setPlace(places: Place)
        fun prepareUsersMarkers(users: List<User>)
        fun preparePlaces(places: Place)
        fun updateUserMarker(userLocationUpdated: UserLocationUpdated)
    }

    interface Presenter : BasePresenter {
        fun getCircleUsers(apiKey: String)
        /**
         * circleId is a String here, while the models hold circle ids as Integer, so callers must
         * convert it.
         */
        fun getCirclePlaces(circleId: String, apiKey: String)
        fun sendLocationToServer(location: Location, batteryPercentage: Int)
        fun updateLocationPermission(apiKey: String, status: Int)
    }
}
