package com.example.justinaszableckisand.familylocatorv2;

import android.app.Dialog;

/**
 * Buttons of the share invite code dialog.
 */
public interface ShareCodeListener {
    /**
     * type is 1 for iOS, 2 for Android and 3 for both.
     */
    void onSelectedButtonClick(int type, Dialog dialogSelf);

    void onNegativeClick(Dialog dialogSelf);
}
