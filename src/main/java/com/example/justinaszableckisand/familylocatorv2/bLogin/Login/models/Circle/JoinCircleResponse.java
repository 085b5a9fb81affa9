/*
 * Carries the server's reply to an invitation code check: a success flag, error text and the
 * matching circle. It is Parcelable, so the whole reply can ride in an Intent extra. Gson fills
 * the fields, and the parcel constructor reads them back in the order writeToParcel writes them.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JoinCircleResponse implements Parcelable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("data")
    @Expose
    private CircleData data;

    public JoinCircleResponse() {
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public CircleData getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.success);
        dest.writeString(this.error);
        // writeParcelable stores the class name before the object, so a null circle is written and
        // read back as null. A non-null circle's members go through CircleData's own
        // writeToParcel.
        dest.writeParcelable(this.data, flags);
    }

    protected JoinCircleResponse(Parcel in) {
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.error = in.readString();
        // Passing CircleData's class loader lets the platform find that class when it rebuilds the
        // nested object.
        this.data = in.readParcelable(CircleData.class.getClassLoader());
    }

    public static final Parcelable.Creator<JoinCircleResponse> CREATOR = new Parcelable.Creator<JoinCircleResponse>() {
        @Override
        public JoinCircleResponse createFromParcel(Parcel source) {
            return new JoinCircleResponse(source);
        }

        @Override
        public JoinCircleResponse[] newArray(int size) {
            return new JoinCircleResponse[size];
        }
    };
}
