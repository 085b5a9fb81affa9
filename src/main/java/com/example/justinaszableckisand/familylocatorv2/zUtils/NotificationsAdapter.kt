/*
 * Feeds a RecyclerView with a flat list of notifications, where each entry's rcType decides
 * whether it is drawn as a date header or as a notification row. getItemViewType passes that type
 * to onCreateViewHolder, which inflates the matching layout. onBindViewHolder then switches on the
 * holder's view type again to fill it in. For rows, the sender is looked up from the payload's
 * userId in userList through UserHelper, and that result decides the avatar, the name line and how
 * a missing sender looks. Taps are passed, with the bound NotificationData, to the
 * OnNotificationClick given to the constructor.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.OnNotificationClick
import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView

/**
 * The adapter adds no header rows of its own: every header must already be an entry of
 * notificationsList, and each position indexes that list directly.
 */
class NotificationsAdapter(private val mContext: Context,
                           private val notificationsList: List<NotificationData>,
                           private val onNotificationClick: OnNotificationClick,
                           private val userList: List<User>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return notificationsList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The raw rcType is used as the view type, and values other than RC_TYPE_HEADER and
        // RC_TYPE_ITEM go to the else branch of onCreateViewHolder.
        return notificationsList[position].rcType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(mContext)
        val holder: RecyclerView.ViewHolder
        when (viewType){
            DefaultConstants.RC_TYPE_HEADER -> {
                // Passing parent with attachToRoot false gives the row the parent's layout params
                // while leaving attachment to the RecyclerView.
                val viewHeader = layoutInflater.inflate(R.layout.item_rc_date_header, parent, false)
                holder = ViewHolderHeader(viewHeader)
            }

            DefaultConstants.RC_TYPE_ITEM -> {
                val viewNotification = layoutInflater.inflate(R.layout.item_user_notification, parent, false)
                holder = ViewHolderNotification(viewNotification)
            } else -> {
        val viewHeader = layoutInflater.inflate(R.layout.item_rc_date_header, parent, false)
        holder = ViewHolderHeader(viewHeader)
        }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Switching on holder.itemViewType keeps each cast below matched to the holder class that
        // onCreateViewHolder built for that type.
        when (holder.itemViewType){
            DefaultConstants.RC_TYPE_HEADER -> {
                val viewHolderHeader = holder as ViewHolderHeader
                viewHolderHeader.tvDate.text = UIHelper.getHeaderDate(notificationsList[position].createdAt)
            }
            DefaultConstants.RC_TYPE_ITEM -> {
                val viewHolderNotification = holder as ViewHolderNotification
                // Starts as an empty User and is replaced only when a lookup runs.
                var user: User = User()

                var userExist: Boolean = true

                // The lookup runs here when data, payLoad and userId are all present and userId is
                // non-zero.
                if ((notificationsList[position].data != null) && (notificationsList[position].data!!.payLoad != null) && (notificationsList[position].data!!.payLoad!!.userId != null) && !(notificationsList[position].data!!.payLoad!!.userId!!.toInt() == 0)){
                    user = UserHelper.getUser(userList, notificationsList[position].data!!.payLoad!!.userId)
                    // A returned user whose id converts to -1 counts as not found, so the row is
                    // drawn without a sender.
                    if ((user.id != null) && user.id!!.toInt() == -1){
                        userExist = false
                    }
                } else {
                    // Reached when any link in the chain is null or userId is zero; only a null
                    // userId skips the lookup, so a zero id is still looked up the same way.
                    if (notificationsList[position].data!!.payLoad!!.userId == null) {
                        userExist = false
                    } else {
                        user = UserHelper.getUser(userList, notificationsList[position].data!!.payLoad!!.userId)
                        if (((user.id != null) && user.id!!.toInt() == -1)){
                            userExist = false
                        }
                    }
                }

                var imageInfo: NameInitialsCircleImageView.ImageInfo

                // A known sender gets initials from getShortedName and the picture URL, while a
                // missing one gets blank initials on a disable_gray circle.
                if (userExist){
                    val userShortName = UserHelper.getShortedName(user)
                    imageInfo = NameInitialsCircleImageView.ImageInfo.Builder(userShortName)
                            .setImageUrl(user.picture) //Optional
                            .setInvalidateImageCache(false) // Optional
                            .build()
                } else {
                    imageInfo = NameInitialsCircleImageView.ImageInfo.Builder("")
                            .setImageUrl("") //Optional
                            .setCircleBackgroundColorRes(R.color.disable_gray) //Optional
                            .setInvalidateImageCache(false) // Optional
                            .build()
                }

                // Set image to view
                viewHolderNotification.nicUserImageNotif.setImageInfo(imageInfo)

                // Visibility is set in both branches because a recycled holder may still have GONE
                // or VISIBLE from an earlier row.
                if (userExist){
                    viewHolderNotification.tvUserName.text = UserHelper.getUserName(user)
                    viewHolderNotification.tvUserName.visibility = View.VISIBLE
                } else {
                    viewHolderNotification.tvUserName.visibility = View.GONE
                }

                // The payload's type picks the group icon, and when it is null the type on data is
                // used instead.
                if (notificationsList[position].data!!.payLoad!!.type != null)
                viewHolderNotification.ivNotifGroup.setImageResource(UIHelper.getNotificationGroupIcon(notificationsList[position].data!!.payLoad!!.type))
                else
                viewHolderNotification.ivNotifGroup.setImageResource(UIHelper.getNotificationGroupIcon(notificationsList[position].data!!.type))

                // An empty string replaces a null body so that a recycled row does not keep the
                // previous notification's text.
                if (notificationsList[position].data!!.body != null)
                viewHolderNotification.tvNotificationText.text = notificationsList[position].data!!.body
                else
                    viewHolderNotification.tvNotificationText.text = ""

                // The listener captures position at bind time, so a click passes whatever entry
                // held that index when the row was bound.
                viewHolderNotification.clRootLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        onNotificationClick.onNotificationClick(notificationsList[position])
                    }
                })
                viewHolderNotification.tvNotifTime.text = UIHelper.getOnlyTime(notificationsList[position].createdAt)
            }
        }
    }

    /**
     * Child views are found once, when the holder is created, and reused on every bind.
     */
    class ViewHolderHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
    }

    class ViewHolderNotification(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nicUserImageNotif: NameInitialsCircleImageView = itemView.findViewById(R.id.nicUserImageNotif)
        val ivNotifGroup: ImageView = itemView.findViewById(R.id.ivNotifGroup)
        val tvUserName: TextView = itemView.findViewById(R.id.tvUserName)
        val tvNotificationText: TextView = itemView.findViewById(R.id.tvNotificationText)
        val tvNotifTime: TextView = itemView.findViewById(R.id.tvNotifTime)
        val clRootLayout: ConstraintLayout = itemView.findViewById(R.id.clRootLayout)
    }
}
