/*
 * Sends step-related requests through the main API from NetworkingManager and passes the answers
 * to the StepsContract view. Each public method builds one Retrofit call from an API key and an
 * id, enqueues it, and in the callback checks for a 2xx response with a body before calling into
 * mView. The context and view given at construction are the only shared state. The presenter
 * registers itself with the view when it is created, so the view can call these methods as soon as
 * it has constructed the presenter.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps

import android.content.Context
import android.util.Log

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
    Sends step data to the back-end and passes the results to the view.
 */

class StepsPresenter(val mContext: Context, val mView: StepsContract.View) : StepsContract.Presenter{

    /**
     * Because of this registration, the view holds this presenter once the constructor returns,
     * and no separate attach call is needed.
     */
    init {
        mView.setPresenter(this)
    }

    override fun onCreate() {

    }

    override fun onResume() {
        TODO("not implemented")
    }

    /**
     * Sends the user's new step-permission status. The view hears about this request only through
     * informUserAfterUpdate, which gets false when the request cannot be completed at all.
     */
    override fun updateStepPermission(apiKey: String, userId: Int, status: Int) {
        val call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateStepPermission(apiKey, userId, status)
        call.enqueue(object : Callback<BasicApiResponse> {
            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                if(response.isSuccessful && response.body() != null){
                    val respObj = response.body()
                    val success: Boolean = respObj!!.success
                }
            }

            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {
                mView.informUserAfterUpdate(false)
            }
        })
    }

    /**
     * Stores the circle's step goal and passes the server's success flag to the view. A non-2xx
     * response or a missing body produces no view call.
     */
    override fun setStepGoal(apiKey: String, circleId: Int, stepsGoal: Long) {
        val call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).setStepsGoal(apiKey, circleId,stepsGoal)
        call.enqueue(object : Callback<BasicApiResponse> {
            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                if(response.isSuccessful && response.body() != null) {
                    val resp = response.body()
                    if(resp != null){
                        mView.notifyUserThatStepGoalIsSet(resp.success)
                    }
                }
            }

            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {

            }
        })
    }

    /**
     * Fetches the circle's goal and picks one of three outcomes. A successful body hands
     * stepsGoalData to the view. A body that reports failure lets the user set a goal and shows
     * the empty member state. Anything else is only logged.
     */
    override fun getStepsGoal(circleId: Int, apiKey: String) {
        val call =  NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getStepsGoal(circleId, apiKey)
        call.enqueue(object : Callback<StepsGoalResponse>{
            override fun onResponse(call: Call<StepsGoalResponse>, response: Response<StepsGoalResponse>) {
                when {
                    response.isSuccessful -> {
                        when {
                            response.body() != null -> {
                                val resp = response.body()!!
                                if(resp.success){
                                    mView.setupUserGoal(resp.stepsGoalData)
                                }else{
                                    mView.letSetStepsGoal(true)
                                    Log.e("userSteps","call not success")
                                    mView.setupUsersEmpty()
                                }
                            }
                            else -> {
                                Log.e("userSteps","resp null")
                            }
                        }
                    }
                    else -> {
                        Log.e("userSteps","resp not success FULL")
                    }
                }
            }

            override fun onFailure(call: Call<StepsGoalResponse>, t: Throwable) {

            }
        })
    }

    /**
     * Loads the circle's members and hands the whole CircleUsers body to the view in one call.
     */
    override fun getAllUsers(circleId: Int, apiKey: String) {
        val call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getAllCircleUsers(circleId,  apiKey )
        call.enqueue(object : Callback<CircleUsers> {
            override fun onResponse(call: Call<CircleUsers>, response: Response<CircleUsers>) {
                // The list is shown only when a 2xx response's body is there and reports
                // success.
                if(response.isSuccessful){
                    when {
                        // Comparing with true puts a null body and a false flag in the same case,
                        // and neither updates the view.
                        response.body()?.success == true -> {
                            response.body()?.let { mView.setupUsersList(it) }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<CircleUsers>, t: Throwable) {

            }
        })
    }

    /**
     * Asks the server to encourage this member to enable step sharing, sending only the member's
     * id. The same User object goes back to the view with the success flag, so the view knows
     * which member the result is for.
     */
    override fun encourageEnableSteps(user: User, apiKey: String) {
        val id = user.getId()
        val call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).encourageEnableSteps(id, apiKey )
        call.enqueue(object : Callback<BasicApiResponse> {
            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                if(response.isSuccessful){
                    val obj = response.body()
                    if (obj != null) {
                        mView.notifyUserThatMemberWasInvited(obj.success, user)
                    }
                }
            }

            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {
                TODO("not implemented")
            }
        })

    }

}
