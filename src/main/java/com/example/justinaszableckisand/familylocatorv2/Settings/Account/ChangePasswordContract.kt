/*
 * changeUserPassword takes the current and new passwords. On success, ChangePasswordPresenter
 * passes the new one back through userPasswordUpdated; otherwise it calls onError.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

/**
 * Pairs the change-password screen with its presenter.
 */
interface ChangePasswordContract {
    interface View : BaseView<Presenter> {
        fun userPasswordUpdated(newUserPassword: String)
    }

    interface Presenter : BasePresenter {
        fun changeUserPassword(apiKey: String, oldPassword: String, newPassword: String)
    }
}
