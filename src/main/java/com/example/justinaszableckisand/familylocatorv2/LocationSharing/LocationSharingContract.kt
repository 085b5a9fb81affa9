/*
 * Defines how the location sharing screen and its presenter talk to each other. The presenter
 * fetches a circle's users and sends sharing requests. The view receives the resulting CircleUsers
 * through its init and set methods and shows short messages through showToasty.
 */
package com.example.justinaszableckisand.familylocatorv2.LocationSharing

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User

interface LocationSharingContract {
    interface View : BaseView<Presenter> {
        fun initUser(circleUsers: CircleUsers)
        fun setCircleUsers(circleUsers: CircleUsers)
        fun initRecyclerView(circleUsers: CircleUsers)
        fun showToasty(message: String)
    }

    interface Presenter : BasePresenter {
        fun getCircleInfo(apiKey: String, currentCircleId: Int)
        fun enableShareLocation(apiKey: String, user: User, mCircleUsers: CircleUsers, status: Int)
        fun setUserLocationPermission(apiKey: String, status: Boolean)
    }
}
