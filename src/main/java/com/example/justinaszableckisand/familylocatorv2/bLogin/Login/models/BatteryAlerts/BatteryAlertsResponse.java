/*
 * Uses the same envelope as the single-alert reply, but data is a list. An absent data key yields
 * a null list, not an empty one.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatteryAlertsResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<BatteryAlertData> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<BatteryAlertData> getData() {
        return data;
    }
}
