/*
 * One position sample that TrackingController builds for each fix and hands to ProtocolFormatter:
 * the constructor takes the api key, fix time, battery, coordinates, speed, altitude and accuracy,
 * and the getters only read them back.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices.Models;

public class UserPosition {

    private String apiKey;
    /**
     * Fix time as TrackingController passes it from Location.getTime, in milliseconds since the
     * epoch.
     */
    private long time;
    private int batteryLevel;
    private String cell;
    private String wifi;
    private double lat;
    private double lng;
    /**
     * Whole km/h, already converted from metres per second by HelperUtilitys.getActualSpeed.
     */
    private int speed;
    private double altitude;
    /**
     * Accuracy radius in metres, from Location.getAccuracy.
     */
    private float accuary;

    public UserPosition(String apiKey, long time, int batteryLevel, double lat, double lng, int speed,
                        double altitude, float accuary) {
        this.apiKey = apiKey;
        this.time = time;
        this.batteryLevel = batteryLevel;
        this.lat = lat;
        this.lng = lng;
        this.speed = speed;
        this.altitude = altitude;
        this.accuary = accuary;
    }

    public String getApiKey() {
        return apiKey;
    }

    public long getTime() {
        return time;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getCell() {
        return cell;
    }

    public String getWifi() {
        return wifi;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getSpeed() {
        return speed;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getAccuary() {
        return accuary;
    }
}
