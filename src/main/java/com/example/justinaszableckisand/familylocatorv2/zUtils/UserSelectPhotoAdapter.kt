/*
 * Lists users as avatar-and-name tiles, where tapping an avatar toggles a check mark and reports
 * the mark or unmark to the listener. The marked ids are kept in the adapter, and each bind sets
 * the mark from them, so the mark follows the user across recycled views.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.example.justinaszableckisand.familylocatorv2.OnUserPhotoSelected
import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView

class UserSelectPhotoAdapter(val mContext: Context, val usersList: List<User>, val onUserPhotoSelectedListener: OnUserPhotoSelected): RecyclerView.Adapter<UserSelectPhotoAdapter.ViewHolder>() {
    // Ids of the marked users, so a recycled row shows the mark of the user it is bound to.
    private val markedUserIds = HashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext!!).inflate(R.layout.item_user_image, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return usersList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every bind is logged at error level with the user's email.
        Log.e("bindView", "View binded" + usersList[position].email)

        // The same label feeds the avatar initials.
        val name = getUserName(usersList[position])
        holder.tvUserName.text = name

        val shortedName = UserHelper.getShortedName(name)

        val image = NameInitialsCircleImageView.ImageInfo.Builder(shortedName)
                .setImageUrl(usersList[position].picture)
                .setInvalidateImageCache(false).build()
        holder.nicUserImage!!.setImageInfo(image)


        // flUserChecked shows whether this row's user is marked. If it is not visible, the user is
        // marked and it is shown; if visible, the user is deselected and it is hidden.
        holder.flUserChecked.visibility = if (markedUserIds.contains(usersList[position].id)) View.VISIBLE else View.GONE
        // Each toggle updates the id set, calls the listener and then changes the mark view. It
        // acts on the position captured at this bind.
        holder.nicUserImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if(holder.flUserChecked.visibility != View.VISIBLE) {
                    // Adding an id that is already in the set changes nothing, and users who share
                    // an id share one mark.
                    markedUserIds.add(usersList[position].id)
                    onUserPhotoSelectedListener.onUserPhotoMarked(usersList[position])
                    holder.flUserChecked.visibility = View.VISIBLE
                } else {
                    markedUserIds.remove(usersList[position].id)
                    onUserPhotoSelectedListener.onUserPhotoDeselect(usersList[position])
                    holder.flUserChecked.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Returns the name only when it is neither null nor empty, otherwise the email, so an empty
     * name never gives a blank label.
     */
    fun getUserName(user: User): String{
        var name:String
        if(user.name != null && user.name != "") {

            name = user.name!!
        }else{
            name = user.email
        }
        return name
    }
    /**
     * Holds the tile's avatar, name label and check-mark frame.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nicUserImage: NameInitialsCircleImageView = itemView.findViewById(R.id.nicUserImage)
        val tvUserName: TextView = itemView.findViewById(R.id.tvUserName)
        val flUserChecked: FrameLayout = itemView.findViewById(R.id.flUserChecked)
    }
}
