/*
 * Shows a circle's members in a RecyclerView. Each row shows a display name, which is the user's
 * name or, when that is null or empty, the email. It also gets an initials avatar built from the
 * first character of that name plus the user's picture URL, and a duties label shown only for the
 * user whose id matches the creator id. A row click goes to the supplied listener with the clicked
 * User, the row view and its position.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.OnMemberClickListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.List;

public class CircleSettingsMembersAdapter extends RecyclerView.Adapter<CircleSettingsMembersAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<User> mUserList;
    private OnMemberClickListener mOnMemberClickListener;
    /**
     * Compared as text against String.valueOf of each user's id, so it must be non-null: equals is
     * called on it for every bound row.
     */
    private String mCreatorId;

    public CircleSettingsMembersAdapter(Context context, List<User> userList, String creatorId, OnMemberClickListener onMemberClickListener) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mUserList = userList;
        this.mCreatorId = creatorId;
        this.mOnMemberClickListener = onMemberClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = mLayoutInflater.inflate(R.layout.item_cicrcle_member, viewGroup, false);
        final ViewHolder mViewHolder = new ViewHolder(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not captured at creation, so a
                // recycled holder reports the User it currently shows.
                mOnMemberClickListener.onSelectedMemberClick(mUserList.get(mViewHolder.getLayoutPosition()), view, mViewHolder.getLayoutPosition());
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tvMemberName.setText(getUserName(mUserList.get(i)));
        viewHolder.nicMemberImage.setImageInfo(getImageInto(mUserList.get(i)));
        // Example: creator id "42" and a user whose id is 42 gives "42".equals("42"), so the label
        // is visible. The else branch must hide it so a recycled row never keeps a label from its
        // previous user.
        if (mCreatorId.equals(String.valueOf(mUserList.get(i).getId()))) {
            viewHolder.tvMemberDuties.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvMemberDuties.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mUserList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvMemberName, tvMemberDuties;
        NameInitialsCircleImageView nicMemberImage;
        Context mContext;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            nicMemberImage = itemView.findViewById(com.family.locator.familylocator.mr.digital.R.id.nicMemberImage);
            tvMemberName = itemView.findViewById(com.family.locator.familylocator.mr.digital.R.id.tvMemberName);
            tvMemberDuties = itemView.findViewById(R.id.tvMemberDuties);
        }

        @Override
        public void onClick(View v) {

        }
    }

    private NameInitialsCircleImageView.ImageInfo getImageInto(User user) {
        // The avatar letter is the first character of the display name. If both name and email are
        // empty, charAt(0) throws StringIndexOutOfBoundsException.
        return new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(getUserName(user).charAt(0)))
                .setImageUrl(user.getPicture())
                .setInvalidateImageCache(false)
                .build();
    }

    private String getUserName(User user) {
        String userName;
        // The null check runs first so that a missing name falls back to the email instead of
        // throwing on equals.
        if (user.getName() == null || user.getName().equals("")) {
            userName = user.getEmail();
        } else {
            userName = user.getName();
        }
        return userName;
    }
}
