package com.example.justinaszableckisand.familylocatorv2;

import android.app.Dialog;

/**
 * Buttons of the speed limit dialog.
 */
public interface SpeedDialogListeners {
    /**
     * unit is "kmh" or "mph".
     */
    void onPositiveClick(Dialog dialog, String speedText, String unit);

    void onNegativeClick(Dialog dialog);
}
