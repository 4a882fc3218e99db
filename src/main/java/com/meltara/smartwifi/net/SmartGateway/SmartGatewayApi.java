/*
 * Provides static entry points for the smart-gateway requests. Each method gets the module for its
 * class from the shared HttpRequest client, fills it from the arguments and posts it. It returns
 * the client's result, or false when no module is returned and nothing is sent. getToken posts
 * synchronously; every other method posts asynchronously and hands the listener to the client.
 */
package com.meltara.smartwifi.net.SmartGateway;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.jalneto.httpcore.BaseModule;
import com.jalneto.httpcore.HttpRequest;
import com.jalneto.httpcore.OnHttpListener;

import java.util.List;

public class SmartGatewayApi {

    /**
     * Used as the log tag for every message written by this class.
     */
    public static final String TAG = "sxh_" + SmartGatewayApi.class.getSimpleName();

    /**
     * Created on first call without locking. The class has no instance fields, so the instance
     * carries no state for the static methods.
     */
    protected static SmartGatewayApi sInstance = null;

    public static SmartGatewayApi getObj() {
        if (sInstance == null) {
            sInstance = new SmartGatewayApi();
        }

        return sInstance;
    }
    /**
     * A single client, obtained at class initialization and shared by every request method.
     */
    private static HttpRequest mClient = HttpRequest.getObj();

    @SuppressWarnings("unchecked")
    public static <T> T getModule(Class<? extends BaseModule> clazz) {
        // The cast is unchecked: T is not compared with clazz, so a mismatch shows up as a
        // ClassCastException at the caller's assignment.
        return (T) mClient.getModule(clazz);
    }

    /**
     * 获取token
     * @param listener
     * @return
     */
    public static boolean getToken(OnHttpListener listener) {
        android.util.Log.d(TAG, "getToken");
        ModGetToken module = (ModGetToken) mClient
                .getModule(ModGetToken.class);
        if (null != module) {
            // This is the only synchronous post here; all the other methods use postUrlAsyn.
            return mClient.postUrlSync(module, listener);
        }
        return false;
    }
    /**
     * 绑定网关
     * @param listener
     * @return
     */
    public static boolean bindGateway(String gatewayId, String mac, String gatewayName, String devName, String devMac, OnHttpListener listener) {
        LogManager.log(LogType.I, TAG, "GatewayAPI绑定网关");
        ModBindGateway module = (ModBindGateway) mClient
                .getModule(ModBindGateway.class);
        if (null != module) {
            module.setGatewayName(gatewayName);
            module.setGatewayMac(mac);
            module.setGatewayDevId(gatewayId);
            module.setDeviceName(devName);
            module.setDeviceMac(devMac);
            // All five setters run before the post, so the body built from the module holds these
            // values.
            return mClient.postUrlAsyn(module, listener);
        }
        return false;
    }

    /**
     * 获取绑定了指定网关的用户列表
     *
     * @return
     */
    public static boolean getGatewayBindUsers(String gatewayDevID,
                                       OnHttpListener listener) {
        LogManager.log(LogType.I, TAG, "获取绑定了指定网关的用户列表");
        ModGetGatewayBindUsers module = (ModGetGatewayBindUsers) mClient
                .getModule(ModGetGatewayBindUsers.class);
        // Stays false when no module is obtained, so the caller can tell that no request went out.
        boolean bRet = false;
        if (null != module) {
            module.setGatewayDevID(gatewayDevID);
            bRet = mClient.postUrlAsyn(module, listener);
        }
        return bRet;
    }

    /**
     * 编辑角色码
     *
     * @return
     */
    public static boolean editRoleCode(String gatewayDevID, String uid,
                                       String phone, boolean isSetAsAdmin,
                                       OnHttpListener listener) {
        LogManager.log(LogType.I, TAG, "editRoleCode");
        ModEditRoleCode module = (ModEditRoleCode) mClient
                .getModule(ModEditRoleCode.class);
        boolean bRet = false;
        if (null != module) {
            module.setGatewayDevId(gatewayDevID);
            // Passing false for isSetAsAdmin still sends the request; the flag only changes what
            // the module carries.
            module.setSetAsAdmin(isSetAsAdmin);
            module.setPhone(phone);
            module.setUID(uid);
            bRet = mClient.postUrlAsyn(module, listener);
        }
        return bRet;
    }

