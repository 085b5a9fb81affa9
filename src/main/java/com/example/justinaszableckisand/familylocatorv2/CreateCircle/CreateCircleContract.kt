/*
 * Declares the create-circle exchange: the presenter creates a circle from a name with the api
 * key, then the view opens the invitation screen with the code it receives.
 */
package com.example.justinaszableckisand.familylocatorv2.CreateCircle

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

/**
 * Pairs the create-circle screen with its presenter.
 */
interface CreateCircleContract {
    interface View : BaseView<Presenter> {
        fun showInvitationCodeActivity(invitationCode: String)
    }

    interface Presenter : BasePresenter {
        fun createNewCircle(apiKey: String, circleName: String)
    }
}
