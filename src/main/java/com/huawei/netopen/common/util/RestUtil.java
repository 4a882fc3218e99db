/*
 * Builds HTTPS request addresses for the SDK's REST calls and holds the string and integer keys
 * that those calls and their replies use. getPath reads the server host and port from the
 * MobileSDKInitalCache singleton on every call. The cache must therefore be filled before any URL
 * is built, and a later change of server is picked up by the next call. getUrl and postUrl both
 * start from getPath and add a path from the Method constants; getUrl then appends the JSON
 * parameters encoded as UTF-8 query text, while postUrl adds nothing. getErrorCode reads the
 * errCode field from a reply object, and the nested classes only group constants by area.
 */
package com.huawei.netopen.common.util;

import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.cache.MobileSDKInitalCache;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class consists exclusively of static methods , it contains the path of sdk methods.
 * 
 */
public final class RestUtil {
    
    /**
     * Log tag holding the fully qualified class name; getUrl and getErrorCode pass it to Logger
     * when they log a caught exception.
     */
    private static final String TAG = RestUtil.class.getName();
    
    /**
     * HTTP parameters encoding UTF-8
     */
    public static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    
    /**
     * Private constructor, so the class cannot be instantiated from outside and only its static
     * members are used.
     */
    private RestUtil() {
    }
    
    /**
     * Get server domain
    *
    * @return return server domain
    */
    public static String getPath() {
        return "https://" + MobileSDKInitalCache.getInstance().getNetopenServer() + ":"
            + MobileSDKInitalCache.getInstance().getPort() + "/";
    }
    
    /**
     * Gets the websocket path
     * @return server address with the websocket port
     */
    public static String getWebSocketPath() {
        // Uses the same cached host as getPath but ignores the cached port, always putting the
        // fixed port 10003 followed by a trailing slash.
        return "https://" + MobileSDKInitalCache.getInstance().getNetopenServer() + ":10003/";
    }
    
    /**
     * Get REST URL
    *
    * @param method the pathName of method
    * @param params HTTP parameters
    * @return return serverIp + methodPathName + HTTP parameters
    */
    
