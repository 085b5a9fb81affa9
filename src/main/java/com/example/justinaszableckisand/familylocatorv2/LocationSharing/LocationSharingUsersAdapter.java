/*
 * Binds one row per circle member to a RecyclerView, showing the member's initials image and name
 * plus either their location or a prompt to ask them to share it. Members whose sharing value is
 * non-zero get a street address and a last-update age. Members with sharing 0 get a bold off
 * notice and a button that passes the member to the OnAskToShareLocationClick callback given to
 * the constructor. The adapter only reads the list it is given.
 */
package com.example.justinaszableckisand.familylocatorv2.LocationSharing;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.OnAskToShareLocationClick;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.List;

public class LocationSharingUsersAdapter extends RecyclerView.Adapter<LocationSharingUsersAdapter.ViewHolder> {

    /**
     * The caller's list is kept as the reference it was passed, and its size drives getItemCount.
     */
    List<User> mUsersList;
    Context mContext;
    LayoutInflater mLayoutInflater;
    OnAskToShareLocationClick mOnAskToShareLocationClick;

    public LocationSharingUsersAdapter(List<User> pUsersList, Context pContext, OnAskToShareLocationClick pOnAskToShareLocationClick) {
        mUsersList = pUsersList;
        mContext = pContext;
        mLayoutInflater = LayoutInflater.from(pContext);
        mOnAskToShareLocationClick = pOnAskToShareLocationClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_location_sharing, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        User mUser = mUsersList.get(i);

        viewHolder.nicUserImage.setImageInfo(UserHelper.getPhotoInfo(UserHelper.getUserName(mUser), UserHelper.getUserPhotoLink(mUser)));

        viewHolder.tvUserName.setText(UserHelper.getUserName(mUser));

        // Any non-zero sharing value counts as sharing; because rows are recycled, each branch
        // sets the button visibility, text color and typeface.
        if (mUser.getLocationSharing() != 0) {
            viewHolder.tvUserAddress.setText(HelperUtilitys.getAddress(mContext, mUser.getLat(), mUser.getLng()));

            // Hiding the button also makes any click listener left from an earlier bind
            // unreachable.
            viewHolder.cvBtnShareLocation.setVisibility(View.GONE);

            // The age text is written only when updatedAt is non-null and non-empty, e.g. "Within
            // 50m - 12 min ago." when getLastUpdatedTime returns 12.
            if (mUser.getUpdatedAt() != null && !mUser.getUpdatedAt().equals("")) {
                viewHolder.tvLocationPermission.setText("Within 50m - " + HelperUtilitys.getLastUpdatedTime(mUser.getUpdatedAt()) + " min ago.");
            }

            // Color and typeface are reset here because the off branch sets bold and the name's
            // color.
            viewHolder.tvLocationPermission.setTextColor(mContext.getResources().getColor(R.color.md_blue_grey_500));
            viewHolder.tvLocationPermission.setTypeface(Typeface.DEFAULT);

        } else {
            // A reused row gets back the layout's empty address, bold "off" line and button.
            viewHolder.tvUserAddress.setText("");
            viewHolder.tvLocationPermission.setText("Location sharing is off");
            // Copies the name's color list so the off notice matches the name's color.
            viewHolder.tvLocationPermission.setTextColor(viewHolder.tvUserName.getTextColors());
            viewHolder.tvLocationPermission.setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.cvBtnShareLocation.setVisibility(View.VISIBLE);
            // The lambda captures this position's member, and it is set on every bind so a reused
            // row asks the right person.
            viewHolder.cvBtnShareLocation.setOnClickListener(v -> mOnAskToShareLocationClick.onShareLocationClick(mUser));
        }


    }

    @Override
    public int getItemCount() {
        return mUsersList.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only has to set
     * values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private NameInitialsCircleImageView nicUserImage;
        private TextView tvUserName;
        private TextView tvUserAddress;
        private TextView tvLocationPermission;
        private CardView cvBtnShareLocation;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            nicUserImage = itemView.findViewById(com.family.locator.familylocator.mr.digital.R.id.nicUserImage);
            tvUserName = itemView.findViewById(com.family.locator.familylocator.mr.digital.R.id.tvUserName);
            tvUserAddress = itemView.findViewById(R.id.tvUserAddress);
            tvLocationPermission = itemView.findViewById(R.id.tvLocationPermission);
            cvBtnShareLocation = itemView.findViewById(R.id.cvBtnShareLocation);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
