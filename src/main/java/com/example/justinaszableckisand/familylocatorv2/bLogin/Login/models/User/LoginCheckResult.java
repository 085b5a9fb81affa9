/*
 * Carries the answer to a login check, a success flag and a name. It is read from JSON by Gson and
 * passed between Android components as a Parcelable. setSuccess lets code change the flag after
 * parsing.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginCheckResult implements Parcelable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("name")
    @Expose
    private String name;

    public LoginCheckResult() {
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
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
        // The fields are written success then name, and the Parcel constructor must read them in
        // that same order. writeValue keeps a null Boolean through the round trip, where writeInt
        // could not.
        dest.writeValue(this.success);
        dest.writeString(this.name);
    }

    protected LoginCheckResult(Parcel in) {
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Parcelable.Creator<LoginCheckResult> CREATOR = new Parcelable.Creator<LoginCheckResult>() {
        @Override
        public LoginCheckResult createFromParcel(Parcel source) {
            return new LoginCheckResult(source);
        }

        @Override
        public LoginCheckResult[] newArray(int size) {
            return new LoginCheckResult[size];
        }
    };
}
