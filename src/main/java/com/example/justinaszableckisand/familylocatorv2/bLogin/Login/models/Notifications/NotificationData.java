/*
 * Models one notification in three nested levels. NotificationData holds the timestamps and a
 * Content; Content holds type, title, body and a PayLoad; PayLoad holds its own type, a user id, a
 * circle id and coordinates. Gson fills the annotated fields, while rcType is held for code to
 * set, and setCreatedAt lets code overwrite the timestamp after parsing.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationData {

    /**
     * No JSON key is named for this field. It starts at DefaultConstants.RC_TYPE_ITEM because Gson
     * builds the object through the implicit no-arg constructor, which runs this initializer, and
     * setRcType can change it later.
     */
    private int rcType = DefaultConstants.RC_TYPE_ITEM;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("data")
    @Expose
    private Content data;

    public int getRcType() {
        return rcType;
    }

    public void setRcType(int rcType) {
        this.rcType = rcType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Content getData() {
        return data;
    }

    public static class Content {

        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("body")
        @Expose
        private String body;
        @SerializedName("payload")
        @Expose
        private PayLoad payLoad;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public PayLoad getPayLoad() {
            return payLoad;
        }
    }

    public static class PayLoad {

        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("user_id")
        @Expose
        private Integer userId;
        /**
         * Unlike userId, this is a primitive int. If the payload lacks circle_id it reads as 0,
         * not null, so a real 0 cannot be told from a missing value.
         */
        @SerializedName("circle_id")
        @Expose
        private int circleId;
        /**
         * lat and lng arrive and stay as strings, so callers must parse them into numbers
         * themselves.
         */
        @SerializedName("lat")
        @Expose
        private String lat;
        @SerializedName("lng")
        @Expose
        private String lng;

        public String getType() {
            return type;
        }

        public Integer getUserId() {
            return userId;
        }

        public int getCircleId() {
            return circleId;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
