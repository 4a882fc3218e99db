/*
 * Bridges a socket.io connection to an Android Handler. Only the "refreshMsg" event is acted on:
 * its first argument is parsed as JSON and a nested "parameter" JSON string is read from it. If
 * that string carries a non-empty msgId, the code emits "refreshMsgBack" with the id on the same
 * socket and then posts the raw first argument to the handler. The plain message callbacks are
 * ignored, and connection events are only logged.
 */
package com.huawei.netopen.mobile.sdk.service.message;

import android.os.Handler;
import android.os.Message;

import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.StringUtils;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketIOClientCallBack implements IOCallback {

  /**
   * Receives the unparsed event text as Message.obj, to be handled on whatever thread owns the
   * handler's Looper.
   */
  Handler handler;
  SocketIO socketIO;

  public SocketIOClientCallBack(Handler handler, SocketIO socketIO) {
    super();
    this.handler = handler;
    this.socketIO = socketIO;
  }

  @Override
  public void onMessage(JSONObject json, IOAcknowledge ack) {

  }

  @Override
  public void onMessage(String data, IOAcknowledge ack) {

  }

  @Override
  public void onError(SocketIOException exception) {
    Logger.error("SocketIOClientCallBack", "SocketIOException", exception);
  }

  @Override
  public void onDisconnect() {
    Logger.error("SocketIOClientCallBack", "onDisconnect");
  }

  @Override
  public void onConnect() {
    Logger.error("SocketIOClientCallBack", "onConnect");
  }

  @Override
  public void on(String event, IOAcknowledge ack, Object... args) {

    if ("refreshMsg".equals(event)) {
      try {
        if (args == null || args.length == 0) {
          return;
        }
        // The handler later gets this original string, not the parsed object.
        String responsestr = args[0].toString();
        JSONObject jsonObject = new JSONObject(responsestr);
        String parameter = JsonUtil.getParameter(jsonObject, "parameter");
        if (!StringUtils.isEmpty(parameter)) {
          // The parameter value is itself JSON text, so it is parsed a second time to reach msgId.
          JSONObject _jsonObject = new JSONObject(parameter);
          String msgId = JsonUtil.getParameter(_jsonObject, "msgId");
          if (!StringUtils.isEmpty(msgId)) {
            // acknowledge the message to the server before dispatching it
            this.socketIO.emit("refreshMsgBack", msgId);
            Message msg = handler.obtainMessage();
            msg.obj = responsestr;
            handler.sendMessage(msg);
          }
        }
      } catch (JSONException e) {
        Logger.error("SocketIOClientCallBack", "JSONException");
      }
    }
  }
}
