package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;

/**
 * Implemented by the host of the history list: shows a history entry on its map.
 */
public interface OnUserHistoryStepMapDisplayListener {
    void onUserStepsHistoryMapDisplay(HistoryUser historyUser);
}
