/*
 * Pairs a place entry (Datum) with a User and the id of the place's owner, as a plain in-memory
 * holder with no JSON annotations; every field can be replaced through its setter.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Datum;

public class UserInOut {

   private Datum mInOut;
   private User mUser;
   /**
    * The constructor leaves placeId at 0; it only gets a value through setPlaceId.
    */
   private int placeId;
   private int placeOwnerId;

   public UserInOut(Datum inOut, User user, int placeOwnerId) {
      this.mInOut = inOut;
      this.mUser = user;
      this.placeOwnerId = placeOwnerId;
   }

   public int getPlaceOwnerId() {
      return placeOwnerId;
   }

   public void setPlaceOwnerId(int placeOwnerId) {
      this.placeOwnerId = placeOwnerId;
   }

   public Datum getInOut() {
      return mInOut;
   }

   public int getPlaceId() {
      return placeId;
   }

   public void setPlaceId(int placeId) {
      this.placeId = placeId;
   }

   public void setInOut(Datum inOut) {
      this.mInOut = inOut;
   }

   public User getUser() {
      return mUser;
   }

   public void setUser(User user) {
      this.mUser = user;
   }
}
