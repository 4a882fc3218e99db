/*
 * Starts an HTTP speed test on a device and reports its progress by polling the device's test
 * status. Start and status requests are posted as JSON commands through RequestQueue, each
 * carrying this object as its service and a service number: 9001 to start, 9002 to query.
 * doResponse reads that number to decide whether the caller's callback gets true or a
 * SpeedTestResult. httpSpeedTest chains the two: once the start is accepted, a Timer sends a
 * status query every 5 seconds until the test finishes or a query fails. The timer field is shared
 * by every call made on one instance and holds the poll timer that was created most recently.
 */
package com.huawei.netopen.mobile.sdk.impl.service.speedtest;

import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.MatchUtil;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.IService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.service.speedtest.ITestSpeedService;
import com.huawei.netopen.mobile.sdk.service.speedtest.pojo.HttpSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.speedtest.pojo.SpeedTestResult;
import com.huawei.netopen.mobile.sdk.service.speedtest.pojo.SpeedTestStatus;
import com.huawei.netopen.mobile.sdk.service.speedtest.pojo.TestMode;
import com.huawei.netopen.mobile.sdk.wrapper.CmdWrapper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测速能力
 *
 */
@SuppressWarnings("unchecked")
public class TestSpeedService implements IService, ITestSpeedService {
    /**
     * 定时器
     */
    Timer timer;

