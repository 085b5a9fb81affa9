package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.graphics.Color;

/**
 * The full-screen loading dialog with a fully transparent background, so the screen behind stays
 * visible.
 */
public class LoadingDialogTransparent extends LoadingDialog {

    @Override
    int backgroundColor() {
        return Color.TRANSPARENT;
    }
}
