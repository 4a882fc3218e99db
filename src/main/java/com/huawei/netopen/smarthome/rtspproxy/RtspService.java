/*
 * Singleton service that sends RTSP proxy and TURN server requests and turns their replies into
 * callback results. Each send method builds a Request tagged with a service number and this
 * service, then starts a new RequestQueue, which hands the reply back to doResponse. doResponse
 * checks for an empty body, then a transport exception, then the errorCode. A return_Parameter
 * payload is Base64-decoded and its Status is checked. Success goes through dispatchCallback,
 * which passes the JSON to the callback only for service numbers 1000 and 1001. Failures become
 * ActionException codes: "-6" for an empty reply and "-7" for unparsable JSON.
 */
package com.huawei.netopen.smarthome.rtspproxy;

import com.huawei.netopen.common.util.Base64;
import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.common.util.SafeText;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.IService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.wrapper.CommonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RTSP相关service.
 *
 */
public final class RtspService implements IService
{
    private static final String logTag = RtspService.class
            .getName();

    /**
     * Made once, lazily, inside getInstance; volatile so the reference is published to all
     * threads.
     */
    private static volatile RtspService instance = null;

    /**
     * Lock object that getInstance holds while it checks and creates the instance.
     */
    private static Object instanceLock = new Object();

    private RtspService()
    {

    }

    /**
     * Takes the lock on every call, so two threads racing here can't create two instances.
     */
    public static RtspService getInstance()
    {
        synchronized (instanceLock)
        {
            if (null == instance)
            {
                instance = new RtspService();
            }

            return instance;
        }
    }

    /**
     * 请求实时码流
     *
     * @param clientDescriptor 客户端描述
     * @param token
     * @param callback 回调
     */
    public final void ontConnectRtspServer(String clientDescriptor, String token, Callback<JSONObject> callback)
    {
        Request<JSONObject> request = new Request<JSONObject>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        // Service number 1000 is what dispatchCallback matches to deliver this reply.
        request.setServiceNumber(1000);

        JSONObject extendData = new JSONObject();
        try
        {
            // Command name and a fresh sequence id from SecurityUtils, plus the caller's client
            // descriptor; on JSONException the error is logged and the request still goes out with
            // whatever data was put.
            extendData.put("CmdType", "RtspProxy.connectRtspServer");
            extendData.put("SequenceId", SecurityUtils.getSequenceId());
            extendData.put("clientDescriptor", clientDescriptor);
        }
        catch (JSONException e)
        {
            Logger.error(logTag, SafeText.safeExceptionLog(e));
        }
        // Head that routes the command to the kernel p2p plugin as a SetPlug-inParameterValues
        // call.
        JSONObject extendHead = CommonWrapper.getExTransAppHead(token,
                "com.huawei.smarthome.kernel.p2p", "SetPlug-inParameterValues");
        JSONObject allBody = CommonWrapper.getPack(extendHead, extendData);
        // Though the method is GET, the packed JSON is both encoded into the URL by
        // RestUtil.getUrl and set as the body.
        String url = RestUtil.getUrl("rest/deviceChannel?", allBody);
        request.setUrl(url);
        request.setBody(allBody.toString());

        // A new queue per call; start begins processing this single request.
        RequestQueue transfer = new RequestQueue();
        transfer.add(request);
        transfer.start();
    }

    /**
     * get turn server login username / password
     *
     * @param token
     * @param callback callback
     */
    public final void getTurnServerAuthenValue(String token, Callback<JSONObject> callback)
    {
        Request<JSONObject> request = new Request<JSONObject>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        // Service number 1001, the other value dispatchCallback accepts.
        request.setServiceNumber(1001);
        JSONObject body = CommonWrapper.getExJsonHead(token);
        request.setUrl(RestUtil.getUrl("rest/app/1.0/tunserver/query?", body));
        // The request is sent to this postUrl address, and the JSON head built from the token is
        // the POST body.
        String url = RestUtil.postUrl("rest/app/1.0/tunserver/query?");
        request.setUrl(url);
        request.setBody(body.toString());
        RequestQueue transfer = new RequestQueue();
        transfer.add(request);
        transfer.start();
    }

    @Override
    public final void doResponse(Request<?> request, Response<?> response)
    {
        String resultJson = response.getResponseStr();

        Exception exception = response.getException();

        Callback<?> callback = request.getCallback();

        // An empty or missing body fails at once: with "-6" if there was no exception, or with the
        // exception passed on as an ActionException.
        if (null == resultJson || resultJson.isEmpty())
        {
            if (exception == null)
            {
                callback.exception(new ActionException("-6"));
            }
            else
            {
                callback.exception((ActionException) exception);
            }
            return;
        }

        // A non-empty body with an exception still counts as a failure; the body is not parsed.
        if (null != exception)
        { // 异常不为空
            callback.exception((ActionException) exception);
        }
        else
        {
            JSONObject jsonObject;
            try
            {

                jsonObject = new JSONObject(response.getResponseStr());

                String errorCode = RestUtil.getErrorCode(jsonObject);

                // Only errorCode "0" counts as success; any other code takes the errDesc branch
                // below.
                if ("0".equals(errorCode))
                {
                    // 存在return_Parameter 则需要获取return_Parameter的初始化值
                    if (jsonObject.has("return_Parameter"))
                    {
                    	String returnParameters = JsonUtil.getParameter(jsonObject,
								"return_Parameter");

						// return_Parameter holds Base64 text; it is decoded to bytes, turned into
						// a string, and parsed, and the parsed object replaces the outer reply.
						jsonObject = new JSONObject(Util.byte2String(Base64.decode(returnParameters)));
                        String status = JsonUtil.getParameter(jsonObject,
                                "Status");
                        // Inside the decoded payload, Status "0" means success; any other Status
                        // fails with that Status as the code and FailReason as the message.
                        if ("0".equals(status))
                        {
                            dispatchCallback(request, jsonObject, callback);
                        }
                        else
                        {
                            String failReason = JsonUtil.getParameter(
                                    jsonObject, "FailReason");
                            callback.exception(new ActionException(status,
                                    failReason));
                        }
                    }
                    else
                    {
                        // Without return_Parameter, the outer reply itself is passed on.
                        dispatchCallback(request, jsonObject, callback);
                    }
                }
                else
                {
                    // 从返回结果中提取错误描述
                    String errDesc = JsonUtil.getParameter(jsonObject,
                            "errDesc");

                    // The server's errorCode and errDesc are passed on as the exception.
                    callback.exception(new ActionException(errorCode, errDesc));
                }
            }
            catch (JSONException e)
            {
                Logger.error(logTag, "", e);
                // Parse errors from either the outer reply or the decoded payload end here as code
                // "-7" with the parser's message.
                callback.exception(new ActionException("-7", e.getMessage()));
            }

        }
    }

    @SuppressWarnings("unchecked")
	private static void dispatchCallback(Request<?> request, JSONObject json,
                                         @SuppressWarnings("rawtypes") Callback callback)
    {
        // Only 1000 and 1001 reach the callback; any other service number leaves it without a
        // handle or exception call.
        int serviceNum = request.getServiceNumber();

        switch (serviceNum)
        {
            case 1000:
            case 1001:
                callback.handle(json);
                break;
            default:
                break;
        }
    }

}
