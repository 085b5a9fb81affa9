package com.example.justinaszableckisand.familylocatorv2.aaBase;

/**
 * Common presenter side of every screen contract.
 */
public interface BasePresenter {

    void onCreate();

    void onResume();
}
