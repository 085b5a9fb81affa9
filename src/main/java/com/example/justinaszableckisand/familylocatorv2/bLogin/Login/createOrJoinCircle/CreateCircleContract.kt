package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse

/**
 * Pairs the create-circle form of the create-or-join screen with its presenter.
 */
interface CreateCircleContract {
    interface View : BaseView<Presenter> {
        fun showToasty(toastyType: String, toastyMessage: String)
        /**
         * activityType is a plain Int whose meaning the implementing view decides. circleData is
         * the create-circle response passed on unchanged.
         */
        fun loadSecondActivity(activityType: Int, circleData: CreateCircleResponse)
    }

    interface Presenter : BasePresenter {
        fun createCircle(circleTitle: String)
        /**
         * The login response reaches the presenter through this setter, not its constructor, so
         * callers supply it separately from createCircle.
         */
        fun setUserLoginResponse(userLoginResponse: UserLoginResponse)
    }
}
