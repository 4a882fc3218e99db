/*
 * Implements the SDK's smart-home room and device operations by turning each call into a JSON
 * command, sending it on its own RequestQueue and handling every reply in doResponse. Each
 * operation that sends a request first checks that the SDK was initialised and that its parameters
 * are valid. It then tags the Request with a service number, and doResponse switches on that
 * number to build the typed result for the caller's callback. Tour params carry request-side data,
 * such as a room name, device sn or cached device object, across to that reply handling.
 * Device-list replies are parsed against the plugins' product definitions, hub products are
 * dropped, and the assigned list is written to SmartHomeCacheManager, which rename, move and
 * delete later read or update. Some operations chain requests: adding a camera saves its password
 * first, and device inclusion opens the include switch, enables WPS, then polls for unassigned
 * devices on a two-minute timer that disableDeviceInclude cancels.
 */
package com.huawei.netopen.mobile.sdk.impl.service.smarthome;

import android.os.CountDownTimer;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.cache.SmartHomeCacheManager;
import com.huawei.netopen.common.util.Base64;
import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.MatchUtil;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.common.util.SmartHomeUtil;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.IService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.plugin.Plugin;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;
import com.huawei.netopen.mobile.sdk.plugin.model.DeviceClass;
import com.huawei.netopen.mobile.sdk.plugin.model.product.Product;
import com.huawei.netopen.mobile.sdk.plugin.model.product.Products;
import com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AddDiscoverDeviceResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DeleteDeviceResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DeleteRoomResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DeviceAuthInfo;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DisableDeviceIncludeResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DiscoveredDevice;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ModifyRoomResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.MoveDeviceToRoomResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ProductMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.RenameDeviceResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.RoomMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SmartHomeDevice;
import com.huawei.netopen.mobile.sdk.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service numbers tie each outgoing Request to its branch in doResponse. A new request type needs
 * both a number and a matching case there; otherwise the default branch ignores the reply and the
 * callback is never called.
 */
public class DeviceService implements IService, IDeviceService {

    static final String TAG = DeviceService.class.getName();

    // 定时器，取获取到设备的操作
    CountDownTimer includeTimer;

    /**
     * Shared static callback for the WPS step of enableDeviceInclude. It only logs, so a WPS
     * failure never reaches the caller and does not stop the polling timer, which is started
     * before the WPS reply arrives.
     */
    static Callback<Boolean> enableWpsCallback = new Callback<Boolean>() {
        @Override
        public void exception(ActionException e) {
            Logger.error(TAG,"enalbeDeviceInclude()...enableWPS()",e);
        }

        @Override
        public void handle(Boolean result) {
            Logger.info(TAG,"invokeEnableWPS " + result);
        }

    };

    /**
     * Callback for the background refresh after a device is added. It only logs; the useful effect
     * of that refresh is that parseDeviceList writes the new list to the device cache.
     */
    private static Callback<List<SmartHomeDevice>> refreshDeviceListCallback = new Callback<List<SmartHomeDevice>>() {
        @Override
        public void exception(ActionException e) {
            Logger.error(TAG,"can not refresh smarthomedevice list",e);
        }

        @Override
        public void handle(List<SmartHomeDevice> result) {
            Logger.info(TAG,"device list.size() " + result.size());
        }
    };

