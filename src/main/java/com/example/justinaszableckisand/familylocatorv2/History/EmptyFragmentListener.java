package com.example.justinaszableckisand.familylocatorv2.History;

/**
 * Implemented by the activity that hosts HistoryFragment; asked to swap in the empty-circle screen.
 */
public interface EmptyFragmentListener {
    void onChangeFragmentClicked();
}
