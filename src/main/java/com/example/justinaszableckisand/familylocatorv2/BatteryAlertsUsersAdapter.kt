/*
 * Shows battery alert entries in a RecyclerView, one row per tracked user with an initials avatar,
 * a name and an on/off switch. onCreateViewHolder inflates each row and ViewHolder looks up its
 * views once, then onBindViewHolder fills them from the list item at that position. Toggling a
 * switch is passed to OnBatteryAlertSwitchChange along with the switch and the row's item. The
 * payload overload handles partial updates by writing the payload's fields into the same stored
 * list the full bind reads, so a later full bind shows the new values.
 */
package com.example.justinaszableckisand.familylocatorv2

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.example.justinaszableckisand.familylocatorv2.BatteryAlerts.OnBatteryAlertSwitchChange
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertData
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView

class BatteryAlertsUsersAdapter(
    val mContext: Context,
    private val mBatteryAlertsUserList: List<BatteryAlertData>,
    val onBatteryAlertSwitchChange: OnBatteryAlertSwitchChange,
) : RecyclerView.Adapter<BatteryAlertsUsersAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false for attachToRoot uses the parent only for layout params, because
        // RecyclerView attaches the row itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_user_with_switch, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count follows the list reference passed to the constructor, so items changed in that
        // list show up once they are rebound.
        return mBatteryAlertsUserList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val trackedUser = mBatteryAlertsUserList[position].trackedUser
        // Show the name when it is set, otherwise fall back to the e-mail
        val name = if (trackedUser.name != null && trackedUser.name != "") {
            holder.tvMemberName.text = mBatteryAlertsUserList[position].trackedUser.name
            mBatteryAlertsUserList[position].trackedUser.name
        } else {
            holder.tvMemberName.text = mBatteryAlertsUserList[position].trackedUser.email
            mBatteryAlertsUserList[position].trackedUser.email
        }


        // The initials come from the same text shown as the name, so a user with no name gets
        // initials from the e-mail. Cache invalidation is turned off when the picture is loaded.
        val builder = NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(name))
        val imageInfo = builder.setImageUrl(trackedUser.picture)
            .setInvalidateImageCache(false).build()
        holder.nicMemberImage.setImageInfo(imageInfo)

        // Only a positive isEnabled turns the switch on; a null, zero or negative value turns it
        // off. The previous bind's listener is removed first, so setting the state reports nothing.
        holder.switchEnable.setOnCheckedChangeListener(null)
        holder.switchEnable.isChecked = mBatteryAlertsUserList[position].isEnabled != null && mBatteryAlertsUserList[position].isEnabled!! > 0

        // The callback receives the item at the position captured in this bind, together with the
        // holder's switch and the new checked state.
        holder.switchEnable.setOnCheckedChangeListener{ button, enabled ->
            onBatteryAlertSwitchChange.onBatteryAlertSwitchChange(holder.switchEnable, enabled, mBatteryAlertsUserList[position])
        }

    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Only the first payload is read. If it is not BatteryAlertData, nothing is updated or
        // rebound for this row.
        if (payloads.isNotEmpty()) {
            // Partial update: copy the changed alert fields into the stored item
            val payload = payloads[0]
            if (payload is BatteryAlertData){
                mBatteryAlertsUserList[position].isEnabled = payload.isEnabled
                mBatteryAlertsUserList[position].updatedAt = payload.updatedAt
                mBatteryAlertsUserList[position].wasFired = payload.wasFired
                mBatteryAlertsUserList[position].id = payload.id

                // Only an isEnabled of exactly 0 changes the view here. For example, a payload
                // with isEnabled 1 leaves the switch, name and avatar as they are.
                if (mBatteryAlertsUserList[position].isEnabled != null && mBatteryAlertsUserList[position].isEnabled!! == 0) {
                    holder.switchEnable.isChecked = false
                }
            }

        } else {
            // With no payloads, the base implementation runs the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * The lookups use ids from item_user_with_switch. Each field has a non-null type, so a missing
     * id fails when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlUserDetection: RelativeLayout = itemView.findViewById(R.id.rlUserDetection)
        val nicMemberImage: NameInitialsCircleImageView = itemView.findViewById(R.id.nicMemberImage)
        val tvMemberName: TextView = itemView.findViewById(R.id.tvMemberName)
        val tvMemberSubtitle: TextView = itemView.findViewById(R.id.tvMemberSubtitle)
        val switchEnable: Switch = itemView.findViewById(R.id.switchEnable)

    }
}
