/*
 * Wraps one alert under the data key together with the server's success flag. Gson fills both, and
 * each stays null when its key is missing.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BatteryAlertResponseSingle {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private BatteryAlertData data;

    public Boolean getSuccess() {
        return success;
    }

    public BatteryAlertData getData() {
        return data;
    }
}
