/*
 * Shows one row per circle member in a RecyclerView and picks one of two layouts from each
 * member's stepsPermission flag. getItemViewType maps the flag to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it in. Members without permission get
 * an ask-for-permission row whose icon passes the member to the OnInviteUserToChalangeClick
 * callback. Members with permission get a step count and a progress bar measured against one
 * shared goal. The list and the goal are passed in at construction, and the adapter has no method
 * to replace them.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView

/**
 * goal is the circle's step goal and is used for every row. A goal of 0 switches permitted rows to
 * a zero-progress display.
 */
class StepsUsersAdapter (
        val mContext: Context,
        private val mUsersList: List<User>,
        private val goal: Long,
        private val onInviteUserToChalangeClick: OnInviteUserToChalangeClick

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // View types for users without and with step permission
        const val WITHOUT_PERMISSION = 0
        const val WITH_PERMISSION = 1
    }

    override fun getItemCount(): Int {
        return mUsersList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if(mUsersList[position].stepsPermission){
            WITH_PERMISSION
        }else{
            WITHOUT_PERMISSION
        }
    }

    /**
     * getItemViewType produces only the two constants, so the else branch is a fallback to the
     * no-permission layout that makes sure the when always yields a holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            WITHOUT_PERMISSION -> {
                v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_user_steps_no_permission, viewGroup, false)
                viewHolder = ViewHolderUserNoPermission(v)
            }

            WITH_PERMISSION -> {
                v = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_user_steps, viewGroup, false)
                viewHolder = ViewHolderUserWithSteps(v)
            }

            else -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_user_steps_no_permission, viewGroup, false)
                viewHolder = ViewHolderUserNoPermission(view)
            }
        }

        return viewHolder
    }

    /**
     * The name, initials and avatar info are built before branching because both layouts show the
     * member's picture, with a fallback of initials from the shortened name.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val name = UserHelper.getUserName(mUsersList[position])
        val initials = UserHelper.getShortedName(name)
        val imageInfo = NameInitialsCircleImageView.ImageInfo.Builder(initials).setImageUrl(mUsersList[position].picture).setInvalidateImageCache(false).build()

        when (viewHolder.getItemViewType()) {
            WITHOUT_PERMISSION -> {
                val viewHolderWithoutPermission = viewHolder as ViewHolderUserNoPermission
                viewHolderWithoutPermission.nicUserNoPermissionImage.setImageInfo(imageInfo)
                viewHolderWithoutPermission.tvAskUserPermission.text = "Ask ${name} for Step permission"

                // The listener reads mUsersList at the position captured when this row was bound,
                // so the row must be bound again if the list order changes.
                viewHolderWithoutPermission.llMessageIconContainer.setOnClickListener {
                    onInviteUserToChalangeClick.onInviteClick(mUsersList[position])
                }
            }

            WITH_PERMISSION -> {
                var userSteps = "0"
                var rawSteps = "0"
                // With goal 0, the bar's max is 0, the percentage is hidden and both step strings
                // stay "0". The member's parameters are not read in this case.
                if (goal.toInt() == 0) {
                    (viewHolder as ViewHolderUserWithSteps).pbUserProgress.max = rawSteps.toInt()
                    viewHolder.tvPercentage.visibility = View.INVISIBLE
                } else {
                    (viewHolder as ViewHolderUserWithSteps).pbUserProgress.max = goal.toInt()
                    val parameters = mUsersList[position].parameters
                    // Steps arrive as a string. From here on, parameters and steps must be
                    // non-null and numeric, or the !! or toInt() calls throw during binding.
                    rawSteps = parameters!!.steps!!

                    // The displayed count is capped at the goal. With goal 10000, a member with
                    // 12500 steps shows "10000" and a member with 4000 steps shows "4000".
                    userSteps = when {
                        goal.toInt() <= mUsersList[position].parameters!!.steps!!.toInt() -> goal.toString()
                        else -> mUsersList[position].parameters!!.steps.toString()
                    }
                }

                val viewHolderWithPermission = viewHolder as ViewHolderUserWithSteps
                viewHolderWithPermission.nicUserImage.setImageInfo(imageInfo)
                viewHolderWithPermission.tvUserName.text = name
                // Progress is set from the uncapped count. ProgressBar clamps it to max, so a
                // member over the goal shows a full bar.
                viewHolderWithPermission.pbUserProgress.progress = rawSteps.toInt()
                // The percentage text is computed from the uncapped raw steps and the goal, and it
                // is set even when tvPercentage was hidden above.
                viewHolderWithPermission.tvPercentage.text = "${UserHelper.getPrecentages(rawSteps, goal)}%"
                viewHolderWithPermission.tvStepsNumber.text = userSteps
            }

            else -> {
                // This fallback binds only the avatar. It covers a view type outside the two
                // constants.
                val viewHolderWithoutPermission = viewHolder as ViewHolderUserNoPermission
                viewHolderWithoutPermission.nicUserNoPermissionImage.setImageInfo(imageInfo)
            }
        }
    }

    /**
     * Holder for members who share steps. The views are looked up once here, so binding only sets
     * their values.
     */
    class ViewHolderUserWithSteps(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nicUserImage: NameInitialsCircleImageView = itemView.findViewById(R.id.nicUserImage)
        val tvUserName: TextView = itemView.findViewById(R.id.tvUserName)
        val tvStepsNumber: TextView = itemView.findViewById(R.id.tvStepsNumber)
        val pbUserProgress: ProgressBar = itemView.findViewById(R.id.pbUserProgress)
        val tvPercentage: TextView = itemView.findViewById(R.id.tvPercentage)
    }

    /**
     * Holder for members without step permission. Binding uses the avatar, the prompt text and the
     * icon container that triggers the invite.
     */
    class ViewHolderUserNoPermission(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llPhotoContainer: LinearLayout = itemView.findViewById(R.id.llPhotoContainer)
        var nicUserNoPermissionImage: NameInitialsCircleImageView = itemView.findViewById(R.id.nicUserNoPermissionImage)
        val tvPermission: TextView = itemView.findViewById(R.id.tvPermission)
        val tvAskUserPermission: TextView = itemView.findViewById(R.id.tvAskUserPermission)
        val llMessageIconContainer: LinearLayout = itemView.findViewById(R.id.llMessageIconContainer)
    }

}
