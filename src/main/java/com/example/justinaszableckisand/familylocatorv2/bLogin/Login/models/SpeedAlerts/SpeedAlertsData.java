/*
 * Models one speed alert inside a circle. It records who watches (observer_uid), who is watched
 * (tracked_uid and the nested tracked_user), and a speed with its unit. Every field has a setter,
 * so code can fill a record by hand as well as receive one from Gson. The ids and the speed are
 * boxed Integers, so a missing key leaves null.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpeedAlertsData {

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
     * speed is a whole number and unit is free text. Nothing here converts between units, so the
     * number only has meaning together with the unit read beside it.
     */
    @SerializedName("speed")
    @Expose
    private Integer speed;
    @SerializedName("unit")
    @Expose
    private String unit;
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

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public User getTrackedUser() {
        return trackedUser;
    }

    public void setTrackedUser(User trackedUser) {
        this.trackedUser = trackedUser;
    }
}
