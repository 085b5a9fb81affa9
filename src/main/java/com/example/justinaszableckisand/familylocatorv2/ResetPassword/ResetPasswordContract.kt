/*
 * applyNewPassword sends the api key, email, reset code and new password. updateView is the view's
 * only callback beyond setPresenter and onError from BaseView.
 */
package com.example.justinaszableckisand.familylocatorv2.ResetPassword

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

/**
 * Pairs the reset-password screen with its presenter.
 */
interface ResetPasswordContract {
    interface View : BaseView<Presenter> {
        fun updateView()
    }

    interface Presenter : BasePresenter {
        fun applyNewPassword(userApiKey: String, userEmail: String, resetCode: String, newPassword: String)
    }
}
