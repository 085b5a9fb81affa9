/*
 * Declares the view and presenter pair for promo codes: the presenter sends a code to be checked,
 * and the view is told the outcome.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface AccountActivityContract {
    interface View : BaseView<Presenter> {
        fun informUserAfterValidation()
    }

    interface Presenter : BasePresenter {

        fun validateCode(promoCode:String)

    }
}
