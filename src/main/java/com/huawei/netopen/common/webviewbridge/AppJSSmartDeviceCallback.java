/*
 * Stores the device array on the bridge as netDeviceArray and counts entries through JsonUtil
 * lookups in each one's basic object. It then replies with smartDeviceCount, and in every case
 * calls callBackDeviceCount afterwards.
 */
package com.huawei.netopen.common.webviewbridge;

import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts smart devices that are in a room and replies with the total.
 */
final class AppJSSmartDeviceCallback
  implements Callback<JSONArray>
{
  /**
   * The bridge whose netDeviceArray this callback replaces on every answer, and through which both
   * replies go.
   */
  final AppJSBridge bridge;
  final String frameName;
  final String functionName;
  
  AppJSSmartDeviceCallback(AppJSBridge bridge, String frameName, String functionName)
  {
    this.bridge = bridge;
    this.frameName = frameName;
    this.functionName = functionName;
  }
  
  /**
   * Failures are ignored, so the page gets no reply.
   */
  @Override
  public final void exception(ActionException error)
  {
  }
  
  @Override
  public final void handle(JSONArray response)
  {
    int i = 0;
    // Stored even when null, replacing the previous array.
    this.bridge.netDeviceArray = response;
    // A null response sends no reply, but callBackDeviceCount still runs below.
    if (this.bridge.netDeviceArray != null)
    {
      int count = 0;
      for (; i < this.bridge.netDeviceArray.length(); i++)
      {
        // optJSONObject gives null for an entry that is not an object, so such entries are skipped
        // rather than throwing.
        JSONObject device = this.bridge.netDeviceArray.optJSONObject(i);
        if (device != null)
        {
          JSONObject basic = JsonUtil.getJobParam(device, "basic");
          String roomName = JsonUtil.getParameter(basic, "roomName");
          // Hub names compare ignoring case, so "ZigbeeHub" is excluded too. An array of a hub, a
          // lamp in room "kitchen" and a lamp with no room gives "1".
          String productName = JsonUtil.getParameter(basic, "productName");
          // hubs and devices without a room are not counted
          if (!"zigbeeHub".equalsIgnoreCase(productName)
              && !"zwaveHub".equalsIgnoreCase(productName)
              && !StringUtils.isEmpty(roomName)) {
            count++;
          }
        }
      }
      JSONObject result = new JSONObject();
      try
      {
        // The count is sent as a string; if put fails, an empty object is sent.
        result.put("smartDeviceCount", String.valueOf(count));
      }
      catch (JSONException e)
      {
        Logger.error(this.bridge.tag, "", e);
      }
      // The reply goes out before callBackDeviceCount, the same order the network-device callback
      // uses.
      this.bridge.callBack(this.frameName, this.functionName, result.toString());
    }
    // Runs whether or not a reply was sent.
    this.bridge.callBackDeviceCount(this.frameName, this.functionName);
  }
}
