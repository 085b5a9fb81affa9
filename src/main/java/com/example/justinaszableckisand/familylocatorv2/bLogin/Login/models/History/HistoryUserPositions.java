/*
 * Holds one recorded position. Latitude and longitude stay strings exactly as sent, alongside the
 * record time and an optional named place. It is Parcelable so positions can be passed between
 * components.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryUserPositions implements Parcelable {

    /**
     * Coordinates stay strings and callers must parse them. For example,
     * Double.parseDouble("54.68") gives 54.68, while a null or malformed value throws there.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("place")
    @Expose
    private Place place;

    public HistoryUserPositions() {
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Place getPlace() {
        return place;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.created_at);
        // place is null when the JSON has no place object. writeParcelable and readParcelable
        // carry that null through unchanged.
        dest.writeParcelable(this.place, flags);
    }

    protected HistoryUserPositions(Parcel in) {
        this.lat = in.readString();
        this.lng = in.readString();
        this.created_at = in.readString();
        this.place = in.readParcelable(Place.class.getClassLoader());
    }

    public static final Parcelable.Creator<HistoryUserPositions> CREATOR = new Parcelable.Creator<HistoryUserPositions>() {
        @Override
        public HistoryUserPositions createFromParcel(Parcel source) {
            return new HistoryUserPositions(source);
        }

        @Override
        public HistoryUserPositions[] newArray(int size) {
            return new HistoryUserPositions[size];
        }
    };
}
