package com.example.justinaszableckisand.familylocatorv2;

/**
 * The last row of a list was bound.
 */
public interface OnRecyclerViewFinishLoading {
    void onRecyclerViewFinishLoading();
}
