/*
 * Delivers pushed messages to a registered handle and runs REST message queries and sends for the
 * SDK. registerMessageHandle binds an in-app background service. Once connected, the binder is
 * authenticated with the stored token, client id and account id and is given taskCallback, whose
 * notifyMessage parses each pushed JSON string into MessageData for the handle.
 * unregisterMessageHandle unbinds and clears the handle and the binder. queryMessage and
 * sendMessage send requests tagged 4002 or 4001, and doResponse dispatches their replies on that
 * tag. The fields bound, taskBinder and messageHandle are shared between the connection callbacks
 * and the register and unregister calls.
 */
package com.huawei.netopen.mobile.sdk.impl.service.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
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
import com.huawei.netopen.mobile.sdk.service.message.IMessageService;
import com.huawei.netopen.mobile.sdk.service.message.ITaskBinder;
import com.huawei.netopen.mobile.sdk.service.message.ITaskCallback;
import com.huawei.netopen.mobile.sdk.service.message.MessageHandle;
import com.huawei.netopen.mobile.sdk.service.message.pojo.Direction;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageQueryParam;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageType;
import com.huawei.netopen.mobile.sdk.service.message.pojo.UnregisterMessageResult;
import com.huawei.netopen.mobile.sdk.wrapper.MessageWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for message service.</br>
 * 
 */
public class MessageService implements IService, IMessageService
{
    private static final String TAG = MessageService.class.getName();
    
    /**
     * Receiver for pushed messages; it is null before registration and after unregistering, which
     * is why notifyMessage checks it for null.
     */
    private MessageHandle messageHandle;
    
