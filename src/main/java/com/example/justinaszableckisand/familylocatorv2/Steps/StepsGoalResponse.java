/*
 * Gson envelope pairing a success flag with StepsGoalData under "data". success is a Boolean, so a
 * missing key gives null, not false.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StepsGoalResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private StepsGoalData stepsGoalData;

    public Boolean getSuccess() {
        return success;
    }

    public StepsGoalData getStepsGoalData() {
        return stepsGoalData;
    }
}
