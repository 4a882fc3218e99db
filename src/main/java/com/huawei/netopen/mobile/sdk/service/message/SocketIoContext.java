/*
 * Keeps one process-wide socket.io session. Callers set the account, token, client id and server
 * URL; init then installs an SSL factory, connects, and starts a timer whose task calls reConn
 * while active is true. Each setConn builds a fresh SocketIO with its own SocketIOClientCallBack,
 * connects to serverUrl and emits "iAccountRegister" with the three credentials, so the setters
 * must run before init or reConn for registration to carry values. disconnect clears active,
 * cancels the timer and closes the socket.
 */
package com.huawei.netopen.mobile.sdk.service.message;

import android.content.Context;
import android.os.Handler;

import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.mobile.sdk.network.SSLCertificateManager;

import io.socket.IOCallback;
import io.socket.SocketIO;

import java.net.MalformedURLException;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;

public class SocketIoContext {

  private static final String logTag = SocketIoContext.class.getName();

  private String account;

  private String token;

  private String clientId;

  private String serverUrl;

  private volatile static SocketIoContext instance = null;

  private IOCallback ioCallback;

  private SocketIO socketIO;

  private Timer timer;

  private Handler handler;

  public String getAccount() {
    return account;
  }

  public void setAccount(String account) {
    this.account = account;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public static SocketIoContext getInstance() {
    if (instance == null) {
      instance = new SocketIoContext();
    }
    return instance;
  }

  public String getServerUrl() {
    return this.serverUrl;
  }

  public void setServerUrl(String serverUrl) {
    this.serverUrl = serverUrl;
  }

  public IOCallback getIoCallback() {
    return ioCallback;
  }

  public void setIoCallback(IOCallback ioCallback) {
    this.ioCallback = ioCallback;
  }

  public SocketIO getSocketIO() {
    return socketIO;
  }

  public void setSocketIO(SocketIO socketIO) {
    this.socketIO = socketIO;
  }

  /**
   * Read by the timer task; it is false after disconnect, so a scheduled run does nothing.
   */
  boolean active = true;

  public void init(Context context, Handler handler) {
    this.handler = handler;
    // When an SSL context is available it becomes the default for every SocketIO created
    // afterwards, reconnects included.
    SSLContext sslContext = SSLCertificateManager.getSslContext(context);
    if (sslContext != null) {
      SocketIO.setDefaultSSLSocketFactory(sslContext);
    }

    this.active = true;
    this.setConn();

    // The first check runs after 10 000 ms and then every 30 000 ms; the task reaches the
    // singleton through getInstance rather than through this reference.
    this.timer = new Timer();
    // periodically check the connection and reconnect if it was lost
    this.timer.schedule(new TimerTask() {

      @Override
      public void run() {
        if (active) {
          SocketIoContext.getInstance().reConn();
        }
      }
    }, 10 * 1000, 30 * 1000);
  }

  public void setConn() {
    try {
      this.socketIO = new SocketIO();
      this.ioCallback = new SocketIOClientCallBack(this.handler, this.socketIO);
      this.socketIO.connect(this.serverUrl, this.ioCallback);
      this.socketIO.emit("iAccountRegister", this.account, this.token, this.clientId);
    } catch (MalformedURLException e) {
      Logger.error(logTag, "MalformedURLException", e);
    }
  }

  public void reConn() {
    // Needs a prior setConn because socketIO is dereferenced here; the old socket is closed before
    // a new one replaces it.
    if (!this.socketIO.isConnected()) {
      this.socketIO.disconnect();
      this.setConn();
    }
  }

  public void disconnect() {
    this.active = false;

    if (this.timer != null) {
      this.timer.cancel();
    }
    this.timer = null;

    this.socketIO.disconnect();
  }
}
