/*
 * Shows each tracked user's speed alert as a row with a name, an avatar, a switch and a subtitle,
 * and passes switch flips to the listener given to the constructor. A full bind draws the whole
 * row from the list item. A bind with a SpeedAlertsData payload copies that payload's unit, speed
 * and id into the caller's list item and redraws only the subtitle, and for speed 0 the switch.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts.OnSwitchPositinionChange
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView

class SpeedAlertsUsersAdapter(val mContext: Context, val mSpeedAlertsDataList: List<SpeedAlertsData>, val onUserSwitchCangeListener: OnSwitchPositinionChange): RecyclerView.Adapter<SpeedAlertsUsersAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext!!).inflate(R.layout.item_user_with_switch, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The label is the tracked user's name when it is non-null and non-empty, otherwise the
        // email, and the same string feeds the avatar initials. A null trackedUser throws here.
        var name:String?
        if(mSpeedAlertsDataList[position].trackedUser!!.name != null) {
            if (mSpeedAlertsDataList[position].trackedUser!!.name != "") {
                holder.tvMemberName.text = mSpeedAlertsDataList[position].trackedUser!!.name
                name = mSpeedAlertsDataList[position].trackedUser!!.name
            } else {
                holder.tvMemberName.text = mSpeedAlertsDataList[position].trackedUser!!.email
                name = mSpeedAlertsDataList[position].trackedUser!!.email
            }
        }else{
                holder.tvMemberName.text = mSpeedAlertsDataList[position].trackedUser!!.email
                name = mSpeedAlertsDataList[position].trackedUser!!.email
        }

        val shortedName = UserHelper.getShortedName(name)

        // The avatar is built from the shortened name and the tracked user's picture URL, without
        // invalidating the image cache.
        val image = NameInitialsCircleImageView.ImageInfo.Builder(shortedName)
                .setImageUrl(mSpeedAlertsDataList[position].trackedUser!!.picture)
                .setInvalidateImageCache(false).build()
        holder.nicMemberImage!!.setImageInfo(image)


        // Only a speed above zero as an Int checks the switch and shows the subtitle. For example,
        // speed 50 with unit U reads "from: 50 speed U". Otherwise the switch is unchecked and the
        // subtitle hidden. The previous bind's listener is removed first, so neither is reported.
        holder.switchEnable.setOnCheckedChangeListener(null)
        if(mSpeedAlertsDataList[position].speed != null && mSpeedAlertsDataList[position].speed!!.toInt() > 0) {
            val speed = mSpeedAlertsDataList[position].speed!!.toInt().toString()
            var typeOfSpeed = mSpeedAlertsDataList[position].unit
            holder.switchEnable.isChecked = true
            holder.tvMemberSubtitle.visibility = View.VISIBLE
            val from = "from: "
            holder.tvMemberSubtitle.text = from + speed + " speed " + typeOfSpeed
        } else {
            holder.switchEnable.isChecked = false
            holder.tvMemberSubtitle.visibility = View.INVISIBLE
        }


        // This listener is installed after the state is set, so the changes made above are not
        // reported. Each later flip by the user sends the switch, its new state and the item
        // captured at this bind's position.
        holder.switchEnable.setOnCheckedChangeListener({ switch: CompoundButton, b: Boolean ->
            onUserSwitchCangeListener.onSwitchPositinionChange(holder.switchEnable, b, mSpeedAlertsDataList[position])
        })
    }

    /**
     * Only the first payload is used, and only when it is SpeedAlertsData; any other first payload
     * leaves the row unchanged.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if(payloads.isNotEmpty()){
            if(payloads.get(0) is SpeedAlertsData){
                var speedAlertsData = payloads.get(0) as SpeedAlertsData
                // Writing into the shared list item lets a later full bind of this row show the
                // new values.
                mSpeedAlertsDataList[position].unit = speedAlertsData.unit
                mSpeedAlertsDataList[position].speed = speedAlertsData.speed
                mSpeedAlertsDataList[position].id = speedAlertsData.id
                // A null speed in the payload throws here. Speed 50 gives "From: 50 speed",
                // without the unit that the full bind adds.
                val speed = mSpeedAlertsDataList[position].speed!!.toInt().toString()
                // Only speed 0 hides the subtitle and unchecks the switch; other speeds leave the
                // switch as it is. The full bind's listener is still attached, so unchecking a
                // checked switch reports false to it.
                if(mSpeedAlertsDataList[position].speed == 0) {
                    holder.tvMemberSubtitle.visibility = View.INVISIBLE
                    holder.switchEnable.isChecked = false
                }else {
                    holder.tvMemberSubtitle.visibility = View.VISIBLE
                    val from = "From: "
                    holder.tvMemberSubtitle.text = from + speed + " speed"
                }
            }
        } else {
            // With no payloads, the base class falls through to the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount(): Int {
        return mSpeedAlertsDataList.size
    }

    /**
     * The row's views are looked up once, when the holder is created, and each bind only sets
     * their contents.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlUserDetection: RelativeLayout = itemView.findViewById(R.id.rlUserDetection)
        val nicMemberImage: NameInitialsCircleImageView = itemView.findViewById(R.id.nicMemberImage)
        val tvMemberName: TextView = itemView.findViewById(R.id.tvMemberName)
        val tvMemberSubtitle: TextView = itemView.findViewById(R.id.tvMemberSubtitle)
        val switchEnable: Switch = itemView.findViewById(R.id.switchEnable)
    }
}
