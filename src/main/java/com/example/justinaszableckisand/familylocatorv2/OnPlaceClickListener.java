package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData;

/**
 * A place was tapped in the places list.
 */
public interface OnPlaceClickListener {
    void onPlaceClick(CirclePlaceData placeData);
}
