/*
 * Pairs a room id with its display name; DiscoveredDevice and SmartHomeDevice refer to a room
 * through a roomId string.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * A room of the home.
 */
public class RoomMeta {

    private String roomId;

    private String roomName;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
