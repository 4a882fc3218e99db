/*
 * Builds the JSON packets for sending a chat message and querying messages. Every packet carries
 * the decrypted access token and client id together with the family id from the cached login bean.
 * The send packet wraps its command in a Base64 "parameter" field. Queries pick a query mode: ZERO
 * or ONE for direction-based paging, TWO for a list of serial numbers.
 */
package com.huawei.netopen.mobile.sdk.wrapper;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.mobile.sdk.service.message.pojo.Direction;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageQueryMode;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public final class MessageWrapper {

    private static final String logTag = MessageWrapper.class.getName();

    private MessageWrapper() {
    }

    /**
     * 发送消息
     *
     * @param chatInfo 消息内容
     * @return 请求报文
     */
    public static JSONObject createSendMsgPacket(String chatInfo) {
        // Top-level keys here are "familyID" and "IMEI", while the query packets use "familyId".
        // JSON keys are case-sensitive, so each matches its own request.
        JSONObject packet = new JSONObject();
        JSONObject jsonObjectParameter = new JSONObject();
        try {
            packet.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            packet.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            packet.put("familyID", MobileSDKInitalCache.getInstance().getLoginBean().getFamilyId());
            packet.put("IMEI", BaseSharedPreferences.getString("telIMEI"));
            // Chat type is always "0" in this builder.
            jsonObjectParameter.put("CmdType", "NOTIFY_CHAT_INFO");
            jsonObjectParameter.put("chatInfo", chatInfo);
            jsonObjectParameter.put("chatType", "0");
            // Encoded with SecurityUtils.encodeBase64 on the JSON string, under the lower-case key
            // "parameter".
            packet.put("parameter", SecurityUtils.encodeBase64(jsonObjectParameter.toString()));
        } catch (JSONException e) {
            Logger.error(logTag, "JSONException", e);
        }
        return packet;
    }

    /**
     * 按方向查询消息
     *
     * @param msgType 消息类型
     * @param referenceSN 参考序号，可为空
     * @param lastQuerySn 未使用
     * @param direction 查询方向
     * @return 请求报文
     */
    public static JSONObject createQueryMsgPacket(MessageType msgType, Long referenceSN, Long lastQuerySn, Direction direction) {
        JSONObject packet = new JSONObject();
        try {
            packet.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            packet.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            packet.put("familyId", MobileSDKInitalCache.getInstance().getLoginBean().getFamilyId());
            // Direction BACK selects query mode ZERO. Any other direction, including null, selects
            // mode ONE.
            if (Direction.BACK == direction) {
                packet.put("queryMode", MessageQueryMode.ZERO.getValue());
            } else {
                packet.put("queryMode", MessageQueryMode.ONE.getValue());
            }
            packet.put("msgType", msgType.toString());
            // With no reference serial number the key is left out entirely, not sent as null.
            if (referenceSN != null) {
                packet.put("referenceSN", referenceSN);
            }
        } catch (JSONException e) {
            Logger.error(logTag, "JSONException", e);
        }
        return packet;
    }

    /**
     * Queries specific messages by serial number using query mode TWO. The list is passed to
     * JSONObject.put as given.
     */
    public static JSONObject createQueryMsgPacket(MessageType msgType, List<String> snList) {
        JSONObject packet = new JSONObject();
        try {
            packet.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            packet.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            packet.put("familyId", MobileSDKInitalCache.getInstance().getLoginBean().getFamilyId());
            packet.put("queryMode", MessageQueryMode.TWO.getValue());
            packet.put("msgType", msgType.toString());
            packet.put("snList", snList);
        } catch (JSONException e) {
            Logger.error(logTag, "JSONException", e);
        }
        return packet;
    }

}
