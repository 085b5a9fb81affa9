/*
 * getAllCircles asks for the circles of the key's user, and refreshView receives the whole
 * CircleResponse. CirclesActivityPresenter calls it only when the server returned circle data.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse

/**
 * Pairs the circles screen with its presenter.
 */
interface CirclesActivityContract {
    interface View : BaseView<Presenter> {
        fun refreshView(circleResponse: CircleResponse)
    }

    interface Presenter : BasePresenter {
        fun getAllCircles(apiKey: String)
    }
}
