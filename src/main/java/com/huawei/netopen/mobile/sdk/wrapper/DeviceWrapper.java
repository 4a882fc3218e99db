/*
 * Builds the JSON request packets for smart-home plugin commands sent through a gateway identified
 * by MAC. getCommond takes a command name and positional string arguments. It starts from
 * createPluginBasePacket, which holds the decrypted credentials, MAC, family id, RPC method and
 * plugin name. It then fills a parameter object per command and stores it as Base64 of its UTF-8
 * JSON text. createEnableWPSPacket and createEnableIncludePacket build the same kind of header
 * inline and add fixed parameter objects of their own. Errors are logged, and the packet is still
 * returned, possibly without "Parameter".
 */
package com.huawei.netopen.mobile.sdk.wrapper;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.util.Base64;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.common.util.StringUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能家居设备
 */
public final class DeviceWrapper {

    /**
     * The constants below serve both as the switch keys in getCommond and as the CmdType values
     * placed in the parameter object.
     */
    public static final String APPLICATION_DO_ACTION = "applicationManager.doAction";

    public static final String DEVICE_SERVICE_DO_ACTION = "deviceManager.doAction";

    public static final String DEVICE_SERVICE_DO_CONFIG = "deviceManager.doConfig";

    public static final String DEVICE_SERVICE_ADD_DEVICE = "deviceManager.addDevice";

    public static final String GET_SMART_DEVICE_LIST = "deviceManager.getDeviceList";

    public static final String GET_SMART_DEVICE_LIST_BY_SN = "deviceManager.getDeviceBySnList";

    public static final String GET_SMART_DEVICE_LIST_BY_CLASS = "deviceManager.getDeviceByClass";

    public static final String GET_SMART_DEVICE_LIST_BY_CLASSES = "deviceManager.getDeviceByClasses";

    public static final String DEVICE_SERVICE_DELETE_DEVICE = "deviceManager.deleteDevice";

    public static final String DEVICE_SERVICE_UPDATE_DEVICE = "deviceManager.updateDevice";

    public static final String DEVICE_SERVICE_SAVE_CAMERA_PWD = "webcamDeviceService.savePassword";

    public static final String DEVICE_SERVICE_OPEN_DONGLE_SWITCH = "deviceManager.enableDeviceInclude";

    /**
     * all Room
     */
    public static final String DEVICE_SERVICE_GET_ROOM_LIST = "deviceManager.getRoomList";

    /**
     * Add room
     */
    public static final String DEVICE_SERVICE_ADD_ROOM = "deviceManager.addRoom";

    /**
     * Delete room
     */
    public static final String DEVICE_SERVICE_DELETE_ROOM = "deviceManager.deleteRoom";

    /**
     * Update room
     */
    public static final String DEVICE_SERVICE_UPDATE_ROOM = "deviceManager.updateRoom";

    private static final String logTag = DeviceWrapper.class.getName();

    private DeviceWrapper() {
    }

