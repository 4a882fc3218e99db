/*
 * Callback for a gateway status request. It logs the frame and function names it was built with,
 * and never uses the response or the bridge's other state.
 */
package com.huawei.netopen.common.webviewbridge;

import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;

import org.json.JSONObject;

/**
 * Only logs a successful response; nothing is sent back to the page.
 */
final class AppJSONTStatusCallback
  implements Callback<JSONObject>
{
  final AppJSBridge bridge;
  final String frameName;
  final String functionName;
  
  AppJSONTStatusCallback(AppJSBridge bridge, String frameName, String functionName)
  {
    this.bridge = bridge;
    this.frameName = frameName;
    this.functionName = functionName;
  }
  
  /**
   * Failures are dropped without logging.
   */
  @Override
  public final void exception(ActionException error)
  {
  }
  
  @Override
  public final void handle(JSONObject response)
  {
    // The names are joined with no separator, so frame "a" and function "f" log
    // "frameName:afunctionName:f".
    Logger.info(this.bridge.tag, "frameName:" + this.frameName + "functionName:" + this.functionName);
  }
}
