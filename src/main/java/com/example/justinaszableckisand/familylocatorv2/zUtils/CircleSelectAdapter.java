/*
 * Lists circles in a RecyclerView as radio buttons. Each button is checked from the circle's
 * select flag and labelled with its name. A tap on a button passes the button, its position and
 * the circle id to the OnCircleSelectClickListener. The adapter never changes the select flags, so
 * the caller updates the data and notifies the adapter. The circle list is kept by reference, and
 * getItemCount reads its size directly.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.example.justinaszableckisand.familylocatorv2.OnCircleLongClick;
import com.example.justinaszableckisand.familylocatorv2.OnCircleSelectClickListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleSelect;

import java.util.List;

public class CircleSelectAdapter extends RecyclerView.Adapter<CircleSelectAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CircleSelect> mCircleData;
    private OnCircleSelectClickListener mOnItemClickListener;
    private OnCircleLongClick mOnCircleLongClick;

    /**
     * Looks up the radio button once per holder, and each bind reuses it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton circleCheckBox;
        Context mContext;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            circleCheckBox = itemView.findViewById(R.id.customCheckBox);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public CircleSelectAdapter(Context context, List<CircleSelect> circleData, OnCircleSelectClickListener listener, OnCircleLongClick onCircleLongClick) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mCircleData = circleData;
        mOnItemClickListener = listener;
        mOnCircleLongClick = onCircleLongClick;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.item_circle_select, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // A null entry skips all binding. A recycled holder shown for it keeps the previous
        // circle's check state, text and click listener.
        if (mCircleData.get(i) != null) {
            viewHolder.circleCheckBox.setChecked(mCircleData.get(i).isSelect());
            viewHolder.circleCheckBox.setText(mCircleData.get(i).getName());
            // setOnClickListener just below marks the view clickable again, so taps still reach
            // the listener.
            viewHolder.circleCheckBox.setClickable(false);
            viewHolder.circleCheckBox.setFocusable(false);
            // Captures the bind-time position i, which is passed on with the circle id read from
            // the list when the tap happens.
            viewHolder.circleCheckBox.setOnClickListener(v -> {
                mOnItemClickListener.onCircleSelectClick(viewHolder.circleCheckBox, i, mCircleData.get(i).getCircleId());
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCircleData.size();
    }


}
