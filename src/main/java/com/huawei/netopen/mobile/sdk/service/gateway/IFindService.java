/*
 * Single asynchronous lookup: a map of query parameters goes in, and a GatewayDevice comes back
 * through the callback.
 */
package com.huawei.netopen.mobile.sdk.service.gateway;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.gateway.pojo.GatewayDevice;

import java.util.Map;

/**
 * Looks a gateway up on the platform.
 */
public interface IFindService {

    void find(Map<String, String> param, Callback<GatewayDevice> callback);
}
