/*
 * Shows a blocking progress spinner as a DialogFragment. The constructor turns off cancelling.
 * onCreateView builds a FrameLayout holding a large centred ProgressBar and tints the dialog
 * window with backgroundColor(). onStart then stretches that window over the whole screen.
 * backgroundColor() is package-private, so a subclass in the same package, such as
 * LoadingDialogTransparent, can change the tint while keeping the layout.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-screen loading dialog: a large spinner over a dimmed screen that blocks input until
 * dismissed.
 */
public class LoadingDialog extends DialogFragment {

    public LoadingDialog() {
        // Back presses and touches outside the window then leave the dialog open, so it stays
        // until code dismisses it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is added as a plain fragment instead of shown as a
        // dialog; the window setup is then skipped but the spinner view is still returned.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A window feature has to be requested before the dialog's content is set, and
            // onCreateView runs before the returned view is placed in the dialog.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor()));
        }
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar progressBar = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleLarge);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window exists by onStart; MATCH_PARENT in both directions makes the tinted
            // background cover the screen instead of wrapping the spinner.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    int backgroundColor() {
        // The ARGB string has alpha 0x66, which is 102 of 255 or about 40% opaque black, so the
        // screen behind is dimmed but still visible.
        return Color.parseColor("#66000000");
    }
}
