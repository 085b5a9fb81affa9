/*
 * Shows a list of users in a RecyclerView, one row per entry of the list handed to the
 * constructor. Each row gets a label and a circular image. The image comes from the user's picture
 * URL, with initials derived from the displayed text. Tapping a row forwards that row's User to
 * the supplied OnUserClickListener. Partial rebinds that carry payloads do not touch the row views
 * and always reset the shared UsersFragment.didItUpdate flag.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.OnUserClickListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.UsersFragment;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    /**
     * The adapter keeps this list reference without copying it, so item count and binding reflect
     * whatever the caller's list holds at bind time.
     */
    private List<User> mUsersList;
    private LayoutInflater mInflater;
    private Context mContext;
    // Save a reference to the click listener to listen to clicks of the user icon
    private OnUserClickListener mOnUserClickListener;

    public HistoryAdapter(Context context, List<User> usersList, OnUserClickListener onUserClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mUsersList = usersList;
        this.mOnUserClickListener = onUserClickListener;
    }

    @NonNull
    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_history_user, parent, false);
        return new HistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryAdapter.ViewHolder holder, int i) {
        // Set listener on every RecyclerView item
        final User user = mUsersList.get(i);

        String shortedName;
        String name;
        Log.e("bindingUser", mUsersList.get(i).getEmail());

        if (mUsersList.get(i).getName() == null || mUsersList.get(i).getName().equals("")) {
            holder.tvUserName.setText(mUsersList.get(i).getEmail());
            name = (mUsersList.get(i).getEmail());
        } else {
            holder.tvUserName.setText((mUsersList.get(i).getName()));
            name = (mUsersList.get(i).getName());
        }
        shortedName = UserHelper.getShortedName(name);
        // The initials act as the fallback shown by the image view. The picture URL is passed as
        // is, and setInvalidateImageCache(false) keeps any cached image for that URL.
        NameInitialsCircleImageView.ImageInfo imageInfo = new NameInitialsCircleImageView.ImageInfo.Builder(shortedName)
                .setImageUrl(mUsersList.get(i).getPicture())
                .setInvalidateImageCache(false)
                .build();
        holder.userPicture.setImageInfo(imageInfo);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // user is captured at bind time, so the click reports the User that sat at this
                // position when the row was last fully bound.
                if (user != null) {
                    mOnUserClickListener.onSelectedMemberClick (user);
                }
            }
        });

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list falls through to the base class, which performs the full
        // two-argument bind. When the first payload is a LatLng, it is only logged and the row
        // views stay unchanged.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (payloads.get(0) instanceof LatLng) {
                Log.e("bindingPayloadUser", mUsersList.get(position).getEmail());
                LatLng newLatLng = (LatLng) payloads.get(0);
            }
        }
        // The flag is reset after every call of this method, whether or not a payload was present.
        UsersFragment.didItUpdate = false;
    }

    @Override
    public int getItemCount() {
        return mUsersList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(com.family.locator.familylocator.mr.digital.R.id.tvMemberName)
        TextView tvUserName;
        @BindView(com.family.locator.familylocator.mr.digital.R.id.nicMemberImage)
        NameInitialsCircleImageView userPicture;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills tvUserName and userPicture through the generated binding, so both fields are
            // usable once the constructor returns.
            ButterKnife.bind(this, itemView);
            // This overwrites the adapter-wide context with the item view's context each time a
            // holder is created.
            mContext = itemView.getContext();
        }

        @Override
        public void onClick(View view) {

        }

    }
}
