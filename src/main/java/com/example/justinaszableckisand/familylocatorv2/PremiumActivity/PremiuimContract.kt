package com.example.justinaszableckisand.familylocatorv2.PremiumActivity

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

/**
 * Pairs the premium purchase screen with its presenter, which validates purchases with the server.
 */
interface PremiuimContract {
    interface View : BaseView<Presenter> {
        fun onSuccess()
    }

    interface Presenter : BasePresenter {
        fun validatePurchase(apiKey: String,
                             circleId: Int,
                             productId: String,
                             packageName: String,
                             orderId: String,
                             purchaseToken: String)
    }
}
