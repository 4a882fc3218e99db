/*
 * Read-only holder of one points-ledger entry: when it was added, the points as text, and a
 * description of where they came from.
 */
package com.lt.wokuan.mode;

/**
 * One entry of the points ledger (markInfo/getMarkRecord).
 */
public class MarkInfo {
    private String addTime;
    private String mark;
    private String sourceDec;

    public String getAddTime() {
        return addTime;
    }

    public String getMark() {
        return mark;
    }

    public String getSourceDec() {
        return sourceDec;
    }
}
