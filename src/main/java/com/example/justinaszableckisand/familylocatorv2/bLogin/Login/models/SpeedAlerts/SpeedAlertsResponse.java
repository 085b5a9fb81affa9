/*
 * Gson target for a reply whose "data" key holds an array of SpeedAlertsData, with the "success"
 * flag beside it; SpeedAlertsResponseSingle is the counterpart for a single object.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpeedAlertsResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * If the reply has no data key, the list stays null, not empty.
     */
    @SerializedName("data")
    @Expose
    private List<SpeedAlertsData> speedAlertsData = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<SpeedAlertsData> getSpeedAlertsData() {
        return speedAlertsData;
    }

    public void setSpeedAlertsData(List<SpeedAlertsData> data) {
        this.speedAlertsData = data;
    }
}
