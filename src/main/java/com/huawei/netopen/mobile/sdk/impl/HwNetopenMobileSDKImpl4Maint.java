/*
 * Static entry points for a maintenance login flow: initWithHwAuth records server address, locale,
 * plugin directory and device identifiers; login and isLogined POST to the maintainers login
 * endpoint; logout POSTs to the logout endpoint. Each network call builds a Request tagged with a
 * service number, hands it to a fresh RequestQueue and names a new instance of this class as
 * handler, so doResponse later routes the reply by that number. Login state lives in shared
 * preferences: access_token and client_id are written encrypted on success and removed on logout,
 * and isLogined contacts the server only when both are present. getService separately maps service
 * interface names to implementation classes built by reflection.
 */
package com.huawei.netopen.mobile.sdk.impl;

import android.content.Context;
import android.telephony.TelephonyManager;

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
import com.huawei.netopen.mobile.sdk.impl.service.controller.ControllerService;
import com.huawei.netopen.mobile.sdk.impl.service.diagnosis.DiagnosisService;
import com.huawei.netopen.mobile.sdk.impl.service.gateway.FindService;
import com.huawei.netopen.mobile.sdk.impl.service.speedtest.TestSpeedService;
import com.huawei.netopen.mobile.sdk.impl.service.user.UserService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.wrapper.LoginWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the private constructor can create instances, and the shown code creates them solely to act
 * as the response handler attached to outgoing requests.
 */
public final class HwNetopenMobileSDKImpl4Maint implements IService
{
    
    private static final String logTag = HwNetopenMobileSDKImpl4Maint.class.getName();
    
    private HwNetopenMobileSDKImpl4Maint()
    {
        
    }
    
    /**
     * Compares the fully qualified name of the requested interface against five known interface
     * names and calls the matching implementation's public no-argument constructor; for example
     * IUserService yields a new UserService. Any other class falls to the default branch, which
     * asks that class itself for a public no-argument constructor, so passing an interface there
     * raises NoSuchMethodException, which is logged and gives null. A null argument also returns
     * null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> interfaceName)
    {
        T result = null;
        try
        {
            if (interfaceName == null)
            {
                return null;
            }
            String cType = interfaceName.getName();
            Constructor<?> constructor = null;
            switch (cType){
                case ("com.huawei.netopen.mobile.sdk.service.controller.IControllerService") : {
                    constructor = ControllerService.class.getConstructor();
                    break;
                }
                case ("com.huawei.netopen.mobile.sdk.service.diagnosis.IDiagnosisService") : {
                    constructor = DiagnosisService.class.getConstructor();
                    break;
                }
                case ("com.huawei.netopen.mobile.sdk.service.gateway.IFindService") : {
                    constructor = FindService.class.getConstructor();
                    break;
                }
                case ("com.huawei.netopen.mobile.sdk.service.speedtest.ITestSpeedService") : {
                    constructor = TestSpeedService.class.getConstructor();
                    break;
                }
                case ("com.huawei.netopen.mobile.sdk.service.user.IUserService") : {
                    constructor = UserService.class.getConstructor();
                    break;
                }
                default : {
                    constructor = interfaceName.getConstructor();
                 break;
                }
            }
            // The cast to T is unchecked because of erasure, so a mapped class that did not
            // implement the requested interface would only fail with ClassCastException where the
            // caller assigns the result.
            result = (T)constructor.newInstance();
        }
        catch (NoSuchMethodException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
            Logger.error(logTag, "", e);
        }
        
        return result;
    }
    
    /**
     * Starts no request: whatever account is passed, it reports error code -8 to the callback at
     * once.
     */
    public static void loginByExternAccount(String account, Callback<Boolean> callback)
    {
        callback.exception(new ActionException("-8"));
    }
    
