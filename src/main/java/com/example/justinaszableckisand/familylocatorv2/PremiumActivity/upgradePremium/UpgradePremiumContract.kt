/*
 * The presenter declares nothing beyond BasePresenter's onCreate and onResume. The view receives
 * the user's premium records through setOnUpgradeClickListener.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.upgradePremium

import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.UserPremiumsData
import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

/**
 * Pairs the upgrade-to-premium screen with its presenter.
 */
interface UpgradePremiumContract {
    interface View : BaseView<Presenter> {
        fun setOnUpgradeClickListener(userPremiumsData: UserPremiumsData)
    }

    interface Presenter : BasePresenter
}
