/*
 * Holds a circle id and an invitation code read from JSON. It can flatten both into a Parcel, so
 * they can travel in an Intent or Bundle.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCircleData implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("invitation_code")
    @Expose
    private String invitationCode;

    public CreateCircleData() {
    }

    public Integer getId() {
        return id;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts a null Integer, which writeInt could not. The read side must take the
        // same two values in the same order: id first, then code.
        dest.writeValue(this.id);
        dest.writeString(this.invitationCode);
    }

    protected CreateCircleData(Parcel in) {
        // readValue returns the boxed value or null, so a missing id is still null after the round
        // trip.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.invitationCode = in.readString();
    }

    /**
     * Android finds this static field by name when it rebuilds the object from a Parcel.
     */
    public static final Parcelable.Creator<CreateCircleData> CREATOR = new Parcelable.Creator<CreateCircleData>() {
        @Override
        public CreateCircleData createFromParcel(Parcel source) {
            return new CreateCircleData(source);
        }

        @Override
        public CreateCircleData[] newArray(int size) {
            return new CreateCircleData[size];
        }
    };
}
