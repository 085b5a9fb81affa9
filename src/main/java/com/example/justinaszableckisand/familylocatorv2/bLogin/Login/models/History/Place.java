/*
 * Holds the name of a place attached to a position record. It is read from JSON and parcelled as a
 * single string.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Place implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;

    public Place() {
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString both accept null, so a place without a name comes back from a
        // round trip with a null name.
        dest.writeString(this.name);
    }

    protected Place(Parcel in) {
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            return new Place(source);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
