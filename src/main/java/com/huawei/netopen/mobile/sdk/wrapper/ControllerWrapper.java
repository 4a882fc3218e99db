/*
 * Builds the JSON request packets for parental-control templates, plus one older system-info
 * packet. createSetAttachParentControlTemplatePacket starts from the createBasePacket header,
 * which holds the decrypted client id, the access token and the MAC. It then turns the template's
 * time segments, weekdays and URL filter settings into a parameter object. That object is stamped
 * with a sequence id and command type, and stored in the packet as Base64 of its UTF-8 JSON text.
 * Each builder catches JSON and encoding errors and logs them. It still returns whatever it had
 * filled in up to that point.
 */
package com.huawei.netopen.mobile.sdk.wrapper;

import com.huawei.netopen.common.util.Base64;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制器
 */
public final class ControllerWrapper {

    /**
     * Command type written as CmdType inside the encoded template parameter, so the receiver can
     * tell which operation the packet carries.
     */
    public static final String SET_PARENTAL_CTRL_TEMPLATE = "SET_PARENTAL_CTRL_TEMPLATE";

    private static final String logTag = ControllerWrapper.class.getName();

    private ControllerWrapper() {
    }

    /**
     * Common header for the template packet. The client id and access token are read from shared
     * preferences and passed through SecurityUtils.decryptAESKey, and the MAC goes under the
     * upper-case key "MAC". On JSONException the object is returned with only the fields put so
     * far.
     */
    private static JSONObject createBasePacket(String mac) {
        JSONObject packet = new JSONObject();
        try {
            packet.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            packet.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            packet.put("MAC", mac);
        } catch (JSONException e) {
            Logger.error(logTag, "", e);
        }
        return packet;
    }

    /**
     * 构造系统信息报文
     *
     * @param mac MAC地址
     * @return JSONObject
     */
    @Deprecated
    public static JSONObject createSystemInfo(String mac) {
        // Unlike the other builders, this copies the preference keys "token" and "clientId" as
        // stored, with no decryption, and writes the MAC under lower-case "mac".
        JSONObject packet = new JSONObject();
        try {
            packet.put("token", BaseSharedPreferences.getString("token"));
            packet.put("clientId", BaseSharedPreferences.getString("clientId"));
            packet.put("mac", mac);
        } catch (JSONException e) {
            Logger.error(logTag, "", e);
        }
        return packet;
    }

    /**
     * Header fields go at the top level, and all template data goes inside the encoded
     * "Parameter". Any exception before the final put leaves the returned packet with no
     * "Parameter" at all.
     */
    public static JSONObject createSetAttachParentControlTemplatePacket(String mac, AttachParentControlTemplate attachParentControlTemplate) {
        JSONObject packet = createBasePacket(mac);
        JSONObject jsonObjectParameter = new JSONObject();
        try {
            jsonObjectParameter.put("Name", attachParentControlTemplate.getTemplateName());
            List<ControlSegment> controlSegments = attachParentControlTemplate.getControlList();
            // "Duration" is always written as an array, which stays empty when the template has no
            // segments or a null list.
            JSONArray jsonArrayControlSegments = new JSONArray();
            if (controlSegments != null && controlSegments.size() > 0) {
                for (ControlSegment controlSegment : controlSegments) {
                    JSONObject controlSegmentObj = new JSONObject();
                    controlSegmentObj.put("StartTime", controlSegment.getStartTime());
                    controlSegmentObj.put("EndTime", controlSegment.getEndTime());
                    // Weekdays become a comma-separated string such as "1,3,7", built by
                    // joinDayOfWeeks.
                    controlSegmentObj.put("RepeatDay", joinDayOfWeeks(controlSegment.getDayOfWeeks()));

                    jsonArrayControlSegments.put(controlSegmentObj);
                }
            }

            jsonObjectParameter.put("Duration", jsonArrayControlSegments);
            // The boolean flag is sent as the string "1" or "0", not as a JSON boolean.
            if (attachParentControlTemplate.isUrlFilterEnable()) {
                jsonObjectParameter.put("UrlFilterEnable", "1");
            } else {
                jsonObjectParameter.put("UrlFilterEnable", "0");
            }
            jsonObjectParameter.put("UrlFilterPolicy", attachParentControlTemplate.getUrlFilterPolicy().getValue());
            jsonObjectParameter.put("UrlFilterList", toJsonArray(attachParentControlTemplate.getUrlFilterList()));

            jsonObjectParameter.put("SequenceId", SecurityUtils.getSequenceId());
            jsonObjectParameter.put("CmdType", SET_PARENTAL_CTRL_TEMPLATE);
            // The parameter JSON is serialized, encoded as UTF-8 bytes and then Base64, so the
            // receiver must decode it in the reverse order.
            packet.put("Parameter", Base64.encode(jsonObjectParameter.toString().getBytes("UTF-8")));
        } catch (JSONException | UnsupportedEncodingException e) {
            Logger.error(logTag, "", e);
        }
        return packet;
    }

    /**
     * Returns "" for a null or empty set. Otherwise each day is appended with a trailing comma in
     * the set's iteration order, and the last comma is removed. For example, a set that iterates
     * DAY_OF_WEEK_2 then DAY_OF_WEEK_0 gives "2,7," and then "2,7". DAY_OF_WEEK_0 is written as 7,
     * not 0.
     */
    private static String joinDayOfWeeks(Set<ControlSegment.DAY_OF_WEEK> dayOfWeeks){
        if (null == dayOfWeeks || dayOfWeeks.isEmpty()) {
            return "";
        }

        // 星期日记为7，其余按1-6
        StringBuffer days = new StringBuffer();
        for (ControlSegment.DAY_OF_WEEK day: dayOfWeeks) {
            switch (day) {
                case DAY_OF_WEEK_0:
                    days.append(7).append(',');
                    break;
                case DAY_OF_WEEK_1:
                    days.append(1).append(',');
                    break;
                case DAY_OF_WEEK_2:
                    days.append(2).append(',');
                    break;
                case DAY_OF_WEEK_3:
                    days.append(3).append(',');
                    break;
                case DAY_OF_WEEK_4:
                    days.append(4).append(',');
                    break;
                case DAY_OF_WEEK_5:
                    days.append(5).append(',');
                    break;
                case DAY_OF_WEEK_6:
                    days.append(6).append(',');
                    break;
                default:
            }
        }

        // Strips the single trailing comma left by the loop, so the receiver sees no empty last
        // item.
        if (',' == days.charAt(days.length() - 1)) {
            days.deleteCharAt(days.length() - 1);
        }

        return days.toString();
    }

    /**
     * Copies the URLs into a JSONArray in list order. A null or empty list yields an empty array,
     * so "UrlFilterList" is always present.
     */
    private static JSONArray toJsonArray(List<String> urlFilterList) {
        JSONArray jsonArrayUrls = new JSONArray();
        if (urlFilterList == null || urlFilterList.isEmpty()) {
            return jsonArrayUrls;
        }
        for (String url : urlFilterList) {
            jsonArrayUrls.put(url);
        }
        return jsonArrayUrls;
    }
}
