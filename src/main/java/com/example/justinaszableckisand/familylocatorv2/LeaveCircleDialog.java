/*
 * Shows the same title-less, transparent-backed circle selection dialog as the join-or-create
 * dialog, with the cancel card dismissing it.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.CardView;
import android.view.Window;

import java.util.Objects;

public class LeaveCircleDialog {

    Dialog mDialog;
    Activity mActivity;

    public LeaveCircleDialog(Activity pActivity) {
        mActivity = pActivity;
        mDialog = new Dialog(pActivity);
    }


    /**
     * Call once per instance, since requestWindowFeature must come before setContentView and a
     * second call would reverse that order.
     */
    public void showDalog() {
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_circles_select);
        Objects.requireNonNull(mDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        CardView cvJoin = mDialog.findViewById(R.id.cvBtnJoin);
        CardView cvCrate = mDialog.findViewById(R.id.cvBtnCreate);
        CardView cvCancel = mDialog.findViewById(R.id.cvBtnCancel);

        cvJoin.setOnClickListener(v -> {

        });

        cvCrate.setOnClickListener(v -> {

        });

        cvCancel.setOnClickListener(v -> {
            mDialog.dismiss();
        });

        mDialog.show();
    }
}
