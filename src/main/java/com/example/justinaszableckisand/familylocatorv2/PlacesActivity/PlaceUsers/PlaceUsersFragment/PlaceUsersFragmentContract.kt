/*
 * createInOut adds arrive/leave settings for a tracked user at a place, editInOut changes an
 * existing entry by its id, and deletePlace removes a place. Results come back through
 * updateUserInfo with the created entry, updateInfo, or updateViewAfterDelete.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersFragment

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.UserPlaceCreatedResponse

/**
 * Pairs the place users list (arrive/leave switches) with its presenter.
 */
interface PlaceUsersFragmentContract {
    interface View : BaseView<Presenter> {
        fun updateUserInfo(userPlaceCreatedResponse: UserPlaceCreatedResponse)
        fun updateInfo()
        fun updateViewAfterDelete()
    }

    interface Presenter : BasePresenter {
        fun createInOut(apiKey: String, trackedUid: Int, placeId: Int, circleId: Int,
                        notifyIn: Int, notifyOut: Int)
        /**
         * id names the existing entry, so the tracked user, place and circle are not sent again;
         * only both notify values are replaced.
         */
        fun editInOut(apiKey: String, id: Int, notifyIn: Int, notifyOut: Int)
        fun deletePlace(apiKey: String, placeId: Int)
    }
}
