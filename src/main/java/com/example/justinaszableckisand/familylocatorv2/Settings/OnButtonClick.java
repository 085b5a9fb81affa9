package com.example.justinaszableckisand.familylocatorv2.Settings;

/**
 * Click on one of the settings buttons.
 */
public interface OnButtonClick {
    void onButtonClick(ButtonSelf buttonPair);
}
