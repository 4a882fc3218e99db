/*
 * Handles the application catalogue: listing all apps, fetching one app's details, and installing,
 * upgrading or uninstalling an app. Each public operation first checks that SDK initialisation has
 * run (error -9) and validates its identifiers (error -5). It then builds a GET request whose URL
 * and body both come from an AppWrapper packet, tags it with a service number from 3001 to 3005,
 * and starts it on a new RequestQueue with this object as handler. doResponse parses the reply,
 * checks its error code and dispatches on that number to parseAppList, parseAppDetail or a
 * success-only result object. Failures are reported through the callback rather than thrown.
 */
package com.huawei.netopen.mobile.sdk.impl.service.app;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.MatchUtil;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.IService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.service.app.IApplicationService;
import com.huawei.netopen.mobile.sdk.service.app.pojo.AppDetail;
import com.huawei.netopen.mobile.sdk.service.app.pojo.AppInfo;
import com.huawei.netopen.mobile.sdk.service.app.pojo.InstallAppResult;
import com.huawei.netopen.mobile.sdk.service.app.pojo.UnInstallAppResult;
import com.huawei.netopen.mobile.sdk.service.app.pojo.UpgradeAppResult;
import com.huawei.netopen.mobile.sdk.wrapper.AppWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no instance fields; the callback for each call travels on its Request and is cast back to
 * the expected type in doResponse.
 */
public class ApplicationService implements IService, IApplicationService
{
    private static final String logTag = ApplicationService.class.getName();
    
    @Override
    @SuppressWarnings("unchecked")
    public void doResponse(Request request, Response response)
    {
        String resultStr = response.getResponseStr();
        // The raw body is logged with its service number before any checks, so empty replies
        // appear in the log too.
        Logger.info(logTag, "[Response]::[" + request.getServiceNumber() + "]::" + response.getResponseStr());
        
        Exception exception = response.getException();
        Callback callback = request.getCallback();
        // An empty body becomes -6 unless the transport supplied an exception, which is forwarded;
        // a transport exception also wins over a non-empty body.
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
            if (exception != null)
            {
                callback.exception((ActionException)exception);
            }
            else
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response.getResponseStr());
                    String errCode = RestUtil.getErrorCode(jsonObject);
                    
