/*
 * Loads circle members and their speed alerts from the server, and creates or removes a speed
 * alert for one member, passing the results to the speed limits view. Each method enqueues one
 * asynchronous request. It calls the view only when the HTTP status is successful and the body
 * reports success or carries data; network failures and other replies produce no view call.
 * Posting and deleting change the caller's SpeedAlertsData object in place and hand that same
 * object back to the view.
 */
package com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts

import android.content.Context
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsResponseSingle
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SpeedLimitsActivityPresenter(val mContext: Context, val mView: SpeedLimitsActivityContract.View) : SpeedLimitsActivityContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    override fun onCreate() {
        TODO("not implemented")
    }

    override fun onResume() {
        TODO("not implemented")
    }

    /**
     * The arguments here come in the order circleId, then apiKey, which is the reverse of
     * getSpeedAlertUsers. The API call keeps this same order.
     */
    override fun getAllUsers(circleId: Int, apiKey: String) {
        val getAllUsersCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getAllCircleUsers(circleId, apiKey)
        getAllUsersCall.enqueue(object : Callback<CircleUsers> {
            override fun onFailure(call: Call<CircleUsers>, t: Throwable) {
            }

            override fun onResponse(call: Call<CircleUsers>, response: Response<CircleUsers>) {
                if (response.isSuccessful) {
                    // A missing body makes success null, and a false flag matches no branch, so in
                    // both cases setupUsersList is not called.
                    when(response.body()?.success) {
                        true -> {
                            response.body()?.let { mView.setupUsersList(it) }
                        }
                    }
                }
            }
        })
    }

    override fun getSpeedAlertUsers(apiKey: String, circleId: Int) {
        val speedAlertsUsersCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getSpeedAlertsUsers(apiKey, circleId)
        speedAlertsUsersCall.enqueue(object : Callback<SpeedAlertsResponse> {
            override fun onFailure(call: Call<SpeedAlertsResponse>, t: Throwable) {
            }

            override fun onResponse(call: Call<SpeedAlertsResponse>, response: Response<SpeedAlertsResponse>) {
                if(response.isSuccessful) {
                    val responseObj = response.body()
                    // Both the body and its speedAlertsData must be non-null before the view is
                    // given anything.
                    if(responseObj != null && responseObj.speedAlertsData != null) {
                        mView.setupFinalUserList(responseObj.speedAlertsData)
                    }
                }
            }
        })
    }

    /**
     * The tracked user and the circle come from userSpeedAlertsData, while speed and speedType are
     * sent as given. The object's id, speed and unit change only after the server answers with
     * success.
     */
    override fun postSpeedAlert(apiKey: String, speed: Int, userSpeedAlertsData: SpeedAlertsData, speedType: String) {
        val postSpeedAlertCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).postSpeedAlertUser(apiKey, userSpeedAlertsData.trackedUid, speed, speedType, userSpeedAlertsData.circleId)
        postSpeedAlertCall.enqueue(object : Callback<SpeedAlertsResponseSingle> {
            override fun onFailure(call: Call<SpeedAlertsResponseSingle>, t: Throwable) {
            }

            override fun onResponse(call: Call<SpeedAlertsResponseSingle>, response: Response<SpeedAlertsResponseSingle>) {
                if(response.isSuccessful) {
                    val responseObj = response.body()
                    if(responseObj != null) {
                        when(responseObj.success) {
                            true -> {
                                // The values are copied from the server's reply rather than from
                                // the arguments. The view therefore receives the new alert id,
                                // speed and unit exactly as the server returned them.
                                userSpeedAlertsData.id = responseObj.speedAlertsData.id
                                userSpeedAlertsData.speed = responseObj.speedAlertsData.speed
                                userSpeedAlertsData.unit = responseObj.speedAlertsData.unit
                                mView.updateInfoAfterPost(userSpeedAlertsData)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * alertId is passed separately and is not read from userSpeedAlertsData.id. The API call takes
     * it before apiKey.
     */
    override fun deleteSpeedAlert(apiKey: String, alertId: Int, userSpeedAlertsData: SpeedAlertsData) {
        val deleteSpeedAlertCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).deleteSpeedAlert(alertId, apiKey)
        deleteSpeedAlertCall.enqueue(object : Callback<BasicApiResponse>{
            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {
            }

            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                if(response.isSuccessful) {
                    when(response.body()?.success) {
                        true -> {
                            // On success, id and speed are reset to 0 on the same object, while
                            // unit and the user fields keep their values. That object is then
                            // passed to updateInfoAfterDelete.
                            userSpeedAlertsData.id = 0
                            userSpeedAlertsData.speed = 0

                            mView.updateInfoAfterDelete(userSpeedAlertsData)
                        }
                    }
                }
            }
        })
    }
}
