/*
 * Receives VideoDisplay's outcome: 0, -6, -7, or the proxy's error code.
 */
package com.huawei.netopen.smarthome.videoview;

/**
 * Told how the playing of a camera's video went: 0 when it plays, an error code otherwise.
 */
public interface VideoDisplayCallback {

    void playHandle(int errCode);
}
