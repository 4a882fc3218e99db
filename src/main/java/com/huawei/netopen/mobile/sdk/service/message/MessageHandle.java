/*
 * App-side listener that gets each pushed family message as a parsed MessageData object.
 */
package com.huawei.netopen.mobile.sdk.service.message;

import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;

/**
 * Receives the family messages pushed to the app.
 */
public interface MessageHandle {

    void handleMessage(MessageData messageData);
}
