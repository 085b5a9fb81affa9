/*
 * Shows a title-less dialog offering to join or create a circle. Join and create each open their
 * activity with the extra join_or_create_circle_key set to comes_from_circles, and cancel
 * dismisses the dialog.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.Window;

import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.JoinCircleActivity.JoinCircleActivity;

import java.util.Objects;

public class CircleDialog {

    Dialog mDialog;
    Activity mActivity;
    /**
     * Rebuilt on every join or create click, so it holds the last intent started.
     */
    Intent nextActivity;

    public CircleDialog(Activity pActivity) {
        mActivity = pActivity;
        mDialog = new Dialog(pActivity);
    }


    /**
     * Call once per instance: a second call would request a window feature after content was set,
     * which Android rejects.
     */
    public void showDalog() {
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_circles_select);
        // A transparent window background means only the layout's own drawing shows around the
        // cards.
        Objects.requireNonNull(mDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        CardView cvJoin = mDialog.findViewById(R.id.cvBtnJoin);
        CardView cvCrate = mDialog.findViewById(R.id.cvBtnCreate);
        CardView cvCancel = mDialog.findViewById(R.id.cvBtnCancel);


        cvJoin.setOnClickListener(v -> {
            nextActivity = new Intent(mActivity, JoinCircleActivity.class);
            nextActivity.putExtra("join_or_create_circle_key", "comes_from_circles");
            mActivity.startActivity(nextActivity);
        });

        cvCrate.setOnClickListener(v -> {

            nextActivity = new Intent(mActivity, CreateCircleActivity.class);
            nextActivity.putExtra("join_or_create_circle_key", "comes_from_circles");
            mActivity.startActivity(nextActivity);
        });

        cvCancel.setOnClickListener(v -> {
            mDialog.dismiss();
        });

        mDialog.show();
    }
}
