/*
 * Looks up a gateway device on the server by MAC, SN or PPPoE account and returns it through a
 * callback. find first checks that SDK init ran and that at least one key is present. It then
 * builds a POST to the smart-gateway basic endpoint, tags it with service number 6001 and queues
 * it with this service attached. doResponse acts only on replies tagged 6001. It turns transport
 * errors, empty bodies, server error codes and malformed JSON into an ActionException, and turns a
 * successful body into a GatewayDevice.
 */
package com.huawei.netopen.mobile.sdk.impl.service.gateway;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.IService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.service.gateway.IFindService;
import com.huawei.netopen.mobile.sdk.service.gateway.pojo.GatewayDevice;
import com.huawei.netopen.mobile.sdk.wrapper.FindWrapper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for find service.</br>
 * 
 */
public class FindService implements IService, IFindService
{
    private static final String TAG = FindService.class.getName();
    
    @Override
    @Deprecated
    public void find(Map<String, String> param, Callback<GatewayDevice> callback)
    {
        // Checked before anything else, so an uninitialised SDK fails with error code -9 without
        // building a request.
        boolean isInitCalled = MobileSDKInitalCache.hasCalledInitMethod();
        if (!isInitCalled)
        {
            ActionException e = new ActionException("-9");
            callback.exception(e);
            return;
        }
        
        // Rejects with -5 when the map is null or empty, or when SN, MAC and PPPOE_ACCOUNT are all
        // empty. One non-empty key is enough: with only MAC set the check passes, and the other
        // two values go into the packet as they are.
        if (param == null || param.isEmpty()
                || (StringUtils.isEmpty(param.get("SN")) && StringUtils.isEmpty(param.get("MAC"))
                        && StringUtils.isEmpty(param.get("PPPOE_ACCOUNT"))))
        {
            callback.exception(new ActionException("-5"));
            return;
        }
        
        Request<GatewayDevice> request = new Request<>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        // 6001 is the tag doResponse compares against; if it is changed here but not there, every
        // reply to find is ignored.
        request.setServiceNumber(6001);
        
        // 构造发送的报文
        JSONObject findPack =
                FindWrapper.createFindPacket(param.get("MAC"), param.get("SN"),
                        param.get("PPPOE_ACCOUNT"));
        
        request.setUrl(RestUtil.postUrl("rest/maintainapp/1.0/smarthome/smartgateway/basic"));
        request.setBody(findPack.toString());
        
        // Each call builds its own queue holding just this one request.
        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        
        Logger.info("FindService", "[Request]::" + request.getUrl());
    }
    
    @Override
    public void doResponse(Request<?> request, Response<?> response)
    {
        Logger.info("FindService", "[Response]::" + response.getResponseStr());
        
        // Replies carrying any other service number fall through without the callback being
        // called.
        if (6001 == response.getServiceNumber())
        {
            String jsonStr = response.getResponseStr();
            
            @SuppressWarnings("unchecked")
            Callback<GatewayDevice> callback = (Callback<GatewayDevice>) request.getCallback();
            
            Exception exception = response.getException();
            // The checks run in this order. An empty body reports the transport exception if there
            // is one, otherwise -6. A non-empty body that comes with an exception still reports
            // the exception. Only a non-empty body with no exception is parsed.
            if (StringUtils.isEmpty(jsonStr))
            {
                if (exception == null)
                {
                    ActionException e = new ActionException("-6");
                    callback.exception(e);
                }
                else
                {
                    callback.exception((ActionException) exception);
                }
            }
            else if (exception != null)
            {
                callback.exception((ActionException) exception);
            }
            else
            {
                try
                {
                    JSONObject result = new JSONObject(jsonStr);
                    
                    String resCode = RestUtil.getErrorCode(result);
                    // Only result code "0" yields a device; any other code is passed on together
                    // with the server's errDesc text.
                    if ("0".equals(resCode))
                    {
                        GatewayDevice device = new GatewayDevice();
                        device.setId(JsonUtil.getParameter(result, "deviceID"));
                        device.setMac(JsonUtil.getParameter(result, "mac"));
                        device.setSn(JsonUtil.getParameter(result, "gponSN"));
                        // The device's serial comes from gponSN, while the reply's separate SN
                        // field is stored in shared preferences under the key SN and not put on
                        // the device.
                        BaseSharedPreferences.setString("SN",
                                JsonUtil.getParameter(result, "SN"));
                        device.setPppoeAccount(JsonUtil.getParameter(result, "pppoeAccount"));
                        device.setVendor(JsonUtil.getParameter(result, "vendor"));
                        device.setModel(JsonUtil.getParameter(result, "model"));
                        device.setVersion(JsonUtil.getParameter(result, "version"));
                        
                        String state = JsonUtil.getParameter(result, "state");
                        // Any state string that matches none of the AUTHFAILED, INITIAL or ONLINE
                        // names, including an absent state, is mapped to OFFLINE.
                        if (GatewayDevice.EState.AUTHFAILED.getName().equals(state))
                        {
                            device.setState(GatewayDevice.EState.AUTHFAILED);
                        }
                        else if (GatewayDevice.EState.INITIAL.getName().equals(state))
                        {
                            device.setState(GatewayDevice.EState.INITIAL);
                        }
                        else if (GatewayDevice.EState.ONLINE.getName().equals(state))
                        {
                            device.setState(GatewayDevice.EState.ONLINE);
                        }
                        else
                        {
                            device.setState(GatewayDevice.EState.OFFLINE);
                        }
                        callback.handle(device);
                    }
                    else
                    {
                        String errDesc = JsonUtil.getParameter(result, "errDesc");
                        ActionException e = new ActionException(resCode, errDesc);
                        callback.exception(e);
                    }
                }
                catch (JSONException e)
                {
                    Logger.error(TAG, "", e);
                    // A body that is not valid JSON becomes error -7, carrying the parser's
                    // message.
                    callback.exception(new ActionException("-7", e.getMessage()));
                }
            }
        }
    }
    
}
