/*
 * Declares the forgot-password exchange: the presenter requests a reset code for an email, then
 * the view opens the screen where that code is entered.
 */
package com.example.justinaszableckisand.familylocatorv2.ForgotPassword

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

/**
 * Pairs the forgot-password screen with its presenter.
 */
interface ForgotPasswordContract {
    interface View : BaseView<Presenter> {
        fun openCodeInputActivity()
    }

    interface Presenter : BasePresenter {
        fun sendRequestCode(apiKey: String, email: String)
    }
}
