/*
 * Presenter for the battery alerts screen: each method builds a call on the main API from
 * NetworkingManager, enqueues it, and passes the result to the view only when the reply is
 * successful and carries a body. Two separate requests fill the lists. One returns the circle's
 * alert entries for setupFinalUserList, and the other returns the circle's users for
 * setupUsersList. Posting and deleting an alert change the BatteryAlertData passed in and hand
 * that same instance back to the view.
 */
package com.example.justinaszableckisand.familylocatorv2.BatteryAlerts

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertResponseSingle
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertsResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BatteryAlertsPresenter(mContext: Context, mView: BatteryAlertsContract.View) :
    BatteryAlertsContract.Presenter {

    val mContext: Context = mContext
    val mView: BatteryAlertsContract.View = mView

    /**
     * Registering with the view during construction lets the view call back into this presenter as
     * soon as it exists.
     */
    init {
        mView.setPresenter(this)
    }


    override fun onCreate() {}

    override fun onResume() {}


    /**
     * Takes apiKey before circleId, the reverse of getAllUsers. The view gets data only when the
     * HTTP status succeeds and the body's success flag is true, because the safe call yields null
     * and fails the check for a missing body.
     */
    override fun getBatteryAlertsUsers(apiKey: String, circleId: Int) {
        val getBatteryAlertsUsersCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getBatteryAlertsUsers(apiKey, circleId)

        getBatteryAlertsUsersCall.enqueue(object: Callback<BatteryAlertsResponse> {
            override fun onResponse(call: Call<BatteryAlertsResponse>, response: Response<BatteryAlertsResponse>) {
                if (response.isSuccessful && response.body()?.success == true) {
                    val responseObj = response.body()

                    if (responseObj != null) {
                        mView.setupFinalUserList(responseObj.data)
                    }
                }
            }

            override fun onFailure(call: Call<BatteryAlertsResponse>, t: Throwable) {
            }

        })
    }

    /**
     * The whole CircleUsers body, not only its data, goes to setupUsersList.
     */
    override fun getAllUsers(circleId: Int, apiKey: String) {
        val getAllUsersCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getAllCircleUsers(circleId, apiKey)

        getAllUsersCall.enqueue(object : Callback<CircleUsers> {
            override fun onResponse(call: Call<CircleUsers>, response: Response<CircleUsers>) {
                if (response.isSuccessful && response.body()?.success == true) {
                    val circleData = response.body()

                    if (circleData != null) {
                        mView.setupUsersList(circleData)
                    }
                }
            }

            override fun onFailure(call: Call<CircleUsers>, t: Throwable) {
            }
        })
    }


    /**
     * The request carries only the tracked user's id and the circle id. The server's reply then
     * supplies the id, flags and timestamps, which are written into the caller's object.
     */
    override fun postBatteryAlert(apiKey: String, userBatteryAlertsData: BatteryAlertData) {
        val postBatteryAlertCall =
            NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).postBatteryAlertUser(apiKey, userBatteryAlertsData.trackedUser.id, userBatteryAlertsData.circleId)

        postBatteryAlertCall.enqueue( object : Callback<BatteryAlertResponseSingle>  {
            override fun onResponse(call: Call<BatteryAlertResponseSingle>, response: Response<BatteryAlertResponseSingle>) {
                if (response.isSuccessful) {
                    val responseObj = response.body()

                    // Both a body and its success flag are required before any field is copied, so
                    // a partial reply never leaves the object half updated.
                    if (responseObj != null && responseObj.success) {
                        userBatteryAlertsData.id        = responseObj.data.id
                        userBatteryAlertsData.isEnabled = responseObj.data.isEnabled
                        userBatteryAlertsData.createdAt = responseObj.data.createdAt
                        userBatteryAlertsData.updatedAt = responseObj.data.updatedAt
                        userBatteryAlertsData.wasFired  = responseObj.data.wasFired

                        mView.updateInfoAfterPost(userBatteryAlertsData)
                    }
                }
            }

            override fun onFailure(call: Call<BatteryAlertResponseSingle>, t: Throwable) {
            }
        })
    }

    /**
     * The alert is addressed by its own id, so the object should hold the id set by an earlier
     * post.
     */
    override fun deleteBatteryAlert(apiKey: String, userBatteryAlertsData: BatteryAlertData) {
        val deleteBatteryAlertCall =
            NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).deleteBatteryAlert(userBatteryAlertsData.id, apiKey)

        deleteBatteryAlertCall.enqueue( object : Callback<BasicApiResponse>  {
            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                if (response.isSuccessful && response.body()?.success == true) {
                    // Zeroing marks the entry as having no alert: for example, id 12 with
                    // isEnabled 1 ends as 0 and 0, and the same object goes to
                    // updateInfoAfterDelete.
                    userBatteryAlertsData.id        = 0
                    userBatteryAlertsData.isEnabled = 0

                    mView.updateInfoAfterDelete(userBatteryAlertsData)
                }
            }

            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {
            }

        })
    }
}