    /**
     * Connection to the background message service.
     */
    private ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public final void onServiceDisconnected(ComponentName name)
        {
            Logger.error(TAG, "onServiceDisconnected");
            
            // Cleared first so that a later unregister does not try to unbind a connection that is
            // already lost.
            bound = false;
            
            try
            {
                if (taskBinder != null)
                {
                    // The callback is detached from the lost binder before the reference is
                    // dropped; a RemoteException here is only logged.
                    taskBinder.unRegisterCallback(taskCallback);
                    taskBinder = null;
                }
            }
            catch (RemoteException e)
            {
                Logger.error(TAG, "RemoteException", e);
            }
            
        }
        
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service)
        {
            Logger.error(TAG, "onServiceConnected");
            taskBinder = ITaskBinder.Stub.asInterface(service);
            
            // The token and client id are read from shared preferences and decrypted on every
            // connect rather than cached in this class.
            String accessToken =
                    SecurityUtils.decryptAESKey(BaseSharedPreferences
                            .getString("access_token"));
            
            String clientId =
                    SecurityUtils.decryptAESKey(BaseSharedPreferences
                            .getString("client_id"));
            try
            {
                // initAuth runs before registerCallback, so if initAuth throws a RemoteException
                // the callback is never registered for this connection.
                taskBinder.initAuth(RestUtil.getWebSocketPath(),
                        MobileSDKInitalCache.getInstance().getLoginBean()
                                .getAccountID(), accessToken, clientId);
                taskBinder.registerCallback(taskCallback);
            }
            catch (RemoteException e)
            {
                Logger.error(TAG, "RemoteException", e);
            }
        }
    };
    
    private ITaskBinder taskBinder;
    
    /**
     * Stub handed to the remote service; each string it is notified with is parsed and passed to
     * messageHandle.
     */
    private ITaskCallback taskCallback = new ITaskCallback.Stub()
    {
        @Override
        public final void notifyMessage(String message)
            throws RemoteException
        {
            Logger.error(TAG, "arg0 = " + message);
            
            try
            {
                // A message that fails to parse, including one with an unknown msgType, is logged
                // and dropped without reaching the handle.
                MessageData data = parseMessage(message);
                if (messageHandle != null)
                {
                    messageHandle.handleMessage(data);
                }
            }
            catch (JSONException e)
            {
                Logger.error(TAG, "JSONException", e);
            }
        }
    };
    
    /**
     * True while a bind made by registerMessageHandle is taken to be active; it is set from the
     * result of bindService and cleared on disconnect or unbind.
     */
    private boolean bound = false;
    
    @SuppressWarnings("unchecked")
    @Override
    public void doResponse(Request<?> request, Response<?> response)
    {
        // Unlike FindService, there is no service-number filter up front: every reply goes through
        // the same error checks, and the tag is consulted only when the code is 0.
        Callback<?> callback = request.getCallback();
        String jsonStr = response.getResponseStr();
        Exception exception = response.getException();
        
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
                if ("0".equals(resCode))
                {
                    // Tag 4002 parses the message list and tag 4001 reports true; a success reply
                    // for any other tag calls no callback.
                    switch (request.getServiceNumber())
                    {
                        case 4002:
                            parseMessageList(result, (Callback<List<MessageData>>) callback);
                            break;
                        case 4001:
                            ((Callback<Boolean>) callback).handle(true);
                            break;
                        default:
                            break;
                    }
                }
                else
                {
                    // A non-zero code is passed on together with errDesc from the body.
                    String errDesc = JsonUtil.getParameter(result, "errDesc");
                    ActionException e = new ActionException(resCode, errDesc);
                    callback.exception(e);
                }
            }
            catch (JSONException e)
            {
                Logger.error(TAG, "", e);
                // Malformed JSON becomes error -7, carrying the parser's message.
                callback.exception(new ActionException("-7", e.getMessage()));
            }
        }
    }
    
    @Override
    public void registerMessageHandle(MessageHandle handle)
    {
        // Needs the Android context from the init cache; without it the bind is skipped and the
        // handle is not stored.
        Context ctx = MobileSDKInitalCache.getInstance().getCtx();
        if (ctx == null)
        {
            Logger.error(TAG, "android content is null", new ActionException("-9"));
            return;
        }
        Intent intent = new Intent("com.huawei.netopen.mobilesdk.message");
        // Limiting the intent to the app's own package makes the bind resolve only to a service
        // inside this app.
        intent.setPackage(ctx.getPackageName());
        // bindService returns before the connection exists and onServiceConnected runs later, so
        // bound records only whether the bind request was accepted.
        bound = ctx.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        
        // Storing the handle after the bind call is enough, because messages arrive only through
        // taskCallback, which is registered in onServiceConnected.
        messageHandle = handle;
    }
    
    @Override
    public void unregisterMessageHandle(Callback<UnregisterMessageResult> callback)
    {
        boolean isInitCalled = MobileSDKInitalCache.hasCalledInitMethod();
        if (!isInitCalled)
        {
            ActionException e = new ActionException("-9");
            callback.exception(e);
            return;
        }
        
        Context ctx = MobileSDKInitalCache.getInstance().getCtx();
        if (ctx == null)
        {
            Logger.error(TAG, "android content is null", new ActionException("-9"));
            return;
        }
        // Unbinding only when bound avoids calling unbindService on a connection that was never
        // made or is already lost.
        if (bound)
        {
            ctx.unbindService(serviceConnection);
            bound = false;
        }
        messageHandle = null;
        // An explicit unbind does not trigger onServiceDisconnected, so the binder reference is
        // cleared here instead.
        taskBinder = null;
        UnregisterMessageResult result = new UnregisterMessageResult();
        result.setSuccess(true);
        callback.handle(result);
    }
    
    /**
     * Parses one message whose parameter object holds msgType and a msgContent string that is
     * itself JSON. msgType must equal a MessageType constant name, otherwise a JSONException is
     * thrown. content and msgEvent become the message content and name. Every other key from both
     * levels goes into the data map, and msgContent keys overwrite parameter keys of the same
     * name. Example: parameter {msgType, sn:"5", msgContent:"{content:'hi', msgEvent:'E',
     * time:'1'}"} gives content hi, name E and data {sn=5, time=1}.
     */
    private static MessageData parseMessage(String msg)
        throws JSONException
    {
        MessageData data = new MessageData();
        Map<String, Object> map = new HashMap<>();
        JSONObject msgJsonObj = new JSONObject(msg);
        JSONObject jobParam = JsonUtil.getJobParam(msgJsonObj, "parameter");
        try
        {
            data.setMessageType(MessageType.valueOf(JsonUtil.getParameter(jobParam, "msgType")));
        }
        catch (IllegalArgumentException e)
        {
            // Turning this into a JSONException lets callers treat an unknown type like any other
            // parse failure.
            throw new JSONException("Unknown msgType");
        }
        
        String msgContent = JsonUtil.getParameter(jobParam, "msgContent");
        
        // msgContent arrives as a string, so it is parsed a second time; a string that is not JSON
        // throws here.
        JSONObject msgContentJsonObj = new JSONObject(msgContent);
        
        String content = JsonUtil.getParameter(msgContentJsonObj, "content");
        
        String msgEvent = JsonUtil.getParameter(msgContentJsonObj, "msgEvent");
        data.setMessageContent(content);
        data.setMessageName(msgEvent);
        
        Iterator<String> keys = jobParam.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            if ("msgType".equals(key) || "msgContent".equals(key))
            {
                continue;
            }
            
            map.put(key, JsonUtil.getParameter(jobParam, key));
        }
        
        keys = msgContentJsonObj.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            if ("content".equals(key) || "msgEvent".equals(key))
            {
                continue;
            }
            
            map.put(key, JsonUtil.getParameter(msgContentJsonObj, key));
        }
        
        data.setData(map);
        
        return data;
    }
    
    @Override
    public void queryMessage(MessageQueryParam param, Callback<List<MessageData>> callback)
    {
        boolean isInitCalled = MobileSDKInitalCache.hasCalledInitMethod();
        if (!isInitCalled)
        {
            ActionException e = new ActionException("-9");
            callback.exception(e);
            return;
        }
        
        // Direction and message type are required; the current SN and max count are passed through
        // even when null.
        if (param == null || param.getDirection() == null || param.getMessageType() == null)
        {
            callback.exception(new ActionException("-5"));
            return;
        }
        
        MessageType messagetype = param.getMessageType();
        Long curSn = param.getCurrentSn();
        Long maxCount = param.getMaxCount();
        Direction direction = param.getDirection();
        
        Request<List<MessageData>> request = new Request<>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(4002);
        
        // 构造查询消息的报文
        JSONObject queryMsgPack = MessageWrapper.createQueryMsgPacket(messagetype, curSn, maxCount, direction);
        
        // The same packet is used both to build the query-string URL and as the body, although the
        // method is GET.
        request.setUrl(RestUtil.getUrl("rest/queryNewFamilyNews?", queryMsgPack));
        request.setBody(queryMsgPack.toString());
        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
    }
    
    @Override
    public void queryMessage(MessageQueryParam param, List<String> snList, Callback<List<MessageData>> callback)
    {
        boolean isInitCalled = MobileSDKInitalCache.hasCalledInitMethod();
        if (!isInitCalled)
        {
            ActionException e = new ActionException("-9");
            callback.exception(e);
            return;
        }
        
        // This overload selects messages by an SN list instead of a direction, so direction is not
        // checked, and an empty list passes.
        if (param == null || snList == null || param.getMessageType() == null)
        {
            callback.exception(new ActionException("-5"));
            return;
        }
        
        Request<List<MessageData>> request = new Request<>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(4002);
        
        // 构造查询消息的报文
        JSONObject queryMsgPack = MessageWrapper.createQueryMsgPacket(param.getMessageType(), snList);
        
        request.setUrl(RestUtil.getUrl("rest/queryNewFamilyNews?", queryMsgPack));
        request.setBody(queryMsgPack.toString());
        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
    }
    
    @Override
    @Deprecated
    public void sendMessage(String msgBody, Callback<Boolean> callback)
    {
        boolean isInitCalled = MobileSDKInitalCache.hasCalledInitMethod();
        if (!isInitCalled)
        {
            ActionException e = new ActionException("-9");
            callback.exception(e);
            return;
        }
        
        Request<Boolean> request = new Request<>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        // Tag 4001 makes doResponse report true when the result code is zero; msgBody is not
        // checked before the packet is built.
        request.setServiceNumber(4001);
        
        JSONObject sendMsgPack = MessageWrapper.createSendMsgPacket(msgBody);
        
        request.setUrl(RestUtil.getUrl("rest/notifyMsgToFamily?", sendMsgPack));
        request.setBody(sendMsgPack.toString());
        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
    }
    
    /**
     * Calls handle exactly once. A missing or empty MsgList gives an empty list, and elements that
     * fail to parse are logged and skipped, so three entries with one bad msgType yield a list of
     * two.
     */
    private static void parseMessageList(JSONObject result, Callback<List<MessageData>> callback)
    {
        List<MessageData> dataList = new ArrayList<>();
        JSONArray msgArray = JsonUtil.getArrayParameter(result, "MsgList");

        if (msgArray != null && msgArray.length() > 0)
        {
            int size = msgArray.length();
            for (int i = 0; i < size; i++)
            {
                try
                {
                    dataList.add(parseMessage(msgArray.get(i).toString()));
                }
                catch (JSONException e)
                {
                    Logger.error(TAG, "Error to parse response.", e);
                }
            }
        }
        callback.handle(dataList);
    }
}
