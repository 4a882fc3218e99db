package com.huawei.netopen.mobile.sdk.impl.service.diagnosis;

import java.util.TimerTask;

/**
 * Polls the traceroute result for DiagnosisService$2, every 5 s once the traceroute was accepted.
 */
final class DiagnosisService$2$1 extends TimerTask {

    final DiagnosisService$2 this$1;

    DiagnosisService$2$1(final DiagnosisService$2 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.getTracerouteResult(this.this$1.val$ontId, this.this$1.val$param.getUserName(),
                this.this$1.val$param.getPassword(), this.this$1.val$callback);
    }
}
