package com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers

/**
 * Pairs the speed alerts screen with its presenter: the circle's users come first, then the alert
 * entries matched against them.
 */
interface SpeedLimitsActivityContract {
    interface View : BaseView<Presenter> {
        fun setupUsersList(circleUsers: CircleUsers)
        fun setupFinalUserList(speedAlertsData: List<SpeedAlertsData>)
        fun updateInfoAfterPost(userSpeedAlertsData: SpeedAlertsData)
        fun updateInfoAfterDelete(userSpeedAlertsData: SpeedAlertsData)
    }

    interface Presenter : BasePresenter {
        fun getAllUsers(circleId: Int, apiKey: String)
        fun getSpeedAlertUsers(apiKey: String, circleId: Int)
        /**
         * speedType is "kmh" or "mph".
         */
        fun postSpeedAlert(apiKey: String, speed: Int, userSpeedAlertsData: SpeedAlertsData, speedType: String)
        fun deleteSpeedAlert(apiKey: String, alertId: Int, userSpeedAlertsData: SpeedAlertsData)
    }
}
