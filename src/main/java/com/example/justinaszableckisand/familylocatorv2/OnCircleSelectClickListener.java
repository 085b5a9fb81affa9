package com.example.justinaszableckisand.familylocatorv2;

import android.view.View;

/**
 * A circle was picked in the circle picker.
 */
public interface OnCircleSelectClickListener {
    void onCircleSelectClick(View view, int position, int circleId);
}
