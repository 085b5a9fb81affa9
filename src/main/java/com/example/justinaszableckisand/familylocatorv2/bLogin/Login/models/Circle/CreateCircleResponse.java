/*
 * Carries the reply to a circle-creation request: Gson fills the success flag and the
 * CreateCircleData payload from the "success" and "data" JSON keys, and the Parcelable methods let
 * the object travel between Android components. writeToParcel and the Parcel constructor must keep
 * the same field order, success first and data second, or the reading side assigns values to the
 * wrong fields.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCircleResponse implements Parcelable {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private CreateCircleData data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public CreateCircleData getData() {
        return data;
    }

    public void setData(CreateCircleData data) {
        this.data = data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, so a null success comes back as null
        // through readValue below.
        dest.writeValue(this.success);
        dest.writeParcelable(this.data, flags);
    }

    public CreateCircleResponse() {
    }

    protected CreateCircleResponse(Parcel in) {
        this.success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.data = in.readParcelable(CreateCircleData.class.getClassLoader());
    }

    public static final Parcelable.Creator<CreateCircleResponse> CREATOR = new Parcelable.Creator<CreateCircleResponse>() {
        @Override
        public CreateCircleResponse createFromParcel(Parcel source) {return new CreateCircleResponse(source);}

        @Override
        public CreateCircleResponse[] newArray(int size) {return new CreateCircleResponse[size];}
    };
}