    /**
     * 解绑网关
     * @param listener
     * @return
     */
    public static boolean unbindGateway(String gatewayDevID, OnHttpListener<ModUnbindGateway> listener) {
        LogManager.log(LogType.I, TAG, "unbindGateway");
        ModUnbindGateway module = (ModUnbindGateway) mClient
                .getModule(ModUnbindGateway.class);
        boolean bRet = false;
        if (null != module) {
            module.setGatewayDevId(gatewayDevID);
            // The listener is typed to ModUnbindGateway, so the callback receives that module.
            bRet = mClient.postUrlAsyn(module, listener);
        }
        return bRet;
    }

    /**
     * 同步网关列表
     * @param listener
     * @return
     */
    public static boolean syncBindGatewyaList(OnHttpListener<ModSyncBindGatewayList> listener) {
        LogManager.log(LogType.I, TAG, "syncGatewyaList");
        ModSyncBindGatewayList module = (ModSyncBindGatewayList) mClient
                .getModule(ModSyncBindGatewayList.class);
        if (null != module) {
            // No arguments are needed, because ModSyncBindGatewayList reads the gateway list
            // itself.
            return mClient.postUrlAsyn(module, listener);
        }
        return false;
    }

    public static boolean getGatewayPermission(String gatewayDevID, OnHttpListener<ModGetGatewayPermission>
            listener) {
        // Posts the permission query for the given gateway id asynchronously, and returns false if
        // no module is available.
        LogManager.log(LogType.I, TAG, "getGatewayPermission");
        ModGetGatewayPermission module = (ModGetGatewayPermission) mClient
                .getModule(ModGetGatewayPermission.class);
        boolean bRet = false;
        if (null != module) {
            module.setGatewayDevId(gatewayDevID);
            bRet = mClient.postUrlAsyn(module, listener);
        }
        return bRet;
    }

    /**
     * 上报网关事件
     * @param gatewayMac
     * @param gatewayId
     * @param deviceMac
     * @param eventName
     * @param isEventOptOk
     * @param respCont
     * @param asynEventModel
     * @param listener
     * @return
     */
    public static boolean reportGatewayEvent(String gatewayMac, String gatewayId, String deviceMac, String platformCode, String eventName, boolean isEventOptOk, String respCont, String asynEventModel, OnHttpListener listener) {
        // The argument order is gatewayMac, gatewayId, deviceMac, platformCode, eventName.
        // asynEventModel is the value sent in the body as "model".
        android.util.Log.d(TAG, "reportGatewayEvent");
        ModReportGatewayEvent module = (ModReportGatewayEvent) mClient
                .getModule(ModReportGatewayEvent.class);
        if (null != module) {
            module.setGatewayMac(gatewayMac);
            module.setGatewayDeviceId(gatewayId);
            module.setDeviceMac(deviceMac);
            module.setEventName(eventName);
            // isEventOptOk is sent as "1" or "0" by the module's getParams.
            module.setIsEventOptOk(isEventOptOk);
            module.setPlatformCode(platformCode);
            module.setRespCont(respCont);
            module.setModel(asynEventModel);
            return mClient.postUrlAsyn(module, listener);
        }
        return false;
    }

    public static boolean reportTerminalInfo(String gatewayMac, List<LanDevice> lanDevices, OnHttpListener listener) {
        // A null lanDevices list posts the request with no "devices" field.
        android.util.Log.d(TAG, "reportTerminalInfo");
        ModReportTerminalInfo module = (ModReportTerminalInfo) mClient
                .getModule(ModReportTerminalInfo.class);
        if (null != module) {
            module.setGatewayMac(gatewayMac);
            module.setLanDevices(lanDevices);
            return mClient.postUrlAsyn(module, listener);
        }
        return false;
    }
}
