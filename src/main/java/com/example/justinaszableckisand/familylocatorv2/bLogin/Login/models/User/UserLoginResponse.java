/*
 * Wraps the login reply: a success flag and the logged-in User under "data". It is Parcelable, so
 * the whole reply can be handed to another component. Parcelling the user goes through User's own
 * writeToParcel and CREATOR.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLoginResponse implements Parcelable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private User data;

    public UserLoginResponse() {
    }

    public Boolean getSuccess() {
        return success;
    }

    public User getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.success);
        // The order, success then data, must match the Parcel constructor. writeParcelable stores
        // User's class name first, so reading with User's class loader finds User.CREATOR, and a
        // null data comes back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected UserLoginResponse(Parcel in) {
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.data = in.readParcelable(User.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserLoginResponse> CREATOR = new Parcelable.Creator<UserLoginResponse>() {
        @Override
        public UserLoginResponse createFromParcel(Parcel source) {
            return new UserLoginResponse(source);
        }

        @Override
        public UserLoginResponse[] newArray(int size) {
            return new UserLoginResponse[size];
        }
    };
}
