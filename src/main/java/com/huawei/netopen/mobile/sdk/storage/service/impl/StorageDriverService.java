/*
 * Implements the storage-cloud client: listing, downloading, deleting and icon lookup for files,
 * plus setting up cloud access. All state lives in BaseSharedPreferences: initCloudInfo stores the
 * caller's parameters, getCloudInfo fetches the storage server description and an OAuth token and
 * caches them as CLOUD_APP_DATA and netopenCloudToken, and each request method reads them back
 * through buildUrl. Except downloads, which go through FileUtil, requests are queued with a
 * service number and this object as their service, so replies return through doResponse, which
 * routes on that number to the caller's callback. The cache must already hold a domain before
 * getObject, deleteObject or getFileIcon can build a URL, since only listObject refreshes it.
 */
package com.huawei.netopen.mobile.sdk.storage.service.impl;

import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.FileUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.mobile.sdk.storage.common.util.RestUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.SecurityUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.storage.service.IService;
import com.huawei.netopen.mobile.sdk.storage.service.IStorageDriverService;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.CloudInitParam;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.ObjectListing;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.ObjectStorage;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.StorageObject;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.StorageReqListResult;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.StorageReqResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 存储云及南向业务接口实现类
 * 
 */
public class StorageDriverService implements IService, IStorageDriverService
{
    
    /**
     * Tag passed to every Logger call in this class, including the static helpers and the nested
     * callback.
     */
    private static final String logTag = StorageDriverService.class.getName();
    
    /**
     * 列出用户某一存储目录下的对象列表 获取文件信息列表
     * 
     * @param obj
     * @param callback
     */
    @Override
    public void listObject(final ObjectListing obj, final Callback<StorageReqListResult> callback)
    {
        // A null listing or an empty device serial is rejected at once with "-5", before any
        // network work.
        if (null != obj && !StringUtils.isEmpty(obj.getDeviceSn()))
        {
            // Only listing checks cache freshness; when stale, getCloudInfo with 20002 refreshes
            // the server info and token, and its token callback then calls requestObjectList with
            // this same listing and callback.
            if (needsCloudInfoRefresh())
            {
                getCloudInfo(obj, 20002, callback);
            }
            else
            {
                requestObjectList(obj, callback);
            }
        }
        else
        {
            callback.exception(new ActionException("-5"));
        }
    }
    
    /**
     * Builds the paged file-list query and posts it as service 20002; doResponse hands a
     * successful reply to parseObjectList.
     */
    private void requestObjectList(ObjectListing objListing, Callback<StorageReqListResult> callback)
    {
        // The limit must be positive here because it is the divisor for pageNum below; the check
        // repeats the caller's checks since getCloudInfo also reaches this method.
        if (null == objListing || StringUtils.isEmpty(objListing.getDeviceSn()) || objListing.getLimit() <= 0)
        {
            callback.exception(new ActionException("-5"));
            return;
        }
        // The same JSON is sent twice: encoded into the query string by buildUrl and as the POST
        // body.
        JSONObject json = new JSONObject();
        try
        {
            // The token comes from the cache written by getCloudInfo's token callback.
            json.put("access_token", BaseSharedPreferences.getString("netopenCloudToken"));
            json.put("sequenceNo", Util.createSequenceID());
            // The folder is derived from the device serial, so serial "S1" lists "/webCam/S1".
            json.put("folderName", "/webCam/" + objListing.getDeviceSn());
            json.put("orderBy", "filename");
            json.put("descending", "true");
            // Integer division maps an offset to a 1-based page: fromIndex 40 with limit 20 gives
            // page 3, and fromIndex 45 also gives page 3, so offsets inside a page round down to
            // its start.
            json.put("pageNum", (objListing.getFromIndex() / objListing.getLimit()) + 1);
            json.put("pageSize", "" + objListing.getLimit());
            json.put("familyID", BaseSharedPreferences.getString("familyID"));
        }
        catch (JSONException e)
        {
            // A failed put is only logged; the request still goes out with the keys added so far.
            Logger.error(logTag, "add acunt err");
        }
        
        // buildUrl returns an empty string when the cache has no domain, which is reported as
        // "-5".
        String url = buildUrl("rest/storage/1.0/fileList?", json);
        if (StringUtils.isEmpty(url))
        {
            Logger.info(logTag, "get listObject url is null, for domain is null");
            callback.exception(new ActionException("-5"));
            return;
        }
        // The service number 20002 and this service are what let doResponse pick the list parser
        // for the reply.
        final Request<StorageReqListResult> request = new Request<StorageReqListResult>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(20002);
        request.setUrl(url);
        request.setBody(json.toString());
        
        // Each request gets its own new queue, started right after the single add.
        RequestQueue queue = new RequestQueue();
        queue.add(request);
        queue.start();
    }
    
