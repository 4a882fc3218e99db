/*
 * Builds the JSON packets for SDK initialization, password login, login-state checks and logout.
 * Each one reads the account, device IMEI or encrypted credentials from shared preferences; the
 * credentials are decrypted with SecurityUtils.decryptAESKey. Each returns the partly filled
 * packet after logging a JSONException.
 */
package com.huawei.netopen.mobile.sdk.wrapper;

import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
public final class LoginWrapper {

    /**
     * Integer codes from 1003 to 1007 for the login-related operations. None of the builders here
     * reads them.
     */
    public static final int SDK_INIT = 1003;

    public static final int APPAUTH_IS_LOGINED = 1004;

    public static final int HWAUTH_IS_LOGINED = 1005;

    public static final int SDK_LOGOUT = 1006;

    public static final int HWAUTH_LOGIN = 1007;

    private static final String logTag = LoginWrapper.class.getName();

    private LoginWrapper() {
    }

    /**
     * Uses the stored account and IMEI together with the caller's auth code and MAC. No token is
     * needed, since none is read.
     */
    public static JSONObject createSDKInitPacket(String authCode, String mac) {
        final JSONObject packet = new JSONObject();
        try {
            packet.put("account", BaseSharedPreferences.getString("account"));
            packet.put("telIMEI", BaseSharedPreferences.getString("telIMEI"));
            packet.put("ver", "0.3.0");
            packet.put("mac", mac);
            packet.put("authCode", authCode);
        } catch (JSONException e) {
            // Only a message is logged here, without the exception object.
            Logger.error(logTag, "JSONException");
        }
        return packet;
    }

    /**
     * Takes the account and password from the caller, not from preferences. The MAC is optional
     * and is left out when empty or null.
     */
    public static JSONObject createLoginPacket(String userName, String password, String mac) {
        final JSONObject packet = new JSONObject();
        try {
            packet.put("account", userName);
            packet.put("password", password);
            packet.put("telIMEI", BaseSharedPreferences.getString("telIMEI"));
            packet.put("ver", "0.3.0");
            if (!StringUtils.isEmpty(mac)) {
                packet.put("mac", mac);
            }
        } catch (JSONException e) {
            Logger.error(logTag, "", e);
        }
        return packet;
    }

    /**
     * Same content as createCheckLoginedPacket except that no MAC is sent.
     */
    public static JSONObject createIsLoginedPacket() {
        final JSONObject packet = new JSONObject();
        try {
            packet.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            packet.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            packet.put("telIMEI", BaseSharedPreferences.getString("telIMEI"));
            packet.put("ver", "0.3.0");
        } catch (JSONException e) {
            Logger.error(logTag, "", e);
        }
        return packet;
    }

    /**
     * Carries only the decrypted token and client id.
     */
    public static JSONObject createLogoutPacket() {
        final JSONObject packet = new JSONObject();
        try {
            packet.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            packet.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
        } catch (JSONException e) {
            Logger.error(logTag, "", e);
        }
        return packet;
    }

    public static JSONObject createCheckLoginedPacket(String mac) {
        final JSONObject packet = new JSONObject();
        try {
            packet.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            packet.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            packet.put("telIMEI", BaseSharedPreferences.getString("telIMEI"));
            packet.put("ver", "0.3.0");
            packet.put("mac", mac);
        } catch (JSONException e) {
            Logger.error(logTag, "", e);
        }
        return packet;
    }
}
