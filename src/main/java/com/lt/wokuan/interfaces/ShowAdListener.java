package com.lt.wokuan.interfaces;

import com.lt.wokuan.mode.AdCustomConfig;

/**
 * Listener that shows either an ad by URL or a typed third-party ad with its config.
 */
public interface ShowAdListener {
    void showSelfAd(String adUrl);
    void showThirdAd(String adType, AdCustomConfig customConfig);
}
