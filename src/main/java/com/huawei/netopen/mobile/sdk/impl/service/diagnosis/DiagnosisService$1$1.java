package com.huawei.netopen.mobile.sdk.impl.service.diagnosis;

import java.util.TimerTask;

/**
 * Polls the ping result for DiagnosisService$1, every 5 s once the ping was accepted.
 */
final class DiagnosisService$1$1 extends TimerTask {

    final DiagnosisService$1 this$1;

    DiagnosisService$1$1(final DiagnosisService$1 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.getPingResult(this.this$1.val$ontId, this.this$1.val$param.getUserName(),
                this.this$1.val$param.getPassword(), this.this$1.val$callback);
    }
}