    /**
     * Turns one raw response into exactly one callback call for start (9001) and query (9002)
     * requests. The checks run in a fixed order: response body, transport exception, the outer
     * error code, and then the inner Status carried in the decoded return_Parameter. Only a
     * response that passes all four reaches the switch.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public void doResponse(final Request request, final Response response) {

        String responseStr = response.getResponseStr();
        Logger.info("DiagnosisService", "[Response]::" + response.getResponseStr());
        Exception exception = response.getException();
        Callback callback = request.getCallback();

        // An empty body is checked before the exception. If there is no transport exception
        // either, the caller still gets an error, code "-6", and the JSON parser is never reached.
        if (StringUtils.isEmpty(responseStr)) {
            if (exception == null) {
                callback.exception(new ActionException("-6"));
            } else {
                callback.exception((ActionException) exception);
            }
            return;
        }
        // A transport exception outranks any body text, so a partial or error body is never
        // parsed.
        if (exception != null) {
            callback.exception((ActionException) exception);
            return;
        }
        try {
            JSONObject responseJsonObj = new JSONObject(response.getResponseStr());
            String code = RestUtil.getErrorCode(responseJsonObj);
            // A non-"0" outer code is passed to the caller unchanged, together with the response's
            // errDesc.
            if ("0".equals(code)) {
                // 需要返回下达命令的各种状态
                JSONObject jsonParam = new JSONObject(
                        SecurityUtils.decodeBase64(JsonUtil.getParameter(responseJsonObj, "return_Parameter")));
                // return_Parameter holds Base64-encoded JSON. Its capitalised "Status" is the
                // device's result for the command and is separate from the outer code. A non-"0"
                // value is reported as "-1" with FailReason as the message.
                String status = JsonUtil.getParameter(jsonParam, "Status");
                if ("0".equals(status)) {
                    // The service number was set when the request was built. Any number other than
                    // 9001 or 9002 falls through to default, and the callback is never called.
                    int serviceNumber = request.getServiceNumber();
                    switch (serviceNumber) {
                        case 9001:
                            callback.handle(true);
                            break;
                        case 9002:
                            // The lowercase "status" key gives the test stage, and each stage
                            // fills a different set of fields. Dialing sets only the status.
                            // Connecting adds the PPPoE IP. Connected adds the PPPoE name. Testing
                            // adds the current speed. Finished and upload-result fill every field.
                            // When no stage matches, nothing is set on the result, but it is still
                            // delivered.
                            SpeedTestResult speed = new SpeedTestResult();
                            String testStatus = JsonUtil.getParameter(jsonParam, "status");
                            // Only this stage makes the polling in httpSpeedTest stop, because the
                            // poll callback compares the status against STAT_TEST_FINISHED.
                            if (SpeedTestStatus.STAT_TEST_FINISHED.getValue().equals(testStatus)) {
                                String failcode = JsonUtil.getParameter(jsonParam, "failcode");
                                String pppoeIP = JsonUtil.getParameter(jsonParam, "pppoeIP");
                                String pppoeName = JsonUtil.getParameter(jsonParam, "pppoeName");
                                String cspeed = JsonUtil.getParameter(jsonParam, "cspeed");
                                String aspeed = JsonUtil.getParameter(jsonParam, "aspeed");
                                String bspeed = JsonUtil.getParameter(jsonParam, "bspeed");
                                String maxspeed = JsonUtil.getParameter(jsonParam, "maxspeed");
                                String starttime = JsonUtil.getParameter(jsonParam, "starttime");
                                String endtime = JsonUtil.getParameter(jsonParam, "endtime");
                                String totalsize = JsonUtil.getParameter(jsonParam, "totalsize");
                                String backgroundsize = JsonUtil.getParameter(jsonParam, "backgroundsize");
                                speed.setStatus(SpeedTestStatus.STAT_TEST_FINISHED);
                                speed.setFailCode(failcode);
                                speed.setPppoeIp(pppoeIP);
                                speed.setPppoeName(pppoeName);
                                speed.setCurrentSpeed(cspeed);
                                speed.setAverageSpeed(aspeed);
                                speed.setBargainSpeed(bspeed);
                                speed.setMaxSpeed(maxspeed);
                                speed.setStartTime(starttime);
                                speed.setEndTime(endtime);
                                speed.setTotalSize(totalsize);
                                speed.setBackgroundSize(backgroundsize);
                            } else if (SpeedTestStatus.STAT_PPPOE_DIALING.getValue().equals(testStatus)) {
                                speed.setStatus(SpeedTestStatus.STAT_PPPOE_DIALING);
                            } else if (SpeedTestStatus.STAT_SERVER_CONNECTING.getValue().equals(testStatus)) {
                                speed.setStatus(SpeedTestStatus.STAT_SERVER_CONNECTING);
                                String pppoeIP = JsonUtil.getParameter(jsonParam, "pppoeIP");
                                speed.setPppoeIp(pppoeIP);
                            } else if (SpeedTestStatus.STAT_SERVER_CONNECTED.getValue().equals(testStatus)) {
                                speed.setStatus(SpeedTestStatus.STAT_SERVER_CONNECTED);
                                String pppoeIP = JsonUtil.getParameter(jsonParam, "pppoeIP");
                                String pppoeName = JsonUtil.getParameter(jsonParam, "pppoeName");
                                speed.setPppoeIp(pppoeIP);
                                speed.setPppoeName(pppoeName);
                            } else if (SpeedTestStatus.STAT_SPEED_TESTING.getValue().equals(testStatus)) {
                                speed.setStatus(SpeedTestStatus.STAT_SPEED_TESTING);
                                String pppoeIP = JsonUtil.getParameter(jsonParam, "pppoeIP");
                                String pppoeName = JsonUtil.getParameter(jsonParam, "pppoeName");
                                String cspeed = JsonUtil.getParameter(jsonParam, "cspeed");
                                speed.setPppoeIp(pppoeIP);
                                speed.setPppoeName(pppoeName);
                                speed.setCurrentSpeed(cspeed);
                            } else if (SpeedTestStatus.STAT_UPLOAD_TEST_RESULT.getValue().equals(testStatus)) {
                                // This stage reads the same full field set as the finished stage,
                                // but it records STAT_UPLOAD_TEST_RESULT, so polling keeps going.
                                String failcode = JsonUtil.getParameter(jsonParam, "failcode");
                                String pppoeIP = JsonUtil.getParameter(jsonParam, "pppoeIP");
                                String pppoeName = JsonUtil.getParameter(jsonParam, "pppoeName");
                                String cspeed = JsonUtil.getParameter(jsonParam, "cspeed");
                                String aspeed = JsonUtil.getParameter(jsonParam, "aspeed");
                                String bspeed = JsonUtil.getParameter(jsonParam, "bspeed");
                                String maxspeed = JsonUtil.getParameter(jsonParam, "maxspeed");
                                String starttime = JsonUtil.getParameter(jsonParam, "starttime");
                                String endtime = JsonUtil.getParameter(jsonParam, "endtime");
                                String totalsize = JsonUtil.getParameter(jsonParam, "totalsize");
                                String backgroundsize = JsonUtil.getParameter(jsonParam, "backgroundsize");
                                speed.setStatus(SpeedTestStatus.STAT_UPLOAD_TEST_RESULT);
                                speed.setFailCode(failcode);
                                speed.setPppoeIp(pppoeIP);
                                speed.setPppoeName(pppoeName);
                                speed.setCurrentSpeed(cspeed);
                                speed.setAverageSpeed(aspeed);
                                speed.setBargainSpeed(bspeed);
                                speed.setMaxSpeed(maxspeed);
                                speed.setStartTime(starttime);
                                speed.setEndTime(endtime);
                                speed.setTotalSize(totalsize);
                                speed.setBackgroundSize(backgroundsize);
                            }
                            // The result is delivered for every stage, including one that matched
                            // none of the branches above.
                            callback.handle(speed);
                            break;
                        default:
                            break;
                    }
                } else {
                    // The device rejected or failed the command. Its FailReason becomes the
                    // message of a "-1" error.
                    String errDesc = JsonUtil.getParameter(jsonParam, "FailReason");
                    callback.exception(new ActionException("-1", errDesc));
                }
            } else {
                String errDesc = JsonUtil.getParameter(responseJsonObj, "errDesc");
                callback.exception(new ActionException(code, errDesc));
            }
        } catch (JSONException e) {
            // A parse failure in either the outer response or the decoded return_Parameter is
            // reported as "-7", with the parser's message.
            Logger.error("TestSpeedService", "", e);
            callback.exception(new ActionException("-7", e.getMessage()));
        }
    }

    /**
     * Starts a test and then streams its progress. After a successful start the caller's handle
     * runs once per poll, with each intermediate stage and finally the finished result, so it can
     * run many times. An invalid deviceId or a null param is reported as "-5" before any request
     * is sent.
     */
    @Override
    @Deprecated
    public void httpSpeedTest(final String deviceId, HttpSpeedTestParam param,
            final Callback<SpeedTestResult> callback) {
        if (!MatchUtil.checkParam(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }
        if (param == null) {
            callback.exception(new ActionException("-5"));
            return;
        }
        /*
         * 1.开始测速
         */
        sendSpeedTestRequest(deviceId, param, new Callback<Boolean>() {
            @Override
            public void handle(Boolean handle) {
                // When the start reply is false, the failure is only logged, and the caller's
                // callback gets neither a result nor an exception.
                if (handle) {
                    // The task captures this local timer, so the cancel calls inside it stop this
                    // poll even after a later call on the same instance has replaced the timer
                    // field.
                    final Timer pollTimer = new Timer();
                    timer = pollTimer;
                    // The first query runs 5000 ms after the start is accepted, and each later one
                    // 5000 ms after that. For example, a test that finishes 12 seconds in is first
                    // seen by the third query, at about 15 seconds.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            queryTestStatus(deviceId, new Callback<SpeedTestResult>() {
                                @Override
                                public void handle(SpeedTestResult result) {
                                    // Cancelling stops future runs only, so the finished result is
                                    // still forwarded below. Every other stage leaves the timer
                                    // running.
                                    if (result != null
                                            && SpeedTestStatus.STAT_TEST_FINISHED == result.getStatus()) {
                                        pollTimer.cancel();
                                    }
                                    callback.handle(result);
                                }

                                @Override
                                public void exception(ActionException exception) {
                                    // Any query error ends polling for good. The caller has to
                                    // start a new test to resume.
                                    pollTimer.cancel();
                                    callback.exception(exception);
                                }
                            });
                        }
                    }, 5000, 5000);
                } else {
                    Logger.info("TestSpeedService", "startSpeedTest failed");
                }
            }
            
            @Override
            public void exception(ActionException exception) {
                // This cancels the timer the field last recorded, if one exists. That poll timer
                // comes from the start path of an earlier success, because this call has not
                // created one yet.
                if (timer != null) {
                    timer.cancel();
                }
                callback.exception(exception);
            }
        });

    }

    /**
     * Sends only the start command. handle(true) means the device accepted it, and progress must
     * then be fetched through getSpeedTestResult.
     */
    @Override
    @Deprecated
    public void startSpeedTest(String deviceId, HttpSpeedTestParam param, final Callback<Boolean> callback) {
        sendSpeedTestRequest(deviceId, param, callback);
    }

    /**
     * Builds the POST command for HTTP_SPEED_TEST_OVER_TESTSERVER from deviceId, the three URLs
     * and the mode's value. param must carry a mode, because its value is read with no check.
     */
    private void sendSpeedTestRequest(String deviceId, HttpSpeedTestParam param, Callback<Boolean> callback) {
        if (!MatchUtil.checkParam(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }
        if (param == null) {
            callback.exception(new ActionException("-5"));
            return;
        }
        String testURL = param.getTestURL();
        String reportURL = param.getReportURL();
        String downloadURL = param.getDownloadURL();
        TestMode mode = param.getMode();
        
        Request<Boolean> request = new Request<Boolean>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(9001);

        JSONObject cmdObj = CmdWrapper.getCommond("HTTP_SPEED_TEST_OVER_TESTSERVER", deviceId, testURL, reportURL,
                downloadURL, mode.getValue());
        request.setUrl(RestUtil.transmissionOntUrl());
        request.setBody(cmdObj.toString());

        // 加入到请求队列
        RequestQueue requestQueue = new RequestQueue();
        // Each call makes a new RequestQueue, but its storage is static, so every request joins
        // one shared queue. start only launches a dispatcher if none is running.
        requestQueue.add(request);
        // 执行
        requestQueue.start();

        Logger.info("TestSpeedService", "[Request]::" + request.getUrl());
    }

    @Override
    @Deprecated
    public void getSpeedTestResult(String deviceId, final Callback<SpeedTestResult> callback) {
        // Sends a single status query, so the callback fires once with the current stage or with
        // an error.
        queryTestStatus(deviceId, callback);
    }

    /**
     * 查询测速状态
     * 
     * @param deviceId
     * @param callback
     */
    final void queryTestStatus(String deviceId, Callback<SpeedTestResult> callback) {
        // Service number 9002 sends the response to the stage-parsing branch of doResponse. Both
        // the poll task and getSpeedTestResult use this method, and it does not check deviceId.
        Request<SpeedTestResult> request = new Request<SpeedTestResult>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(9002);

        JSONObject cmdObj = CmdWrapper.getCommond("QUERY_SPEEDTEST_STAT_OVER_TESTSERVER", deviceId);
        request.setUrl(RestUtil.transmissionOntUrl());
        request.setBody(cmdObj.toString());

        // 加入到请求队列
        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        // 执行
        requestQueue.start();

        Logger.info("TestSpeedService", "[Request]::" + request.getUrl());
    }
}