    /**
     * Each branch below answers the request's callback exactly once, except when the service
     * number is not 1001, 1002 or 1003, where nothing is reported. The method keeps no instance
     * state, which is why a throwaway instance can serve as the handler.
     */
    @Override
    public final void doResponse(Request request, Response response)
    {
        Callback<Boolean> callback = (Callback<Boolean>)request.getCallback();
        
        String resultStr = response.getResponseStr();
        Exception exception = response.getException();
        // An empty body becomes -6 unless the transport supplied an exception, which is passed
        // through as is; the cast assumes that exception is an ActionException.
        if (StringUtils.isEmpty(resultStr))
        {
            if (exception == null)
            {
                callback.exception(new ActionException("-6"));
            }
            else
            {
                callback.exception((ActionException)exception);
            }
        }
        else
        {
            // A transport exception takes precedence even when a body arrived, so the JSON is
            // parsed only when no exception is present.
            if (exception != null)
            {
                callback.exception((ActionException)exception);
            }
            else
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    String errCode = null;
                    switch (request.getServiceNumber())
                    {
                        // Stores the access_token field encrypted with
                        // SecurityUtils.encryptAESKey; no client_id is written on this path, so
                        // isLogined still needs one saved by an earlier 1002 reply.
                        case 1001:
                            errCode = RestUtil.getErrorCode(jsonObject);
                            if ("0".equals(errCode))
                            {
                                BaseSharedPreferences.setString("access_token",SecurityUtils.encryptAESKey(JsonUtil.getParameter(jsonObject, "access_token")));
                                callback.handle(true);
                            }
                            else
                            {
                                callback.exception(new ActionException(errCode));
                            }
                            break;
                        // Shared by login and isLogined. On success the stored token and client id
                        // are replaced only when the reply carries returnToken or returnClientId,
                        // so a reply lacking them keeps the existing values. On failure errDesc,
                        // when present, becomes the exception message.
                        case 1002:
                            errCode = RestUtil.getErrorCode(jsonObject);
                            if ("0".equals(errCode))
                            {
                                if (jsonObject.has("returnToken"))
                                {
                                    BaseSharedPreferences.setString("access_token",SecurityUtils.encryptAESKey(JsonUtil.getParameter(jsonObject, "returnToken")));
                                }
                                if (jsonObject.has("returnClientId"))
                                {
                                    BaseSharedPreferences.setString("client_id",SecurityUtils.encryptAESKey(JsonUtil.getParameter(jsonObject, "returnClientId")));
                                }
                                
                                callback.handle(true);
                            }
                            else
                            {
                                if (jsonObject.has("errDesc"))
                                {
                                    callback.exception(new ActionException(errCode, JsonUtil.getParameter(jsonObject, "errDesc")));
                                }
                                else{
                                    callback.exception(new ActionException(errCode));
                                }
                            }
                            break;
                        // Clearing both preferences makes a later isLogined answer false locally
                        // without any network call.
                        case 1003 : {
                            errCode = RestUtil.getErrorCode(jsonObject);
                            if ("0".equals(errCode))
                            {
                                BaseSharedPreferences.remove("access_token");
                                BaseSharedPreferences.remove("client_id");
                                callback.handle(true);
                            }
                            else
                            {
                                callback.exception(new ActionException(errCode));
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                catch (JSONException e)
                {
                    // Malformed JSON is logged and reported as -7 carrying the parser's message.
                    Logger.error(logTag, "", e);
                    callback.exception(new ActionException("-7", e.getMessage()));
                }
            }
        }
    }    
    
    /**
     * Writes the settings into the MobileSDKInitalCache singleton and persists ip, port as a
     * decimal string and pluginDir; for example port 8443 is stored as "8443". Device id and
     * software version come from TelephonyManager, with null stored as an empty string. Completes
     * synchronously with handle(true); ctx is dereferenced for the system service, so it must not
     * be null.
     */
    public static void initWithHwAuth(String serverIP, int serverPort, Locale locale, String pluginDir, Context ctx, Callback<Boolean> callback)
    {
        MobileSDKInitalCache.getInstance().setCtx(ctx);
        MobileSDKInitalCache.getInstance().setNetopenServer(serverIP);
        MobileSDKInitalCache.getInstance().setPort(serverPort);
        MobileSDKInitalCache.getInstance().setLocale(locale);
        MobileSDKInitalCache.getInstance().setPluginDir(pluginDir);
        
        BaseSharedPreferences.setString("ip", serverIP);
        BaseSharedPreferences.setString("port", String.valueOf(serverPort));
        BaseSharedPreferences.setString("pluginDir", pluginDir);
        
        TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        BaseSharedPreferences.setString("telIMEI", telephonyManager.getDeviceId() == null ? "" : telephonyManager.getDeviceId());
        BaseSharedPreferences.setString("ver", telephonyManager.getDeviceSoftwareVersion() == null ? "" : telephonyManager.getDeviceSoftwareVersion());
        
        callback.handle(true);
    }
    
    /**
     * Answers false locally when either stored access_token or client_id is empty. Otherwise it
     * posts an is-logined packet to the login endpoint under service number 1002, so the reply is
     * handled exactly like a login reply and may refresh the stored token and client id.
     */
    public static void isLogined(Callback<Boolean> callback)
    {
        String accessToken = BaseSharedPreferences.getString("access_token");
        String clientId = BaseSharedPreferences.getString("client_id");
        
        if (StringUtils.isEmpty(accessToken)||StringUtils.isEmpty(clientId))
        {
            callback.handle(false);
        }
        else
        {
            
            Request request = new Request<Boolean>();
            request.setMethod(Request.Method.POST);
            request.setCallback(callback);
            request.setService(new HwNetopenMobileSDKImpl4Maint());
            request.setServiceNumber(1002);
            
            JSONObject body = LoginWrapper.createIsLoginedPacket();
            request.setUrl(RestUtil.postUrl("rest/maintainapp/1.0/maintainers/login"));
            request.setBody(body.toString());
            
            // A new queue is created and started for every call rather than shared between calls.
            RequestQueue requestQueue = new RequestQueue();
            requestQueue.add(request);
            requestQueue.start();
        }
    }
    
    /**
     * Requires a stored access_token; without one it reports -7 immediately and sends nothing. The
     * preferences are cleared only when the server answers with error code 0, in the 1003 branch
     * of doResponse.
     */
    public static void logout(Callback<Boolean> callback)
    {
        String token = BaseSharedPreferences.getString("access_token");
        if (StringUtils.isEmpty(token))
        {
            callback.exception(new ActionException("-7"));
        }
        else
        {
            Request request = new Request<Boolean>();
            request.setMethod(Request.Method.POST);
            request.setCallback(callback);
            request.setService(new HwNetopenMobileSDKImpl4Maint());
            request.setServiceNumber(1003);
            
            JSONObject body = LoginWrapper.createLogoutPacket();
            request.setUrl(RestUtil.postUrl("rest/maintainapp/1.0/maintainers/logout"));
            request.setBody(body.toString());
            
            RequestQueue requestQueue = new RequestQueue();
            requestQueue.add(request);
            requestQueue.start();
        }
        
    }
    
    /**
     * Rejects an empty user name or password with -5 before any traffic. The packet is built with
     * an empty access token, and the 1002 service number means a successful reply stores
     * returnToken and returnClientId when they are present.
     */
    public static void login(String userName, String password, Callback<Boolean> callback)
    {
        String accessToken = "";
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password))
        {
            callback.exception(new ActionException("-5", "userName or password is empty!"));
        }
        else
        {
            Request request = new Request<Boolean>();
            request.setMethod(Request.Method.POST);
            request.setCallback(callback);
            request.setService(new HwNetopenMobileSDKImpl4Maint());
            request.setServiceNumber(1002);
            
            JSONObject body = LoginWrapper.createLoginPacket(userName, password, accessToken);
            request.setUrl(RestUtil.postUrl("rest/maintainapp/1.0/maintainers/login"));
            request.setBody(body.toString());
            
            RequestQueue requestQueue = new RequestQueue();
            requestQueue.add(request);
            requestQueue.start();
        }
    }
}
