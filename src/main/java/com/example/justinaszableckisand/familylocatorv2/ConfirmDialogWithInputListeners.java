package com.example.justinaszableckisand.familylocatorv2;

import android.app.Dialog;

/**
 * Buttons of a dialog with a text input.
 */
public interface ConfirmDialogWithInputListeners {
    void onPositiveClick(Dialog dialog, String input);

    void onNegativeClick(Dialog dialog);
}
