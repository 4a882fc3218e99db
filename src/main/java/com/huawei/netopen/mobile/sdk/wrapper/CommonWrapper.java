/*
 * Builds the common request heads and packs parameters into them. The head builders are layered:
 * getBasicHead adds clientId and token, getExJsonHead adds the device MAC to that, and
 * getExTransAppHead adds plugin name and RPC method. getPack then Base64-encodes a parameter
 * object into the head's "Parameter" field. Errors are logged and the partly built head is
 * returned.
 */
package com.huawei.netopen.mobile.sdk.wrapper;

import com.huawei.netopen.common.util.Base64;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.SafeText;
import com.huawei.netopen.common.util.SecurityUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 消息格式封装类,各种消息格式都通过该类封装
 * </p>
 * 
 */
public final class CommonWrapper
{
    private static final String COMMON_LOG_TAG = CommonWrapper.class.getName();
    
    /**
     * 私有构造函数
     */
    private CommonWrapper()
    {
    }
    
    /**
     * 获取默认head
     * 
     * @return json
     */
    public static JSONObject getBasicHead() {
        // Both values are read from shared preferences and passed through
        // SecurityUtils.decryptAESKey.
        JSONObject json = new JSONObject();
        try {
            json.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            json.put("token",SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
        } catch (JSONException e) {
            Logger.error(COMMON_LOG_TAG, "JSONException", e);
        }
        return json;
    }
    
    /**
     * 获取默认head,带mac
     * 
     * @param deviceId deviceId
     * @return json
     */
    public static JSONObject getExJsonHead(String deviceId) {
        // Each call builds a new head, so heads returned earlier are not changed by later calls.
        JSONObject json = getBasicHead();
        try {
            json.put("MAC", deviceId);
        } catch (JSONException e) {
            Logger.error(COMMON_LOG_TAG, "JSONException", e);
        }
        return json;
    }
    
    /**
     * 获取ExTransApp模块对应的head部分
     * 
     * @param deviceId 设备ID
     * @param pluginName 插件名字
     * @param rpcmethod rpc方法
     * @return JSON数据包
     */
    public static JSONObject getExTransAppHead(String deviceId, String pluginName, String rpcmethod) {
        // The key names "Plugin_Name" and "RpcMethod" are used exactly as written here.
        JSONObject json = getExJsonHead(deviceId);
        try {
            json.put("Plugin_Name", pluginName);
            json.put("RpcMethod", rpcmethod);
        } catch (JSONException e) {
            Logger.error(COMMON_LOG_TAG, SafeText.safeExceptionLog(e));
        }
        return json;
    }
	
	 /**
     * 将参数Base64编码后放入head
     * @param head head
     * @param param 参数
     * @return head
     */
    public static JSONObject getPack(JSONObject head, JSONObject param) {
        // If either argument is null, head is returned as it is, which may itself be null, and
        // nothing is encoded.
        if (null == param || null == head) {
            return head;
        }
        try {
        	// Serializes the parameter to JSON text, encodes it as UTF-8 bytes, then Base64, and
        	// stores it in the head passed in. That head is changed in place and also returned.
        	head.put("Parameter", Base64.encode(param.toString().getBytes("UTF-8")));
        } catch (JSONException e) {
            Logger.error(COMMON_LOG_TAG, SafeText.safeExceptionLog(e));
        } catch (UnsupportedEncodingException e) {
            Logger.error(COMMON_LOG_TAG, SafeText.safeExceptionLog(e));
        }
        return head;
    }
    
}
