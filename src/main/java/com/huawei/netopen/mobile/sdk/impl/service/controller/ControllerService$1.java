/*
 * Retries reading an AP's traffic info on a timer tick: each run increments the owning
 * ControllerService's shared retryCount, then calls getApTrafficInfo again with the captured
 * device id, AP MAC and callback.
 */
package com.huawei.netopen.mobile.sdk.impl.service.controller;

import com.huawei.netopen.common.util.Logger;
import com.huawei.netopen.mobile.sdk.Callback;

import java.util.TimerTask;

final class ControllerService$1
    extends TimerTask
{
    final ControllerService this$0;
    final String val$apMac;
    final Callback val$callback;
    final String val$deviceId;
    
    ControllerService$1(final ControllerService this$0, final String val$deviceId, final String val$apMac, final Callback val$callback) {
        super();
        this.this$0 = this$0;
        this.val$deviceId = val$deviceId;
        this.val$apMac = val$apMac;
        this.val$callback = val$callback;
    }
    
    @Override
    public final void run() {
        // The counter goes up before the call, so the logged value includes this attempt; the
        // first tick logs 1.
        this.this$0.retryCount += 1;
        this.this$0.getApTrafficInfo(this.val$deviceId, this.val$apMac, this.val$callback);
        Logger.debug(ControllerService.TAG, "retry times is " + this.this$0.retryCount);
    }
}
