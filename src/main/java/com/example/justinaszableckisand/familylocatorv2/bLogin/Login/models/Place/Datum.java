/*
 * Gson target for one entry of a place reply: its id, the tracked user's id and full User object,
 * and the notify_in and notify_out values, each bound to a snake_case JSON key. All fields are
 * boxed Integers or objects, so a key absent from the reply leaves null rather than zero.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

   private Integer PlaceId;
   @SerializedName("id")
   @Expose
   private Integer id;
   @SerializedName("tracked_uid")
   @Expose
   private Integer trackedUid;
   @SerializedName("notify_in")
   @Expose
   private Integer notifyIn;
   @SerializedName("notify_out")
   @Expose
   private Integer notifyOut;
   @SerializedName("tracked_user")
   @Expose
   private User trackedUser;

   public Integer getPlaceId() {
      return PlaceId;
   }

   public void setPlaceId(Integer placeId) {
      PlaceId = placeId;
   }

   public Integer getId() {
      return id;
   }

   public void setId(Integer id) {
      this.id = id;
   }

   public Integer getTrackedUid() {
      return trackedUid;
   }

   public void setTrackedUid(Integer trackedUid) {
      this.trackedUid = trackedUid;
   }

   public Integer getNotifyIn() {
      return notifyIn;
   }

   public void setNotifyIn(Integer notifyIn) {
      this.notifyIn = notifyIn;
   }

   public Integer getNotifyOut() {
      return notifyOut;
   }

   public void setNotifyOut(Integer notifyOut) {
      this.notifyOut = notifyOut;
   }

   public User getTrackedUser() {
      return trackedUser;
   }

   public void setTrackedUser(User trackedUser) {
      this.trackedUser = trackedUser;
   }

}
