/*
 * Every packet is built by createPacket: the common head from CommonWrapper, the family id from
 * the SDK's init cache, then an optional appID and operation. The public builders differ only in
 * which of those two they pass.
 */
package com.huawei.netopen.mobile.sdk.wrapper;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Packets of the gateway app store: the session, the family (whose gateway the platform acts on) and the app.
 */
public final class AppWrapper {

    private static final String LOG_TAG = AppWrapper.class.getName();

    private AppWrapper() {
    }

    private static JSONObject createPacket(String appId, String operation) {
        JSONObject packet = CommonWrapper.getBasicHead();
        try {
            // The cached login bean is read anew for every packet, so the family id is whatever
            // the cache holds at build time.
            packet.put("familyID", MobileSDKInitalCache.getInstance().getLoginBean().getFamilyId());
            // A null appId or operation leaves that key out entirely; the list query sends
            // neither.
            if (appId != null) {
                packet.put("appID", appId);
            }
            if (operation != null) {
                packet.put("operation", operation);
            }
        } catch (JSONException e) {
            // On JSONException the error is logged and the packet is still returned, with whatever
            // keys were put before the failure.
            Logger.error(LOG_TAG, "", e);
        }
        return packet;
    }

    public static JSONObject createQueryAllAppListPacket() {
        return createPacket(null, null);
    }

    public static JSONObject createQueryAppInfoPacket(String appId) {
        return createPacket(appId, null);
    }

    public static JSONObject createInstallAppPacket(String appId) {
        return createPacket(appId, "install");
    }

    public static JSONObject createUninstallAppPacket(String appId) {
        return createPacket(appId, "uninstall");
    }

    public static JSONObject createUpgradeAppPacket(String appId) {
        return createPacket(appId, "upgrade");
    }
}
