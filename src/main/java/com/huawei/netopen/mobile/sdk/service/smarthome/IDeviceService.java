/*
 * Declares asynchronous smart-home room and device operations. Every method takes a manufacturer
 * string first and returns nothing, delivering its outcome through the Callback it is given. Rooms
 * are listed, added, deleted and modified as RoomMeta values, while devices are listed, deleted,
 * renamed and moved between rooms by id. New devices come from enableDeviceInclude, which reports
 * DiscoveredDevice entries that are then passed to addDiscoverDevice; disableDeviceInclude is its
 * counterpart.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AddDiscoverDeviceResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DeleteDeviceResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DeleteRoomResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DeviceAuthInfo;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DisableDeviceIncludeResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DiscoveredDevice;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ModifyRoomResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.MoveDeviceToRoomResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.RenameDeviceResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.RoomMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SmartHomeDevice;

import java.util.List;

/**
 * 设备管理接口 提供设备添加、查询、删除、编辑等设备操作
 */
public interface IDeviceService {
    void queryRoomList(String manufacturer, Callback<List<RoomMeta>> callback);

    void addRoom(String manufacturer, RoomMeta data, Callback<RoomMeta> callback);

    /**
     * Removes a room by its id alone; a full RoomMeta is passed only for add and modify.
     */
    void deleteRoom(String manufacturer, String id, Callback<DeleteRoomResult> callback);

    void modifyRoom(String manufacturer, RoomMeta data, Callback<ModifyRoomResult> callback);

    /**
     * 获取某设备列表
     * @param manufacturer
     * @param callback
     */
    void getDeviceList(String manufacturer, Callback<List<SmartHomeDevice>> callback);

    /**
     * 开启纳入发现
     */
    void enableDeviceInclude(String manufacturer, Callback<List<DiscoveredDevice>> callback);

    void addDiscoverDevice(String manufacturer, DiscoveredDevice device, Callback<AddDiscoverDeviceResult> callback);

    /**
     * Same as the other overload, but also passes DeviceAuthInfo along with the discovered device.
     */
    void addDiscoverDevice(String manufacturer, DiscoveredDevice device, DeviceAuthInfo authInfo, Callback<AddDiscoverDeviceResult> callback);

    void deleteDevice(String manufacturer, String deviceId, Callback<DeleteDeviceResult> callback);

    void moveDeviceToRoom(String manufacturer, String deviceId, String targetRoomId, Callback<MoveDeviceToRoomResult> callback);

    void renameDevice(String manufacturer, String deviceId, String name, Callback<RenameDeviceResult> callback);

    void disableDeviceInclude(String manufacturer, Callback<DisableDeviceIncludeResult> callback);

}
