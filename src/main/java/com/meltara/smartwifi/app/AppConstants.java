/*
 * Compile-time constants for a debug switch, the packaging channel name and an analytics app key.
 */
package com.meltara.smartwifi.app;

public class AppConstants {
    /** Debug模式 */
    public static final boolean DebugMode = true;
    
    /** 打包渠道 */
    public static final String PackageChannel = "GoogleAppStore";
    
    /** 友盟统计APPKEY */
    public static final String UMAnalyticsKey = "YOUR_UMENG_APPKEY";
}
