/*
 * One-method callback through which the message service delivers each pushed message text; clients
 * extend Stub and implement notifyMessage.
 */
package com.huawei.netopen.mobile.sdk.service.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of the message service: a pushed message, as JSON text. The service runs in the app's own
 * process, so the binder is the callback itself.
 */
public interface ITaskCallback extends IInterface {

    void notifyMessage(String message) throws RemoteException;

    /**
     * Local implementation of the callback.
     */
    abstract class Stub extends Binder implements ITaskCallback {

        /**
         * Returning itself makes the callback object its own binder.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