    /**
     * args[0] is the command name and args[1] the gateway MAC. Later indexes depend on the
     * command: for example, doAction expects sn, deviceClass, action and JSON parameter text in
     * args[2] to args[5]. Callers must pass at least as many elements as the chosen case reads. An
     * index out of range is not caught here.
     */
    public static JSONObject getCommond(String... args) {
        JSONObject packet = createPluginBasePacket(args[1]);
        try {
            JSONObject jsonObjectParameter = new JSONObject();
            String cmdNumber = args[0];
            // Set before the switch so every command, including unknown ones, carries a sequence
            // id.
            jsonObjectParameter.put("SequenceId", SecurityUtils.getSequenceId());
            switch (cmdNumber) {
                case DeviceWrapper.DEVICE_SERVICE_GET_ROOM_LIST:
                    jsonObjectParameter.put("CmdType", "deviceManager.getRoomList");
                    break;
                case DeviceWrapper.DEVICE_SERVICE_DELETE_ROOM:
                    jsonObjectParameter.put("CmdType", "deviceManager.deleteRoom");
                    jsonObjectParameter.put("name", args[2]);
                    break;
                case DeviceWrapper.DEVICE_SERVICE_ADD_ROOM:
                    jsonObjectParameter.put("CmdType", "deviceManager.addRoom");
                    jsonObjectParameter.put("name", args[2]);
                    break;
                case DeviceWrapper.DEVICE_SERVICE_UPDATE_ROOM:
                    jsonObjectParameter.put("CmdType", "deviceManager.updateRoom");
                    jsonObjectParameter.put("name", args[2]);
                    jsonObjectParameter.put("newName", args[3]);
                    break;
                case DeviceWrapper.GET_SMART_DEVICE_LIST:
                    jsonObjectParameter.put("CmdType", "deviceManager.getDeviceList");
                    break;
                case DeviceWrapper.GET_SMART_DEVICE_LIST_BY_SN:
                    jsonObjectParameter.put("CmdType", "deviceManager.getDeviceBySnList");
                    // args[2] must be JSON array text such as ["sn1","sn2"]. Malformed text throws
                    // JSONException, which is logged, and the packet is returned without
                    // "Parameter".
                    jsonObjectParameter.put("snList", new JSONArray(args[2]));
                    break;
                case DeviceWrapper.GET_SMART_DEVICE_LIST_BY_CLASS:
                    jsonObjectParameter.put("CmdType", "deviceManager.getDeviceByClass");
                    jsonObjectParameter.put("deviceClass", args[2]);
                    break;
                case DeviceWrapper.GET_SMART_DEVICE_LIST_BY_CLASSES:
                    jsonObjectParameter.put("CmdType", "deviceManager.getDeviceByClasses");
                    jsonObjectParameter.put("deviceClasses", new JSONArray(args[2]));
                    break;
                case DeviceWrapper.DEVICE_SERVICE_DO_ACTION:
                    jsonObjectParameter.put("CmdType", "deviceManager.doAction");
                    jsonObjectParameter.put("sn", args[2]);
                    jsonObjectParameter.put("deviceClass", args[3]);
                    jsonObjectParameter.put("action", args[4]);
                    // args[5] is parsed as JSON object text, so a plain string here fails the same
                    // way as bad array text.
                    jsonObjectParameter.put("parameter", new JSONObject(args[5]));
                    break;

                case DeviceWrapper.APPLICATION_DO_ACTION:
                    jsonObjectParameter.put("CmdType", "applicationManager.doAction");
                    jsonObjectParameter.put("applicationName", args[2]);
                    jsonObjectParameter.put("serviceName", args[3]);
                    jsonObjectParameter.put("action", args[4]);
                    jsonObjectParameter.put("parameter", new JSONObject(args[5]));
                    break;

                case DeviceWrapper.DEVICE_SERVICE_DO_CONFIG:
                    jsonObjectParameter.put("CmdType", "deviceManager.doConfig");
                    jsonObjectParameter.put("manufacturer", args[2]);
                    jsonObjectParameter.put("brand", args[3]);
                    jsonObjectParameter.put("action", args[4]);
                    // This command uses the plural key "parameters", while the doAction commands
                    // use "parameter".
                    jsonObjectParameter.put("parameters", new JSONObject(args[5]));
                    break;
                case DeviceWrapper.DEVICE_SERVICE_ADD_DEVICE:
                    jsonObjectParameter.put("CmdType", "deviceManager.addDevice");
                    jsonObjectParameter.put("roomName", args[2]);
                    jsonObjectParameter.put("sn", args[3]);
                    jsonObjectParameter.put("name", args[4]);
                    break;
                case DeviceWrapper.DEVICE_SERVICE_DELETE_DEVICE:
                    jsonObjectParameter.put("CmdType", "deviceManager.deleteDevice");
                    jsonObjectParameter.put("sn", args[2]);
                    // The operator is taken from the stored account in preferences, not from the
                    // caller's arguments.
                    jsonObjectParameter.put("operatorName", BaseSharedPreferences.getString("account"));
                    break;
                case DeviceWrapper.DEVICE_SERVICE_UPDATE_DEVICE:
                    jsonObjectParameter.put("CmdType", "deviceManager.updateDevice");
                    // Room name and display name are optional: an empty or null argument leaves
                    // the key out, so only the sn is required.
                    if (!StringUtils.isEmpty(args[2])) {
                        jsonObjectParameter.put("roomName", args[2]);
                    }
                    jsonObjectParameter.put("sn", args[3]);
                    if (!StringUtils.isEmpty(args[4])) {
                        jsonObjectParameter.put("name", args[4]);
                    }
                    break;
                case DeviceWrapper.DEVICE_SERVICE_SAVE_CAMERA_PWD:
                    jsonObjectParameter.put("CmdType", "webcamDeviceService.savePassword");
                    jsonObjectParameter.put("uuid", args[2]);
                    jsonObjectParameter.put("password", args[3]);
                    break;
                case DeviceWrapper.DEVICE_SERVICE_OPEN_DONGLE_SWITCH:
                    jsonObjectParameter.put("CmdType", "deviceManager.enableDeviceInclude");
                    // The inclusion window is fixed at 120 here, while createEnableIncludePacket
                    // lets the caller choose it.
                    jsonObjectParameter.put("time", 120);
                    break;
                default:
                    // Unknown command names pass through unchanged as CmdType, with no extra
                    // fields.
                    jsonObjectParameter.put("CmdType", cmdNumber);
            }
            // 参数中可能含有密码，只记录命令类型
            Logger.debug("parameters", cmdNumber);
            // Serialized as JSON, encoded as UTF-8 bytes and then Base64, in that order.
            packet.put("Parameter", Base64.encode(jsonObjectParameter.toString().getBytes("UTF-8")));
        } catch (JSONException e) {
            Logger.error(logTag, "JSONException", e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(logTag, "UnsupportedEncodingException", e);
        }
        return packet;
    }

    /**
     * Header for plugin commands: decrypted client id and token, the MAC under "MAC", the family
     * id from the login bean held by MobileSDKInitalCache, and fixed RPC method and plugin names.
     * On JSONException the partly filled object is returned.
     */
    private static JSONObject createPluginBasePacket(String mac) {
        JSONObject packet = new JSONObject();
        try {
            packet.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            packet.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            packet.put("MAC", mac);
            packet.put("familyID", MobileSDKInitalCache.getInstance().getLoginBean().getFamilyId());
            packet.put("RpcMethod", "SetPlug-inParameterValues");
            packet.put("Plugin_Name", "com.huawei.smarthome.kernel.driver");
        } catch (JSONException e) {
            Logger.error(logTag, "JSONException", e);
        }
        return packet;
    }

    /**
     * Builds its header inline with a different plugin name and no "RpcMethod" key. The parameter
     * always targets SSID index "1".
     */
    public static JSONObject createEnableWPSPacket(String mac) {
        JSONObject packet = new JSONObject();
        try {
            packet.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            packet.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            packet.put("MAC", mac);
            packet.put("familyID", MobileSDKInitalCache.getInstance().getLoginBean().getFamilyId());
            packet.put("Plugin_Name", "plugin_manage_huawei_ont");

            JSONObject jsonObjectParameter = new JSONObject();
            jsonObjectParameter.put("SequenceId", SecurityUtils.getSequenceId());
            jsonObjectParameter.put("CmdType", "SET_WLAN_WPS_START");
            jsonObjectParameter.put("SSIDIndex", "1");
            packet.put("Parameter", Base64.encode(jsonObjectParameter.toString().getBytes("UTF-8")));
        } catch (JSONException e) {
            Logger.error(logTag, "JSONException", e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(logTag, "UnsupportedEncodingException", e);
        }
        return packet;
    }

    /**
     * Same header as createPluginBasePacket, built inline. The parameter carries the caller's
     * inclusion time, manufacturer and brand instead of a fixed time.
     */
    public static JSONObject createEnableIncludePacket(String mac, int time, String manufacturer, String brand) {
        JSONObject packet = new JSONObject();
        try {
            packet.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            packet.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            packet.put("MAC", mac);
            packet.put("familyID", MobileSDKInitalCache.getInstance().getLoginBean().getFamilyId());
            packet.put("RpcMethod", "SetPlug-inParameterValues");
            packet.put("Plugin_Name", "com.huawei.smarthome.kernel.driver");

            JSONObject jsonObjectParameter = new JSONObject();
            jsonObjectParameter.put("SequenceId", SecurityUtils.getSequenceId());
            jsonObjectParameter.put("CmdType", "deviceManager.enableDeviceInclude");
            jsonObjectParameter.put("time", time);
            jsonObjectParameter.put("manufacturer", manufacturer);
            jsonObjectParameter.put("brand", brand);
            packet.put("Parameter", Base64.encode(jsonObjectParameter.toString().getBytes("UTF-8")));
        } catch (JSONException e) {
            Logger.error(logTag, "JSONException", e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(logTag, "UnsupportedEncodingException", e);
        }
        return packet;
    }
}
