/*
 * Carries the text a scan produced; it is null until setResult is called.
 */
package com.huawei.netopen.common.entity;

/**
 * What the app's code scanner read.
 */
public class ScannerResult {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
