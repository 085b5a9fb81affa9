/*
 * Binds a list of UserInOut entries into rows showing a member's name or email, initials avatar
 * and two switches for arrival and leave notifications. A full bind detaches the switch listeners,
 * sets the switches from the entry's InOut flags, then reattaches listeners that send both switch
 * states and the entry to OnPlaceSwitchesChanges. Binding the last position also signals
 * OnRecyclerViewFinishLoading. A payload bind with a UserInOut updates only the switch states.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.OnPlaceSwitchesChanges;
import com.example.justinaszableckisand.familylocatorv2.OnRecyclerViewFinishLoading;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserInOut;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.List;

public class UserPlaceAdapter extends RecyclerView.Adapter<UserPlaceAdapter.ViewHolder>{

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<UserInOut> mUserInOutList;
    private OnPlaceSwitchesChanges mOnPlaceSwitchesChanges;
    private OnRecyclerViewFinishLoading mOnRecyclerViewFinishLoading;

    public UserPlaceAdapter(Context context, List<UserInOut> usersList, OnPlaceSwitchesChanges onPlaceSwitchesChanges ,OnRecyclerViewFinishLoading onRecyclerViewFinishLoading){
        mContext = context;
        mUserInOutList = usersList;
        mLayoutInflater = LayoutInflater.from(context);
        this.mOnPlaceSwitchesChanges = onPlaceSwitchesChanges;
        this.mOnRecyclerViewFinishLoading = onRecyclerViewFinishLoading;
    }

    @NonNull
    @Override
    public UserPlaceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.item_place_user, viewGroup, false);
        return new UserPlaceAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserPlaceAdapter.ViewHolder viewHolder, final int position) {
        String nameOrEmail;
        // A null or empty name falls back to the email, which also feeds the shortened avatar
        // text.
        if(mUserInOutList.get(position).getUser().getName() != null && !mUserInOutList.get(position).getUser().getName().equals("")){
            viewHolder.tvMemberName.setText(mUserInOutList.get(position).getUser().getName());
            nameOrEmail = mUserInOutList.get(position).getUser().getName();
        }else{
            viewHolder.tvMemberName.setText(mUserInOutList.get(position).getUser().getEmail());
            nameOrEmail = mUserInOutList.get(position).getUser().getEmail();
        }

        NameInitialsCircleImageView.ImageInfo imageInfo = new NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(nameOrEmail))
                .setImageUrl(mUserInOutList.get(position).getUser().getPicture()).setInvalidateImageCache(false).build();
        viewHolder.nicMemberImage.setImageInfo(imageInfo);
        // Listeners are removed before setChecked so that restoring state on a recycled row does
        // not send a change for the previous item.
        viewHolder.mSwitchArrives.setOnCheckedChangeListener(null);
        viewHolder.mSwitchLeaves.setOnCheckedChangeListener(null);

        // A null InOut or a null flag leaves the switch off.
        viewHolder.mSwitchArrives.setChecked(false);
        viewHolder.mSwitchLeaves.setChecked(false);
        if(mUserInOutList.get(position).getInOut() != null){
            if(mUserInOutList.get(position).getInOut().getNotifyIn() != null){
                viewHolder.mSwitchArrives.setChecked(getBooleanFromInt(mUserInOutList.get(position).getInOut().getNotifyIn()));
            }

            if(mUserInOutList.get(position).getInOut().getNotifyOut() != null){
                viewHolder.mSwitchLeaves.setChecked(getBooleanFromInt(mUserInOutList.get(position).getInOut().getNotifyOut()));
            }
        }

        // Each switch reports both current states, so the receiver always gets the full
        // arrive/leave pair and the bound item, for example true and false when only arrivals are
        // on.
        viewHolder.mSwitchArrives.setOnCheckedChangeListener((buttonView, isChecked) -> mOnPlaceSwitchesChanges.onGetNotifyInSwitchChange(viewHolder.mSwitchArrives.isChecked(), viewHolder.mSwitchLeaves.isChecked(), mUserInOutList.get(position)));

        viewHolder.mSwitchLeaves.setOnCheckedChangeListener((buttonView, isChecked) -> mOnPlaceSwitchesChanges.onGetNotifyOutSwitchChange(viewHolder.mSwitchArrives.isChecked(), viewHolder.mSwitchLeaves.isChecked(), mUserInOutList.get(position)));

        // last item bound
        if(position == mUserInOutList.size() - 1){
            // Runs every time the final position is bound, including when it scrolls back into
            // view, not only on first load.
            mOnRecyclerViewFinishLoading.onRecyclerViewFinishLoading();
        }

    }

    /**
     * Only the first payload is checked, and only when it is a UserInOut; null flags leave a
     * switch as it is. The listeners from the last full bind stay attached, so a state change made
     * here also reaches OnPlaceSwitchesChanges. With no payloads, super runs the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if(!payloads.isEmpty()){
            if(payloads.get(0) instanceof UserInOut){
                UserInOut lUserInOut = (UserInOut) payloads.get(0);
                if(lUserInOut.getInOut() != null){
                    if(lUserInOut.getInOut().getNotifyIn() != null){
                        holder.mSwitchArrives.setChecked(getBooleanFromInt(lUserInOut.getInOut().getNotifyIn()));
                    }
                    if(lUserInOut.getInOut().getNotifyOut() != null){
                        holder.mSwitchLeaves.setChecked(getBooleanFromInt(lUserInOut.getInOut().getNotifyOut()));
                    }
                }
            }
        }else{
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Only 1 means on; 0, 2 or -1 read as off. The overload that matches the flag's type is the
     * one used.
     */
    private boolean getBooleanFromInt(int code){
        return code == 1;
    }

    private boolean getBooleanFromInt(boolean code){
        return code;
    }

    @Override
    public int getItemCount() {
        return mUserInOutList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        Switch mSwitchArrives, mSwitchLeaves;
        NameInitialsCircleImageView nicMemberImage;
        TextView tvMemberName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mSwitchArrives = itemView.findViewById(R.id.switchArrives);
            mSwitchLeaves = itemView.findViewById(R.id.switchLeaves);
            nicMemberImage = itemView.findViewById(com.family.locator.familylocator.mr.digital.R.id.nicMemberImage);
            tvMemberName = itemView.findViewById(com.family.locator.familylocator.mr.digital.R.id.tvMemberName);
        }

    }

}
