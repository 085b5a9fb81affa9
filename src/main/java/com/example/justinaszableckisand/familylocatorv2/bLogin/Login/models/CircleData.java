/*
 * Describes one circle as the server sends it: id, name, creator id held as a string, invitation
 * code and member list. It can be parcelled so a circle can pass between screens. Each member list
 * element must be a type that Parcel.writeValue can write; any other type makes writing throw.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CircleData implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("creator_uid")
    @Expose
    private String creatorUid;
    @SerializedName("invitation_code")
    @Expose
    private String invitationCode;
    @SerializedName("users")
    @Expose
    private List<User> users;

    public CircleData() {
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes this circle.
     */
    public List<User> getUsers() {
        return users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.creatorUid);
        dest.writeString(this.invitationCode);
        dest.writeList(this.users);
    }

    protected CircleData(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.creatorUid = in.readString();
        this.invitationCode = in.readString();
        // A null users list is written as null, but here it is rebuilt as an empty ArrayList.
        // After one round trip getUsers therefore returns an empty list instead of null.
        this.users = new ArrayList<User>();
        in.readList(this.users, User.class.getClassLoader());
    }

    public static final Parcelable.Creator<CircleData> CREATOR = new Parcelable.Creator<CircleData>() {
        @Override
        public CircleData createFromParcel(Parcel source) {
            return new CircleData(source);
        }

        @Override
        public CircleData[] newArray(int size) {
            return new CircleData[size];
        }
    };
}
