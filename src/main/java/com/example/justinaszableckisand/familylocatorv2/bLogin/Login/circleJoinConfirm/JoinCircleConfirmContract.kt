/*
 * The view can react in three ways: a toast picked by a type string, a snack bar, or closing the
 * screen. The presenter's one own call, joinToCircle, needs both an invitation code and an API
 * key.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.circleJoinConfirm

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

/**
 * Pairs the join confirmation screen with its presenter.
 */
interface JoinCircleConfirmContract {
    interface View : BaseView<Presenter> {
        fun showToasty(toastyType: String, errorMessage: String)
        fun showSnackBar(snackBarMessage: String)
        fun finishActivity()
    }

    interface Presenter : BasePresenter {
        fun joinToCircle(invitationCode: String, apiKey: String)
    }
}
