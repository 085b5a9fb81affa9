/*
 * The presenter loads a circle's users and its steps goal, sets the goal, switches a user's step
 * permission and asks a member to join. Users come back through setupUsersList, setupUsersEmpty or
 * setupUsersEmptyRc, and the goal through setupUserGoal. The other results arrive as
 * boolean-carrying callbacks, one of which also passes the invited user.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User

/**
 * Pairs the steps challenge screen with its presenter.
 */
interface StepsContract {
    interface View : BaseView<Presenter> {
        fun informUserAfterUpdate(value: Boolean)
        fun setupUsersList(circleUsers: CircleUsers)
        fun setupUserGoal(stepsGoalData: StepsGoalData)
        fun notifyUserThatStepGoalIsSet(isStepSet: Boolean)
        fun notifyUserThatMemberWasInvited(isMemberInvited: Boolean, inviteduser: User)
        fun letSetStepsGoal(status: Boolean)
        fun setupUsersEmpty()
        fun setupUsersEmptyRc(list: List<User>)
    }

    interface Presenter : BasePresenter {
        fun updateStepPermission(apiKey: String, userId: Int, status: Int)
        /**
         * stepsGoal is a Long, matching the long steps_goal in StepsGoalData.
         */
        fun setStepGoal(apiKey: String, circleId: Int, stepsGoal: Long)
        fun getStepsGoal(circleId: Int, apiKey: String)
        fun getAllUsers(circleId: Int, apiKey: String)
        fun encourageEnableSteps(user: User, apiKey: String)
    }
}
