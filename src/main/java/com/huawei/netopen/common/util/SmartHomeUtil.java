/*
 * Builds a device's status line from the capability entries whose class the device has, reading
 * each value from that class's object in the device JSON.
 */
package com.huawei.netopen.common.util;

import com.huawei.netopen.mobile.sdk.plugin.model.DeviceClass;

import java.util.Map;

import org.json.JSONObject;

/**
 * Status text of a smart-home device from its product's status capabilities.
 */
public final class SmartHomeUtil {

    private SmartHomeUtil() {
    }

    /**
     * @param deviceJson   the device as the gateway lists it, with one object per device class
     * @param capabilities "class.property" entries joined by ","
     * @param deviceMap    the device's classes by name; entries of other classes are left out
     * @return the values of the entries, joined by " "
     */
    public static String matchStatusInfo(JSONObject deviceJson, String capabilities, Map<String, DeviceClass> deviceMap) {
        StringBuilder text = new StringBuilder();
        for (String capability : capabilities.split(",")) {
            // Splits at the first dot only, so "light.state.on" gives class "light" and property
            // "state.on"; an entry without a dot is skipped.
            String[] parts = capability.trim().split("\\.", 2);
            if (parts.length < 2 || !deviceMap.containsKey(parts[0])) {
                continue;
            }
            JSONObject classJson = deviceJson.optJSONObject(parts[0]);
            // optString gives "" for a missing property, and empty values are left out. For
            // "light.state,fan.speed" with values "on" and "", the result is "on", with no stray
            // space.
            String value = classJson == null ? "" : classJson.optString(parts[1]);
            if (!value.isEmpty()) {
                text.append(text.length() == 0 ? "" : " ").append(value);
            }
        }
        return text.toString();
    }
}
