package com.example.justinaszableckisand.familylocatorv2.PlacesActivity;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;

/**
 * Lets the places screen hand a fresh place list to its list fragment when it resumes.
 */
public interface OnPlacesActivityResume {
    void onPlacesActivityResume(Place circlePlaces);
}
