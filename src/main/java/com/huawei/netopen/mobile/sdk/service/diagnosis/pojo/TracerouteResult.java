/*
 * Holds the traceroute output as one string together with its TraceStatus; both are null until
 * set, and the string is not parsed here.
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

/**
 * Outcome of a traceroute.
 */
public class TracerouteResult {

    private String traceResult;

    private TraceStatus traceStatus;

    public String getTraceResult() {
        return traceResult;
    }

    public void setTraceResult(String traceResult) {
        this.traceResult = traceResult;
    }

    public TraceStatus getTraceStatus() {
        return traceStatus;
    }

    public void setTraceStatus(TraceStatus traceStatus) {
        this.traceStatus = traceStatus;
    }
}
