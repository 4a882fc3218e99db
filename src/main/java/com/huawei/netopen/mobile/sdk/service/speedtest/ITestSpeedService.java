/*
 * Declares three gateway speed-test calls, each answering through a Callback: httpSpeedTest
 * answers a SpeedTestResult, startSpeedTest only a Boolean, and getSpeedTestResult reads a result
 * by device id alone, taking no test parameters.
 */
package com.huawei.netopen.mobile.sdk.service.speedtest;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.speedtest.pojo.HttpSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.speedtest.pojo.SpeedTestResult;

/**
 * HTTP speed tests run by the gateway.
 */
public interface ITestSpeedService {

    void httpSpeedTest(String deviceId, HttpSpeedTestParam param, Callback<SpeedTestResult> callback);

    void startSpeedTest(String deviceId, HttpSpeedTestParam param, Callback<Boolean> callback);

    void getSpeedTestResult(String deviceId, Callback<SpeedTestResult> callback);
}
