/*
 * Gson target for the chat-room list reply, pairing the "success" flag with the "data" array of
 * ChatRoomData; both stay null until parsed or set.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatRoomsResponse {
   @SerializedName("success")
   @Expose
   private Boolean success;
   @SerializedName("data")
   @Expose
   private List<ChatRoomData> mChatRoomData = null;

   public Boolean getSuccess() {
      return success;
   }

   public void setSuccess(Boolean success) {
      this.success = success;
   }

   public List<ChatRoomData> getChatRoomData() {
      return mChatRoomData;
   }

   public void setChatRoomData(List<ChatRoomData> data) {
      this.mChatRoomData = data;
   }
}
