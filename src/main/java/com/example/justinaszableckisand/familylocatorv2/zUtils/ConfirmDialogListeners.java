package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.app.Dialog;

/**
 * Button callbacks of the confirm dialogs. Each callback gets the dialog, so the listener decides
 * when to dismiss it.
 */
public interface ConfirmDialogListeners {

    void onPositiveButtonClick(Dialog dialog);

    void onNegativeButtonClick(Dialog dialog);
}
