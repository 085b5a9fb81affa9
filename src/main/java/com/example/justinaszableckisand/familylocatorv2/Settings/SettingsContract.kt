/*
 * The view shows the profile through prepareUserInfo and closes either through
 * finishSettingsActivity with the same four values or through finishActivity alone. updateUserInfo
 * is overloaded: four strings take picture, name, email and mobile, and three take email, password
 * and mobile. The argument count picks the version.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

/**
 * Pairs the settings screen (profile, log out, location sharing) with its presenter.
 */
interface SettingsContract {
    interface View : BaseView<Presenter> {
        fun prepareUserInfo(usePicture: String, userName: String, userEmail: String, userMobile: String)
        fun finishSettingsActivity(usePicture: String, userName: String, userEmail: String, userMobile: String)
        fun finishActivity()
    }

    interface Presenter : BasePresenter {
        fun getUserInformation()
        fun updateUserInfo(usePicture: String, userName: String, userEmail: String, userMobile: String)
        fun updateUserInfo(userEmail: String, userPassword: String, userMobile: String)
        fun logOutFromFcm()
        fun setLocationSharing(apiKey: String, circleId: Int, status: Int)
        fun logOutUser(apiKey: String)
    }
}
