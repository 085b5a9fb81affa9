/*
 * Feeds a RecyclerView with one row per saved place, showing the place name and an icon chosen
 * from words in that name. Rows are inflated and wired once in onCreateViewHolder, filled in
 * onBindViewHolder and counted from the list given to the constructor, so all three read the same
 * list. A tap on a row hands the place at that row to the listener supplied at construction.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.OnPlaceClickListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;

import java.util.List;

public class PlacesRcAdapter extends RecyclerView.Adapter<PlacesRcAdapter.ViewHolder> {

    /**
     * The list is held by reference, so changes made by its owner appear only after the adapter is
     * told through RecyclerView's notify calls.
     */
    private List<CirclePlaceData> mCirclePlaceData;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private OnPlaceClickListener mOnPlaceClickListener;

    public PlacesRcAdapter(Context context, List<CirclePlaceData> circlePlaceData, OnPlaceClickListener onPlaceClickListener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mCirclePlaceData = circlePlaceData;
        mOnPlaceClickListener = onPlaceClickListener;
    }

    @NonNull
    @Override
    public PlacesRcAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still passed so the row's layout params come from it.
        View rootView = mLayoutInflater.inflate(R.layout.item_place_item, viewGroup, false);
        final ViewHolder lViewHolder = new ViewHolder(rootView);
        // The listener is set once per holder, not on every bind, and reads getLayoutPosition at
        // tap time, so a recycled holder reports the row it currently shows.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnPlaceClickListener.onPlaceClick(mCirclePlaceData.get(lViewHolder.getLayoutPosition()));
            }
        });
        return lViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PlacesRcAdapter.ViewHolder viewHolder, int position) {
        viewHolder.tvSelectionTitle.setText(mCirclePlaceData.get(position).getName());

        // The default pin icon is set first so a recycled row never keeps an earlier place's icon
        // when no keyword matches.
        viewHolder.ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_location_white));

        // Keyword checks run in order and each match overwrites the one before, so the last
        // matching test wins: a place named "Home Gym" ends up with the gym icon. Matching ignores
        // case because the name is lowercased first.
        if (mCirclePlaceData.get(position).getName().toLowerCase().contains("home")) {
            viewHolder.ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_home));
        }

        if (mCirclePlaceData.get(position).getName().toLowerCase().contains("gym")) {
            viewHolder.ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_gym));
        }

        if (mCirclePlaceData.get(position).getName().toLowerCase().contains("school")) {
            viewHolder.ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_school));
        }

        // Either "work" or "job" picks the work icon; as a substring test, a name like "Homework"
        // matches both home and work and shows the work icon.
        if (mCirclePlaceData.get(position).getName().toLowerCase().contains("work") || mCirclePlaceData.get(position).getName().toLowerCase().contains("job")) {
            viewHolder.ivIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_work));
        }


    }


    @Override
    public int getItemCount() {
        return mCirclePlaceData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvSelectionTitle;
        Context mContext;
        RelativeLayout rlRoot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();

            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvSelectionTitle = itemView.findViewById(R.id.tvSelectionTitle);
            rlRoot = itemView.findViewById(R.id.rlRoot);
        }

    }
}