    /**
     * 下载用户某一存储目录下的对象
     * 
     * @param obj
     * @param callback
     */
    @Override
    public void getObject(final ObjectStorage obj, final Callback<StorageReqResult> callback)
    {
        // Only the device serial is checked here, although the request itself uses only the file
        // path.
        if (null != obj && !StringUtils.isEmpty(obj.getDeviceSn()))
        {
            JSONObject jsonPramas = new JSONObject();
            try
            {
                jsonPramas.put("access_token",
                    BaseSharedPreferences.getString("netopenCloudToken"));
                // The family ID is read from the cache written by initCloudInfo.
                jsonPramas.put("sequenceNo", BaseSharedPreferences.getString("familyID"));
                jsonPramas.put("name", obj.getFilePath());
                jsonPramas.put("familyID", BaseSharedPreferences.getString("familyID"));
            }
            catch (JSONException e)
            {
                Logger.error(logTag, "listObject josn error");
            }
            
            // No freshness check runs here, so the download depends on a domain already cached by
            // an earlier getCloudInfo.
            String url = buildUrl("rest/storage/1.0/file?", jsonPramas);
            if (StringUtils.isEmpty(url))
            {
                Logger.info(logTag, "get listObject url is null, for domain is null");
                callback.exception(new ActionException("-5"));
                return;
            }
            
            // The local target file name is built from the cached context and the remote path,
            // with an empty third argument.
            final String fileName = FileUtil.createDownloadFileName(BaseSharedPreferences.getContext(),
                obj.getFilePath(), "");
            
            // The reply bypasses doResponse; SuccessCallback turns the download's Boolean into a
            // StorageReqResult, and 30000 is passed as the third argument.
            FileUtil.downLoadFile(url, fileName, 30000, new SuccessCallback(callback));
        }
        else
        {
            callback.exception(new ActionException("-5"));
        }
    }
    
    /**
     * 删除用户某一存储目录下的对象
     * 
     * @param obj
     * @param callback
     */
    @Override
    public void deleteObject(final ObjectStorage obj, final Callback<StorageReqResult> callback)
    {
        // Deletion requires a file path, not a device serial; without one "-5" is reported.
        if (null != obj && !StringUtils.isEmpty(obj.getFilePath()))
        {
            
            JSONObject json = new JSONObject();
            try
            {
                json.put("access_token",
                    BaseSharedPreferences.getString("netopenCloudToken"));
                json.put("sequenceNo", BaseSharedPreferences.getString("familyID"));
                json.put("name", obj.getFilePath());
                json.put("familyID", BaseSharedPreferences.getString("familyID"));
            }
            catch (JSONException e)
            {
                Logger.error(logTag, "listObject josn error");
            }
            
            // Uses the cached domain only, like getObject; an empty domain yields "-5".
            String url = buildUrl("rest/storage/1.0/delete?", json);
            if (StringUtils.isEmpty(url))
            {
                Logger.info(logTag, "get listObject url is null, for domain is null");
                callback.exception(new ActionException("-5"));
                return;
            }
            
            final Request<StorageReqResult> request = new Request<StorageReqResult>();
            request.setMethod(Request.Method.POST);
            request.setCallback(callback);
            request.setService(this);
            // For 20007 doResponse reports only a success flag; nothing from the reply body is
            // returned.
            request.setServiceNumber(20007);
            request.setUrl(url);
            request.setBody(json.toString());
            
            RequestQueue queue = new RequestQueue();
            queue.add(request);
            queue.start();
        }
        else
        {
            callback.exception(new ActionException("-5"));
        }
    }
    
