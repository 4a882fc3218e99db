/*
 * Data holder for the two colours of an ad's flag, read through getters only; both stay null until
 * filled.
 */
package com.lt.wokuan.mode;

/**
 * Colours of an ad's flag (ADInfo.adFontColor), hex without '#'.
 */
public class AdFontInfo {
    private String fontColor;
    private String fontBgColor;

    public String getFontColor() {
        return fontColor;
    }

    public String getFontBgColor() {
        return fontBgColor;
    }
}
