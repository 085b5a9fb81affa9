/*
 * Binds a list of chat rooms into RecyclerView rows. Each row shows a title built from member
 * names, one to three member avatars, and the last message with its sender and a formatted date.
 * onCreateViewHolder inflates a row, and ViewHolder caches its views. onBindViewHolder then fills
 * those views from shortedChatRoomList at the given position, choosing an avatar layout by member
 * count. getUserNameForLastMesage turns a sender id into a display label, which is used both for
 * the message prefix and for deciding bold styling, and taps are passed to the supplied
 * OnChatRoomClick with the room's data.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.justinaszableckisand.familylocatorv2.OnChatRoomClick
import com.example.justinaszableckisand.familylocatorv2.R
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView

/**
 * The adapter keeps no copy of the list: getItemCount and every bind read shortedChatRoomList
 * directly, so a newly assigned list shows only after the RecyclerView is told to rebind.
 */
class MessagesRoomsAdapter(
    val mContext: Context,
    val currenUserId: Int,
    var shortedChatRoomList: List<ChatRoomData>,
    val onChatRoomClick: OnChatRoomClick
) :
    RecyclerView.Adapter<MessagesRoomsAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated against parent so the row gets the parent's layout params, but with
        // attachToRoot false because RecyclerView attaches rows itself.
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.item_messages_room, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return shortedChatRoomList.size
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // for title
        var titleText = ""
        // A recycled row still holds the avatars of the room it showed before.
        holder.imagePlaceHolder.removeAllViews()
        // The avatar layout is chosen by member count: 1 uses the single layout, 2 the pair
        // layout, 3 or more the triple layout showing only the first three members, and 0 falls
        // through to the "None" placeholder.
        if (shortedChatRoomList[position].users.size == 1) {
            titleText = UserHelper.getUserName(shortedChatRoomList[position].users[0])
            // Inflated with no parent; it becomes a child of imagePlaceHolder only at addView
            // below.
            val oneUser = View.inflate(mContext, R.layout.group_image_one, null)
            val nicImageUserFirst = oneUser.findViewById<NameInitialsCircleImageView>(R.id.nicUserImage)
            // Each avatar is given the member's picture URL plus text built from the shortened
            // form of the display name.
            val userImageInfo = NameInitialsCircleImageView.ImageInfo.Builder(
                UserHelper.getShortedName(
                    UserHelper.getUserName(
                        shortedChatRoomList[position].users.get(0)
                    )
                ))
                .setImageUrl(shortedChatRoomList[position].users.get(0).picture)
                .setInvalidateImageCache(false)
                .build()
            nicImageUserFirst.setImageInfo(userImageInfo)
            holder.imagePlaceHolder.addView(oneUser)
        } else if (shortedChatRoomList[position].users.size == 2) {
            // Two members give a title like "Ann, Bob".
            titleText =
                "${UserHelper.getUserName(shortedChatRoomList[position].users[0])}, ${UserHelper.getUserName(
                    shortedChatRoomList[position].users[1]
                )}"
            val TwoUser = View.inflate(mContext, R.layout.group_image_two, null)
            val nicImageUserFirst =
                TwoUser.findViewById<NameInitialsCircleImageView>(R.id.nicSecondUserImageOne)
            val nicImageUserSecond =
                TwoUser.findViewById<NameInitialsCircleImageView>(R.id.nicSecondUserImageTwo)
            var userImageInfo = NameInitialsCircleImageView.ImageInfo.Builder(
                UserHelper.getShortedName(
                    UserHelper.getUserName(
                        shortedChatRoomList[position].users.get(0)
                    )
                )
            )
                .setImageUrl(shortedChatRoomList[position].users.get(0).picture)
                .setInvalidateImageCache(false)
                .build()
            nicImageUserFirst.setImageInfo(userImageInfo)
            userImageInfo = NameInitialsCircleImageView.ImageInfo.Builder(
                UserHelper.getShortedName(
                    UserHelper.getUserName(
                        shortedChatRoomList[position].users.get(1)
                    )
                )
            )
                .setImageUrl(shortedChatRoomList[position].users.get(1).picture)
                .setInvalidateImageCache(false)
                .build()
            nicImageUserSecond.setImageInfo(userImageInfo)
            holder.imagePlaceHolder.addView(TwoUser)
        } else if (shortedChatRoomList[position].users.size >= 3) {
            // Joins every member's name, not just the first three, and the counter marks the last
            // member so it gets no trailing comma; for example, Ann, Bob, Cy and Dee give "Ann,
            // Bob, Cy, Dee".
            var counter = 0
            shortedChatRoomList[position].users.forEach { it: User ->
                counter++
                titleText =
                    if (counter == shortedChatRoomList[position].users.size) "$titleText${UserHelper.getUserName(
                        it
                    )}"
                    else "$titleText${UserHelper.getUserName(
                        it
                    )}, "
            }

            // for image
            val threeUser = View.inflate(mContext, R.layout.group_image_three, null)
            val nicImageUserFirst =
                threeUser.findViewById<NameInitialsCircleImageView>(R.id.nicUserImageOne)
            val nicImageUserSecond =
                threeUser.findViewById<NameInitialsCircleImageView>(R.id.nicUserImageTwo)
            val nicImageUserThird =
                threeUser.findViewById<NameInitialsCircleImageView>(R.id.nicUserImageThree)
            var userImageInfo = NameInitialsCircleImageView.ImageInfo.Builder(
                UserHelper.getShortedName(
                    UserHelper.getUserName(
                        shortedChatRoomList[position].users.get(0)
                    )
                )
            )
                .setImageUrl(shortedChatRoomList[position].users.get(0).picture)
                .setInvalidateImageCache(false)
                .build()
            nicImageUserFirst.setImageInfo(userImageInfo)
            userImageInfo = NameInitialsCircleImageView.ImageInfo.Builder(
                UserHelper.getShortedName(
                    UserHelper.getUserName(
                        shortedChatRoomList[position].users.get(1)
                    )
                )
            )
                .setImageUrl(shortedChatRoomList[position].users.get(1).picture)
                .setInvalidateImageCache(false)
                .build()
            nicImageUserSecond.setImageInfo(userImageInfo)
            userImageInfo = NameInitialsCircleImageView.ImageInfo.Builder(
                UserHelper.getShortedName(
                    UserHelper.getUserName(
                        shortedChatRoomList[position].users.get(2)
                    )
                )
            ).setImageUrl(shortedChatRoomList[position].users.get(2).picture)
                .setInvalidateImageCache(false)
                .build()
            nicImageUserThird.setImageInfo(userImageInfo)
            holder.imagePlaceHolder.addView(threeUser)
        } else {
            // An empty member list gets the literal title "None", an avatar built from "None" and
            // an empty image URL.
            titleText = "None"
            val oneUser = View.inflate(mContext, R.layout.group_image_one, null)
            val nicImageUserFirst = oneUser.findViewById<NameInitialsCircleImageView>(R.id.nicUserImage)
            val userImageInfo = NameInitialsCircleImageView.ImageInfo.Builder("None")
                .setImageUrl("")
                .setInvalidateImageCache(false)
                .build()
            nicImageUserFirst.setImageInfo(userImageInfo)
            holder.imagePlaceHolder.addView(oneUser)
        }
        holder.chatRommTitle.text = titleText

        // The preview line is shown only when a last message exists and its text is non-empty. It
        // reads "sender: text", with the text passed through UIHelper.decodeMessage, and the
        // senderId!! requires any message with text to carry a sender id.
        if (shortedChatRoomList[position].lastMessage != null) {
            if (shortedChatRoomList[position].lastMessage?.message != null && shortedChatRoomList[position].lastMessage?.message != "") {
                holder.chatRoomLastMessage.visibility = ViewGroup.VISIBLE
                holder.chatRoomLastMessage.text = "${
                getUserNameForLastMesage(
                    shortedChatRoomList[position].lastMessage!!.senderId!!,
                    shortedChatRoomList[position].users
                )
                }: ${UIHelper.decodeMessage(shortedChatRoomList[position].lastMessage!!.message)}"
            } else {
                // GONE rather than INVISIBLE, so the row collapses the empty line. Both branches
                // set visibility because a recycled row may still show the previous room's
                // preview.
                holder.chatRoomLastMessage.visibility = ViewGroup.GONE
            }
        } else {
            holder.chatRoomLastMessage.visibility = ViewGroup.GONE
        }

        if (shortedChatRoomList[position].lastMessage != null) {
            // Same rule for the date: it is shown only for a non-empty updatedAt, formatted by
            // UIHelper.getFormatedDate, and hidden otherwise so a recycled row loses a stale date.
            if (shortedChatRoomList[position].lastMessage?.updatedAt != null && shortedChatRoomList[position].lastMessage?.updatedAt != "") {
                Log.e("dateShorted", shortedChatRoomList[position].lastMessage!!.updatedAt)
                holder.etDate.visibility = ViewGroup.VISIBLE
                holder.etDate.text = UIHelper.getFormatedDate(shortedChatRoomList[position].lastMessage!!.updatedAt)
            } else {
                holder.etDate.visibility = ViewGroup.GONE
            }
        } else {
            holder.etDate.visibility = ViewGroup.GONE
        }
        // The listener captures this bind's position and looks the room up in shortedChatRoomList
        // when tapped.
        holder.rlRootLayout.setOnClickListener {
            onChatRoomClick.onChatRoomClicked(shortedChatRoomList[position])
        }
        // Unread rooms are bold only when the last sender does not resolve to "Me". The `!!` here
        // requires every unread room to have a lastMessage with a senderId, or binding throws. A
        // recycled row may still be bold from an unread room.
        holder.chatRoomLastMessage.setTypeface(null, Typeface.NORMAL)
        // For example, an unread room whose last sender is not among users, and whose last listed
        // user has a nonzero id, resolves to "Me" and stays at normal weight.
        if (shortedChatRoomList[position].unreaded) {
            if (getUserNameForLastMesage(
                    shortedChatRoomList[position].lastMessage!!.senderId!!,
                    shortedChatRoomList[position].users
                ) != "Me"
            ) {
                holder.chatRoomLastMessage.setTypeface(null, Typeface.BOLD)
                holder.chatRommTitle.setTypeface(null, Typeface.BOLD)
            }
        }


    }

    /**
     * Looks up the row's views once when the holder is created, so each bind reuses them instead
     * of calling findViewById again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlRootLayout: RelativeLayout = itemView.findViewById(R.id.rlRootLayout)
        val imagePlaceHolder: LinearLayout = itemView.findViewById(R.id.imagePlaceholder)
        val chatRommTitle: TextView = itemView.findViewById(R.id.etName)
        val chatRoomLastMessage: TextView = itemView.findViewById(R.id.etLastMessage)
        val etDate: TextView = itemView.findViewById(R.id.etDate)
    }

    // Sender's name when the sender is among the users, otherwise "Me" (or "User" for id 0)
    private fun getUserNameForLastMesage(senderId: Int, users: List<User>): String {
        // Default for an empty users list, which never enters the loop.
        var name = "User"
        // Returns at the first user matching senderId. Without a match, the label is set by the
        // last user iterated: ids [5, 0] with sender 9 give "User", while ids [0, 5] give "Me".
        users.forEach {
            if (it.id == senderId) {
                return UserHelper.getUserName(it)
            } else if (it.id == 0) {
                name = "User"

            } else {
                name = "Me"
            }
        }
        return name
    }
}
