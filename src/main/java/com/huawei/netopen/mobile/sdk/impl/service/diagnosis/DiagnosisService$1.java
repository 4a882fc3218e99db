package com.huawei.netopen.mobile.sdk.impl.service.diagnosis;

import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.DiagnosisParam;

import java.util.Timer;

/**
 * Turns startPing's accepted/rejected answer into timed polling of the ping result. The ONT id and
 * param are captured for those polls.
 */
final class DiagnosisService$1
    implements Callback<Boolean>
{
    final DiagnosisService this$0;
    final Callback val$callback;
    final DiagnosisParam val$param;
    final String val$ontId;
    
    DiagnosisService$1(final DiagnosisService this$0, final String val$ontId, final DiagnosisParam val$param, final Callback val$callback) {
        this.this$0 = this$0;
        this.val$ontId = val$ontId;
        this.val$param = val$param;
        this.val$callback = val$callback;
    }
    
    @Override
    public final void exception(final ActionException ex) {
        // Stops any running poll before passing the error on, so no further results follow a
        // failure.
        this.this$0.cancelTimer();
        this.val$callback.exception(ex);
    }
    
    @Override
    public final void handle(final Boolean b) {
        // A null Boolean throws here when unboxed.
        if (b) {
            // poll for the ping result every 5 seconds
            this.this$0.cancelTimer();
            this.this$0.timer = new Timer();
            // The first poll runs 5000 ms after acceptance, not immediately. The new Timer
            // replaces whatever the field held.
            this.this$0.timer.schedule(new DiagnosisService$1$1(this), 5000L, 5000L);
        }
        else {
            // On false nothing is scheduled and the caller's callback is never called.
            Logger.info("DiagnosisService", "startPing failed");
        }
    }
}
