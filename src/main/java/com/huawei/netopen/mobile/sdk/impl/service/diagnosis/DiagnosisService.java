/*
 * Runs ping and traceroute diagnostics on an ONT, sending each step as a JSON command posted to
 * RestUtil.transmissionOntUrl() on a fresh RequestQueue. A service number from 8001 to 8004 set on
 * each request is how doResponse, the shared reply handler, knows which step answered. doResponse
 * checks for transport errors, then the top-level errorCode, then a base64 JSON payload's Status,
 * and only then builds the step's result. The deprecated ping and traceroute chain a start call to
 * 5-second polling through PollCallback and PollTask. Polling stops when doResponse reads UNREACH
 * or COMPLETE and cancels that operation's Timer field.
 */
package com.huawei.netopen.mobile.sdk.impl.service.diagnosis;

import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.IService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.service.diagnosis.IDiagnosisService;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.DiagnosisParam;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.PingResult;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.PingStatus;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.TraceStatus;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.TracerouteResult;
import com.huawei.netopen.mobile.sdk.wrapper.CmdWrapper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosisService implements IService, IDiagnosisService
{
    /**
     * The fully qualified class name, used as the tag for the request and response logs.
     */
    private static final String logTag;
    /**
     * Polling timers set by the deprecated ping and traceroute wrappers, one each, so that one's
     * end does not stop the other's polling. cancelTimer stops the one it is asked for.
     */
    Timer timer;
    Timer tracerouteTimer;
    
    static {
        logTag = DiagnosisService.class.getName();
    }
    
    /**
     * Starts a ping and, once the request is accepted, polls the result every 5 seconds through
     * PollCallback.
     */
    @Deprecated
    @Override
    public void ping(final String deviceId, final DiagnosisParam diagnosisParam, final Callback<PingResult> callback) {
        // Passing false makes PollCallback poll with getPingResult and store its Timer in timer;
        // the caller's callback can get several PingResults, first with REQUEST status, before an
        // UNREACH or COMPLETE one.
        this.startPing(deviceId, diagnosisParam, new PollCallback(this, deviceId, diagnosisParam, callback, false));
    }
    
    @Deprecated
    @Override
    public void traceroute(final String deviceId, final DiagnosisParam diagnosisParam, final Callback<TracerouteResult> callback) {
        // True selects getTracerouteResult and the tracerouteTimer field, so a traceroute's
        // polling leaves a running ping poll alone.
        this.startTraceroute(deviceId, diagnosisParam, new PollCallback(this, deviceId, diagnosisParam, callback, true));
    }
    
    @Override
    public void startPing(final String deviceId, final DiagnosisParam diagnosisParam, final Callback<Boolean> callback) {
        // An empty deviceId or a null param fails with "-5" and sends no request; the param's own
        // fields are not checked.
        checkInput: {
            if (!StringUtils.isEmpty(deviceId)) {
                if (diagnosisParam != null) {
                    break checkInput;
                }
            }
            callback.exception(new ActionException("-5"));
            return;
        }
        final String dest = diagnosisParam.getDest();
        final String wanName = diagnosisParam.getWanName();
        // Length and time are sent as decimal strings, e.g. 64 becomes "64", placed between
        // wanName and userName in the PING_DIAG_REQ argument list.
        final int length = diagnosisParam.getLength();
        final int time = diagnosisParam.getTime();
        final String userName = diagnosisParam.getUserName();
        final String password = diagnosisParam.getPassword();
        final Request request = new Request<>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        // 8001 makes doResponse answer handle(true) once the ONT reports Status "0".
        request.setServiceNumber(8001);
        final JSONObject commond = CmdWrapper.getCommond("PING_DIAG_REQ", deviceId, dest, wanName, String.valueOf(length), String.valueOf(time), userName, password);
        request.setUrl(RestUtil.transmissionOntUrl());
        request.setBody(commond.toString());
        // Each call gets its own queue and keeps no reference to it, so separate calls share no
        // request state.
        final RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(DiagnosisService.logTag, "[Request]::" + request.getUrl());
    }
    
    @Override
    public void getPingResult(final String deviceId, final String userName, final String password, final Callback<PingResult> callback) {
        final Request request = new Request<>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(8002);
        final JSONObject commond = CmdWrapper.getCommond("GET_PING_RESULT", deviceId, userName, password);
        request.setUrl(RestUtil.transmissionOntUrl());
        request.setBody(commond.toString());
        final RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(DiagnosisService.logTag, "[Request]::" + request.getUrl());
    }
    
    @Override
    public void doResponse(final Request request, final Response response) {
        final String responseStr = response.getResponseStr();
        Logger.info(DiagnosisService.logTag, "[Response]::" + response.getResponseStr());
        final Exception exception = response.getException();
        final Callback<Object> callback = request.getCallback();
        // An empty body with an exception forwards that exception; with no exception it becomes
        // "-6". Either way the exception is passed on cast to ActionException.
        if (StringUtils.isEmpty(responseStr)) {
            if (exception == null) {
                callback.exception(new ActionException("-6"));
                return;
            }
            callback.exception((ActionException)exception);
        }
        else {
            // A body together with an exception still counts as a failure, and the exception wins
            // over the body.
            if (exception != null) {
                callback.exception((ActionException)exception);
                return;
            }
            try {
                final JSONObject jsonObject = new JSONObject(response.getResponseStr());
                // A top-level error code other than "0" goes to the callback with the reply's
                // errDesc, and the payload is not read.
                final String errorCode = RestUtil.getErrorCode(jsonObject);
                if ("0".equals(errorCode)) {
                    // return_Parameter holds base64-encoded JSON; if it does not parse, the
                    // JSONException handler below reports it.
                    final JSONObject jsonObject2 = new JSONObject(SecurityUtils.decodeBase64(JsonUtil.getParameter(jsonObject, "return_Parameter")));
                    // A payload Status other than "0" fails with "-1" and the payload's FailReason
                    // text.
                    if ("0".equals(JsonUtil.getParameter(jsonObject2, "Status"))) {
                        // Any service number outside 8001 to 8004 falls to default, and the
                        // callback is then never called.
                        switch (request.getServiceNumber()) {
                            default: {
                                break;
                            }
                            case 8003: {
                                callback.handle(true);
                                break;
                            }
                            case 8001: {
                                callback.handle(true);
                                break;
                            }
                            case 8002: {
                                final PingResult result = new PingResult();
                                final String parameter = JsonUtil.getParameter(jsonObject2, "PingStatus");
                                // REQUEST means the test is still running; the timer is left
                                // running and the result carries only the status.
                                if (PingStatus.REQUEST.getValue().equals(parameter)) {
                                    result.setPingStatus(PingStatus.REQUEST);
                                }
                                else if (PingStatus.UNREACH.getValue().equals(parameter)) {
                                    // Polling is stopped before the final result is delivered, so
                                    // no further ticks follow this answer.
                                    this.cancelTimer(false);
                                    result.setPingStatus(PingStatus.UNREACH);
                                }
                                else if (PingStatus.COMPLETE.getValue().equals(parameter)) {
                                    this.cancelTimer(false);
                                    final String parameter2 = JsonUtil.getParameter(jsonObject2, "PingResult");
                                    result.setPingStatus(PingStatus.COMPLETE);
                                    // PingResult must be a decimal integer; a missing or
                                    // non-numeric value throws NumberFormatException, which the
                                    // JSONException handler does not catch.
                                    result.setResult(Integer.parseInt(parameter2));
                                }
                                // A status matching none of the three values is still delivered,
                                // with its status left unset, and polling goes on.
                                callback.handle(result);
                                break;
                            }
                            case 8004: {
                                final TracerouteResult tracerouteResult = new TracerouteResult();
                                final String parameter3 = JsonUtil.getParameter(jsonObject2, "TraceStatus");
                                if (TraceStatus.REQUEST.getValue().equals(parameter3)) {
                                    tracerouteResult.setTraceStatus(TraceStatus.REQUEST);
                                }
                                else if (TraceStatus.UNREACH.getValue().equals(parameter3)) {
                                    // UNREACH and COMPLETE end only the traceroute poll, leaving
                                    // the ping timer running.
                                    this.cancelTimer(true);
                                    tracerouteResult.setTraceStatus(TraceStatus.UNREACH);
                                }
                                else if (TraceStatus.COMPLETE.getValue().equals(parameter3)) {
                                    this.cancelTimer(true);
                                    final String parameter4 = JsonUtil.getParameter(jsonObject2, "TraceResult");
                                    tracerouteResult.setTraceStatus(TraceStatus.COMPLETE);
                                    // The trace text is passed on as received, without parsing.
                                    tracerouteResult.setTraceResult(parameter4);
                                }
                                callback.handle(tracerouteResult);
                                break;
                            }
                        }
                    }
                    else {
                        callback.exception(new ActionException("-1", JsonUtil.getParameter(jsonObject2, "FailReason")));
                    }
                }
                else {
                    callback.exception(new ActionException(errorCode, JsonUtil.getParameter(jsonObject, "errDesc")));
                }
            }
            catch (JSONException ex) {
                Logger.error(DiagnosisService.logTag, "", ex);
                // Malformed JSON at either level becomes "-7" carrying the parser's message.
                callback.exception(new ActionException("-7", ex.getMessage()));
            }
        }
    }
    
    /**
     * Cancels only the Timer field the flag picks and leaves the reference in place; calling
     * cancel again on a stopped Timer has no effect, so repeated calls are harmless.
     */
    final void cancelTimer(final boolean traceroute) {
        final Timer pollTimer = traceroute ? this.tracerouteTimer : this.timer;
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }
    
    @Override
    public void startTraceroute(final String deviceId, final DiagnosisParam diagnosisParam, final Callback<Boolean> callback) {
        checkInput: {
            if (!StringUtils.isEmpty(deviceId)) {
                if (diagnosisParam != null) {
                    break checkInput;
                }
            }
            callback.exception(new ActionException("-5"));
            return;
        }
        final String dest = diagnosisParam.getDest();
        final String wanName = diagnosisParam.getWanName();
        final String userName = diagnosisParam.getUserName();
        final String password = diagnosisParam.getPassword();
        final Request request = new Request<>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        // 8003 makes doResponse answer handle(true) when the ONT accepts.
        request.setServiceNumber(8003);
        final JSONObject commond = CmdWrapper.getCommond("TRACEROUTE_DIAG_REQ", deviceId, dest, wanName, userName, password);
        request.setUrl(RestUtil.transmissionOntUrl());
        request.setBody(commond.toString());
        final RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(DiagnosisService.logTag, "[Request]::" + request.getUrl());
    }
    
    @Override
    public void getTracerouteResult(final String deviceId, final String userName, final String password, final Callback<TracerouteResult> callback) {
        final Request request = new Request<>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(8004);
        final JSONObject commond = CmdWrapper.getCommond("GET_TRACEROUTE_RESULT", deviceId, userName, password);
        request.setUrl(RestUtil.transmissionOntUrl());
        request.setBody(commond.toString());
        final RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(DiagnosisService.logTag, "[Request]::" + request.getUrl());
    }

    /**
     * Turns startPing's or startTraceroute's accepted/rejected answer into timed polling of the
     * ping or traceroute result. The ONT id and param are captured for those polls.
     */
    static final class PollCallback
        implements Callback<Boolean>
    {
        final DiagnosisService service;
        /**
         * The caller's own callback; polls report to it directly, not through this object.
         */
        final Callback callback;
        final DiagnosisParam param;
        final String deviceId;
        /**
         * Chooses both the Timer field this object replaces or cancels and the result request
         * PollTask sends.
         */
        final boolean traceroute;

        PollCallback(final DiagnosisService service, final String deviceId, final DiagnosisParam param, final Callback callback, final boolean traceroute) {
            this.service = service;
            this.deviceId = deviceId;
            this.param = param;
            this.callback = callback;
            this.traceroute = traceroute;
        }

        @Override
        public final void exception(final ActionException ex) {
            // A rejected start also cancels whatever Timer the same field holds, so a failed
            // second ping stops an earlier ping still being polled.
            this.service.cancelTimer(this.traceroute);
            this.callback.exception(ex);
        }

        @Override
        public final void handle(final Boolean b) {
            if (b) {
                // poll for the result every 5 seconds
                this.service.cancelTimer(this.traceroute);
                // Timer starts its own thread, which is stopped only by cancel.
                final Timer pollTimer = new Timer();
                if (this.traceroute) {
                    this.service.tracerouteTimer = pollTimer;
                } else {
                    this.service.timer = pollTimer;
                }
                // The first poll runs 5000 ms after acceptance, not immediately. The new Timer
                // replaces whatever this operation's field held.
                pollTimer.schedule(new PollTask(this), 5000L, 5000L);
            }
            else {
                // No timer starts on this path, and the caller's callback is not called.
                Logger.info("DiagnosisService", "startPing failed");
            }
        }
    }

    /**
     * Polls the ping or traceroute result for PollCallback, every 5 s once it was accepted.
     */
    static final class PollTask extends TimerTask {

        /**
         * Gives each tick the service, device id, param and caller callback captured at start
         * time.
         */
        final PollCallback owner;

        PollTask(final PollCallback owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // Each tick sends a new request without waiting for the last one, and user name and
            // password are read from param every time. A failed poll goes to the caller's
            // callback, not to PollCallback, so it does not stop the Timer; only UNREACH or
            // COMPLETE in doResponse does.
            if (this.owner.traceroute) {
                this.owner.service.getTracerouteResult(this.owner.deviceId, this.owner.param.getUserName(),
                        this.owner.param.getPassword(), this.owner.callback);
            } else {
                this.owner.service.getPingResult(this.owner.deviceId, this.owner.param.getUserName(),
                        this.owner.param.getPassword(), this.owner.callback);
            }
        }
    }
}
