/*
 * Builds the request packet for finding a device by one identifier. It holds the decrypted access
 * token and client id, plus the first non-empty value among MAC, GPON serial number and PPPoE
 * account.
 */
package com.huawei.netopen.mobile.sdk.wrapper;

import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找设备
 */
public final class FindWrapper {

    private static final String logTag = FindWrapper.class.getName();

    private FindWrapper() {
    }

    public static JSONObject createFindPacket(String mac, String gponSn, String pppoeAccount) {
        JSONObject packet = new JSONObject();
        try {
            packet.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            packet.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            // Only one identifier is sent, in priority order mac, then gponSn, then pppoeAccount.
            // If all three are empty, the packet holds only the credentials.
            if (!StringUtils.isEmpty(mac)) {
                packet.put("mac", mac);
            } else if (!StringUtils.isEmpty(gponSn)) {
                packet.put("gponSn", gponSn);
            } else if (!StringUtils.isEmpty(pppoeAccount)) {
                packet.put("pppoeAccount", pppoeAccount);
            }
        } catch (JSONException e) {
            Logger.error(logTag, "", e);
        }
        return packet;
    }
}