                    // The error code is checked once before dispatch, and any non-zero code is
                    // reported with errDesc as the message, whatever the service number.
                    if ("0".equals(errCode))
                    {
                        // Each case casts the raw callback to the type registered by the public
                        // method that used that number, so a service number must stay paired with
                        // its method's callback type. Cases 3002, 3003 and 3004 read nothing from
                        // the body and only report success.
                        switch (request.getServiceNumber())
                        {
                            case 3001:
                                ApplicationService.parseAppList(jsonObject, (Callback<List<AppInfo>>)callback);
                                break;
                            case 3002:
                                InstallAppResult installAppResult = new InstallAppResult();
                                installAppResult.setSuccess(true);
                                callback.handle(installAppResult);
                                break;
                            case 3003:
                                UpgradeAppResult upgradeAppResult = new UpgradeAppResult();
                                upgradeAppResult.setSuccess(true);
                                callback.handle(upgradeAppResult);
                                break;
                            case 3004:
                                UnInstallAppResult unInstallAppResult = new UnInstallAppResult();
                                unInstallAppResult.setSuccess(true);
                                callback.handle(unInstallAppResult);
                                break;
                            case 3005:
                                ApplicationService.parseAppDetail(jsonObject, (Callback<AppDetail>)callback);
                                break;
                            // An unknown service number with error code 0 produces no callback at
                            // all.
                            default:
                                break;
                        }
                    }
                    else
                    {
                        callback.exception(new ActionException(errCode, JsonUtil.getParameter(jsonObject, "errDesc")));
                    }
                }
                catch (JSONException e)
                {
                    Logger.error(logTag, "", e);
                    callback.exception(new ActionException("-7", e.getMessage()));
                }
            }
        }
        
    }
    
    /**
     * Reads appList as a string and parses it as a JSON array; an empty value yields an empty list
     * rather than an error. Each element becomes an AppInfo whose installStatus is true only when
     * appStatus equals "2"; an entry with appStatus "1" is therefore listed as not installed. A
     * parse failure reports -7 and no partial list is delivered.
     */
    private static void parseAppList(JSONObject jsonObject, Callback<List<AppInfo>> callback)
    {
        List<AppInfo> listApp = new ArrayList<>();
        String appListStr = JsonUtil.getParameter(jsonObject, "appList");
        if (StringUtils.isEmpty(appListStr))
        {
            callback.handle(listApp);
        }
        else
        {
            try
            {
                JSONArray objects = new JSONArray(appListStr);
                for (int i = 0; i < objects.length(); i++)
                {
                    AppInfo appInfo = new AppInfo();
                    JSONObject object = objects.optJSONObject(i);
                    appInfo.setName(JsonUtil.getParameter(object, "appName"));
                    appInfo.setAppId(JsonUtil.getParameter(object, "appID"));
                    appInfo.setImage(JsonUtil.getParameter(object, "imageAbstract"));
                    appInfo.setTitle(JsonUtil.getParameter(object, "appBrief"));
                    appInfo.setInstallStatus(JsonUtil.getParameter(object, "appStatus").equals("2"));
                    listApp.add(appInfo);
                }
                callback.handle(listApp);
            }
            catch (JSONException e)
            {
                callback.exception(new ActionException("-7", e.getMessage()));
            }
        }
    }
    
    /**
     * Uses only the first entry of appList and takes its synopsis as the detail text. It then
     * scans pluginIDList and copies fileSize, version and company from the first plugin where
     * version or company is not an empty string; with plugins
     * [{version:"",company:""},{version:"v",company:"c",fileSize:40}] the second supplies 40, "v"
     * and "c". If every plugin is skipped, the detail is still delivered with only its text set. A
     * missing or empty appList string or pluginIDList reports -6.
     */
    private static void parseAppDetail(JSONObject jsonObject, Callback<AppDetail> callback)
    {
        String appListStr = JsonUtil.getParameter(jsonObject, "appList");
        if (StringUtils.isEmpty(appListStr))
        {
            callback.exception(new ActionException("-6", "no appList"));
        }
        else
        {
            try
            {
                JSONArray objects = new JSONArray(appListStr);
                // An appList that parses to an empty array makes getJSONObject(0) throw
                // JSONException, which ends in the catch as -7 rather than -6.
                JSONObject object = objects.getJSONObject(0);
                JSONArray array = JsonUtil.getArrayParameter(object, "pluginIDList");
                AppDetail appDetail = new AppDetail();
                appDetail.setDetail(JsonUtil.getParameter(object, "synopsis"));
                if (null != array && array.length() > 0)
                {
                    int length = array.length();
                    JSONObject plugin;
                    String version;
                    String developer;
                    for (int i = 0; i < length; i++)
                    {
                        plugin = array.optJSONObject(i);
                        if (null == plugin)
                        {
                            continue;
                        }
                        // optInt gives 0 when fileSize is absent or cannot be converted to a
                        // number.
                        int fileSize = plugin.optInt("fileSize");
                        version = JsonUtil.getParameter(plugin, "version");
                        developer = JsonUtil.getParameter(plugin, "company");
                        // Plugins with neither a version nor a company are passed over, so the
                        // loop stops at the first one carrying at least one of them.
                        if (("".equals(version) && "".equals(developer)))
                        {
                            continue;
                        }
                        appDetail.setFileSize(fileSize);
                        appDetail.setVersion(version);
                        appDetail.setDeveloper(developer);
                        break;
                    }
                    callback.handle(appDetail);
                }
                else
                {
                    callback.exception(new ActionException("-6", "pluginIDList is empty"));
                }
            }
            catch (JSONException e)
            {
                callback.exception(new ActionException("-7", e.getMessage()));
            }
        }
    }
    
    /**
     * Sends a 3001 GET to rest/queryApp. RestUtil.getUrl combines the path, which ends in '?',
     * with the packet, and the same packet is also set as the body; the reply goes to
     * parseAppList.
     */
    @Override
    public void queryAllAppList(Callback<List<AppInfo>> callback)
    {
        if (!(MobileSDKInitalCache.hasCalledInitMethod()))
        {
            callback.exception(new ActionException("-9"));
        }
        else
        {
            Request<List<AppInfo>> request = new Request<>();
            request.setMethod(Request.Method.GET);
            request.setCallback(callback);
            request.setService(this);
            request.setServiceNumber(3001);
            
            StringBuilder urlString = new StringBuilder();
            JSONObject jsonObject = AppWrapper.createQueryAllAppListPacket();
            urlString.append("rest/queryApp");
            urlString.append("?");
            request.setUrl(RestUtil.getUrl(urlString.toString(), jsonObject));
            request.setBody(jsonObject.toString());
            
            RequestQueue requestQueue = new RequestQueue();
            requestQueue.add(request);
            requestQueue.start();
            // The URL is logged only after start, so this line can appear once the request is
            // already under way.
            Logger.info(logTag, "[Request]::" + request.getUrl());
        }
    }
    
    /**
     * Validates appId and then sends a 3005 GET to rest/getAppVersionInfo; the reply is turned
     * into an AppDetail by parseAppDetail.
     */
    @Override
    public void queryAppDetail(String appId, Callback<AppDetail> callback)
    {
        if (!(MobileSDKInitalCache.hasCalledInitMethod()))
        {
            callback.exception(new ActionException("-9"));
        }
        else
        {
            // checkAppId has already answered the callback with -5 when it returns false, so
            // nothing more is done here in that case.
            if (checkAppId(appId, callback))
            {
                Request<AppDetail> searchRequest = new Request<>();
                searchRequest.setMethod(Request.Method.GET);
                searchRequest.setCallback(callback);
                searchRequest.setService(this);
                searchRequest.setServiceNumber(3005);
                
                StringBuilder urlString = new StringBuilder();
                JSONObject jsonObject = AppWrapper.createQueryAppInfoPacket(appId);
                urlString.append("rest/getAppVersionInfo");
                urlString.append("?");
                searchRequest.setUrl(RestUtil.getUrl(urlString.toString(), jsonObject));
                searchRequest.setBody(jsonObject.toString());
                
                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(searchRequest);
                requestQueue.start();
                Logger.info(logTag, "[Request]::" + searchRequest.getUrl());
            }
        }
    }
    
    /**
     * Install, uninstall and upgrade all target rest/AppOperation and differ only in the
     * AppWrapper packet and the service number (3002, 3004, 3003), which decides the result type
     * doResponse creates. appId is checked before deviceId, so when both are invalid the callback
     * hears only about appId.
     */
    @Override
    public void installApp(String appId, String deviceId, Callback<InstallAppResult> callback)
    {
        if (!(MobileSDKInitalCache.hasCalledInitMethod()))
        {
            callback.exception(new ActionException("-9"));
        }
        else
        {
            if (checkAppId(appId, callback))
            {
                if (checkDeviceId(deviceId, callback))
                {
                    Request<InstallAppResult> installAppRequest = new Request<InstallAppResult>();
                    installAppRequest.setMethod(Request.Method.GET);
                    installAppRequest.setCallback(callback);
                    installAppRequest.setService(this);
                    installAppRequest.setServiceNumber(3002);
                    StringBuilder urlString = new StringBuilder();
                    urlString.append("rest/AppOperation");
                    urlString.append("?");
                    JSONObject jsonObject = AppWrapper.createInstallAppPacket(appId);
                    installAppRequest.setUrl(RestUtil.getUrl(urlString.toString(), jsonObject));
                    installAppRequest.setBody(jsonObject.toString());
                    
                    RequestQueue requestQueue = new RequestQueue();
                    requestQueue.add(installAppRequest);
                    requestQueue.start();
                    Logger.info(logTag, "[Request]::" + installAppRequest.getUrl());
                }
            }
        }
    }
    
    /**
     * Reports an invalid appId to the callback as -5 and returns false; callers must stop on false
     * so that the callback is not answered a second time by a request.
     */
    private static boolean checkAppId(String appId, Callback callback)
    {
        boolean retVal = false;
        if (!MatchUtil.checkParam(appId))
        {
            callback.exception(new ActionException("-5", "appId is invalid"));
        }
        else
        {
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * Same contract as checkAppId, using the deviceId message.
     */
    private static boolean checkDeviceId(String deviceId, Callback<?> callback)
    {
        boolean retVal = false;
        if (!MatchUtil.checkParam(deviceId))
        {
            callback.exception(new ActionException("-5", "deviceId is invalid"));
        }
        else
        {
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * Same flow as installApp with the uninstall packet and service number 3004; success is
     * answered with an UnInstallAppResult marked successful.
     */
    @Override
    public void unInstallApp(String appId, String deviceId, Callback<UnInstallAppResult> callback)
    {
        if (!(MobileSDKInitalCache.hasCalledInitMethod()))
        {
            callback.exception(new ActionException("-9"));
        }
        else
        {
            if (checkAppId(appId, callback))
            {
                if (checkDeviceId(deviceId, callback))
                {
                    Request<UnInstallAppResult> installAppRequest = new Request<UnInstallAppResult>();
                    installAppRequest.setMethod(Request.Method.GET);
                    installAppRequest.setCallback(callback);
                    installAppRequest.setService(this);
                    installAppRequest.setServiceNumber(3004);
                    StringBuilder urlString = new StringBuilder();
                    urlString.append("rest/AppOperation");
                    urlString.append("?");
                    JSONObject jsonObject = AppWrapper.createUninstallAppPacket(appId);
                    installAppRequest.setUrl(RestUtil.getUrl(urlString.toString(), jsonObject));
                    installAppRequest.setBody(jsonObject.toString());
                    
                    RequestQueue requestQueue = new RequestQueue();
                    requestQueue.add(installAppRequest);
                    requestQueue.start();
                    Logger.info(logTag, "[Request]::" + installAppRequest.getUrl());
                }
            }
        }
    }
    
    /**
     * Same flow as installApp with the upgrade packet and service number 3003; success is answered
     * with an UpgradeAppResult marked successful.
     */
    @Override
    public void upgradeApp(String appId, String deviceId, Callback<UpgradeAppResult> callback)
    {
        if (!(MobileSDKInitalCache.hasCalledInitMethod()))
        {
            callback.exception(new ActionException("-9"));
        }
        else
        {
            if (checkAppId(appId, callback))
            {
                if (checkDeviceId(deviceId, callback))
                {
                    Request<UpgradeAppResult> installAppRequest = new Request<UpgradeAppResult>();
                    installAppRequest.setMethod(Request.Method.GET);
                    installAppRequest.setCallback(callback);
                    installAppRequest.setService(this);
                    installAppRequest.setServiceNumber(3003);
                    StringBuilder urlString = new StringBuilder();
                    urlString.append("rest/AppOperation");
                    urlString.append("?");
                    JSONObject jsonObject = AppWrapper.createUpgradeAppPacket(appId);
                    installAppRequest.setUrl(RestUtil.getUrl(urlString.toString(), jsonObject));
                    installAppRequest.setBody(jsonObject.toString());
                    
                    RequestQueue requestQueue = new RequestQueue();
                    requestQueue.add(installAppRequest);
                    requestQueue.start();
                    Logger.info(logTag, "[Request]::" + installAppRequest.getUrl());
                }
            }
        }
    }
}
