/*
 * Callback-based contract for gateway diagnostics: ping and traceroute each come as one call that
 * delivers the result, or as a start call whose callback gets a Boolean, paired with a get call
 * for the result.
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.DiagnosisParam;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.PingResult;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.TracerouteResult;

/**
 * Ping and traceroute run by the gateway.
 */
public interface IDiagnosisService {

    void ping(String deviceId, DiagnosisParam param, Callback<PingResult> callback);

    void traceroute(String deviceId, DiagnosisParam param, Callback<TracerouteResult> callback);

    void startPing(String deviceId, DiagnosisParam param, Callback<Boolean> callback);

    void startTraceroute(String deviceId, DiagnosisParam param, Callback<Boolean> callback);

    /**
     * Takes the user name and password directly instead of a DiagnosisParam.
     */
    void getPingResult(String deviceId, String userName, String password, Callback<PingResult> callback);

    void getTracerouteResult(String deviceId, String userName, String password, Callback<TracerouteResult> callback);
}
