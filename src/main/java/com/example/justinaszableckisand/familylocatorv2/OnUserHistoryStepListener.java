package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;

/**
 * A history entry was tapped, or its map was asked for.
 */
public interface OnUserHistoryStepListener {
    void onUserStepsSelected(HistoryUser historyUser);

    void displayMap(HistoryUser historyUser);
}