    /**
     * 添加房间
     *
     * @see IDeviceService#addRoom(String, RoomMeta, Callback)
     */
    @Override
    public void addRoom(String channelId, RoomMeta room, Callback<RoomMeta> callback) {
        // If the SDK init method has not run, the operation reports -9 through the callback before
        // doing anything else.
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        // The null check comes first because the room name is read next; checkParam then validates
        // the channel id and the name together.
        if (room == null) {
            callback.exception(new ActionException("-5"));
            return;
        }

        String roomName = room.getRoomName();
        if (!MatchUtil.checkParam(channelId, roomName)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        Request<RoomMeta> request = new Request<RoomMeta>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        // Routes the reply to the addRoom branch of doResponse.
        request.setServiceNumber(4001);
        // The command name and its arguments form one JSON packet, which is encoded into the URL
        // and also sent as the body.
        JSONObject packData = DeviceWrapper.getCommond("deviceManager.addRoom", channelId, roomName);
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", packData));
        request.setBody(packData.toString());
        // doResponse reads the room name from these tour params rather than from the reply.
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("roomName", roomName);
        request.setTourParams(params);

        // Each call builds and starts its own queue holding just this request; setService(this)
        // makes doResponse the handler of the reply.
        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(TAG, "[Request]::" + request.getUrl() + "   " + packData);
    }

    /**
     * 查询所有房间
     *
     * @see IDeviceService#queryRoomList(String, Callback)
     */
    @Override
    public void queryRoomList(String channelId, Callback<List<RoomMeta>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (!MatchUtil.checkParam(channelId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        Request<List<RoomMeta>> request = new Request();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        // Makes doResponse pass the decoded inner reply to parseRoomList.
        request.setServiceNumber(4002);
        JSONObject packData = DeviceWrapper.getCommond("deviceManager.getRoomList", channelId);
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", packData));
        request.setBody(packData.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(TAG, "[Request]::" + request.getUrl() + "   " + packData);
    }

    /**
     * 删除房间
     *
     * @see IDeviceService#deleteRoom(String, String, Callback)
     */
    @Override
    public void deleteRoom(String channelId, String roomId, Callback<DeleteRoomResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (!MatchUtil.checkParam(channelId, roomId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        Request<DeleteRoomResult> request = new Request<DeleteRoomResult>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        // On success the caller only receives a DeleteRoomResult with success set; nothing in the
        // cache changes.
        request.setServiceNumber(4003);
        JSONObject packData = DeviceWrapper.getCommond("deviceManager.deleteRoom", channelId, roomId);
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", packData));
        request.setBody(packData.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(TAG, "[Request]::" + request.getUrl() + "   " + packData);
    }

    /**
     * 修改房间
     *
     * @see IDeviceService#modifyRoom(String, RoomMeta, Callback)
     */
    @Override
    public void modifyRoom(String channelId, RoomMeta roomMeta, Callback<ModifyRoomResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        // The channel id and the object are checked before the id and name are read, so a null
        // roomMeta gives -5 instead of an exception.
        if (!MatchUtil.checkParam(channelId) || roomMeta == null) {
            callback.exception(new ActionException("-5"));
            return;
        }
        if (!MatchUtil.checkParam(roomMeta.getRoomId(), roomMeta.getRoomName())) {
            callback.exception(new ActionException("-5"));
            return;
        }

        Request<ModifyRoomResult> request = new Request<ModifyRoomResult>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(4004);
        // The update command carries the room id and the new name; a confirmed reply yields a
        // success-only ModifyRoomResult.
        JSONObject packData = DeviceWrapper.getCommond("deviceManager.updateRoom", channelId, roomMeta.getRoomId(),
                roomMeta.getRoomName());
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", packData));
        request.setBody(packData.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(TAG, "[Request]::" + request.getUrl() + "   " + packData);
    }

    /**
     * 获取设备列表
     *
     * @see IDeviceService#getDeviceList(String, Callback)
     */
    @Override
    public void getDeviceList(String channelId, Callback<List<SmartHomeDevice>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (!MatchUtil.checkParam(channelId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        Request<List<SmartHomeDevice>> request = new Request<List<SmartHomeDevice>>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        // This number sends the reply through parseDeviceList, which also refreshes the device
        // cache. The post-add refresh in doResponse reuses this method.
        request.setServiceNumber(4005);
        JSONObject packData = DeviceWrapper.getCommond("deviceManager.getDeviceList", channelId);
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", packData));
        request.setBody(packData.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(TAG, "[Request]::" + request.getUrl() + "   " + packData);
    }

    /**
     * 添加已发现的设备
     *
     * @see IDeviceService#addDiscoverDevice(String, DiscoveredDevice, Callback)
     */
    @Override
    public void addDiscoverDevice(String channelId, DiscoveredDevice discoveredDevice,
            Callback<AddDiscoverDeviceResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (!MatchUtil.checkParam(channelId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        // The channel id is stored as deviceId so the add branch of doResponse can call
        // getDeviceList for the same channel after a successful add.
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("deviceId", channelId);
        Request<AddDiscoverDeviceResult> addDeviceRequest = new Request<AddDiscoverDeviceResult>();
        addDeviceRequest.setTourParams(params);
        addDeviceRequest.setMethod(Request.Method.GET);
        addDeviceRequest.setCallback(callback);
        addDeviceRequest.setService(this);
        addDeviceRequest.setServiceNumber(4007);
        // The room id, sn and name of the discovered device become the arguments of the addDevice
        // command.
        JSONObject packData = DeviceWrapper.getCommond("deviceManager.addDevice", channelId,
                discoveredDevice.getRoomId(), discoveredDevice.getSn(), discoveredDevice.getName());
        addDeviceRequest.setUrl(RestUtil.getUrl("rest/deviceChannel?", packData));
        addDeviceRequest.setBody(packData.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(addDeviceRequest);
        requestQueue.start();
        Logger.info(TAG, "[Request]::" + addDeviceRequest.getUrl() + "   " + packData);
    }

    /**
     * 设置IP摄像头的密码并添加设备
     *
     * @see IDeviceService#addDiscoverDevice(String, DiscoveredDevice, DeviceAuthInfo,
     *     Callback)
     */
    @Override
    public void addDiscoverDevice(final String channelId, DiscoveredDevice discoveredDevice, DeviceAuthInfo deviceAuth,
            final Callback<AddDiscoverDeviceResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        // All three inputs are checked because the device and auth objects are read immediately
        // below.
        if (deviceAuth == null || discoveredDevice == null || !MatchUtil.checkParam(channelId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        final String roomId = discoveredDevice.getRoomId();
        final String deviceName = discoveredDevice.getName();
        String password = deviceAuth.getPassword();
        String sn = discoveredDevice.getSn();
        // Second step, run only when the password save succeeds. A failed save goes straight to
        // the caller and no add request is sent.
        Callback<String> savePasswordCallBack = new Callback<String>() {
            @Override
            public void exception(ActionException e) {
                callback.exception(e);
            }

            @Override
            public void handle(String sn) {
                // The sn here is the one doResponse read from the savePassword reply; it shadows
                // the local sn taken from the discovered device.
                Request<AddDiscoverDeviceResult> addDeviceRequest = new Request<AddDiscoverDeviceResult>();
                Map<Object, Object> params = new HashMap<Object, Object>();
                params.put("deviceId", channelId);
                // deviceId feeds the post-add refresh. Service 4011 shares the 4007 branch in
                // doResponse, so both add variants finish the same way.
                params.put("sn", sn);
                addDeviceRequest.setTourParams(params);
                addDeviceRequest.setMethod(Request.Method.GET);
                addDeviceRequest.setCallback(callback);
                addDeviceRequest.setService(DeviceService.this);
                addDeviceRequest.setServiceNumber(4011);
                JSONObject packData = DeviceWrapper.getCommond("deviceManager.addDevice", channelId, roomId, sn,
                        deviceName);
                addDeviceRequest.setUrl(RestUtil.getUrl("rest/deviceChannel?", packData));
                addDeviceRequest.setBody(packData.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(addDeviceRequest);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + addDeviceRequest.getUrl() + "   " + packData);
            }
        };

        // First step: save the camera password under the device sn. Service 4010 makes doResponse
        // pass the reply's sn field to savePasswordCallBack.
        Request<String> startSetPasswordRequest = new Request<String>();
        startSetPasswordRequest.setMethod(Request.Method.GET);
        startSetPasswordRequest.setCallback(savePasswordCallBack);
        startSetPasswordRequest.setService(this);
        startSetPasswordRequest.setServiceNumber(4010);
        JSONObject packData = DeviceWrapper.getCommond("webcamDeviceService.savePassword", channelId, sn, password);
        startSetPasswordRequest.setUrl(RestUtil.getUrl("rest/deviceChannel?", packData));
        startSetPasswordRequest.setBody(packData.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(startSetPasswordRequest);
        requestQueue.start();
    }

    /**
     * 打开主动添加新设备的开关
     */
    @Override
    public void enableDeviceInclude(final String channelId, final Callback<List<DiscoveredDevice>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (!MatchUtil.checkParam(channelId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        // Runs after the include-switch request succeeds. If that request fails, the error is
        // logged and passed to the caller, and neither WPS nor polling starts.
        Callback<Boolean> openNetWorkSwitch = new Callback<Boolean>() {
            @Override
            public void exception(ActionException e) {
                Logger.error(TAG, "enalbeDeviceInclude()...openNetWorkSwitch()", e);
                callback.exception(e);
                return;
            }

            @Override
            public void handle(Boolean result) {
                // The WPS reply goes only to the shared logging callback, never to the caller.
                Callback<Boolean> wpsCallback = enableWpsCallback;
                // 打开开关
                Request<Boolean> request = new Request<Boolean>();
                request.setMethod(Request.Method.GET);
                request.setCallback(wpsCallback);
                request.setService(DeviceService.this);
                // Unlike the other commands, this packet goes to the rest/TransmissionOnt
                // endpoint; doResponse answers it with true.
                request.setServiceNumber(4013);
                JSONObject packdata = DeviceWrapper.createEnableWPSPacket(channelId);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", packdata));
                request.setBody(packdata.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl() + "   " + packdata);

                Logger.info(TAG, "startTimer timeout = 120");

                // 启动timer定时器，时长2分钟，每10秒查询一次未分配房间的设备
                includeTimer = new CountDownTimer(120000L, 10000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick creates a fresh wrapper around the caller's callback, which
                        // turns the unassigned devices into DiscoveredDevice entries.
                        Callback<List<SmartHomeDevice>> deviceListCallback = new DiscoveredDeviceCallback(callback);
                        // If the init check fails during polling, the tick reports -9 to the
                        // wrapper, which only logs it.
                        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
                            deviceListCallback.exception(new ActionException("-9"));
                            return;
                        }

                        Request<List<SmartHomeDevice>> deviceListRequest = new Request<List<SmartHomeDevice>>();
                        deviceListRequest.setMethod(Request.Method.GET);
                        deviceListRequest.setCallback(deviceListCallback);
                        deviceListRequest.setService(DeviceService.this);
                        // Unlike service 4005 in getDeviceList, this number parses only devices
                        // without a room and leaves the cache untouched.
                        deviceListRequest.setServiceNumber(4006);
                        JSONObject deviceListData = DeviceWrapper.getCommond("deviceManager.getDeviceList",
                                channelId);
                        deviceListRequest.setUrl(RestUtil.getUrl("rest/deviceChannel?", deviceListData));
                        deviceListRequest.setBody(deviceListData.toString());

                        RequestQueue deviceListQueue = new RequestQueue();
                        deviceListQueue.add(deviceListRequest);
                        deviceListQueue.start();
                        Logger.info(TAG, "[Request]::" + deviceListRequest.getUrl() + "   " + deviceListData);
                    }

                    @Override
                    public void onFinish() {
                        // When the two minutes end, polling stops with only a log line; the caller
                        // receives no final notice.
                        Logger.error(TAG, "startTimer onFinish");
                    }
                };
                includeTimer.start();
            }
        };

        // 打开网络开关请求封装
        Request<Boolean> request = new Request<Boolean>();
        request.setMethod(Request.Method.GET);
        request.setCallback(openNetWorkSwitch);
        request.setService(this);
        // A successful reply yields true, which triggers openNetWorkSwitch.handle and, through it,
        // WPS and polling.
        request.setServiceNumber(4012);

        JSONObject packdata = DeviceWrapper.createEnableIncludePacket(channelId, 120, "", "");
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", packdata));
        request.setBody(packdata.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(TAG, "[Request]::" + request.getUrl() + "   " + packdata);
    }

    /**
     * 删除设备
     *
     * @see IDeviceService#deleteDevice(String, String, Callback)
     */
    @Override
    public void deleteDevice(String channelId, String sn, Callback<DeleteDeviceResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (!MatchUtil.checkParam(channelId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        Request<DeleteDeviceResult> deleteDeviceRequest = new Request<DeleteDeviceResult>();
        deleteDeviceRequest.setMethod(Request.Method.GET);
        deleteDeviceRequest.setCallback(callback);
        deleteDeviceRequest.setService(this);
        deleteDeviceRequest.setServiceNumber(4008);
        JSONObject packData = DeviceWrapper.getCommond("deviceManager.deleteDevice", channelId, sn);
        deleteDeviceRequest.setUrl(RestUtil.getUrl("rest/deviceChannel?", packData));
        deleteDeviceRequest.setBody(packData.toString());
        // The sn travels in tour params so the device is removed from the cache only after the
        // server confirms the deletion.
        Map<Object, Object> tourParamsMap = new HashMap<Object, Object>();
        tourParamsMap.put("deviceSn", sn);
        deleteDeviceRequest.setTourParams(tourParamsMap);

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(deleteDeviceRequest);
        requestQueue.start();
        Logger.info(TAG, "[Request]::" + deleteDeviceRequest.getUrl() + "   " + packData);
    }

    /**
     * 重命名设备
     *
     * @see IDeviceService#renameDevice(String, String, String, Callback)
     */
    @Override
    public void renameDevice(String channelId, String deviceId, String deviceName,
            Callback<RenameDeviceResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (!MatchUtil.checkParam(channelId, deviceName)) {
            callback.exception(new ActionException("-5"));
            return;
        }
        // The device comes from the cache that parseDeviceList fills. When the cache has no entry
        // for deviceId, the call fails with -5 and sends nothing.
        SmartHomeDevice smartHomeDevice = SmartHomeCacheManager.getSmartHomeDevice(deviceId);
        if (smartHomeDevice == null) {
            callback.exception(new ActionException("-5", "The sn is not exist."));
            return;
        }
        // The cached room name is what goes into the room slot of the updateDevice command.
        String roomId = smartHomeDevice.getRoomName();
        // The new name is set before sending, and the device object travels in tour params so
        // handleDeviceUpdate can store it in the cache once the server confirms.
        smartHomeDevice.setName(deviceName);
        Map<Object, Object> tourParamsMap = new HashMap<Object, Object>();
        tourParamsMap.put("device", smartHomeDevice);
        Request<RenameDeviceResult> request = new Request<RenameDeviceResult>();
        request.setTourParams(tourParamsMap);
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(4014);
        JSONObject packData = DeviceWrapper.getCommond("deviceManager.updateDevice", channelId, roomId, deviceId,
                deviceName);
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", packData));
        request.setBody(packData.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(TAG, "[Request]::" + request.getUrl() + "   " + packData);
    }

    /**
     * 移动设备到新房间
     *
     * @see IDeviceService#moveDeviceToRoom(String, String, String,
     *     Callback)
     */
    @Override
    public void moveDeviceToRoom(String channelId, String deviceId, String roomId,
            Callback<MoveDeviceToRoomResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (!MatchUtil.checkParam(channelId, roomId)) {
            callback.exception(new ActionException("-5"));
            return;
        }
        SmartHomeDevice smartHomeDevice = SmartHomeCacheManager.getSmartHomeDevice(deviceId);
        if (smartHomeDevice == null) {
            callback.exception(new ActionException("-5"));
            return;
        }
        // Both the room id and the room name are set to the given roomId. This matches addRoom and
        // parseRoomList, which also use the room name as the id.
        smartHomeDevice.setRoomId(roomId);
        smartHomeDevice.setRoomName(roomId);
        Request<MoveDeviceToRoomResult> request = new Request<MoveDeviceToRoomResult>();
        Map<Object, Object> tourParamsMap = new HashMap<Object, Object>();
        tourParamsMap.put("device", smartHomeDevice);
        request.setTourParams(tourParamsMap);
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(4015);
        // The cached name is resent unchanged, so the command differs from a rename only in its
        // room argument. The reply goes to handleDeviceUpdate.
        JSONObject packData = DeviceWrapper.getCommond("deviceManager.updateDevice", channelId, roomId, deviceId,
                smartHomeDevice.getName());
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", packData));
        request.setBody(packData.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(TAG, "[Request]::" + request.getUrl() + "   " + packData);
    }

    /**
     * 响应函数
     *
     * @see IService#doResponse(Request, Response)
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void doResponse(Request<?> request, Response<?> response) {
        String responseStr = response.getResponseStr();
        Logger.debug("ControllerService", "[Response]::" + "[" + request.getServiceNumber() + "]::"
                + response.getResponseStr());
        Exception exception = response.getException();
        Callback<?> callback = request.getCallback();
        // For an empty reply, the transport exception is forwarded when there is one; otherwise
        // the caller gets -6.
        if (StringUtils.isEmpty(responseStr)) {
            if (exception == null) {
                callback.exception(new ActionException("-6"));
            } else {
                callback.exception((ActionException) exception);
            }
        } else if (exception != null) {
            callback.exception((ActionException) exception);
        } else {

            try {
                // There are two levels of status: the outer result code read by RestUtil must be
                // "0", then the inner Status must be "0".
                JSONObject response_Parameter = new JSONObject(response.getResponseStr());
                String resultCode = RestUtil.getErrorCode(response_Parameter);
                if ("0".equals(resultCode)) {
                    // return_Parameter holds Base64 text; decoding it and converting the bytes to
                    // a string gives the inner JSON.
                    String return_parameter = JsonUtil.getParameter(response_Parameter,
                            "return_Parameter");
                    JSONObject return_ParameterJson = new JSONObject(
                            Util.byte2String(Base64.decode(return_parameter)));
                    Logger.debug(TAG, "[return_Parameter]::" + return_ParameterJson);
                    if ("0".equals(JsonUtil.getParameter(return_ParameterJson, "Status"))) {
                        // Dispatches on the number set when the request was built. The cast of the
                        // callback in each branch relies on that number matching the callback type
                        // the request was created with.
                        switch (request.getServiceNumber()) {
                            case 4001:
                                // The ID from the reply is overwritten by the room name from tour
                                // params, so the RoomMeta ends up with id equal to name, as in
                                // parseRoomList.
                                Map<Object, Object> tourParams = (Map<Object, Object>) request.getTourParams();
                                RoomMeta roomMeta = new RoomMeta();
                                roomMeta.setRoomId(JsonUtil.getParameter(return_ParameterJson, "ID"));
                                roomMeta.setRoomName((String) tourParams.get("roomName"));
                                roomMeta.setRoomId(roomMeta.getRoomName());
                                ((Callback<RoomMeta>) callback).handle(roomMeta);
                                break;
                            case 4002:
                                Callback<List<RoomMeta>> roomListCallback = (Callback<List<RoomMeta>>) callback;
                                DeviceService.parseRoomList(return_ParameterJson, roomListCallback);
                                break;
                            case 4003:
                                DeleteRoomResult deleteRoomResult = new DeleteRoomResult();
                                deleteRoomResult.setSuccess(true);
                                ((Callback<DeleteRoomResult>) callback).handle(deleteRoomResult);
                                break;
                            case 4004:
                                ModifyRoomResult modifyRoomResult = new ModifyRoomResult();
                                modifyRoomResult.setSuccess(true);
                                ((Callback<ModifyRoomResult>) callback).handle(modifyRoomResult);
                                break;
                            case 4005:
                                Callback<List<SmartHomeDevice>> deviceLsitCallback = (Callback<List<SmartHomeDevice>>) callback;
                                DeviceService.parseDeviceList(return_ParameterJson, deviceLsitCallback);
                                break;
                            case 4006:
                                Callback<List<SmartHomeDevice>> unssignedDeviceLsitCallback = (Callback<List<SmartHomeDevice>>) callback;
                                DeviceService.parseUnassignedDeviceList(return_ParameterJson,
                                        unssignedDeviceLsitCallback);
                                break;
                            // Password-save step: the reply's sn goes to savePasswordCallBack,
                            // which starts the add request.
                            case 4010:
                                ((Callback<String>) callback)
                                        .handle(JsonUtil.getParameter(return_ParameterJson, "sn"));
                                break;
                            // The include switch and WPS replies carry no data, so success is
                            // reported as true.
                            case 4012:
                            case 4013:
                                ((Callback<Boolean>) callback).handle(true);
                                break;
                            // Both add variants report success to the caller first. They then
                            // start a background getDeviceList for the channel stored in tour
                            // params, so the cache picks up the new device.
                            case 4007:
                            case 4011:
                                Map<Object, Object> map = (Map<Object, Object>) request.getTourParams();
                                AddDiscoverDeviceResult addDiscoverDeviceResult = new AddDiscoverDeviceResult();
                                addDiscoverDeviceResult.setSuccess(true);
                                ((Callback<AddDiscoverDeviceResult>) callback).handle(addDiscoverDeviceResult);
                                getDeviceList((String) map.get("deviceId"), refreshDeviceListCallback);
                                break;
                            // This is the only place the device is removed from the cache, after
                            // the server has confirmed the deletion.
                            case 4008:
                                Map<Object, Object> deleteParams = request.getTourParams();
                                SmartHomeCacheManager.deleteDevice((String) deleteParams.get("deviceSn"));
                                DeleteDeviceResult deleteDeviceResult = new DeleteDeviceResult();
                                deleteDeviceResult.setSuccess(true);
                                ((Callback<DeleteDeviceResult>) callback).handle(deleteDeviceResult);
                                break;
                            // The device update branches share handleDeviceUpdate. The double cast
                            // through a raw Map retypes the tour params to the map of devices it
                            // expects.
                            case 4009:
                                handleDeviceUpdate(callback,
                                        (Map<String, SmartHomeDevice>) (Map) request.getTourParams(), 4009);
                                break;
                            case 4014:
                                handleDeviceUpdate(callback,
                                        (Map<String, SmartHomeDevice>) (Map) request.getTourParams(), 4014);
                                break;
                            case 4015:
                                handleDeviceUpdate(callback,
                                        (Map<String, SmartHomeDevice>) (Map) request.getTourParams(), 4015);
                                break;
                            // Unknown numbers are ignored, and the callback is never called.
                            default:
                                break;
                        }
                    } else {
                        // If the inner Status is not "0", FailReason becomes the message under
                        // code -1.
                        String errorDesc = JsonUtil.getParameter(return_ParameterJson, "FailReason");
                        callback.exception(new ActionException("-1", errorDesc));
                    }

                } else {
                    // If the outer code is not "0", that code is passed through as the exception
                    // code together with errDesc.
                    String errDesc = JsonUtil.getParameter(response_Parameter, "errDesc");
                    callback.exception(new ActionException(resultCode, errDesc));
                }
            } catch (JSONException e) {
                Logger.error(TAG,"",e);
                callback.exception(new ActionException("-7", e.getMessage()));
            }
        }
    }

    /**
     * Uses each room object's name as both its name and its id. A roomList with no entries still
     * calls the callback, with an empty list.
     */
    private static void parseRoomList(JSONObject return_ParameterJson, Callback<List<RoomMeta>> callback) {
        List<RoomMeta> roomList = new ArrayList<RoomMeta>();
        JSONArray roomListJsonArray = JsonUtil.getArrayParameter(return_ParameterJson, "roomList");
        int jsonArrayLength = roomListJsonArray.length();
        JSONObject roomJson = null;
        for (int i = 0; i < jsonArrayLength; i++) {
            roomJson = roomListJsonArray.optJSONObject(i);
            RoomMeta roomMeta = new RoomMeta();
            roomMeta.setRoomName(JsonUtil.getParameter(roomJson, "name"));
            roomMeta.setRoomId(roomMeta.getRoomName());
            roomList.add(roomMeta);
        }
        callback.handle(roomList);
    }

    /**
     * Builds the list of devices that have a room. Each entry needs a non-empty basic object with
     * a roomName and a roomId and must not be a hub product. Its class properties come from the
     * first plugin that defines its product name.
     */
    private static void parseDeviceList(JSONObject returnParameterJson, Callback<List<SmartHomeDevice>> callback) {
        List<SmartHomeDevice> deviceList = new ArrayList<SmartHomeDevice>();
        JSONArray roomListJsonArray = JsonUtil.getArrayParameter(returnParameterJson, "deviceList");
        int jsonArrayLength = roomListJsonArray.length();
        JSONObject deviceJson = null;
        JSONObject basic = null;
        PluginManager pluginManager = PluginManager.getInstance();
        List<Plugin> pluginList = pluginManager.getPluginList();
        for (int i = 0; i < jsonArrayLength; i++) {
            deviceJson = roomListJsonArray.optJSONObject(i);
            // 在已经分配到房间的设备中,进一步过滤没有basic字段的设备(此类设备无解析的plugin包和解析类,不展示的)和有hub字段的设备
            basic = JsonUtil.getJobParam(deviceJson, "basic");
            // Devices with no basic data or no room name are skipped here; devices with an empty
            // room name are the ones parseUnassignedDeviceList keeps.
            if (basic.length() == 0 || StringUtils.isEmpty(JsonUtil.getParameter(basic, "roomName"))) {
                continue;
            }
            SmartHomeDevice smartHomeDevice = new SmartHomeDevice();
            // The id and the sn get the same value; handleDeviceUpdate later stores updated
            // devices by sn.
            smartHomeDevice.setId(JsonUtil.getParameter(basic, "sn"));
            smartHomeDevice.setName(JsonUtil.getParameter(basic, "name"));
            smartHomeDevice.setSn(JsonUtil.getParameter(basic, "sn"));
            smartHomeDevice.setBrand(JsonUtil.getParameter(basic, "brand"));
            smartHomeDevice.setProductName(JsonUtil.getParameter(basic, "productName"));
            smartHomeDevice.setRoomId(JsonUtil.getParameter(basic, "roomId"));
            smartHomeDevice.setRoomName(JsonUtil.getParameter(basic, "roomName"));
            smartHomeDevice.setManufacturer(JsonUtil.getParameter(basic, "manufacturer"));
            // A device counts as online only when status is exactly "online". The raw status stays
            // as the status text unless the plugin's status matching below replaces it.
            smartHomeDevice.setOnline("online".equals(JsonUtil.getParameter(basic, "status")));
            smartHomeDevice.setInfoStatusText(JsonUtil.getParameter(basic, "status"));
            // This check runs after the fields are read, so a device with a room name but no room
            // id is also dropped.
            if (StringUtils.isEmpty(smartHomeDevice.getRoomId())) {
                continue;
            }
            Map<String, DeviceClass> deviceMap = new LinkedHashMap<>();
            // 遍历插件,查找指定特征
            boolean hasHub = false;
            int pluginSize = pluginList.size();
            // Only the first plugin whose products contain this product name is used; the loop
            // stops at it whether or not it is a hub.
            for (int pluginIndex = 0; pluginIndex < pluginSize; pluginIndex++) {
                Plugin plugin = pluginList.get(pluginIndex);
                Products products = plugin.getProducts();
                if (products == null) {
                    continue;
                }
                Product product = (Product) products.getProducts().get(smartHomeDevice.getProductName());
                if (product != null) { // 找到对应的解析类了
                    String brand = products.getBrand();
                    // The hub check runs only when the plugin has no brand or its brand matches
                    // the device's, ignoring case. On a brand mismatch, the product's classes are
                    // still collected below.
                    if (brand == null || smartHomeDevice.getBrand().equalsIgnoreCase(brand)) {
                        hasHub = hasHubClass(product.getDeviceClasses());
                        if (hasHub) { // 包含 hub class,则过滤掉
                            break;
                        }
                    }

                    // 整理该插件包下的所有解析类
                    DeviceClass defaultClass = product.getDefaultClass();
                    if (defaultClass != null) {
                        String className = product.getName();
                        if (className != null) {
                            deviceMap.put(className, defaultClass);
                        }
                    }
                    Map<String, DeviceClass> deviceClassMap = product.getDeviceClasses();
                    if (deviceClassMap != null) {
                        deviceMap.putAll(deviceClassMap);
                    }

                    // When the product declares status capabilities, SmartHomeUtil builds the
                    // status text from the device JSON and the collected classes, replacing the
                    // raw status.
                    String statusCapabilitys = pluginManager.getStatusInfo(product);
                    if (!StringUtils.isEmpty(statusCapabilitys)) {
                        String statusInfo = SmartHomeUtil.matchStatusInfo(deviceJson, statusCapabilitys, deviceMap);
                        smartHomeDevice.setInfoStatusText(statusInfo);
                    }
                    break;
                }
            }

            // Hub devices are skipped entirely and never reach the cache or the callback.
            if (hasHub) { // 包含 hub class,则过滤掉
                // 接下来是包含hub的设备,需要过滤掉
                continue;
            }

            Map<String, String> basicProperties = JsonUtil.jsonToMap(basic);
            smartHomeDevice.setBasicProperties(basicProperties);
            // 接下来是普通设备的属性
            Map<String, Map<String, String>> classProperties = new HashMap<>();
            // Each class name is also a key in the device JSON, and its sub-object becomes that
            // class's property map; for example, a class "ipCamera" reads the device's "ipCamera"
            // object. A device with no matching plugin gets an empty class map.
            for (Map.Entry<String, DeviceClass> entry : deviceMap.entrySet()) {
                String className = entry.getKey();
                JSONObject classProperty = JsonUtil.getJobParam(deviceJson, className);
                classProperties.put(className, JsonUtil.jsonToMap(classProperty));
            }
            smartHomeDevice.setClassProperties(classProperties);

            deviceList.add(smartHomeDevice);
        }
        // 更新到缓存
        SmartHomeCacheManager.setSmartDeviceCache(deviceList);
        callback.handle(deviceList);
    }

    /**
     * Counterpart of parseDeviceList for devices whose basic roomName is empty. It also skips hub
     * products, but it uses only the product's explicit classes (no default class), computes no
     * plugin status text and does not touch the cache.
     */
    private static void parseUnassignedDeviceList(JSONObject returnParameterJson,
            Callback<List<SmartHomeDevice>> callback) {
        List<SmartHomeDevice> deviceList = new ArrayList<SmartHomeDevice>();
        JSONArray roomListJsonArray = JsonUtil.getArrayParameter(returnParameterJson, "deviceList");
        int jsonArrayLength = roomListJsonArray.length();
        JSONObject deviceJson = null;
        JSONObject basic = null;
        PluginManager pluginManager = PluginManager.getInstance();
        List<Plugin> pluginList = pluginManager.getPluginList();
        for (int i = 0; i < jsonArrayLength; i++) {
            // 在未分配房间的设备中，首先过滤掉没有basic字段的设备(此类设备无解析的plugin包和解析类,这里未做特殊化展示的)
            deviceJson = roomListJsonArray.optJSONObject(i);
            // 在未分配房间的设备中,进一步过滤没有basic字段的设备和有hub字段的设备
            basic = JsonUtil.getJobParam(deviceJson, "basic");
            if (basic.length() == 0) {
                continue;
            }
            SmartHomeDevice smartHomeDevice = new SmartHomeDevice();
            // Devices that have a room name are skipped here without notice.
            if (StringUtils.isEmpty(JsonUtil.getParameter(basic, "roomName"))) {
                smartHomeDevice.setId(JsonUtil.getParameter(basic, "sn"));
                smartHomeDevice.setName(JsonUtil.getParameter(basic, "name"));
                smartHomeDevice.setSn(JsonUtil.getParameter(basic, "sn"));
                smartHomeDevice.setBrand(JsonUtil.getParameter(basic, "brand"));
                smartHomeDevice.setProductName(JsonUtil.getParameter(basic, "productName"));
                smartHomeDevice.setRoomId(JsonUtil.getParameter(basic, "roomId"));
                smartHomeDevice.setRoomName(JsonUtil.getParameter(basic, "roomName"));
                smartHomeDevice.setManufacturer(JsonUtil.getParameter(basic, "manufacturer"));
                smartHomeDevice.setOnline("online".equals(JsonUtil.getParameter(basic, "status")));
                boolean hasHub = false;
                Map<String, DeviceClass> deviceClassMap = null;
                // 遍历插件,查找指定特征
                int pluginSize = pluginList.size();
                for (int pluginIndex = 0; pluginIndex < pluginSize; pluginIndex++) {
                    Plugin plugin = pluginList.get(pluginIndex);
                    Products products = plugin.getProducts();
                    if (products == null) {
                        continue;
                    }
                    Product product = (Product) products.getProducts().get(smartHomeDevice.getProductName());
                    // Applies the same first-match and brand rule as parseDeviceList; the classes
                    // are kept even when the brands differ.
                    if (product != null) { // 找到对应的解析类了
                        String brand = products.getBrand();
                        if (brand == null || smartHomeDevice.getBrand().equalsIgnoreCase(brand)) {
                            hasHub = hasHubClass(product.getDeviceClasses());
                            if (hasHub) { // 包含 hub class,则过滤掉
                                break;
                            }
                        }
                        deviceClassMap = product.getDeviceClasses();
                        break;
                    }
                }
                if (hasHub) { // 包含 hub class,则过滤掉
                    // 接下来是包含hub的设备,需要过滤掉，没有操作的
                    continue;
                }

                Map<String, String> basicProperties = JsonUtil.jsonToMap(basic);
                smartHomeDevice.setBasicProperties(basicProperties);
                // 接下来是普通设备的属性
                Map<String, Map<String, String>> classProperties = new HashMap<>();

                // Without a matching product, classProperties is never set on the device, rather
                // than being set to an empty map.
                if (deviceClassMap != null) {
                    for (Map.Entry<String, DeviceClass> entry : deviceClassMap.entrySet()) {
                        String className = entry.getKey();
                        JSONObject classProperty = JsonUtil.getJobParam(deviceJson, className);
                        classProperties.put(className, JsonUtil.jsonToMap(classProperty));
                    }
                    smartHomeDevice.setClassProperties(classProperties);
                }
                deviceList.add(smartHomeDevice);
            }
        }
        callback.handle(deviceList);
    }

    /**
     * 类描述 ： observer 委托类，把未分配房间的设备转换为已发现的设备
     */
    private static final class DiscoveredDeviceCallback implements Callback<List<SmartHomeDevice>> {
        /**
         * The caller's callback from enableDeviceInclude, which receives the converted list.
         */
        Callback<List<DiscoveredDevice>> callback = null;

        public DiscoveredDeviceCallback(Callback<List<DiscoveredDevice>> callback) {
            this.callback = callback;
        }

        /**
         * handle
         *
         * @param result 设备列表
         * @see Callback#handle(Object)
         */
        @Override
        public void handle(List<SmartHomeDevice> result) {
            @SuppressWarnings("unchecked")
            List<SmartHomeDevice> deviceList = (List<SmartHomeDevice>) result;
            List<DiscoveredDevice> discoveredDeviceList = new ArrayList<DiscoveredDevice>();
            for (int i = 0; i < deviceList.size(); i++) {
                Object obj = deviceList.get(i);
                // Skips null entries and anything that is not a SmartHomeDevice.
                if (obj == null || !(obj instanceof SmartHomeDevice)) {
                    continue;
                }
                SmartHomeDevice smartHomeDevice = (SmartHomeDevice) obj;
                DiscoveredDevice discoveredDevice = new DiscoveredDevice();
                // Devices that already have a room are excluded, repeating the filter of
                // parseUnassignedDeviceList.
                if (!StringUtils.isEmpty(smartHomeDevice.getRoomName())) {
                    continue;
                }
                // 判断设备是否需要设置密码
                Map<String, Map<String, String>> classProperties = smartHomeDevice.getClassProperties();
                // A device needs a password only when it has ipCamera properties whose
                // passwordValid is not "true". For example, "false" sets the flag to true and
                // "true" sets it to false; without an ipCamera class the flag keeps its default.
                if (classProperties != null && !classProperties.isEmpty()) {
                    Map<String, String> ipCameraProperties = classProperties.get("ipCamera");
                    if (ipCameraProperties != null) {
                        discoveredDevice.setNeededPassword(
                                !"true".equals(StringUtils.getValue(ipCameraProperties.get("passwordValid"))));
                    }
                }
                discoveredDevice.setBrand(smartHomeDevice.getBrand());
                discoveredDevice.setManufacturer(smartHomeDevice.getManufacturer());
                discoveredDevice.setProductName(smartHomeDevice.getProductName());
                discoveredDevice.setSn(smartHomeDevice.getSn());

                // A device is reported only when IDeviceMetaService has a product for its
                // manufacturer and product name; all others are dropped.
                IDeviceMetaService metaData = HwNetopenMobileSDK.getService(IDeviceMetaService.class);
                ProductMeta product = metaData.getProduct(discoveredDevice.getManufacturer(),
                        discoveredDevice.getProductName());
                if (product != null) {
                    discoveredDeviceList.add(discoveredDevice);
                }
            }
            // Called on every successful tick, so the caller can receive the list many times,
            // including as an empty list.
            callback.handle(discoveredDeviceList);
        }

        @Override
        public void exception(ActionException e) {
            // Errors are only logged; the caller's callback is not told about failed polls.
            Logger.error(TAG," searchSmartDevice failed ",e);
        }
    }

    /**
     * plugin包下是否包含zigbee 或 zwave的网关名，包含则返回true，否则返回false
     *
     * @param deviceClasses plugin包
     * @return 返回 boolean
     */
    private static boolean hasHubClass(Map<String, DeviceClass> deviceClasses) {
        // Matches on the class-name keys, ignoring case: a map containing "ZigbeeHub" returns
        // true, while a null map or one without hub names returns false.
        if (deviceClasses != null) {
            for (Map.Entry<String, DeviceClass> entry : deviceClasses.entrySet()) {
                String name = entry.getKey();
                if ("zigbeeHub".equalsIgnoreCase(name) || "zwaveHub".equalsIgnoreCase(name)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Common success path for device updates. It stores the device from tour params, which already
     * carries the new name or room, in the cache under its sn. It then answers with the result
     * type of the request: MoveDeviceToRoomResult for 4015, RenameDeviceResult for 4014 and plain
     * true for 4009.
     */
    private static void handleDeviceUpdate(Callback callback, Map<String, SmartHomeDevice> requestParams,
            int requestType) {
        SmartHomeDevice smartHomeDevice = requestParams.get("device");
        SmartHomeCacheManager.updateDevice(smartHomeDevice.getSn(), smartHomeDevice);
        switch (requestType) {
            case 4015:
                MoveDeviceToRoomResult moveDeviceToRoomResult = new MoveDeviceToRoomResult();
                moveDeviceToRoomResult.setSuccess(true);
                callback.handle(moveDeviceToRoomResult);
                break;
            case 4009:
                callback.handle(true);
                break;
            case 4014:
                RenameDeviceResult renameDeviceResult = new RenameDeviceResult();
                renameDeviceResult.setSuccess(true);
                callback.handle(renameDeviceResult);
                break;
            default:
        }
    }

    @Override
    public void disableDeviceInclude(String channelId, Callback<DisableDeviceIncludeResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        // Only emptiness of the channel id is checked here, not the checkParam rule the other
        // methods use.
        if (StringUtils.isEmpty(channelId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        // Stops the polling started by enableDeviceInclude. No request is sent to the gateway, and
        // success is reported even when no timer was running.
        if (includeTimer != null) {
            includeTimer.cancel();
            includeTimer = null;
        }

        DisableDeviceIncludeResult disableDeviceIncludeResult = new DisableDeviceIncludeResult();
        disableDeviceIncludeResult.setSuccess(true);
        callback.handle(disableDeviceIncludeResult);
    }
}
