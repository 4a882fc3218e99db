/*
 * Pairs an int result with a PingStatus; they default to 0 and null until set.
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

/**
 * Outcome of a ping.
 */
public class PingResult {

    /**
     * This class gives the int no fixed meaning.
     */
    private int result;

    private PingStatus pingStatus;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public PingStatus getPingStatus() {
        return pingStatus;
    }

    public void setPingStatus(PingStatus pingStatus) {
        this.pingStatus = pingStatus;
    }
}
