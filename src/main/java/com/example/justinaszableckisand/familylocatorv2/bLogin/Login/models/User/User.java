/*
 * Models a circle member as the server returns it: identity and contact fields, the api key, the
 * current circle, location sharing and permission values, coordinates, battery text, nested
 * Parameters and Pivot objects, timestamps, and an unannotated selected flag. Gson fills the
 * annotated fields, and UserDeserializer reads the same fields with its own Gson. As a Parcelable,
 * writeToParcel and the Parcel constructor mirror each other field by field, so a User and its
 * nested objects can pass between components. Most fields have setters, so a parsed user can be
 * edited in place.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Pivot;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class User implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("api_key")
    @Expose
    private String apiKey;
    @SerializedName("current_circle_id")
    @Expose
    private Integer currentCircleId;
    /**
     * Sharing and permission are stored as Integers exactly as sent, not as Booleans. Only
     * locationSharing has a setter.
     */
    @SerializedName("location_sharing")
    @Expose
    private Integer locationSharing;
    @SerializedName("location_permission")
    @Expose
    private Integer locationPermission;
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("bat")
    @Expose
    private String bat;
    @SerializedName("parameters")
    @Expose
    private Parameters parameters;
    /**
     * Starts false. Gson builds User through its no-arg constructor, so a reply without
     * steps_permission leaves false. An explicit JSON null still sets null, and writeValue carries
     * that null through a parcel.
     */
    @SerializedName("steps_permission")
    @Expose
    private Boolean stepsPermission = false;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Pivot must be Parcelable, because writeToParcel passes it to writeParcelable.
     */
    @SerializedName("pivot")
    @Expose
    private Pivot pivot;
    /**
     * Has no annotation. It starts false, changes through setSelected, and is still written to the
     * parcel, so the flag survives passing a User between components.
     */
    private Boolean selected = false;

    public User() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public Integer getCurrentCircleId() {
        return currentCircleId;
    }

    public void setCurrentCircleId(Integer currentCircleId) {
        this.currentCircleId = currentCircleId;
    }

    public Integer getLocationSharing() {
        return locationSharing;
    }

    public void setLocationSharing(Integer locationSharing) {
        this.locationSharing = locationSharing;
    }

    public Integer getLocationPermission() {
        return locationPermission;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getBat() {
        return bat;
    }

    public void setBat(String bat) {
        this.bat = bat;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public Boolean getStepsPermission() {
        return stepsPermission;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * Registered for User in NetworkingManager. The answers carry the user's fields as the model
     * holds them (parameters as an object, steps_permission as a boolean, location_sharing and bat
     * at the top), so it reads them with its own plain Gson, which does not call it again.
     */
    public static class UserDeserializer implements JsonDeserializer<User> {

        private final Gson mGson = new Gson();

        @Override
        public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Nested Parameters and Pivot objects are built by this same Gson, field by field.
            return mGson.fromJson(json, User.class);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eighteen fields are written in declaration order, and the Parcel constructor reads
        // them in the same order. Inserting, removing or reordering one on either side shifts
        // every later value. Boxed Integer and Boolean fields go through writeValue so that null
        // survives.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.picture);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.apiKey);
        dest.writeValue(this.currentCircleId);
        dest.writeValue(this.locationSharing);
        dest.writeValue(this.locationPermission);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.bat);
        // writeParcelable records the class name before the content, or a null marker when
        // parameters is null. readParcelable then either rebuilds the object or returns null.
        dest.writeParcelable(this.parameters, flags);
        dest.writeValue(this.stepsPermission);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeParcelable(this.pivot, flags);
        dest.writeValue(this.selected);
    }

    protected User(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.email = in.readString();
        this.picture = in.readString();
        this.phoneNumber = in.readString();
        this.apiKey = in.readString();
        this.currentCircleId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.locationSharing = (Integer) in.readValue(Integer.class.getClassLoader());
        this.locationPermission = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lat = in.readString();
        this.lng = in.readString();
        this.bat = in.readString();
        this.parameters = in.readParcelable(Parameters.class.getClassLoader());
        this.stepsPermission = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.pivot = in.readParcelable(Pivot.class.getClassLoader());
        this.selected = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild a User from a parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
