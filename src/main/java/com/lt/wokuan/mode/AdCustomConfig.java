/*
 * Data holder for an ad's third-party settings with getters only, so the nested Android values are
 * set by whatever fills the fields; android stays null until then.
 */
package com.lt.wokuan.mode;

/**
 * Third-party settings of an ad (ADInfo.adCustomConfig): the platform (GDT, DuiBa) and its ad id
 * for Android.
 */
public class AdCustomConfig {
    private Android android;

    public Android getAndroid() {
        return android;
    }

    public static class Android {
        private String platform;
        private String adId;

        public String getPlatform() {
            return platform;
        }

        public String getAdId() {
            return adId;
        }
    }
}
