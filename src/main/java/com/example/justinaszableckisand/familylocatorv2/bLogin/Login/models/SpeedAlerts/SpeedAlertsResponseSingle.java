/*
 * Has the same shape as SpeedAlertsResponse, except that "data" is parsed as one SpeedAlertsData
 * object rather than a list, for replies that return a single alert.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpeedAlertsResponseSingle {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private SpeedAlertsData speedAlertsData = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public SpeedAlertsData getSpeedAlertsData() {
        return speedAlertsData;
    }

    public void setSpeedAlertsData(SpeedAlertsData data) {
        this.speedAlertsData = data;
    }
}