    /**
     * 获取文件图标
     * 
     * @param obj
     * @param callback
     */
    @Override
    public void getFileIcon(final ObjectStorage obj, final Callback<StorageReqResult> callback)
    {
        // The file path must be present, otherwise "-5" is reported.
        if (null != obj && !StringUtils.isEmpty(obj.getFilePath()))
        {
            // Same parameter set as deleteObject; only the endpoint and the service number differ.
            JSONObject json = new JSONObject();
            try
            {
                json.put("access_token",
                    BaseSharedPreferences.getString("netopenCloudToken"));
                json.put("sequenceNo", BaseSharedPreferences.getString("familyID"));
                json.put("name", obj.getFilePath());
                json.put("familyID", BaseSharedPreferences.getString("familyID"));
            }
            catch (JSONException e)
            {
                Logger.error(logTag, "get FileIcon josn error");
            }
            
            String url = buildUrl("rest/storage/1.0/fileIcon?", json);
            if (StringUtils.isEmpty(url))
            {
                Logger.info(logTag, "get listObject url is null, for domain is null");
                callback.exception(new ActionException("-5"));
                return;
            }
            
            // Request 信息
            final Request<StorageReqResult> request = new Request<StorageReqResult>();
            request.setMethod(Request.Method.POST);
            request.setCallback(callback);
            request.setService(this);
            // For 20010 doResponse fills a StorageObject from the reply's icon, size and md5
            // fields.
            request.setServiceNumber(20010);
            request.setUrl(url);
            request.setBody(json.toString());
            
            RequestQueue queue = new RequestQueue();
            queue.add(request);
            queue.start();
        }
        else
        {
            callback.exception(new ActionException("-5"));
        }
    };
    
    /**
     * Returns true, meaning getCloudInfo must run, unless a cache entry exists, parses, carries a
     * timestamp recent enough and a token is stored.
     */
    private static boolean needsCloudInfoRefresh()
    {
        
        String cloudAppData = BaseSharedPreferences.getString("CLOUD_APP_DATA");
        if (StringUtils.isEmpty(cloudAppData))
        {
            return true;
        }
        try
        {
            JSONObject obj = new JSONObject(cloudAppData);
            // A cache without cloudCashDate reads as 0 and is therefore always stale.
            long cloudCashDate = obj.optLong("cloudCashDate", 0);
            long currentTime = new Date().getTime();
            String netopenCloudToken = BaseSharedPreferences.getString("netopenCloudToken");
            // The age limit is 3,000,000 ms, that is 50 minutes: cached at time T, a check at T
            // plus 2,999,999 ms with a stored token returns false, while T plus 3,000,001 ms
            // returns true.
            if (!StringUtils.isEmpty(netopenCloudToken)
                && cloudCashDate + 3000000L >= currentTime)
            {
                return false;
            }
        }
        catch (JSONException e)
        {
            // Unparseable cache data is logged and falls through to true, forcing a refresh.
            Logger.error(logTag, "pares cloud info has json err ", e);
        }
        return true;
        
    }
    
