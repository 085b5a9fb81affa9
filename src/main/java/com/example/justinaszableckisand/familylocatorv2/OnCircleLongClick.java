package com.example.justinaszableckisand.familylocatorv2;

/**
 * A circle in the circle picker was long-pressed.
 */
public interface OnCircleLongClick {
    void onCircleLongClick(int circleId);
}
