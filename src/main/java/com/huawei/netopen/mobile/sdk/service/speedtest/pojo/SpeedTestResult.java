/*
 * Snapshot of a gateway speed test as read back: the phase it has reached, a failure code, the
 * PPPoE link used, speed figures, times and sizes. Every figure is held as a string exactly as
 * set, so parsing, units and any arithmetic are left to the reader.
 */
package com.huawei.netopen.mobile.sdk.service.speedtest.pojo;

/**
 * State and figures of a speed test.
 */
public class SpeedTestResult {

    /**
     * Null until set; SpeedTestStatus declares the phases in order with STAT_TEST_FINISHED last,
     * so comparing ordinal() values tells which phase is further along.
     */
    private SpeedTestStatus status;

    private String failCode;

    /**
     * Address and account name of the PPPoE link, stored as given with no format check.
     */
    private String pppoeIp;

    private String pppoeName;

    /**
     * The four speed strings are independent: nothing relates currentSpeed, averageSpeed,
     * bargainSpeed and maxSpeed, so an average above the max is not rejected here.
     */
    private String currentSpeed;

    private String averageSpeed;

    private String bargainSpeed;

    private String maxSpeed;

    /**
     * Start and end times are unparsed text, in whatever format the setter received.
     */
    private String startTime;

    private String endTime;

    private String totalSize;

    private String backgroundSize;

    public SpeedTestStatus getStatus() {
        return status;
    }

    public void setStatus(SpeedTestStatus status) {
        this.status = status;
    }

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getPppoeIp() {
        return pppoeIp;
    }

    public void setPppoeIp(String pppoeIp) {
        this.pppoeIp = pppoeIp;
    }

    public String getPppoeName() {
        return pppoeName;
    }

    public void setPppoeName(String pppoeName) {
        this.pppoeName = pppoeName;
    }

    public String getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(String currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getBargainSpeed() {
        return bargainSpeed;
    }

    public void setBargainSpeed(String bargainSpeed) {
        this.bargainSpeed = bargainSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public String getBackgroundSize() {
        return backgroundSize;
    }

    public void setBackgroundSize(String backgroundSize) {
        this.backgroundSize = backgroundSize;
    }
}
