/*
 * Copies nine readings of an android Location into plain fields when it is built. The snapshot
 * therefore keeps the values it had at that moment and does not follow later changes to the source
 * object. After construction the fields are only read through the getters, because the class has
 * no setters.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login;

import android.location.Location;

/**
 * The fields of a Location kept in the preferences as JSON.
 */
public class LastKnowLocation {

    private String provider;
    private long time;
    private long elapsedRealtimeNanos;
    private double latitude;
    private double longitude;
    private double altitude;
    private float speed;
    private float bearing;
    private float accuracy;

    /**
     * Leaves every field at its Java default: provider is null and all numbers are zero.
     */
    public LastKnowLocation() {
    }

    public LastKnowLocation(Location location) {
        this.provider = location.getProvider();
        // time is wall-clock milliseconds since the epoch. elapsedRealtimeNanos counts nanoseconds
        // since boot, so it can only be compared with readings taken before the same reboot.
        this.time = location.getTime();
        this.elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        // Location returns 0 for altitude, speed, bearing and accuracy when it has no such
        // reading. No has-flags are copied, so here a zero cannot be told apart from a missing
        // value.
        this.altitude = location.getAltitude();
        this.speed = location.getSpeed();
        this.bearing = location.getBearing();
        this.accuracy = location.getAccuracy();
    }

    public String getProvider() {
        return provider;
    }

    public long getTime() {
        return time;
    }

    public long getElapsedRealtimeNanos() {
        return elapsedRealtimeNanos;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
