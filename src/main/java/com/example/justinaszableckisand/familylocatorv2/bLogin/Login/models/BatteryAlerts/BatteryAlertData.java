/*
 * Maps one battery alert record from JSON using Gson's SerializedName keys. It holds the alert id,
 * the circle id, the observer and tracked user ids, two integer flags, two timestamps kept as raw
 * strings, and the tracked user embedded as a User object. Every field is a boxed or object type,
 * so a key missing from the JSON leaves that field null rather than zero.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BatteryAlertData {

    /**
     * The Expose marks only matter when the Gson instance is built to skip unmarked fields. Every
     * field here carries one, so all of them are read either way.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("circle_id")
    @Expose
    private Integer circleId;
    @SerializedName("observer_uid")
    @Expose
    private Integer observerUid;
    @SerializedName("tracked_uid")
    @Expose
    private Integer trackedUid;
    /**
     * Kept as the Integer the server sends, not as a boolean; null means the key was absent.
     */
    @SerializedName("is_enabled")
    @Expose
    private Integer isEnabled;
    @SerializedName("was_fired")
    @Expose
    private Integer wasFired;
    /**
     * Timestamps stay strings exactly as they appear in the JSON. Nothing here parses them, so
     * their format is whatever the server sends.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Gson parses this nested object into a User, so the alert carries the tracked user's record
     * alongside trackedUid.
     */
    @SerializedName("tracked_user")
    @Expose
    private User trackedUser;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCircleId() {
        return circleId;
    }

    public void setCircleId(Integer circleId) {
        this.circleId = circleId;
    }

    public void setObserverUid(Integer observerUid) {
        this.observerUid = observerUid;
    }

    public Integer getTrackedUid() {
        return trackedUid;
    }

    public void setTrackedUid(Integer trackedUid) {
        this.trackedUid = trackedUid;
    }

    public Integer getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Integer isEnabled) {
        this.isEnabled = isEnabled;
    }

    public Integer getWasFired() {
        return wasFired;
    }

    public void setWasFired(Integer wasFired) {
        this.wasFired = wasFired;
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

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public User getTrackedUser() {
        return trackedUser;
    }

    public void setTrackedUser(User trackedUser) {
        this.trackedUser = trackedUser;
    }
}
