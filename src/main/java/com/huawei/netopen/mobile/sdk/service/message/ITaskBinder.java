/*
 * Declares the calls a client makes on the message service: initAuth passes the push channel's URL
 * and credentials, and the two callback methods manage who gets messages.
 */
package com.huawei.netopen.mobile.sdk.service.message;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder of the message service: connects it to the platform's push channel for the logged-in account and
 * registers the callbacks that receive the messages. The service runs in the app's own process, so the
 * binder is the service's Stub itself.
 */
public interface ITaskBinder extends IInterface {

    void initAuth(String wsUrl, String accountId, String token, String clientId) throws RemoteException;

    void registerCallback(ITaskCallback callback) throws RemoteException;

    void unRegisterCallback(ITaskCallback callback) throws RemoteException;

    /**
     * Local implementation of the binder.
     */
    abstract class Stub extends Binder implements ITaskBinder {

        /**
         * Returns the binder cast to ITaskBinder when it already is one and null otherwise, e.g. a
         * proxy from another process gives null.
         */
        public static ITaskBinder asInterface(IBinder binder) {
            return binder instanceof ITaskBinder ? (ITaskBinder) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
