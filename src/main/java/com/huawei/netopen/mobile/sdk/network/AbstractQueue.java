/*
 * Shared helper of the request queues. Each dispatchResponse call creates a Handler on the main
 * looper and posts one task that runs the sending service's doResponse.
 */
package com.huawei.netopen.mobile.sdk.network;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the request queues: hands each response to the service that sent the request, on the main
 * thread, since the callers' callbacks touch the UI.
 */
public abstract class AbstractQueue {

    protected static void dispatchResponse(final Request<?> request, final Response<?> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // getService() is read when the posted task runs, so the request must still name
                // its service then.
                request.getService().doResponse(request, response);
            }
        });
    }
}