    /**
     * 查询存储云实例信息，内部使用。从云端读取的信息是存储在SharedPreferences中的，存储key为CLOUD_APP_DATA
     * 
     * @param serviceNumber
     * @param callback
     */
    public void getCloudInfo(final ObjectListing obj, final int serviceNumber,
        final Callback callback)
    {
        // Handles the storage-query reply, which doResponse delivers for 20001 as the whole
        // response JSON as a string.
        Callback cloudInfoCallBack = new Callback()
        {
            @Override
            public void handle(Object param)
            {
                String callBackStr = (String) param;
                // Without a caller callback nothing is parsed or cached and no token is requested.
                if (null == callback)
                {
                    Logger.error(logTag, "callBack in getDfsToken() is null");
                    return;
                }
                String domain = "";
                JSONObject dfsJson = null;
                try
                {
                    // "parameter":的字节里面才是用json字符串保存的信息
                    JSONObject cloudAppDataResult = new JSONObject(callBackStr);
                    // The parameter field holds JSON as a string, so it is parsed a second time to
                    // reach domain, account and password.
                    String strParamter = JsonUtil.getParameter(cloudAppDataResult, "parameter");
                    dfsJson = new JSONObject(strParamter);
                    domain = JsonUtil.getParameter(dfsJson, "domain");
                    // The timestamp that needsCloudInfoRefresh checks is added only when a domain
                    // is present.
                    if (!StringUtils.isEmpty(domain))
                    {
                        // 增加存储时间，缓存在本地sharePreferences中
                        dfsJson.put("cloudCashDate", new Date().getTime());
                        // Only the local variable becomes the token endpoint; the cached dfsJson
                        // keeps the base domain that buildUrl later uses.
                        domain = domain + "/rest/storage/oauth/2.0/token?";
                    }
                }
                catch (JSONException e)
                {
                    Logger.error(logTag, "getDfsToken has json err", e);
                }
                
                // A parse failure or a missing domain ends the flow with "-4"; nothing is cached
                // in that case.
                if (null == dfsJson || StringUtils.isEmpty(domain))
                {
                    Logger.info(logTag, "dfs domain is null");
                    callback.exception(new ActionException("-4"));
                    return;
                }
                
                // 1.缓存服务器信息
                // 2.调用初始化鉴权服务请求Token。
                final Callback tokenCallback = new Callback()
                {
                    // Receives the bare token string, which doResponse extracts whenever a reply
                    // carries access_token.
                    @Override
                    public void handle(Object param)
                    {
                    	String tokenStr = (String)param;
                        // The token is stored before dispatch, so requestObjectList reads the new
                        // value when it builds its query.
                        BaseSharedPreferences.setString("netopenCloudToken", tokenStr);
                        switch (serviceNumber)
                        {
                            // After a plain initialisation the token is only stored and logged;
                            // the caller's callback receives no success call.
                            case 20001:
                            	// init auth完成
                                Logger.debug(logTag, "INIT_CLOUD_INFO ok");
                                break;
                            // Resumes the listing that listObject deferred, with its original
                            // listing and callback.
                            case 20002:
                            	// list objects
                                requestObjectList(obj, callback);
                                break;
                            default:
                                break;
                        }
                    }
                    
                    @Override
                    public void exception(ActionException e)
                    {
                        // A failed token request is passed to the caller's callback unchanged.
                        callback.exception(e);
                    }
                };
                // The server info is cached before the token request is sent, so it persists even
                // if that request fails.
                BaseSharedPreferences.setString("CLOUD_APP_DATA", dfsJson.toString());
                Request<String> dfsTokenRequest = new Request<String>();
                dfsTokenRequest.setMethod(Request.Method.POST);
                dfsTokenRequest.setCallback(tokenCallback);
                dfsTokenRequest.setService(StorageDriverService.this);
                // The 20009 reply reaches tokenCallback through doResponse's access_token branch,
                // which is checked before any service-number case.
                dfsTokenRequest.setServiceNumber(20009);
                JSONObject json = new JSONObject();
                try
                {
                    json.put("grant_type", "client_credentials");
                    // The cached account and password are sent as OAuth client credentials.
                    json.put("client_id", JsonUtil.getParameter(dfsJson, "account"));
                    json.put("client_secret", JsonUtil.getParameter(dfsJson, "password"));
                }
                catch (JSONException e)
                {
                    Logger.error(logTag, "add acunt err");
                }
                dfsTokenRequest.setUrl(domain);
                dfsTokenRequest.setBody(json.toString());
                RequestQueue queue = new RequestQueue();
                queue.add(dfsTokenRequest);
                queue.start();
            }
            
            @Override
            public void exception(ActionException excetion)
            {
                // With no caller callback the failure is only logged together with the service
                // number.
                if (null != callback)
                {
                    callback.exception(excetion);
                }
                else
                {
                    Logger.info(logTag, "methedType = " + serviceNumber + " , get cloudinfo errmsg= "
                        + excetion.getErrorMessage());
                }
            }
        };
        
        // 调用综合鉴权服务，获取存储服务器信息
        Request<String> request = new Request<String>();
        request.setMethod(Request.Method.POST);
        request.setCallback(cloudInfoCallBack);
        request.setService(this);
        // 20001 makes doResponse pass the full reply JSON as a string to cloudInfoCallBack.
        request.setServiceNumber(20001);
        JSONObject json = new JSONObject();
        try
        {
            // The stored token and client ID are decrypted before sending; the MAC is sent as
            // stored.
            json.put("token",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            json.put("clientId",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            json.put("MAC", BaseSharedPreferences.getString("NETOPEN_MAC"));
            json.put("storageType", "CLOUD_APP");
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "getCloudInfo json err");
        }
        // This URL comes from RestUtil rather than buildUrl, since no storage domain is known yet
        // at this stage.
        String url = RestUtil.postUrl("rest/app/1.0/storage/query?");
        request.setUrl(url);
        request.setBody(json.toString());
        RequestQueue queue = new RequestQueue();
        queue.add(request);
        queue.start();
        
    }
    
    /**
     * 回调函数，关联request请求与本serivce
     * 
     * @param request
     * @param response
     */
    @Override
    public void doResponse(final Request<?> request, final Response<?> response)
    {
        // 获取请求回调
        Callback<?> callback = request.getCallback();
        
        // 解析Response
        String result = response.getResponseStr();
        // Either field may be set; an empty body is checked first so that a missing reply always
        // reaches the callback as an exception.
        Exception exception = response.getException();
        if (StringUtils.isEmpty(result))
        {
            if (exception == null)
            {
                // An empty body without an exception is reported as "-6".
                callback.exception(new ActionException("-6"));
            }
            else
            {
                callback.exception((ActionException) exception);
            }
            return;
        }
        
        // A non-empty body that also carries an exception is still treated as a failure.
        if (exception != null)
        {
            callback.exception((ActionException) exception);
        }
        else
        {
            try
            {
                JSONObject jsonResponse = new JSONObject(result);
                String errorCode = RestUtil.getErrorCode(jsonResponse);
                
                // An empty code or "-99999" from RestUtil falls back to the reply's own error_code
                // field.
                if (StringUtils.isEmpty(errorCode) || "-99999".equals(errorCode))
                {
                    errorCode = JsonUtil.getParameter(jsonResponse, "error_code");
                }
                // Any reply that carries access_token goes to the callback as that bare string,
                // whatever its service number or error code; this is how token requests finish.
                if (!StringUtils.isEmpty(JsonUtil.getParameter(jsonResponse, "access_token")))
                {
                    ((Callback<String>) callback).handle(JsonUtil.getParameter(jsonResponse,
                        "access_token"));
                }
                else if ("0".equals(errorCode))
                {
                    // Only a "0" code reaches the per-service handling; the number is the one set
                    // on the request when it was built.
                    switch (request.getServiceNumber())
                    {
                        // The storage query gets the whole reply so cloudInfoCallBack can parse
                        // parameter itself.
                        case 20001:
                            ((Callback<String>) callback).handle(jsonResponse.toString());
                            break;
                        case 20002:
                            // The listing reply is parsed into StorageObject entries with download
                            // URLs.
                            parseObjectList(jsonResponse, (Callback<StorageReqListResult>) callback);
                            break;
                        case 20007:
                            StorageReqResult sucessResult = new StorageReqResult();
                            sucessResult.setSucess(true);
                            ((Callback<StorageReqResult>) callback).handle(sucessResult);
                            break;
                        case 20010:
                            // The icon reply becomes one StorageObject whose name holds the icon
                            // field.
                            StorageReqResult reqIconResult = new StorageReqResult();
                            reqIconResult.setSucess(true);
                            StorageObject stObj = new StorageObject();
                            stObj.setName(JsonUtil.getParameter(jsonResponse, "icon"));
                            // The size string is converted through Util.fomartStrToLong.
                            stObj.setSize(Util.fomartStrToLong(JsonUtil.getParameter(jsonResponse,
                                "size")));
                            stObj.setMd5(JsonUtil.getParameter(jsonResponse, "md5"));
                            reqIconResult.setStorageObject(stObj);
                            ((Callback<StorageReqResult>) callback).handle(reqIconResult);
                            break;
                        // Numbers without a case reach no callback here.
                        default:
                            break;
                    }
                }
                else
                {
                    // A non-"0" code is raised with errDesc as its message when the reply has one,
                    // otherwise with the code alone.
                    if (jsonResponse.has("errDesc"))
                    {
                        callback.exception(new ActionException(errorCode, JsonUtil.getParameter(jsonResponse,
                            "errDesc")));
                    }
                    else
                    {
                        callback.exception(new ActionException(errorCode));
                    }
                }
            }
            catch (JSONException e)
            {
                Logger.error(logTag, "", e);
                // A body that is not valid JSON is reported as "-7" with the parser message.
                callback.exception(new ActionException("-7", e.getMessage()));
            }
        }
    }
    
    /**
     * Turns the file-list reply into StorageObject entries, each with a ready download URL, and
     * delivers them in one result.
     */
    private static void parseObjectList(JSONObject jsonResponse, Callback<StorageReqListResult> callback)
    {
        StorageReqListResult result = new StorageReqListResult();
        // 请求成功
        result.setSucess(true);
        
        // One parameter object is shared by all entries; only name changes per file, so each URL
        // carries that file's name plus the cached token and family ID.
        JSONObject json = new JSONObject();
        try
        {
            json.put("access_token", BaseSharedPreferences.getString("netopenCloudToken"));
            json.put("sequenceNo", BaseSharedPreferences.getString("familyID"));
            json.put("familyID", BaseSharedPreferences.getString("familyID"));
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "list ObjCallBack josn error");
        }
        
        // fileList is read as a string and parsed as an array; a missing or malformed list throws
        // and is reported as "-7".
        String fileListStr = JsonUtil.getParameter(jsonResponse, "fileList");
        
        JSONArray fileListJson;
        List<StorageObject> fileList = new ArrayList<StorageObject>();
        try
        {
            fileListJson = new JSONArray(fileListStr);
            for (int i = 0; i < fileListJson.length(); i++)
            {
                // Array items that are not JSON objects are skipped rather than failing the whole
                // list.
                JSONObject objJson = fileListJson.optJSONObject(i);
                if (null != objJson)
                {
                    StorageObject storObj = new StorageObject();
                    storObj.setName(JsonUtil.getParameter(objJson, "name"));
                    // The cloud path is the same name value as the display name.
                    storObj.setCloudPath(JsonUtil.getParameter(objJson, "name"));
                    // 文件大小
                    storObj.setSize(Util.fomartStrToLong(JsonUtil.getParameter(objJson, "size")));
                    // 文件创建时间
                    storObj.setCreatedTimestamp(Util.fomartStrToLong(JsonUtil.getParameter(objJson,
                        "createTime")));
                    try
                    {
                        json.put("name", JsonUtil.getParameter(objJson, "name"));
                    }
                    catch (JSONException e)
                    {
                        Logger.error(logTag, "list ObjCallBack josn error2");
                    }
                    
                    // 文件下载路径
                    String url = buildUrl("rest/storage/1.0/file?", json);
                    // The URL is empty when no domain is cached, since buildUrl returns an empty
                    // string then.
                    storObj.setUrl(url);
                    fileList.add(storObj);
                }
            }
            
            result.setStorageObjectList(fileList);
            // The callback runs once, only after the whole array has been parsed.
            callback.handle(result);
        }
        catch (JSONException e)
        {
            callback.exception(new ActionException("-7"));
        }
        
    }
    
