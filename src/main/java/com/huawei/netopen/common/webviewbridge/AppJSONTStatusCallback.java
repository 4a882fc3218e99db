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
  final AppJSBridge this$0;
  final String val$frameName;
  final String val$functionName;
  
  AppJSONTStatusCallback(AppJSBridge bridge, String frameName, String functionName)
  {
    this.this$0 = bridge;
    this.val$frameName = frameName;
    this.val$functionName = functionName;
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
    Logger.info(this.this$0.tag, "frameName:" + this.val$frameName + "functionName:" + this.val$functionName);
  }
}
