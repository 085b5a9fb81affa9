/*
 * Wraps a success flag and a list of HistoryUser entries read from JSON. It is Parcelable, so a
 * fetched history can be handed to another component.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class History implements Parcelable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<HistoryUser> data;

    public History() {
    }

    public Boolean getSuccess() {
        return success;
    }

    public List<HistoryUser> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.success);
        dest.writeList(this.data);
    }

    protected History(Parcel in) {
        // readValue restores null as null, so an absent success flag stays absent after a round
        // trip.
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The list is created before it is filled. A null list written by writeToParcel therefore
        // comes back empty, not null.
        this.data = new ArrayList<HistoryUser>();
        in.readList(this.data, HistoryUser.class.getClassLoader());
    }

    public static final Parcelable.Creator<History> CREATOR = new Parcelable.Creator<History>() {
        @Override
        public History createFromParcel(Parcel source) {
            return new History(source);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
        }
    };
}
