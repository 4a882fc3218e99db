/*
 * The single method the SDK calls to get an AppAuthToken from the app.
 */
package com.huawei.netopen.mobile.sdk;

import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthToken;

/**
 * Supplies the app's authorisation code for the SDK's token init (called on a worker thread).
 */
public interface GetTokenHandle {

    AppAuthToken getToken();
}