    public static String getUrl(String method, JSONObject params) {
        // Stays empty if encoding fails, so callers get "" instead of an exception and have to
        // treat an empty string as failure.
        String result = "";
        try {
            // The JSON object is first turned into a map and then encoded with UTF-8. The encoded
            // text is appended right after the method path with no separator added here, so the
            // method path must supply the "?" itself, as most Method constants do.
            result = getPath() + method + JsonUtil.encodeParameters(JsonUtil.jsonToMap(params), DEFAULT_PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // Only the exception is logged, with an empty message; the method then falls through
            // and returns the empty result.
            Logger.error(TAG, "", e);
        }
        return result;
        
    }
    
    /**
     * cloud transmission url
     * @return full url of the cloud transmission interface
     */
    public static String transmissionOntUrl() {
        // CLOUD_TRANSMISSION has no trailing "?", so the plain path from postUrl is the complete
        // address with nothing appended.
        return postUrl(Method.CLOUD_TRANSMISSION);
    }
    
    /**
     * combine the url
     * @param method the pathName of method
     * @return server path + method
     */
    public static String postUrl(String method) {
        // Plain concatenation. Unlike getUrl it adds no parameters, so passing a Method constant
        // that ends in "?" leaves a bare "?" at the end of the address.
        return getPath() + method;
    }
    
    /**
     * Obtain error code
    *
    * @param retObject Obtain from errCode
    * @return return errCode
    */
    public static String getErrorCode(JSONObject retObject) {
        // Default returned when the reply has no errCode field or reading it throws, so callers
        // can tell a missing code from a real one. A null retObject is not handled and throws
        // NullPointerException at the has call.
        String errcode = "-99999";
        try {
            // The has check keeps an absent key from raising JSONException; if getString still
            // throws JSONException, the catch below logs it and the default is kept.
            if (retObject.has(RestUtil.Params.ERRCODE)) {
                errcode = retObject.getString(RestUtil.Params.ERRCODE);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }
        return errcode;
    }
    
    /**
     * The type of plugin local
     * ONT plug-in: 0 
     * hybrid plug-in: 1 
     * client plug-in: 2
     *
     *
     */
    public static class PluginNativeType {
        /**
         * the type of ONT plug-in
         */
        public static final String ONTPLUGIN = "0";
        
        /**
         * the type of hybrid plug-in
         */
        public static final String MIXPLUGIN = "1";
        
        /**
         * the type of client plug-in
         */
        public static final String CLIENTPLUGIN = "2";
    }
    
    /**
     * upgrade constant param
     */
    public static final class UpgradeParam {
        /**
         * Tag strings for the two ONT upgrade kinds; the values "ontVersion" and "ontPlugin" are
         * plain strings with no link to the integer UPDATE_TYPE codes below.
         */
        public static final String ONT_VERSION_UPGRADE_TAG = "ontVersion";
        
        public static final String ONT_PLUGIN_UPGRADE_TAG = "ontPlugin";
        
        /**
         * Type parameters
         * ONT 1
         * ONT plug-in 2
         * phone plugin 3
         * order-plugin 4
         */
        public static final int UPDATE_TYPE_ONT_VERSION = 1;
        
        /**
         * Update types are numbered 1 to 4: ONT version, ONT plug-in, phone plug-in and order
         * plug-in, in that order.
         */
        public static final int UPDATE_TYPE_ONT_PLUGIN = 2;
        
        public static final int UPDATE_TYPE_PHONE_PLUGIN = 3;
        
        public static final int UPDATE_TYPE_ORDER_PLUGIN = 4;
        
        /**
         * Order the plugin upgrade status
         */
        public static final int ONT_VERSION_BEGIN_UPGRADE = 102;
        
        public static final int ONT_UPGRADE_COMPLETE = 102;
        
        public static final int ONT_VERSION_UPGRADING = 101;
        
        /**
         * Success codes are positive (100 for the ONT version, 103 for the ONT plug-in), and each
         * matching failure is its negation (-100, -103). The timeout and command-failure codes
         * below use the separate range -1 to -8.
         */
        public static final int ONT_VERSION_UPGRADE_SUCCESS = 100;
        
        public static final int ONT_VERSION_UPGRADE_FAILURE = -100;
        
        public static final int ONT_PLUGIN_UPGRADE_SUCCESS = 103;
        
        public static final int ONT_PLUGIN_UPGRADE_FAILURE = -103;
        
        /**
         * Both 101 and 104 mark an upgrade still in progress, 101 for the ONT version and 104 for
         * the ONT plug-in.
         */
        public static final int ONT_PLUGIN_UPGRADING = 104;
        
        /**
         * Order version upgrade in time out
         */
        public static final int ONT_VERSION_UPGRADE_TIMEOUT = -1;
        
        /**
         * Order the plugin to check, overtime
         */
        public static final int ONT_PLUGIN_CHECKING_TIMEOUT = -2;
        
        /**
         * Order the plugin upgrade, overtime
         */
        public static final int ONT_PLUGIN_UPGRADE_TIMEOUT = -3;
        
        /**
         * Phone plug-in upgrade, overtime
         */
        public static final int PHONE_PLUGIN_UPGRADE_TIMEOUT = -4;
        
        /**
         * Command fails, ONT version
         */
        public static final int COMMAND_FAIL_ONT_VERSION = -5;
        
        /**
         * Command fails, ONT plug-in
         */
        public static final int COMMAND_FAIL_ONT_PLUGIN = -6;
        
        /**
         * Platform not ready
         */
        public static final int ONT_PLUGIN_PLATFORM_NOT_READY = -7;
        
        /**
         * Command fails, phone plug-in
         */
        public static final int COMMAND_FAIL_PHONE_PLUGIN = -8;
        
        /**
         * Action string compared as an exact value, so the sending and the receiving side have to
         * use this same constant.
         */
        public static final String ONT_UPGRADE_ACTION = "ont.version.plugin.upgrade.complete";
        
        /**
         * PARAM_TYPE has the same value as Params.PLUGIN_TYPE ("pluginType") and PARAM_NAME the
         * same as Params.SYMBOLIC_NAME ("symbolicName"). PLUGIN_TYPE here is the different key
         * "Type", and JSON keys are case-sensitive, so these constants cannot be swapped.
         */
        public static final String PARAM_TYPE = "pluginType";
        
        public static final String PARAM_URL = "url";
        
        public static final String PARAM_NAME = "symbolicName";
        
        public static final String PLUGIN_TYPE = "Type";
        
        public static final String VERSION = "version";
        
        public static final String PARAM_UPTIME = "uploadTime";
        
        public static final String PARAM_LIST_BEFORE_MAIN = "downList_before_main";
        
    }
    
    /**
     * plug-in data constants
     */
    public static final class PluginParam {
        /**
         * Integer values repeat across groups in this class: 0 is STATUS_PLUGIN_TYPE,
         * STATUS_UNINSTALL, STATUS_PLUGIN_NOFREE, STATUS_PLUGIN_RUNNING_STOP and DEV_TYPE_WIRE. A
         * number therefore only has meaning together with the field it was read from; STATUS_NO
         * (-1) is the one negative value.
         */
        public static final int STATUS_NO = -1;
        
        public static final int STATUS_PLUGIN_TYPE = 0;
        
        public static final int STATUS_APP_TYPE = 1;
        
        /**
         * Installation state is a 0/1 pair, with 0 for not installed and 1 for installed.
         */
        public static final int STATUS_UNINSTALL = 0;
        
        public static final int STATUS_INSTALL = 1;
        
        /**
         * Plug-in sold
         */
        public static final int STATUS_PLUGIN_NOFREE = 0;
        
        /**
         * The plug-in free
         */
        public static final int STATUS_PLUGIN_FREE = 1;
        
        /**
         * Plug-in download
         */
        public static final int STATUS_PLUGIN_RUNNING_DOWNLOAD = 2;
        
        /**
         * Plug - in uninstall
         */
        public static final int STATUS_PLUGIN_RUNNING_UNINSTALL = 3;
        
        /**
         * Plug ins to pay for
         */
        public static final int STATUS_PLUGIN_RUNNING_PAY = 4;
        
        /**
         * Plug ins repay
         */
        public static final int STATUS_PLUGIN_RUNNING_REPAY = 5;
        
        /**
         * Attention please, plug-ins start, pause symbol. 0: stop downloading; 1: start download
         */
        public static final int STATUS_PLUGIN_RUNNING_STOP = 0;
        
        /**
         * Start flag paired with STATUS_PLUGIN_RUNNING_STOP. This pair reuses 0 and 1, which also
         * mean sold and free above, while the running states download, uninstall, pay and repay
         * take 2 to 5.
         */
        public static final int STATUS_PLUGIN_RUNNING_START = 1;
        
        // dev type wire
        public static final int DEV_TYPE_WIRE = 0;
        
        // dev type wireless
        public static final int DEV_TYPE_WIRELESS = 1;
        
        // dev type wireless visiter
        public static final int DEV_TYPE_WIRELESS_VISITOR = 2;
        
        /**
         * DEV_TYPE values run from 0 to 4: wired, wireless, wireless visitor and the two AP kinds.
         */
        public static final int DEV_TYPE_AP = 3;
        
        public static final int DEV_TYPE_AP_LAN = 4;
        
        /**
         * Native type codes are the strings "0" to "2", the same values as the PluginNativeType
         * constants, so values from both sets compare equal as strings.
         */
        public static final String NATIVE_TYPE_NATIVE = "0";
        
        public static final String NATIVE_TYPE_EXTENAL = "1";
        
        public static final String NATIVE_TYPE_PHONE_ONLY = "2";
        
        /**
         * Plug-in category codes are strings: PLUGIN_SPEEDUP takes "0" and the other categories
         * "1" to "5". "1" and "2" also equal PLUGIN_STATUS_VALID and PLUGIN_STATUS_INVALID, so a
         * comparison has to be made against the right field.
         */
        public static final String PLUGIN_GREEN_NETWORK = "1";
        
        public static final String PLUGIN_VIDEO_MONITOR = "2";
        
        public static final String PLUGIN_SMART_HOME = "3";
        
        public static final String PLUGIN_GATEWAY_APPLICATION = "4";
        
        public static final String PLUGIN_OTHERS = "5";
        
        public static final String PLUGIN_SPEEDUP = "0";
        
        public static final String PLUGIN_STATUS_VALID = "1";
        
        public static final String PLUGIN_STATUS_INVALID = "2";
        
        public static final String PLUGIN_IS_CHARGED = "Y";
        
        public static final String PLUGIN_PRELOAD_NO = "no";
        
        public static final String PLUGIN_TYPE_CORE = "core";
        
        public static final String PLUGIN_TYPE_DRIVE = "drive";
        
        public static final String PLUGIN_TYPE_SERVICE = "service";
        
        public static final String PLUGIN_DOWNLOAD_ACTION = "plugin.needautoupdate.download.complete";
        
        /**
         * Signal levels grow from strong at 0 to weak at 2, so a larger number means a weaker
         * signal.
         */
        public static final int WIFI_POWERLEVEL_STRONG = 0;
        
        public static final int WIFI_POWERLEVEL_COMMON = 1;
        
        public static final int WIFI_POWERLEVEL_WEAK = 2;
    }
    
    /**
     * attach data constants
     */
    public static class AttachParams {
        
        /**
         * online
         */
        public static final String ONLINE = "1";
        
        /**
         * offline
         */
        public static final String OFFLINE = "0";
        
        /**
         * QueryType field; the type should be reported up to the cloud, divided three types: STA, ONT and EXAP
         */
        public static final String QUERY_TYPE = "QueryType";
        
        /**
         * apInfo value: STA
         */
        public static final String QUERY_TYPE_STA = "STA";
        
        /**
         * apInfo value: ONT
         */
        public static final String QUERY_TYPE_ONT = "ONT";
        
        /**
         * apInfo value: EXAP
         */
        public static final String QUERY_TYPE_EXAP = "EXAP";
        
        /**
         * apInfo value: ALL
         */
        public static final String QUERY_TYPE_ALL = "ALL";
        
        /**
         * apNum: Node count field
         */
        public static final String AP_NUM = "apNum";
        
        /**
         * AttachDevInfo
         */
        public static final String ATTACH_DEV_INFO = "AttachDevInfo";
        
        /**
         * guest SSID
         */
        public static final String GUEST_SSID = "GuestSSID";
        
        /**
         * cloudDeviceInfo attach information
         */
        public static final String QUERY_TYPE_CLOUD = "queryType";
        
        /**
         * Key that the comments above call apInfo, holding one of the QUERY_TYPE_ values.
         * QUERY_TYPE_CLOUD above differs from QUERY_TYPE ("QueryType") only in the case of its
         * first letter, and JSON keys are case-sensitive, so the two name different fields.
         */
        public static final String AP_INFO = "apInfo";
    }
    
    /**
     * temporary constant
     */
    public static final class TempParams {
        
        /**
         * Both values are upper-case literals equal to their constant names.
         */
        public static final String TEMP_SN = "TEMP_SN";
        
        public static final String TEMP_MAC = "TEMP_MAC";
        
    }
    
    /**
     * The sdk initial constant
     */
    public static final class SDKParams {
        
        /**
         * Keys for SDK start-up data; like the other keys here they are matched exactly, including
         * case.
         */
        public static final String AUTH_CODE = "authCode";
        
        public static final String IP = "ip";
        
        public static final String PORT = "port";
        
        public static final String APPKEY = "appKey";
        
        public static final String APPID = "appId";
        
        public static final String BIND_FAMILY_LIST = "bindFamilyList";
        
        public static final String BIND_PPPOE_LIST = "bindPPPoEList";
        
        public static final String BIND_ONT_LIST = "bindONTList";
        
        public static final String PLUGINDIR = "pluginDir";
    }
    
    /**
     * ONT vision upgrade
     */
    public static final class OntUpdateParam {
        
        public static final String ONT_VERSION_DESC = "VersionDescribe";
        
        public static final String ONT_VERSION_NAME = "VersionName";
    }
    
    /**
     * The request parameter constant Parameter
     */
    public static final class Params {
        
        /**
         * Request and reply keys. Some values repeat under different names: "name" (NEWNAME,
         * DEVICE_NAME), "sn" (SN_LOWER, DEVICE_SN) and "status" (DEV_BAS_STATUS, DEVICE_STATUS).
         * Case variants such as "SN"/"sn", "MAC"/"mac", "token"/"Token" and "Status"/"status" are
         * separate keys, because JSON key lookup is case-sensitive.
         */
        public static final String CLIENTID = "clientId";
        
        public static final String CLIENT_DESCRIPTOR = "clientDescriptor";
        
        public static final String SCENCE = "scene";
        
        public static final String MESSAGE_TYPE = "messageType";
        
        public static final String STATUS = "Status";
        
        public static final String CMDTYPE = "CmdType";
        
        /**
         * The success status is the string "0", so any check against it is a string comparison.
         */
        public static final String STATUS_OK = "0";
        
        public static final String FAMILYID = "familyID";
        
        public static final String ENUM_TYPE = "enum";
        
        public static final String FLOAT_TYPE = "float";
        
        public static final String INT_TYPE = "int";
        
        public static final String CHECK_PASSWD_PARAM = "CHECK_PASSWD_PARAM";
        
        public static final String SET_PLUG_IN_PARAMETER = "SetPlug-inParameterValues";
        
        public static final String SERVERIP = "SERVERIP";
        
        /**
         * The connection timeout time
         */
        public static final int HTTP_DOWNLOAD_TIMEOUT = 30000;
        
        /**
         * ERROR CODE
         */
        public static final String ERRCODE = "errCode";
        
        /**
         * ERROR DESCRIPTION
         */
        public static final String ERRDESC = "errDesc";
        
        public static final String MAC = "MAC";
        
        public static final String SN = "SN";
        
        public static final String LOID = "LOID";
        
        public static final String DEVICEID = "deviceID";
        
        public static final String RPC_METHOD = "Post1";
        
        public static final String LOCAL_RPCMETHOD = "RPCMethod";
        
        public static final String LOCAL_ID = "ID";
        
        public static final String PARAMETER = "Parameter";
        
        public static final String RETURN_PARAMETER = "return_Parameter";
        
        public static final String LOCAL_VERSION = "Version";
        
        public static final String REPEAT_DAY = "RepeatDay";
        
        public static final String SPEEDUP = "Speedup";
        
        public static final String SEQUENCEID = "SequenceId";
        
        public static final String BRANDNAME = "brandName";
        
        public static final String DEVICETYPENAME = "deviceTypeName";
        
        public static final String ACCOUNT_ID = "accountID";
        
        public static final String ACCOUNT = "account";
        
        public static final String PRODUCT_NAME = "productName";
        
        public static final String PPPOE_ACCOUNT = "Account";
        
        public static final String PPPOE_PASSWORD = "Password";
        
        public static final String GPONSN = "gponSn";
        
        public static final String GW_VENDOR = "vendor";
        
        public static final String VER = "ver";
        
        public static final String PPPOEACCOUNT = "pppoeAccount";
        
        public static final String TOKEN = "token";
        
        public static final String REALM = "realm";
        
        /**
         * PLATFORMID maps to the key "isIntellONT"; the key "PlatformID" is held by
         * ONT_PLATFORMID.
         */
        public static final String PLATFORMID = "isIntellONT";
        
        public static final String ONT_PLATFORMID = "PlatformID";
        
        public static final String VENDOR = "Vendor";
        
        public static final String MACLIST = "MACList";
        
        public static final String NAME = "Name";
        
        public static final String MODEL = "Model";
        
        public static final String TEMPLATE_NAME = "TemplateName";
        
        public static final String TEMPLATE_NAME_LIST = "TemplateNameList";
        
        public static final String LEDSTATUS = "LEDStatus";
        
        public static final String ATTACH_MAC = "attachMAC";
        
        /**
         * LOGIN_PASSWORD is the lower-case "password", a different key from PPPOE_PASSWORD
         * ("Password") above.
         */
        public static final String LOGIN_PASSWORD = "password";
        
        public static final String LOCAL_USER_NAME = "LOCAL_USER_NAME";
        
        public static final String LOCAL_USER_PWD = "LOCAL_USER_PWD";
        
        /**
         * verification code type
         */
        public static final String VERIFYCODE_TYPE = "type";
        
        /**
         * Request parameters in the enable state or condition
         */
        public static final String ENABLE = "enable";
        
        /**
         * Resolve the rule set value for the url returned by the smart home domain
         */
        public static final String URL_FILTER_LIST = "UrlFilterList";
        
        /**
         * Request parameters defined URL filtering status
         */
        public static final String URL_FILTER_ENABLE = "UrlFilterEnable";
        
        /**
         * Request parameters defined URL filtering strategy
         */
        public static final String URL_FILTER_POLICY = "UrlFilterPolicy";
        
        /**
         * Event list
         */
        public static final String EVENT_LIST = "eventList";
        
        /**
         * The variable to initialize the sdk cache
         */
        public static final String INITIALSTATE = "initialConfig";
        
        public static final String SN_LOWER = "sn";
        
        public static final String MAC_LOWER = "mac";
        
        public static final String TELIMEI = "telIMEI";
        
        public static final String PLUGINS_LIST = "pluginList";
        
        public static final String DEVICT_TYPE = "devict_type";
        
        public static final String DIAL_MODE = "DialMode";
        
        public static final String FAILREASON = "FailReason";
        
        public static final String WANNAME = "WANName";
        
        public static final String LOCAL_TOKEN = "local_token";
        
        public static final String NEWNAME = "name";
        
        public static final String ORIGINAL_NAME = "originalName";
        
        public static final String DEVICENAME = "deviceName";
        
        public static final String ONT_NAME = "ontName";
        
        public static final String TOKEN_LOCAL = "Token";
        
        public static final String LOCAL_PLUGIN_NAME = "Plugin_Name";
        
        public static final String CHALLENGE_CODE = "ChallengeCode";
        
        public static final String BIND_SEARCH = "BIND_SEARCH";
        
        /**
         * Start time
         */
        public static final String START_TIME = "StartTime";
        
        /**
         * End time
         */
        public static final String END_TIME = "EndTime";
        
        /**
         * Duration
         */
        public static final String DURATION = "Duration";
        
        /**
         * Idle time
         */
        public static final String IDLE_TIME = "IdleTime";
        
        /**
         * Internet access right
         */
        public static final String INTERNET_ACCESS_RIGHT = "InternetAccessRight";
        
        /**
         * WIFI device num
         */
        public static final String WIFI_DEVICE_NUM = "Num";
        
        /**
         * WIFI device info
         */
        public static final String WIFI_DEVICE_INFO = "Info";
        
        public static final String MANUFACTURER = "manufacturer";
        
        public static final String DEV_BAS_STATUS = "status";
        
        /**
         * user photo MD5
         */
        public static final String USER_PHOTO_MD5 = "photoMD5";
        
        /**
         * user phone
         */
        public static final String PHONE = "phone";
        
        /**
         * user sex
         */
        public static final String SEX = "sex";
        
        /**
         * client user email
         */
        public static final String USER_EMAIL = "email";
        
        /**
         * basic device info
         */
        public static final String BASIC_DEV_INFO = "basic";
        
        /**
         * device
         */
        public static final String DEV = "device";
        
        /**
         * ont producer
         */
        public static final String DEVICE_BRAND = "brand";
        
        /**
         * ont model
         */
        public static final String DEVICE_MODEL = "model";
        
        /**
         * ont classification
         */
        public static final String DEVICE_CLASS = "deviceClass";
        
        /**
         * ont name
         */
        public static final String DEVICE_NAME = "name";
        
        /**
         * ont SN number
         */
        public static final String DEVICE_SN = "sn";
        
        /**
         * ont status
         */
        public static final String DEVICE_STATUS = "status";
        
        /**
         * device list
         */
        public static final String DEVICE_LIST = "deviceList";
        
        /**
         * scence setting
         */
        public static final String SCENCE_LIST = "sceneList";
        
        /**
         * plugin type
         */
        public static final String PLUGIN_TYPE = "pluginType";
        
        /**
         * plug-in management new interface plugin name changes
         */
        public static final String PLUGIN_NAME = "pluginName";
        
        /**
         * family string
         */
        public static final String FAMILY_NAME = "familyName";
        
        /**
         * Room id
         */
        public static final String ROOM_ID = "roomId";
        
        /**
         * room
         */
        public static final String ROOM_NAME = "roomName";
        
        /**
         * room_list
         */
        public static final String ROOM_LIST = "roomList";
        
        /**
         * family state
         */
        public static final String FAMILYSTATE = "state";
        
        public static final int DEVICE_INFO_SIZE = 8;
        
        /**
         * SPRIT_SLASH is always "/" on every platform, unlike the File.separator that SafeText
         * adds to its allow-lists.
         */
        public static final String COLON = ":";
        
        public static final String SPRIT_SLASH = "/";
        
        /**
         * wireless transmit power
         */
        public static final String TRANSMIT_POWER_LEVEL = "TransmitPowerLevel";
        
        /**
         * cloud status
         */
        public static final String CLOUD_STATUS = "CloudStatus";
        
        /**
         * attach data field
         */
        public static final String CLOUD_CLIENTID = "returnClientId";
        
        /**
         * The cloud client id and token keys here carry a "return" prefix. They differ from
         * CLOUD_CLIENT_ID ("client_id") and CLOUD_ACCESS_TOKEN ("access_token") below, which use
         * the OAuth 2.0 parameter names.
         */
        public static final String CLOUD_TOKEN = "returnToken";
        
        /**
         * phone app URL
         */
        public static final String PHONEAPPURL = "PhoneAppURL";
        
        /**
         * ONT plugin name
         */
        public static final String ONT_PLUGIN_NAME = "plugin_manage_huawei_ont";
        
        /**
         * healthy requesting plug this value
         */
        public static final String ONT_VERSION = "1.0";
        
        /**
         * SSIDIndex
         */
        public static final String SSID_INDEX = "SSIDIndex";
        
        /**
         * Health Version 2.0 interface parameter object of the service, action, parameters
         */
        public static final String DESCRIPTION = "description";
        
        public static final String ACTION_LIST = "actionList";
        
        public static final String SYMBOLIC_NAME = "symbolicName";
        
        /**
         * Text of an empty JSON object; parsing it gives an object with no keys.
         */
        public static final String EMPTY_JSON = "{}";
        
        public static final String PARA = "parameter";
        
        /**
         * Dotted symbolic names. The driver and p2p names extend SMARTHOME_KERNEL by one segment,
         * so a startsWith check on SMARTHOME_KERNEL also matches them.
         */
        public static final String SMARTHOME_KERNEL = "com.huawei.smarthome.kernel";
        
        public static final String SMARTHOME_KERNEL_DRIVER = "com.huawei.smarthome.kernel.driver";
        
        public static final String SMARTHOME_KERNEL_P2P = "com.huawei.smarthome.kernel.p2p";
        
        public static final String SMARTHOME_PROXY = "com.huawei.smarthome.proxy";
        
        /**
         * cloud transmit
         */
        public static final String EVENT = "event";
        
        /**
         * admin adminId
         */
        public static final String ADMIN_ACCOUNT_ID = "adminAccountId";
        
        /**
         * cloud access token
         */
        public static final String CLOUD_ACCESS_TOKEN = "access_token";
        
        /**
         * cloud client id
         */
        public static final String CLOUD_CLIENT_ID = "client_id";
        
        /**
         * cloud client secret
         */
        public static final String CLOUD_CLIENT_SECRET = "client_secret";
        
    }
    
    /**
     * RESTful interface URI
     */
    public static final class Method {
        
        /**
         * Most paths end with "?" so that getUrl can append the encoded parameters directly. The
         * ones without it (BIND_USER_INFO, CLOUD_TRANSMISSION, FIND_GATEWAY, LOGIN, LOGOUT) form a
         * complete address through postUrl. No path starts with "/", because getPath already ends
         * with one.
         */
        public static final String SDK_INIT = "rest/checkLoginNew?";
        
        public static final String SDK_LOGOUT = "rest/loginOut?";
        
        public static final String REGISTER_ACCOUNT = "rest/registerAPPToServer?";
        
        public static final String BIND_USER_INFO = "rest/systemSettingAPP";
        
        /**
         * sdk cloud transmit
         */
        public static final String CLOUD_TRANSMISSION = "rest/maintainapp/1.0/smarthome/smartgateway/transmissionOnt";
        
        /**
         * binding ONT
         */
        public static final String BIND_ONT = "rest/bindNew?";
        
        /**
         * Change password
         */
        public static final String CHANGE_PASSWORD = "rest/modificationPassword?";
        
        /**
         * Get verification code
         */
        public static final String GET_VERIFY_CODE = "rest/getVerifyCode?";
        
        /**
         * Find password
         */
        public static final String USER_ACCOUNT_FINDPASSWORD = "rest/findPassword?";
        
        /**
         * Is need upgrade plugin through ONT ?
         */
        public static final String IS_ONT_NEED_UPDATE_PLUGIN = "rest/isNeedUpdate?";
        
        /**
         * ONT update  plugin over
         */
        public static final String ONT_UPDATE_PRE_PLUGIN = "rest/operatePrePluginUpdate?";
        
        /**
         * app query
         */
        public static final String QUERY_APP = "rest/queryApp?";
        
        /**
         * app operation
         */
        public static final String OPERATE_APP = "rest/AppOperation?";
        
        /**
         * query the app information
         */
        public static final String QUERY_APP_INFO = "rest/getAppVersionInfo?";
        
        /**
         * query plugin
         */
        public static final String QUERY_PLUGIN = "rest/queryPlugin?";
        
        /**
         * query new family news
         */
        public static final String QUERY_NEW_FAMILY_NEWS = "rest/queryNewFamilyNews?";
        
        /**
         * ONT get online status
         */
        public static final String GET_ONT_STATUS = "rest/app/1.0/smartgateway/query?";
        
        /**
         * query turn server user info
         */
        public static final String QUERY_TURNSERVER_USERINFO = "rest/app/1.0/tunserver/query?";
        
        /**
         * unbind ONT
         */
        public static final String UNBIND_ONT = "rest/unbindONTNew?";
        
        /**
         * delete family
         */
        public static final String DEL_FAMILY = "rest/delFamily?";
        
        /**
         * send msg to family
         */
        public static final String NOTIFY_MSG_TO_FAMILY = "rest/notifyMsgToFamily?";
        
        /**
         * transmit ONT
         */
        public static final String TRANSMISSION_ONT = "rest/TransmissionOnt?";
        
        /**
         * channel transmit AP or IP
         */
        public static final String TRANSMISSION_APP = "rest/deviceChannel?";
        
        /**
         * query ONT SW VERSION
         */
        public static final String QUERY_ONT_SWVSERION = "rest/queryOntSWVersion?";
        
        /**
         * upgrade SW SWVERSION
         */
        public static final String UPGRADE_ONT_SWVERSION = "rest/upgradeOntSWVersion?";
        
        /**
         * query pre-plugin update progress
         */
        public static final String QUEYR_PREPLUGIN_UPDATE_STATUS = "rest/app/smartgateway/plugin/update_progress?";
        
        /**
         * gateway OAuth 2.0 Token
         */
        public static final String GATEWAY_TOKEN = "rest/smartgateway/oauth/2.0/token?";
        
        /**
         * find gateway basic info
         */
        public static final String FIND_GATEWAY = "rest/maintainapp/1.0/smarthome/smartgateway/basic";
        
        /**
         * login
         */
        public static final String LOGIN = "rest/maintainapp/1.0/maintainers/login";
        
        /**
         * logout
         */
        public static final String LOGOUT = "rest/maintainapp/1.0/maintainers/logout";
    }
}