    /**
     * Returns the cached server info, or an empty object when the cache is missing or unparseable,
     * so callers find no domain instead of getting an exception.
     */
    private static JSONObject getCloudAppData()
    {
        
        String cloudAppData = BaseSharedPreferences.getString("CLOUD_APP_DATA");
        JSONObject obj = new JSONObject();
        try
        {
            obj = new JSONObject(cloudAppData);
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "get CloudCashInfo has json err", e);
        }
        return obj;
        
    }
    
    /**
     * Joins the cached domain, File.separator, the path and the URL-encoded JSON fields; with
     * domain D and path "rest/storage/1.0/file?" the result starts "D/rest/storage/1.0/file?"
     * followed by the encoded pairs, and with no domain it is empty.
     */
    private static String buildUrl(final String body, final JSONObject json)
    {
        String url = "";
        try
        {
            String cloudAppData = JsonUtil.getParameter(getCloudAppData(), "domain");
            if (!StringUtils.isEmpty(cloudAppData))
            {
                url = cloudAppData + File.separator + body + JsonUtil.encodeParameters(JsonUtil.jsonToMap(json), "UTF-8");
            }
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error(logTag, "getUrl has UnsupportedEncodingException", e);
            // An encoding failure also gives an empty URL, which callers report as "-5".
            url = "";
        }
        
        return url;
    }
    
    /**
     * 下载成功回调接口
     * 
     */
    private static final class SuccessCallback implements Callback
    {
        
        /**
         * The caller's callback, which receives every download outcome.
         */
        private Callback<StorageReqResult> callback;
        
        public SuccessCallback(Callback<StorageReqResult> callback)
        {
            super();
            this.callback = callback;
        }
        
        @Override
        public void handle(Object param)
        {
            // The download reports its outcome as a Boolean, copied directly into the success
            // flag.
            Boolean downLoadsuccess = (Boolean) param;
            StorageReqResult result = new StorageReqResult();
            result.setSucess(downLoadsuccess);
            callback.handle(result);
        }
        
        @Override
        public void exception(ActionException excetion)
        {
            callback.exception(excetion);
        }
    }
    
    @Override
    public void initCloudInfo(final CloudInitParam param, final Callback<StorageReqResult> callback)
    {
        // A null parameter only logs and returns; the callback is not invoked.
        if (null == param)
        {
            Logger.debug(logTag, "CloudInitParam is empty.");
            return;
        }

        //sdk用户必须的参数设置是否合规
        boolean setParam = true;
        
        String deviceId = param.getDeviceId();
        String clientId = param.getNetopenClientId();
        String familyId = param.getNetopenFamilyId();
        String netopenIp = param.getNetopenIp();
        int netopenPort = param.getNetopenPort();
        String accessToken = param.getToken();
        
        // Every string field and the context must be present, otherwise the method logs and
        // returns without calling the callback.
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(clientId) || StringUtils.isEmpty(familyId)
            || StringUtils.isEmpty(netopenIp) || StringUtils.isEmpty(accessToken) || null == param.getCtx())
        {
            setParam = false;
        }
        
        // A port of zero or below is rejected in the same way as missing fields.
        if (!(netopenPort > 0 && setParam))
        {
            Logger.debug(logTag, "May not init auth.");
            return;
        }
        
        // 缓存Context，SharePrefrence缓存准备
        BaseSharedPreferences.setContext(param.getCtx());
        
        // 缓存第三方参数
        BaseSharedPreferences.setString("NETOPEN_MAC", deviceId);
        // These keys are read back by getCloudInfo and the request builders; access_token and
        // client_id are passed through SecurityUtils.decryptAESKey when read.
        BaseSharedPreferences.setString("client_id", clientId);
        BaseSharedPreferences.setString("familyID", familyId);
        BaseSharedPreferences.setString("NETOPEN_IP", netopenIp);
        BaseSharedPreferences.setString("NETOPEN_PORT", netopenPort + "");
        BaseSharedPreferences.setString("access_token", accessToken);
        
        // Sets the server address on RestUtil before getCloudInfo builds its query URL with
        // RestUtil.postUrl.
        RestUtil.setNetopenServerIP(netopenIp);
        RestUtil.setNetopenServerPort(netopenPort);
        
        // The listing carries only the device ID; on the 20001 path getCloudInfo never uses it.
        final ObjectListing obj = new ObjectListing();
        obj.setDeviceId(deviceId);
        
        // Service number 20001 makes the token callback stop after storing the token instead of
        // running a listing.
        getCloudInfo(obj, 20001, callback);
    }
    
}
