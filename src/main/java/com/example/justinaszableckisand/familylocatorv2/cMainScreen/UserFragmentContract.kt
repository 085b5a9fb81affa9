package com.example.justinaszableckisand.familylocatorv2.cMainScreen

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

/**
 * Pairs the users list of the main screen with its presenter.
 */
interface UserFragmentContract {
    interface View : BaseView<Presenter> {
        fun notifyUserAfterSend()
    }

    interface Presenter : BasePresenter {
        fun requestUserCheckIn(userId: Int)
    }
}
