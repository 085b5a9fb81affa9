/*
 * Parses a reply that carries one InOutData record next to a success flag. The record holds its
 * id, the tracked user's id, and the notify_in and notify_out values. InOutData is a static nested
 * class, so Gson can build it without an outer instance.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPlaceCreatedResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private InOutData data;

    public Boolean getSuccess() {
        return success;
    }

    public InOutData getData() {
        return data;
    }

    public static class InOutData {

        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * tracked_uid is read as a String here. SpeedAlertsData reads a key of the same name as an
         * Integer.
         */
        @SerializedName("tracked_uid")
        @Expose
        private String trackedUid;
        @SerializedName("notify_in")
        @Expose
        private String notifyIn;
        @SerializedName("notify_out")
        @Expose
        private String notifyOut;

        public Integer getId() {
            return id;
        }

        public String getTrackedUid() {
            return trackedUid;
        }

        public String getNotifyIn() {
            return notifyIn;
        }

        public String getNotifyOut() {
            return notifyOut;
        }
    }
}
