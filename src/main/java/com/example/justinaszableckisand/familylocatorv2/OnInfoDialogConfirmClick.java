package com.example.justinaszableckisand.familylocatorv2;

import android.app.Dialog;

/**
 * The confirm button of an info dialog was tapped.
 */
public interface OnInfoDialogConfirmClick {
    void onConfirmClick(Dialog dialog);
}
