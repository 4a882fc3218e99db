/*
 * Bound Android service that relays pushed messages to registered callbacks. A client binds, calls
 * initAuth to configure and start the shared SocketIoContext with this service's handler, and
 * registers ITaskCallbacks. Each Message posted to that handler carries the text in obj and goes
 * to every callback in turn. onDestroy disconnects the socket if one exists.
 */
package com.huawei.netopen.mobile.sdk.service.message;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-app service behind {@code IMessageService.registerMessageHandle} (action
 * "com.huawei.netopen.mobilesdk.message"): keeps the platform's push channel ({@link SocketIoContext}) open for the
 * logged-in account and hands each pushed message to the registered callbacks.
 */
public class MessageTaskService extends Service {

    private static final String TAG = MessageTaskService.class.getName();

    /**
     * Copy-on-write, so registering or removing during a broadcast loop cannot throw
     * ConcurrentModificationException; the loop sees a snapshot. Duplicates are allowed, and
     * remove drops only the first match.
     */
    private final List<ITaskCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Bound to the main looper, so callbacks always run on the UI thread whatever thread posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            for (ITaskCallback callback : callbacks) {
                try {
                    // A failing callback is logged, and the remaining callbacks still get the
                    // message.
                    callback.notifyMessage((String) msg.obj);
                } catch (RemoteException e) {
                    Logger.error(TAG, "RemoteException", e);
                }
            }
        }
    };

    private final ITaskBinder.Stub binder = new ITaskBinder.Stub() {
        @Override
        public void initAuth(String wsUrl, String accountId, String token, String clientId) {
            SocketIoContext context = SocketIoContext.getInstance();
            context.setServerUrl(wsUrl);
            context.setAccount(accountId);
            context.setToken(token);
            context.setClientId(clientId);
            context.init(MessageTaskService.this, handler);
        }

        @Override
        public void registerCallback(ITaskCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void unRegisterCallback(ITaskCallback callback) {
            callbacks.remove(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (SocketIoContext.getInstance().getSocketIO() != null) {
            SocketIoContext.getInstance().disconnect();
        }
        super.onDestroy();
    }
}
