/*
 * Gson-mapped record of a user's link to a circle: circle id, user id and location-sharing value,
 * made Parcelable so it can travel in a Bundle or Intent. The fields are Integer, so keys missing
 * from the JSON stay null. writeValue and readValue carry those nulls through a Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pivot implements Parcelable {

    @SerializedName("circle_id")
    @Expose
    private Integer circleId;
    @SerializedName("uid")
    @Expose
    private Integer uid;
    @SerializedName("location_sharing")
    @Expose
    private Integer locationSharing;

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getCircleId() {
        return circleId;
    }

    public void setCircleId(Integer circleId) {
        this.circleId = circleId;
    }

    public Integer getLocationSharing() {
        return locationSharing;
    }

    public void setLocationSharing(Integer locationSharing) {
        this.locationSharing = locationSharing;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order uid, circleId, locationSharing; if the reader's order differed,
        // uid=7 and circleId=3 would come back swapped.
        dest.writeValue(this.uid);
        dest.writeValue(this.circleId);
        dest.writeValue(this.locationSharing);
    }

    public Pivot() {
    }

    protected Pivot(Parcel in) {
        // Reads in the same order as writeToParcel. readValue returns Object, hence the cast; a
        // written null comes back as null.
        this.uid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.circleId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.locationSharing = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<Pivot> CREATOR = new Parcelable.Creator<Pivot>() {
        @Override
        public Pivot createFromParcel(Parcel source) {
            return new Pivot(source);
        }

        @Override
        public Pivot[] newArray(int size) {
            return new Pivot[size];
        }
    };
}
