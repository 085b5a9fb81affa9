/*
 * Each presenter call carries the api key and the circle it acts on. The view answers with
 * updateCurrentCircleId, loadMainActivity, loadCirclesActivity or updateCircleName. getApiKey and
 * getUserId let the view read the current key and user id through the presenter.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CircleMembers

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

/**
 * Pairs the circle members screen (rename, leave, admin and kick) with its presenter.
 */
interface CircleMembersContract {
    interface View : BaseView<Presenter> {
        fun updateCurrentCircleId(apiKey: String)
        fun loadMainActivity()
        fun loadCirclesActivity()
        fun updateCircleName(newName: String)
    }

    interface Presenter : BasePresenter {
        fun leaveCircle(apiKey: String, circleId: Int, userId: Int)
        /**
         * Unlike the other calls here, circleId comes before apiKey.
         */
        fun updateCurrentCircleId(circleId: Int, apiKey: String)
        fun makeUserAdmin(apiKey: String, circleId: Int, userId: Int)
        fun kickUserFromCircle(apiKey: String, circleId: Int, userId: Int)
        fun getApiKey(): String
        fun getUserId(): Int
        fun updateCircleName(apiKey: String, circleId: Int, circleName: String)
    }
}
