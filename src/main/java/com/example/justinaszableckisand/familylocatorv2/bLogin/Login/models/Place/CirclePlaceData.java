/*
 * Describes one place of a circle: its id, name, address, coordinates, a radius and the id of the
 * user who created it. The class has only getters, so nothing here changes the values Gson set.
 * lat and lng are strings, and radius is an Integer with no unit recorded, so callers must convert
 * them and allow for null.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CirclePlaceData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("radius")
    @Expose
    private Integer radius;
    @SerializedName("creator_id")
    @Expose
    private Integer creatorId;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public Integer getRadius() {
        return radius;
    }

    public Integer getCreatorId() {
        return creatorId;
    }
}
