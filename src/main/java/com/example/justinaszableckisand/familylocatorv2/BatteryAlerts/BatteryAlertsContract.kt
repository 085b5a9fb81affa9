/*
 * Declares the calls between the battery alerts screen and its presenter. The presenter loads a
 * circle's users and alerts, then posts or deletes one user's alert with the api key. The view
 * receives each result through its matching setup or update method.
 */
package com.example.justinaszableckisand.familylocatorv2.BatteryAlerts

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers

/**
 * Pairs the battery alerts screen with its presenter: the circle's users come first, then the
 * alert entries matched against them.
 */
interface BatteryAlertsContract {
    interface View : BaseView<Presenter> {
        fun setupUsersList(circleUsers: CircleUsers)
        fun setupFinalUserList(batteryAlertDataList: List<BatteryAlertData>)
        fun updateInfoAfterPost(userBatteryAlertsData: BatteryAlertData)
        fun updateInfoAfterDelete(userBatteryAlertsData: BatteryAlertData)
    }

    interface Presenter : BasePresenter {
        fun getBatteryAlertsUsers(apiKey: String, circleId: Int)
        fun getAllUsers(circleId: Int, apiKey: String)
        /**
         * Post and delete each carry one user's whole BatteryAlertData, and the view gets that
         * same type back through updateInfoAfterPost or updateInfoAfterDelete.
         */
        fun postBatteryAlert(apiKey: String, userBatteryAlertsData: BatteryAlertData)
        fun deleteBatteryAlert(apiKey: String, userBatteryAlertsData: BatteryAlertData)
    }
}
