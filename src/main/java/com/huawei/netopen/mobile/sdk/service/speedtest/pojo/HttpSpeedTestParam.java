/*
 * Carries the inputs of one gateway HTTP speed test, its three URLs and its direction; every field
 * is stored as given, with no URL checks here.
 */
package com.huawei.netopen.mobile.sdk.service.speedtest.pojo;

/**
 * An HTTP speed test run by the gateway.
 */
public class HttpSpeedTestParam {

    private String testURL;

    private String reportURL;

    private String downloadURL;

    /**
     * TestMode carries string codes through getValue, DOWNLOAD "0" and UPLOAD "1"; a null mode is
     * stored as is.
     */
    private TestMode mode;

    public String getTestURL() {
        return testURL;
    }

    public void setTestURL(String testURL) {
        this.testURL = testURL;
    }

    public String getReportURL() {
        return reportURL;
    }

    public void setReportURL(String reportURL) {
        this.reportURL = reportURL;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public TestMode getMode() {
        return mode;
    }

    public void setMode(TestMode mode) {
        this.mode = mode;
    }
}
