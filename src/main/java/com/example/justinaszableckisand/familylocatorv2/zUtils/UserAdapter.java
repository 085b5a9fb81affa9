/*
 * Binds a list of User records into RecyclerView rows that show a name or email, initials avatar,
 * battery and either an address or a status warning. A full bind resets the row's look and picks a
 * status with checkUserLocationStatus from the user's update time and sharing flag. It then sets
 * status-specific text, colour and icon; tapping the icon reports a request type and the user to
 * OnUserRequestClick. A payload bind carrying a User refreshes only the address and battery and
 * clears the warning. currentUserId, read from shared preferences in the constructor, changes the
 * wording on the signed-in user's own row and hides the icon there.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.OnUserItemClickListener;
import com.example.justinaszableckisand.familylocatorv2.OnUserRequestClick;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.UsersFragment;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import eo.view.batterymeter.BatteryMeterView;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder>  {

    int requestType = 0;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<User> mUsersList;
    private Place mPlaces;
    private OnUserItemClickListener mOnItemClickListener;
    private OnUserRequestClick mOnUserRequestClick;
    /**
     * Id of the signed-in user from the "user_id" preference, or 0 when none is stored; rows whose
     * user id matches get first-person wording and no problem icon.
     */
    int currentUserId = 0;

    /**
     * Rewritten on every full bind, so it always holds the wording for the row most recently
     * bound.
     */
    String disabledLocationSharing = "User disabled location sharing";
    String applicationDeleted = "Application Deleted";
    String cantGetAddress = "Can't get address";

    public UserAdapter(Context context, List<User> usersList, Place places, OnUserItemClickListener listener, OnUserRequestClick onUserRequestClick) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mUsersList = usersList;
        this.mPlaces = places;
        this.mOnUserRequestClick = onUserRequestClick;
        this.mOnItemClickListener = listener;
        // Read once here, so a later change to "user_id" shows only in a new adapter.
        currentUserId = SharedPreferenceUtils.getInstance(mContext).getIntValue("user_id", 0);
    }

    @NonNull
    @Override
    public UserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_user, viewGroup, false);
        UserAdapter.ViewHolder viewHolder = new ViewHolder(view);
        // The position is read when the row is tapped, not when the holder is created, so a
        // recycled holder reports the item it currently shows.
        view.setOnClickListener( v -> mOnItemClickListener.onItemClick(v, viewHolder.getLayoutPosition(), mUsersList.get(viewHolder.getLayoutPosition())));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final UserAdapter.ViewHolder viewHolder, final int position) {
        String nameOrEmail;

        // Own row reads "You disabled…"; any other row reads "User disabled…".
        if(mUsersList.get(position).getId() == currentUserId ){
            disabledLocationSharing = "You disabled location sharing";
        }else{
            disabledLocationSharing = "User disabled location sharing";
        }

        // A null or empty name falls back to the email, and that value also feeds the avatar
        // initials.
        if(mUsersList.get(position).getName() != null && !mUsersList.get(position).getName().equals("")){
            viewHolder.tvUserName.setText(mUsersList.get(position).getName());
            nameOrEmail = mUsersList.get(position).getName();
        }else{
            viewHolder.tvUserName.setText(mUsersList.get(position).getEmail());
            nameOrEmail = mUsersList.get(position).getEmail();
        }
        Log.e("userAdmin", "onBindViewHolder: bind user " + nameOrEmail );

        NameInitialsCircleImageView.ImageInfo imageInfo = new NameInitialsCircleImageView.ImageInfo.Builder(UserHelper.getShortedName(nameOrEmail))
                .setImageUrl(mUsersList.get(position).getPicture())
                .setInvalidateImageCache(false).build();
        viewHolder.userPicture.setImageInfo(imageInfo);

        if(mUsersList.get(position).getParameters() != null){
            if(mUsersList.get(position).getParameters().getBat() != null){
                // Integer.valueOf requires the battery string to be numeric, such as "57", which
                // shows charge 57 and the text " 57%".
                viewHolder.bmvBattery.setChargeLevel(Integer.valueOf(mUsersList.get(position).getParameters().getBat()));
                String batteryLevel = " " +mUsersList.get(position).getParameters().getBat() + "%";
                viewHolder.tvBatteryLevel.setText(batteryLevel);
                viewHolder.tvBatteryLevel.setVisibility(View.VISIBLE);
            }else{
                // With no battery reading the meter shows charge 1 and the percent text is hidden.
                viewHolder.bmvBattery.setChargeLevel(1);
                viewHolder.tvBatteryLevel.setVisibility(View.INVISIBLE);
            }
        }else{
            viewHolder.bmvBattery.setChargeLevel(1);
            viewHolder.tvBatteryLevel.setVisibility(View.INVISIBLE);
        }
        // userLocationStatus Explain
        //      0 OK
        //     -1 Can't display location
        //      5 Disable location sharing
        //      6 Application deleted
        //      7 Old data

        int requestType = 0;

        // A reused row may still show another user's problem, so the plain look is set first and
        // the statuses below change it.
        viewHolder.tvAddress.setTextColor(Color.BLACK);
        viewHolder.ivProblemIcon.setVisibility(View.INVISIBLE);
        viewHolder.bmvBattery.setVisibility(View.VISIBLE);

        // Each branch changes only what differs from the plain look set just above; OK rows keep
        // black text, no icon and a visible meter.
        switch (checkUserLocationStatus(mUsersList.get(position))){
            case DefaultConstants.USER_STATUS_OK:
                viewHolder.tvAddress.setText(HelperUtilitys.getUserAddress(mContext, mUsersList.get(position), mPlaces));
                break;
            case DefaultConstants.USER_LOCATION_SHARING_DISABLED:
                // A status that marks a problem colours the address red.
                viewHolder.tvAddress.setTextColor(mContext.getResources().getColor(R.color.md_red_500));
                viewHolder.tvAddress.setText(disabledLocationSharing);
                viewHolder.ivProblemIcon.setImageResource(R.drawable.ic_exclamation_mark);
                viewHolder.ivProblemIcon.setVisibility(View.VISIBLE);
                viewHolder.bmvBattery.setVisibility(View.INVISIBLE);
                viewHolder.tvBatteryLevel.setVisibility(View.INVISIBLE);
                // Only this case and USER_NEED_CHECK_IN set a non-zero request type, so a tap on
                // the icon in other states reports 0.
                requestType = DefaultConstants.USER_LOCATION_SHARING_DISABLED;
                break;
            // No icon is shown here, so a deleted-app row offers no request.
            case DefaultConstants.USER_DELETED_APP:
                viewHolder.ivProblemIcon.setVisibility(View.INVISIBLE);
                viewHolder.bmvBattery.setVisibility(View.INVISIBLE);
                viewHolder.tvBatteryLevel.setVisibility(View.INVISIBLE);
                viewHolder.tvAddress.setTextColor(mContext.getResources().getColor(R.color.md_red_500));
                viewHolder.tvAddress.setText(applicationDeleted);
                break;
            // Stale but sharing users still see their last address, with a location icon to ask
            // for a fresh check-in.
            case DefaultConstants.USER_NEED_CHECK_IN:
                viewHolder.tvAddress.setText(HelperUtilitys.getUserAddress(mContext, mUsersList.get(position), mPlaces));
                viewHolder.ivProblemIcon.setImageResource(R.drawable.ic_location);
                viewHolder.ivProblemIcon.setVisibility(View.VISIBLE);
                requestType = DefaultConstants.USER_NEED_CHECK_IN;
                break;
            case DefaultConstants.USER_NULL:
                viewHolder.tvAddress.setText(cantGetAddress);
                viewHolder.ivProblemIcon.setImageResource(R.drawable.ic_location);
                viewHolder.ivProblemIcon.setVisibility(View.VISIBLE);
                viewHolder.bmvBattery.setVisibility(View.INVISIBLE);
                viewHolder.tvBatteryLevel.setVisibility(View.INVISIBLE);
                break;
        }

        // Applied after the switch so it overrides any status; users never get a request button on
        // their own row.
        if(mUsersList.get(position).getId() == currentUserId){
            viewHolder.ivProblemIcon.setVisibility(View.INVISIBLE);
        }

        // The lambda needs an effectively final copy of the local request type.
        int finalRequestType = requestType;
        // The listener captures this bind's position, so it stays tied to this bind until the row
        // is bound again.
        viewHolder.ivProblemIcon.setOnClickListener(v-> mOnUserRequestClick.onRequestClick(finalRequestType, mUsersList.get(position)));
        // The word beside the icon says what a tap asks for; an icon whose tap does nothing gets none.
        viewHolder.tvProblemLabel.setText(requestType == DefaultConstants.USER_LOCATION_SHARING_DISABLED ? R.string.button_remind : R.string.button_ask);
        // Shown only when a tap sends a real request and the icon is visible; a USER_NULL row
        // shows an icon with request type 0, so its label is GONE.
        viewHolder.tvProblemLabel.setVisibility(requestType != 0 && viewHolder.ivProblemIcon.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Order matters: an update older than a month wins over the sharing flag, so a user with
     * sharing off and no update for a month shows as "Application Deleted". An update older than
     * two hours counts only while sharing is on. A null user gives USER_NULL.
     */
    private int checkUserLocationStatus(User user){
        if(user != null){
            if(HelperUtilitys.isDifferenceMoreThatOneMonth(user.getUpdatedAt())){
                return DefaultConstants.USER_DELETED_APP;
            }else if(user.getLocationSharing() == 0){
                return DefaultConstants.USER_LOCATION_SHARING_DISABLED;
            }else if(HelperUtilitys.isDifferenceMoreThatTwoHours(user.getUpdatedAt())){
                return DefaultConstants.USER_NEED_CHECK_IN;
            }
            return DefaultConstants.USER_STATUS_OK;
        }else{
            return DefaultConstants.USER_NULL;
        }
    }

    /**
     * A partial bind driven by the first payload. When that payload is a User, the row is redrawn
     * as a fresh, OK user from the payload object, not from mUsersList, which is only logged.
     * Other payload types change nothing. With no payloads the call goes to super, which runs the
     * full bind above.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if(!payloads.isEmpty()){
            Log.e("onBindViewHolder", "onBindViewHolder: daeina iki cia");
            if(payloads.get(0) instanceof User){
                User userSelf = (User) payloads.get(0);
                Log.e("bindingPayloadUser", mUsersList.get(position).getEmail());

                holder.tvAddress.setTextColor(Color.BLACK);
                // Address text goes back to black because an earlier full bind may have made it
                // red.
                holder.tvAddress.setText(HelperUtilitys.getUserAddress(mContext, userSelf, mPlaces));
                // This reads the User's own battery field, not getParameters().getBat() as the
                // full bind does; a null or empty value keeps the meter's old level and text.
                if(userSelf.getBat() != null && !userSelf.getBat().equals("") ){
                    holder.bmvBattery.setChargeLevel(Integer.valueOf(userSelf.getBat()));
                    holder.tvBatteryLevel.setText(userSelf.getBat()+"%");
                    holder.tvBatteryLevel.setVisibility(View.VISIBLE);
                }

                if(holder.bmvBattery.getVisibility() == View.INVISIBLE){
                    holder.bmvBattery.setVisibility(View.VISIBLE);
                }

                if(holder.tvBatteryLevel.getVisibility() == View.INVISIBLE){
                    holder.tvBatteryLevel.setVisibility(View.INVISIBLE);
                }

                // A payload update means the user reported in, so the problem icon and its label
                // are cleared.
                if(holder.ivProblemIcon.getVisibility() == View.VISIBLE){
                    holder.ivProblemIcon.setVisibility(View.INVISIBLE);
                }
                holder.tvProblemLabel.setVisibility(View.GONE);

            }
        }else{
            super.onBindViewHolder(holder, position, payloads);
        }
        // Reset after every call, whether or not a payload was applied.
        UsersFragment.didItUpdate = false;
    }

    @Override
    public int getItemCount() {
        return mUsersList.size();
    }

    /**
     * Holds references to the row's child views, looked up once per inflated row so binds do not
     * search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tvAddress, tvUserName, tvBatteryLevel;
        TextView tvProblemLabel;
        BatteryMeterView bmvBattery;
        NameInitialsCircleImageView userPicture;
        ImageView ivProblemIcon;
        Context mContext;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvUserName = itemView.findViewById(R.id.tv_name);
            tvBatteryLevel = itemView.findViewById(R.id.tv_battery_precents);
            bmvBattery = itemView.findViewById(R.id.bmvBattery);
            userPicture = itemView.findViewById(R.id.nic_use_image);
            ivProblemIcon = itemView.findViewById(R.id.iv_icon_problem);
            tvProblemLabel = itemView.findViewById(R.id.tv_icon_problem_label);
        }

        @Override
        public void onClick(View v) {
        }
    }

}
