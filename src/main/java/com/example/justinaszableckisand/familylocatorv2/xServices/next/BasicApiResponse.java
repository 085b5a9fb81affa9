/*
 * Holds the success flag and error text of a server reply, which Gson fills through the serialized
 * names "success" and "error". It can also be written to a Parcel and rebuilt from one through
 * CREATOR.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices.next;

import android.os.Parcel;
import android.os.Parcelable;
import android.service.autofill.UserData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicApiResponse {

    public BasicApiResponse() {
    }

    /**
     * Reads the values in the same order writeToParcel writes them, success first and then error.
     * readValue returns null for a written null, so the boxed fields can come back null.
     */
    protected BasicApiResponse(Parcel in) {
        success = (Boolean) in.readValue(Boolean.class.getClassLoader());
        error = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<BasicApiResponse> CREATOR = new Parcelable.Creator<BasicApiResponse>() {
        @Override
        public BasicApiResponse createFromParcel(Parcel in) {
            return new BasicApiResponse(in);
        }

        @Override
        public BasicApiResponse[] newArray(int size) {
            return new BasicApiResponse[size];
        }
    };

    public BasicApiResponse(Boolean success, UserData errors) {
        this.success = success;
    }

    /**
     * When a reply omits this key, the false initializer stays. Gson builds the object through the
     * public no-arg constructor, so field initializers run first.
     */
    @SerializedName("success")
    @Expose
    public Boolean success = false;

    @SerializedName("error")
    @Expose
    private String error = "";

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Write order must match the Parcel constructor's read order, or error would be read into
     * success.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeValue(error);
    }

    public int describeContents() {
        return 0;
    }
}
