/*
 * Holds five device readings as strings: bat, steps, acc, phone_usage and speed, so any numbers
 * arrive as text for callers to parse. It maps to JSON through Gson and crosses components as a
 * Parcelable. User nests it and parcels it with writeParcelable. Only bat and steps have getters,
 * while all five have setters.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parameters implements Parcelable {

    @SerializedName("bat")
    @Expose
    private String bat;
    @SerializedName("steps")
    @Expose
    private String steps;
    @SerializedName("acc")
    @Expose
    private String acc;
    @SerializedName("phone_usage")
    @Expose
    private String phoneUsage;
    @SerializedName("speed")
    @Expose
    private String speed;

    public Parameters() {
    }

    public String getBat() {
        return bat;
    }

    public void setBat(String bat) {
        this.bat = bat;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public void setPhoneUsage(String phoneUsage) {
        this.phoneUsage = phoneUsage;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings are written in field order, and the Parcel constructor reads them back
        // in exactly that order. A new field must go in at the same place in both, or each later
        // value lands in the wrong field. writeString accepts null, so an unset reading comes back
        // as null.
        dest.writeString(this.bat);
        dest.writeString(this.steps);
        dest.writeString(this.acc);
        dest.writeString(this.phoneUsage);
        dest.writeString(this.speed);
    }

    protected Parameters(Parcel in) {
        this.bat = in.readString();
        this.steps = in.readString();
        this.acc = in.readString();
        this.phoneUsage = in.readString();
        this.speed = in.readString();
    }

    public static final Parcelable.Creator<Parameters> CREATOR = new Parcelable.Creator<Parameters>() {
        @Override
        public Parameters createFromParcel(Parcel source) {
            return new Parameters(source);
        }

        @Override
        public Parameters[] newArray(int size) {
            return new Parameters[size];
        }
    };
}
