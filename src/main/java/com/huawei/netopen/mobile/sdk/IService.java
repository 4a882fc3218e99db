/*
 * Implemented by services that send Requests. AbstractQueue calls doResponse on the main thread
 * with the request and its Response.
 */
package com.huawei.netopen.mobile.sdk;

import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.Response;

/**
 * A service that handles the responses of the requests it sent.
 */
public interface IService {

    void doResponse(Request<?> request, Response<?> response);
}
