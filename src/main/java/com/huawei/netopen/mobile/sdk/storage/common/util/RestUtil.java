/*
 * Builds HTTPS request URLs for the storage REST calls from a server host and port held in static
 * fields, and reads the error code out of JSON responses. The host, port and locale are shared by
 * every caller, so the setters must run before getPath, getUrl or postUrl for non-default values
 * to be used, and later calls see whatever was set last. getUrl flattens a JSON parameter object
 * into a map with JsonUtil, encodes it, and appends it to the base path plus one of the Method
 * fragments. Those fragments already end in a question mark. The nested Method and Params classes
 * hold the path fragments and the key names used in requests and responses.
 */
package com.huawei.netopen.mobile.sdk.storage.common.util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RestUtil
{
    
    /**
     * The fully qualified class name, used as the tag for both error logs below.
     */
    private static final String logTag = RestUtil.class.getName();
    
    /**
     * Charset name handed to JsonUtil.encodeParameters when query strings are built.
     */
    public static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    
    /**
     * Static and mutable, so it is shared by all callers; it changes only through
     * setNetopenServerIP.
     */
    private static String netopenServerIp = "127.0.0.1";
    
    private static int netopenServerPort = 9002;
    
    /**
     * Only stored and returned here; nothing in this class reads it when building URLs.
     */
    private static Locale appLocale = Locale.SIMPLIFIED_CHINESE;
    
    /**
     * Private so the class is used only through its static members.
     */
    private RestUtil()
    {
        
    }
    
    public static String getPath()
    {
        
        return "https://" + netopenServerIp + ":" + netopenServerPort + "/";
    }
    
    /**
     * On UnsupportedEncodingException the error is logged and the empty string is returned instead
     * of a partial URL, so callers must treat "" as failure.
     */
    public static String getUrl(String method, JSONObject params)
    {
        String url = "";
        try
        {
            Map<String, String> paramsMap = JsonUtil.jsonToMap(params);
            
            String paramsText = JsonUtil.encodeParameters(paramsMap, DEFAULT_PARAMS_ENCODING);
            
            // The method text is joined directly to the encoded parameters, so it should end in
            // "?" as every Method constant does; for CLOUD_STORAGE_FILELIST the result is the base
            // path, then "rest/storage/1.0/fileList?", then whatever encodeParameters produced.
            url = getPath() + method + paramsText;
            
        }
        catch (UnsupportedEncodingException e)
        {
            Logger.error(logTag, "", e);
        }
        
        return url;
    }
    
    /**
     * Only the base path and method are joined; the trailing "?" of a Method constant is kept
     * unchanged and no parameters are added.
     */
    public static String postUrl(String method)
    {
        return getPath() + method;
    }
    
    /**
     * "-99999" is returned both when the key is absent and when reading it throws; response is
     * dereferenced directly, so it must not be null.
     */
    public static String getErrorCode(JSONObject response)
    {
        String errCode = "-99999";
        try
        {
            if (response.has(Params.ERRCODE))
            {
                errCode = response.getString(Params.ERRCODE);
            }
        }
        catch (JSONException e)
        {
            Logger.error(logTag, "", e);
        }
        
        return errCode;
    }
    
    public static String getNetopenServerIP()
    {
        return netopenServerIp;
    }
    
    public static void setNetopenServerIP(String netopenServerIP)
    {
        RestUtil.netopenServerIp = netopenServerIP;
    }
    
    public static int getNetopenServerPort()
    {
        return netopenServerPort;
    }
    
    public static void setNetopenServerPort(int netopenServerPort)
    {
        RestUtil.netopenServerPort = netopenServerPort;
    }
    
    public static Locale getAppLocale()
    {
        return appLocale;
    }
    
    public static void setAppLocale(Locale appLocale)
    {
        RestUtil.appLocale = appLocale;
    }
    
    /**
     * Path fragments relative to getPath(); each ends with "?" so that getUrl can append encoded
     * parameters without adding a separator.
     */
    public static final class Method
    {
        public static final String CLOUD_STORAGE_TOKEN = "rest/storage/oauth/2.0/token?";
        
        public static final String CLOUD_STORAGE_FILELIST = "rest/storage/1.0/fileList?";
        
        public static final String CLOUD_STORAGE_DELETE = "rest/storage/1.0/delete?";
        
        public static final String CLOUD_STORAGE_GET_FILE = "rest/storage/1.0/file?";
        
        public static final String CLOUD_STORAGE_FILEINFO = "rest/storage/1.0/fileInfo?";
        
        public static final String CLOUD_STORAGE_ICON = "rest/storage/1.0/fileIcon?";
        
        public static final String CLOUD_QUERY = "rest/app/1.0/storage/query?";
    }
    
    /**
     * Key names for request bodies, query parameters and stored values; CLOUD_ACCESS_TOKEN and
     * NETOPEN_TOKEN hold the same key string, and EFFEC_TIME is the only numeric entry.
     */
    public static final class Params
    {
        public static final String FAMILYID = "familyID";
        
        public static final String INITIALSTATE = "initialConfig";
        
        public static final String CLOUD_ACCESS_TOKEN = "access_token";
        
        public static final String ONT_PLUGIN_NAME = "plugin_manage_huawei_ont";
        
        public static final String MAC = "MAC";
        
        public static final String CMDTYPE = "CmdType";
        
        public static final String RETURN_PARAMETER = "return_Parameter";
        
        public static final String SERVERIP = "SERVERIP";
        
        public static final String SEQUENCEID = "SequenceId";
        
        public static final String ERRCODE = "errCode";
        
        public static final String ERRDESC = "errDesc";
        
        public static final String TOKEN = "token";
        
        public static final String NETOPEN_TOKEN = "access_token";
        
        public static final String NETOPEN_CLIENT_ID = "NETOPEN_CLIENT_ID";
        
        public static final String NETOPEN_IP = "NETOPEN_IP";
        
        public static final String NETOPEN_PORT = "NETOPEN_PORT";
        
        public static final String NETOPEN_MAC = "NETOPEN_MAC";
        
        public static final String DEVICEID = "deviceID";
        
        public static final String CLOUD_SEQUENCENO = "sequenceNo";
        
        public static final String CLOUD_CLIENTID = "returnClientId";
        
        public static final String CLIENTID = "clientId";
        
        public static final String CLOUD_TOKEN = "returnToken";
        
        public static final String CLOUD_APP_DATA = "CLOUD_APP_DATA";
        
        public static final String CLOUD_GRANT_TYPE = "grant_type";
        
        public static final String CLOUD_CLIENT_CREDENTIALS = "client_credentials";
        
        public static final String CLOUD_CLIENT_ID = "client_id";
        
        public static final String CLOUD_CLIENT_SECRET = "client_secret";
        
        public static final String FAMILY_NAME = "familyName";
        
        public static final String ACCOUNT = "account";
        
        public static final String MAC_LOWER = "mac";
        
        public static final String TELIMEI = "telIMEI";
        
        public static final int EFFEC_TIME = 3000000;
        
        public static final String VER = "ver";
    }
}
