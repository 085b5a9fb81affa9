package com.example.justinaszableckisand.familylocatorv2;

import android.view.View;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleData;

/**
 * A circle button was tapped in the circles settings.
 */
public interface OnCircleSelectionClickListner {
    void onSelectedItemClick(CircleData circleData, View view, int position);
}
