/*
 * getAllUsers loads a circle's members into setupUsersList, and getInOutUsers loads one place's
 * in/out settings into setupInOuts. The two calls take apiKey in different positions: last in
 * getAllUsers, first in getInOutUsers.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.InOutUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers

/**
 * Pairs a place's users screen with its presenter: the circle's users, then their in/out settings.
 */
interface PlaceUsersActivityContract {
    interface View : BaseView<Presenter> {
        fun setupUsersList(circleUsers: CircleUsers)
        fun setupInOuts(inOutUsers: InOutUsers)
    }

    interface Presenter : BasePresenter {
        fun getInOutUsers(apiKey: String, placeId: Int)
        fun getAllUsers(circleId: Int, apiKey: String)
    }
}
