package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData;

/**
 * A chat room in the rooms list was tapped.
 */
public interface OnChatRoomClick {
    void onChatRoomClicked(ChatRoomData chatRoom);
}
