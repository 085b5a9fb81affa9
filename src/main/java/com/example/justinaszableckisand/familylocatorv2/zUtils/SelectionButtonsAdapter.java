/*
 * Lists circles in a RecyclerView, one row per circle with its name and member count. Rows are
 * created and given a click listener in onCreateViewHolder, filled in onBindViewHolder and counted
 * from the list passed to the constructor. A tap reports the circle, the tapped view and its
 * position to the listener supplied at construction.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.OnCircleSelectionClickListner;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleData;

import java.util.List;

public class SelectionButtonsAdapter extends RecyclerView.Adapter<SelectionButtonsAdapter.ViewHolder> {

    private List<CircleData> mCircleData;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private OnCircleSelectionClickListner mOnCircleSelectionClickListner;

    public SelectionButtonsAdapter(Context context, List<CircleData> circleData, OnCircleSelectionClickListner onCircleSelectionClickListner) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mCircleData = circleData;
        mOnCircleSelectionClickListner = onCircleSelectionClickListner;
    }

    @NonNull
    @Override
    public SelectionButtonsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View rootView = mLayoutInflater.inflate(R.layout.item_circle_selection, viewGroup, false);
        final ViewHolder mViewHolder = new ViewHolder(rootView);
        // Registered once per holder; the position is read at tap time through getLayoutPosition,
        // so after recycling the callback gets the circle now shown, and the same index is passed
        // as the third argument.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCircleSelectionClickListner.onSelectedItemClick(mCircleData.get(mViewHolder.getLayoutPosition()), v, mViewHolder.getLayoutPosition());
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.tvCircleName.setText(mCircleData.get(position).getName());
        // The text is the size of the circle's user list followed by " members", so three users
        // give "3 members"; getUsers must not return null.
        viewHolder.tvCircleUsersSize.setText(String.valueOf(mCircleData.get(position).getUsers().size())+" members");
    }

    @Override
    public int getItemCount() {
        return mCircleData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvCircleName;
        TextView tvCircleUsersSize;
        Context mContext;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            tvCircleName = itemView.findViewById(R.id.tvCircleName);
            tvCircleUsersSize = itemView.findViewById(R.id.tvCircleUsersSize);
        }


        @Override
        public void onClick(View v) {

        }
    }
}
