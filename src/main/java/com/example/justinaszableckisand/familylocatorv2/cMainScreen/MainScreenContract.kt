/*
 * Declares the contract between the main screen's presenter and its view as two nested interfaces,
 * with the view typed to this presenter through BaseView. Most presenter methods take an API key
 * string and return nothing, so any result can only reach the screen through other calls, such as
 * the view methods that take circle, user, place, notification, history and socket models. Only
 * getDate, getUsers and getDateHeadersList hand a value straight back to the caller. The socket
 * and alarm calls extend the same presenter beyond plain request methods.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen

import android.location.Location

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationsDataFromResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsersData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.rSockets.UserLocationUpdated

interface MainScreenContract {
    /**
     * Extends BasePresenter, so an implementation must also supply that interface's lifecycle
     * members alongside these requests.
     */
    interface Presenter: BasePresenter {
        fun getId(apiKey: String)
        fun getAllCircles(apiKey:String)
        fun getCircleUsers(circleId: Int, apiKey: String)
        fun getCirclePlaces(circleId: Int, apiKey: String)
        /**
         * Takes a full URL rather than an id, so paging follows whatever link the caller already
         * holds.
         */
        fun loadNextPage(url: String, apiKey: String)
        fun sendFcmTokenToServer(apiKey: String, fcmToken: String)
        fun updateCurrentCircleId(circleId: Int, apiKey: String)
        fun sendCustomRequest(url: String, apiKey: String)
        fun onItemClick(user: User)
        fun getNotifications(apiKey: String)
        fun updateUserInfo(userEmail: String, userPassword: String)
        fun requestUserHistory(userId: Int, dateFrom: String, dateTo: String, circleId:Int, apiKey: String)
        fun getDate(amount: Int): String
        /**
         * The return type is MutableList, so a caller may change the list it gets back.
         */
        fun getUsers(): MutableList<User>
        /**
         * Takes a read-only list and returns a mutable NotificationData list, so the result can
         * differ from the input list.
         */
        fun getDateHeadersList(data: List<NotificationData>): MutableList<NotificationData>
        /**
         * Takes a user id rather than an API key, unlike the REST calls above; disconnectSockets
         * is its counterpart.
         */
        fun connectSockets(userId: Int)
        fun disconnectSockets()
        /**
         * lastKnowPosition is nullable, so callers may trigger the alarm before any location is
         * known.
         */
        fun alarmCall(apiKey: String, type: String, lastKnowPosition: Location?, time: String, batteryLevel: Int)
    }

    interface View : BaseView<Presenter> {
        fun prepareAndHandleCircleSelect(circleResponse: CircleResponse)
        fun prepareFragmentsData(circleId: Int, apiKey: String)
        fun setSubscribed(circleData: CircleUsersData)
        fun setUsers(users: List<User>)
        fun setPlaces(places: Place)
        fun showResponse(circleResponse: CircleResponse)
        fun forceUserToJoinOrCreateCircle()
        fun updateNotificationsView(notificationsDataResponse: NotificationsDataFromResponse)
        /**
         * Receives the socket event type UserLocationUpdated directly rather than a REST response
         * model.
         */
        fun updateUser(userLocationUpdate: UserLocationUpdated)
        fun showHistoryBackButton()
        fun updateAfterSecondPage(notificationsDataResponse: NotificationsDataFromResponse)
        fun showHistoryFragments(history: History, historyUser: HistoryUser, user: User)
        fun setCircleTitle(circleTitle: String)
        fun setCircleId(newCircleId: Int)
        fun updateSocketsStatus(status: Boolean)
        /**
         * Together with notifyUserFinishTaskAlarm below, this lets the presenter report back how
         * an alarm request ended.
         */
        fun cancelIfAllarmCantFire()
        fun notifyUserFinishTaskAlarm(status: Int, type: String)
    }
}
