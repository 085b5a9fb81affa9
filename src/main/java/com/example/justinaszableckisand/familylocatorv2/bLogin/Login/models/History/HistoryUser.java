/*
 * Holds a user's history record as parsed by Gson: a status string, a duration, a maximum speed
 * kept as text and an ordered list of HistoryUserPositions. The object can also be parcelled.
 * writeToParcel emits status, duration, maxSpeed and positions in that order, and the Parcel
 * constructor reads them back in the same order. Any new field has to be added at the same
 * position in both.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HistoryUser implements Parcelable {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("duration")
    @Expose
    private long duration;
    @SerializedName("max_speed")
    @Expose
    private String maxSpeed;
    @SerializedName("positions")
    @Expose
    private List<HistoryUserPositions> positions = null;

    public HistoryUser() {
    }

    /**
     * The arguments map one-to-one onto the fields; the positions list is stored as given, not
     * copied here.
     */
    public HistoryUser(String status, long duration, String maxSpeed, List<HistoryUserPositions> positions) {
        this.status = status;
        this.duration = duration;
        this.positions = positions;
        this.maxSpeed = maxSpeed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public List<HistoryUserPositions> getPositions() {
        return positions;
    }

    public void setPositions(List<HistoryUserPositions> positions) {
        this.positions = positions;
    }

    // Parcelable stuff
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        // The primitive duration is boxed to a Long here, which is why the reading side uses
        // readValue and casts it back.
        dest.writeValue(this.duration);
        dest.writeString(this.maxSpeed);
        dest.writeList(this.positions);
    }

    protected HistoryUser(Parcel in) {
        this.status = in.readString();
        // readValue returns the boxed Long and the cast unboxes it; the loader argument is null
        // because long is primitive, and reading a Long needs no custom loader.
        this.duration = (long) in.readValue(long.class.getClassLoader());
        this.maxSpeed = in.readString();
        // readList appends into the list it is given, so a fresh ArrayList is created first.
        this.positions = new ArrayList<HistoryUserPositions>();
        in.readList(this.positions, HistoryUserPositions.class.getClassLoader());
    }

    public static final Parcelable.Creator<HistoryUser> CREATOR = new Parcelable.Creator<HistoryUser>() {
        @Override
        public HistoryUser createFromParcel(Parcel source) {return new HistoryUser(source);}

        @Override
        public HistoryUser[] newArray(int size) {return new HistoryUser[size];}
    };
}
