/*
 * Parses AttachDevInfo through QueryDeviceInfoUtil into the bridge's shared deviceInfoList. It
 * then calls bridge.callBack with the count, and after that callBackDeviceCount, both with the
 * frame and function names it was built with.
 */
package com.huawei.netopen.common.webviewbridge;

import com.huawei.netopen.common.entity.DeviceInfo;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.QueryDeviceInfoUtil;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts online attached devices and replies to the page with the total.
 */
final class AppJSNetworkDeviceCallback
  implements Callback<JSONObject>
{
  /**
   * The bridge whose deviceInfoList this callback overwrites and through which both replies go.
   */
  final AppJSBridge bridge;
  final String frameName;
  final String functionName;
  
  AppJSNetworkDeviceCallback(AppJSBridge bridge, String frameName, String functionName)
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
  public final void handle(JSONObject response)
  {
    try
    {
      int k = 0;
      Logger.debug("deviceInfo", response.toString());
      // A missing AttachDevInfo is passed on as "".
      String str = response.optString("AttachDevInfo", "");
      // Replaces the bridge's previous list.
      this.bridge.deviceInfoList = QueryDeviceInfoUtil.dealAttachDevInfo(str);
      // i ends as the online count, or 0 for an empty list.
      int i = 0;
      Iterator iterator = this.bridge.deviceInfoList.iterator();
      while (iterator.hasNext())
      {
        boolean online = ((DeviceInfo)iterator.next()).isOnline();
        // k carries the running count between passes. Each pass copies it into i and adds one for
        // an online device, so online, offline, online gives 1, 1, 2.
        i = k;
        if (online) {
          i = k + 1;
        }
        k = i;
      }
      // Reply shape: {"netDeviceCount": "<n>"}, with the count as a string.
      response = new JSONObject();
      response.put("netDeviceCount", String.valueOf(i));
      this.bridge.callBack(this.frameName, this.functionName, response.toString());
      // Runs only after a successful reply; a JSONException skips both.
      this.bridge.callBackDeviceCount(this.frameName, this.functionName);
      return;
    }
    catch (JSONException e)
    {
      Logger.error(this.bridge.tag, "queryOntNetDevice onResponseJSONException err", e);
    }
  }
}
