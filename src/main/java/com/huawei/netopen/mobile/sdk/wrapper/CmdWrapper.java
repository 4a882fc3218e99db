/*
 * Builds the JSON request bodies for gateway maintenance commands, which are named by the string
 * constants below. Each public builder pairs an outer head with an inner parameter object. The
 * inner object is serialized, UTF-8 encoded and Base64-encoded into the head's "Parameter" field.
 * There are three kinds of head: a cloud head holding clientId, token and the device MAC; the same
 * head plus a plugin name; and a local RPC head. The local RPC head carries no cloud credentials,
 * so a locally stored token goes inside the parameter instead. JSON and encoding errors are
 * logged, not thrown, so callers may get an object with no "Parameter" field.
 */
package com.huawei.netopen.mobile.sdk.wrapper;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.util.Base64;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EncryptMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PPPoEAccount;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Cmd参数的封装类
 * </p>
 * 
 */
public final class CmdWrapper
{
    /**
     * 日志TAG name
     */
    private static final String CMD_LOG_TAG = CmdWrapper.class.getName();
    
    /**
     * 私有构造函数
     */
    private CmdWrapper()
    {
    }

    /**
     * 查询上网参数的cmd
     */
    public static final String GET_PPPOE_ACCOUNT = "GET_PPPOE_ACCOUNT";
    
    /**
     * 设置上网参数的cmd
     */
    public static final String SET_PPPOE_ACCOUNT = "SET_PPPOE_ACCOUNT";
    
    /**
     * 查询已挂接的MAC地址列表的cmd
     */
    public static final String GET_LAN_NET_INFO_EX = "GET_LAN_NET_INFO_EX";
    
    /**
     * 查询已挂接的移动设备的MAC地址列表cmd
     */
    public static final String GET_LAN_NET_INFO_EX2 = "GET_LAN_NET_INFO_EX2";
    
    /**
     * 查询STA流量信息
     */
    public static final String GET_STA_TRAFFIC = "GET_STA_TRAFFIC";
    
    /**
     * 查询AP接入速度信息
     */
    public static final String GET_AP_TRAFFIC_INFO = "GET_AP_TRAFFIC_INFO";
    
    /**
     * 接入设备名称查询
     */
    public static final String GET_ATTCH_NAME = "GET_ATTCH_NAME";
    
    /**
     * 接入设备名称设置
     */
    public static final String SET_ATTCH_NAME = "SET_ATTCH_NAME";
    
    /**
     * 设置宽带帐户上/下网操作的cmd
     */
    public static final String SET_PPPOE_ACTION = "SET_PPPOE_ACTION";
    
    /**
     * 查询宽带帐户连接状态的cmd
     */
    public static final String QUERY_WAN_INFO = "QUERY_WAN_INFO";
    
    /**
     * 查询WIFI帐户连接状态的cmd
     */
    public static final String GET_WIFI_INFO = "GET_WIFI_INFO";
    
    /**
     * DEL家长策略
     */
    public static final String DEL_PARENTAL_CTRL_TEMPLATE = "DEL_PARENTAL_CTRL_TEMPLATE";
    
    /**
     * 查询家长策略模板列表
     */
    public static final String GET_PARENTAL_CTRL_TEMPLATES_LIST = "GET_PARENTAL_CTRL_TEMPLATES_LIST";
    
    /**
     * 查询家长策略详细信息
     */
    public static final String GET_PARENTAL_CTRL_TEMPLATE = "GET_PARENTAL_CTRL_TEMPLATE";
    
    /**
     * 查询目标设备使用的家长策略
     */
    public static final String GET_ATTCH_PARENTAL_CTRL = "GET_ATTCH_PARENTAL_CTRL";
    
    /**
     * 设置目标设备使用的家长策略
     */
    public static final String SET_ATTCH_PARENTAL_CTRL = "SET_ATTCH_PARENTAL_CTRL";
    
    /**
     * 获取指定设备上一次保存的带宽限速
     */
    public static final String GET_ATTACH_DEVICE_BANDWIDTH = "GET_ATTACH_DEVICE_BANDWIDTH";
    
    /**
     * 获取指定设备上一次保存的权限
     */
    public static final String GET_ATTACH_DEVICE_RIGHT = "GET_ATTACH_DEVICE_RIGHT";
    
    /**
     * 设置挂接设备的上网权限
     */
    public static final String SET_ATTACH_DEVICE_RIGHT = "SET_ATTACH_DEVICE_RIGHT";

    /**
     * 获取高帧速开关
     */
    public static final String GET_ATTACH_SPEEDUP = "GET_ATTACH_SPEEDUP";
    /**
     * 设置单个挂接设备带宽限速
     */
    public static final String SET_ATTACH_DEVICE_BANDWIDTH = "SET_ATTACH_DEVICE_BANDWIDTH";
    
    /**
     * 设置高帧速开关
     */
    public static final String SET_ATTACH_SPEEDUP = "SET_ATTACH_SPEEDUP";
    
    /**
     * Http测速
     */
    public static final String HTTP_SPEED_TEST_OVER_TESTSERVER = "HTTP_SPEED_TEST_OVER_TESTSERVER";
    
    /**
     * 查询Http测速结果统计信息
     */
    public static final String QUERY_SPEEDTEST_STAT_OVER_TESTSERVER = "QUERY_SPEEDTEST_STAT_OVER_TESTSERVER";
    
    /**
     * 通知设备有升级操作
     */
    public static final String INFORM_UPGRADE = "INFORM_UPGRADE";
    
    /**
     * 获取升级版本信息
     */
    public static final String GET_UPGRADE_VERSION = "GET_UPGRADE_VERSION";
    
    /**
     * 获取在线时长
     */
    public static final String GET_TIME_DURATION = "GET_TIME_DURATION";
    
    /**
     * 获取PON流量信息
     */
    public static final String GET_PON_TRAFFIC = "GET_PON_TRAFFIC";
    
    /**
     * 设置AP设备信道
     */
    public static final String SET_AP_CHANNEL = "SET_AP_CHANNEL";
    
    /**
     * 设置AP设备自动选择信道
     */
    public static final String SET_AP_AUTO_CHANNEL = "SET_AP_AUTO_CHANNEL";
    
    /**
     * 开启指定SSID
     */
    public static final String SET_WLAN_SSID_ENABLE = "SET_WLAN_SSID_ENABLE";
    
    /**
     * 关闭指定SSID
     */
    public static final String SET_WLAN_SSID_DISABLE = "SET_WLAN_SSID_DISABLE";
    
    /**
     * 获取ping测试结果
     */
    public static final String GET_PING_RESULT = "GET_PING_RESULT";
    
    /**
     * 获取traceroute结果
     */
    public static final String GET_TRACEROUTE_RESULT = "GET_TRACEROUTE_RESULT";
    
    /**
     * ping操作
     */
    public static final String PING_DIAG_REQ = "PING_DIAG_REQ";
    
    /**
     * 查询wan节点个数
     */
    public static final String QUERY_WAN_NUM = "QUERY_WAN_NUM";
    
    /**
     * traceroute操作
     */
    public static final String TRACEROUTE_DIAG_REQ = "TRACEROUTE_DIAG_REQ";
    
    /**
     * 拨号诊断操作
     */
    public static final String PPPOE_DIAG_REQ_BY_WAN = "PPPOE_DIAG_REQ_BY_WAN";
    
    /**
     * 查询HG状态信息
     */
    public static final String GET_HG_SYSTEM_INFO = "GET_HG_SYSTEM_INFO";
    
    /**
     * 查询内存信息
     */
    public static final String QUERY_MEM_INFO = "QUERY_MEM_INFO";
    
    /**
     * 查询CPU信息
     */
    public static final String QUERY_CPU_INFO = "QUERY_CPU_INFO";
    
    /**
     * 查询LED灯状态信息
     */
    public static final String GET_LED_STATUS = "GET_LED_STATUS";
    
    /**
     * 设置LED灯状态开关
     */
    public static final String SET_LED_STATUS = "SET_LED_STATUS";
    
    /**
     * 查询云端状态
     */
    public static final String GET_CLOUD_STATUS = "GET_CLOUD_STATUS";
    
    /**
     * 查询网关系统信息
     */
    public static final String QUERY_SYSTEM_INFO = "QUERY_SYSTEM_INFO";
    
    /**
     * 获取注册状态信息
     */
    public static final String GET_VOIP_REG_STATUS = "GET_VOIP_REG_STATUS";
    
    /**
     * 查询PON状态信息
     */
    public static final String GET_PON_STATUS = "GET_PON_STATUS";
    
    /**
     * 配置ont设备命名
     */
    public static final String SET_ONT_NAME = "SET_ONT_NAME";
    
    /**
     * 获取ont设备命名
     */
    public static final String GET_ONT_NAME = "GET_ONT_NAME";
    
    /**
     * 查询PON信息请求
     */
    public static final String GET_PONINFORM_REQ = "GET_PONINFORM_REQ";
    
    /**
     * 设置WIFI信息
     */
    public static final String SET_WIFI_INFO = "SET_WIFI_INFO";
    
    /**
     * 查看/获取当前发射功率等级值
     */
    public static final String GET_WIFI_TRANSMITPOWER_LEVEL = "GET_WIFI_TRANSMITPOWER_LEVEL";
    
    /**
     * 设置发射功率等级值
     */
    public static final String SET_WIFI_TRANSMITPOWER_LEVEL = "SET_WIFI_TRANSMITPOWER_LEVEL";
    
    /**
     * 查询osgi包状态
     */
    public static final String OSGI_QUERY_BUNDLE_STATE = "OSGI_QUERY_BUNDLE_STATE";
    
    /**
     * HG重启命令
     */
    public static final String HG_COMMAND_REBOOT = "HG_COMMAND_REBOOT";
    
    /**
     * 恢复出厂设置
     */
    public static final String HG_LOCAL_RECOVERY = "HG_LOCAL_RECOVERY";
    
    /**
     * 设置WIFI定时开启关闭
     */
    public static final String SET_HG_WIFI_TIMER = "SET_HG_WIFI_TIMER";
    
    /**
     * 配置guest ssid信息
     */
    public static final String SET_GUEST_SSID = "SET_GUEST_SSID";
    
    /**
     * 查询guest ssid信息
     */
    public static final String GET_GUEST_SSID = "GET_GUEST_SSID";
    
    /**
     * 查询设备Lan侧网口信息
     */
    public static final String GET_LAN_PARAMETER = "GET_LAN_PARAMETER";
    
    /**
     * 密码校验
     */
    public static final String CHECK_PASSWD_PARAM = "CHECK_PASSWD_PARAM";
    
    /**
     * Builds the cloud head used by getCommond. The client id and access token come from shared
     * preferences, each passed through SecurityUtils.decryptAESKey. The device id goes under
     * "MAC", and the key "PluginName" is spelled differently from the "Plugin_Name" key in
     * buildRpcInfo. If a put fails, the exception is logged and the fields added so far are
     * returned.
     */
    private static JSONObject appendBaseS5Info(String deviceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            json.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            json.put("MAC", deviceId);
            json.put("PluginName", "plugin_manage_huawei_ont");
        } catch (JSONException e) {
            Logger.error(CMD_LOG_TAG, "JSONException", e);
        }
        return json;
    }
    
    /**
     * Same head as appendBaseS5Info but without a plugin name; getGetCommond, getAttchName and
     * getDeviceTraffic use it.
     */
    private static JSONObject buildMacHead(String deviceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("clientId", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
            json.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
            json.put("MAC", deviceId);
        } catch (JSONException e) {
            Logger.error(CMD_LOG_TAG, "JSONException", e);
        }
        return json;
    }
    
    /**
     * Builds the head for commands sent to the gateway's local plugin. It carries no clientId,
     * token or MAC, so the local-path builders put a "Token" inside the encoded parameter instead.
     * Each call takes a new ID from Util.createID.
     */
    private static JSONObject buildRpcInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("RPCMethod", "Post1");
            json.put("ID", Util.createID());
            json.put("Plugin_Name", "plugin_manage_huawei_ont");
            json.put("Version", "1.0");
        } catch (JSONException e) {
            Logger.error(CMD_LOG_TAG, "JSONException", e);
        }
        return json;
    }

    /**
     * get运维cmd
     * 
     * @param args 参数列表:args[0]为cmdType
     * @return 返回json
     */
    public static JSONObject getCommond(String...args) {
        // args[1] is the device MAC and is required here, so fewer than two arguments throw
        // ArrayIndexOutOfBoundsException before the try block. buildCmdParameter ignores this slot
        // and reads command values from index 2 onward.
        JSONObject json = appendBaseS5Info(args[1]);
        try {
            // The parameter is encoded as JSON text, then UTF-8 bytes, then Base64. A
            // JSONException from buildCmdParameter leaves the head without "Parameter", and the
            // head is still returned.
            json.put("Parameter", Base64.encode(buildCmdParameter(args).toString().getBytes("UTF-8")));
        } catch (JSONException e) {
            Logger.error(CMD_LOG_TAG, "JSONException", e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(CMD_LOG_TAG, "UnsupportedEncodingException", e);
        }
        return json;
    }
    
    /**
     * 获取不带插件名的运维cmd
     * @param args 参数列表:args[0]为cmdType
     * @return 返回json
     */
    public static JSONObject getGetCommond(String... args) {
        // Same layout as getCommond, but the head has no plugin name; args[1] is still read as the
        // MAC.
        JSONObject json = buildMacHead(args[1]);
        try {
            json.put("Parameter", Base64.encode(buildCmdParameter(args).toString().getBytes("UTF-8")));
        } catch (JSONException e) {
            Logger.error(CMD_LOG_TAG, "JSONException", e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(CMD_LOG_TAG, "UnsupportedEncodingException", e);
        }
        return json;
    }

    /**
     * ONT本地plugin获取运维cmd
     * 
     * @param args 参数列表:args[0]为cmdType
     * @return 返回json
     */
    public static JSONObject getCommondOnt(String...args) {
        // args[1] is not read on this path, but callers must still fill that slot, because
        // buildCmdParameter takes its command-specific values from index 2 onward.
        JSONObject json = buildRpcInfo();
        try {
            JSONObject param = buildCmdParameter(args);
            // The local token is added after the command fields, so for a command that also sets
            // "Token" this value would replace it; the credential travels inside the Base64
            // parameter because buildRpcInfo holds none.
            param.put("Token",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("local_token")));
            json.put("Parameter", Base64.encode(param.toString().getBytes("UTF-8")));
        } catch (JSONException e) {
            Logger.error(CMD_LOG_TAG, "JSONException", e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(CMD_LOG_TAG, "UnsupportedEncodingException", e);
        }
        return json;
    }
    
    /**
     * 创建CMD内层参数
     * @param args [0] CMDType <br/>
     * 其他参数根据CMDType的不同来创建
     * @return JsonObject
     * @throws JSONException JSONException
     */
    private static JSONObject buildCmdParameter(String...args) throws JSONException {
        // Fills the inner parameter object; which positional arguments are read depends on the
        // command type. Every command gets "SequenceId" and "CmdType". Indexes are fixed per
        // command, so passing fewer arguments than a case reads throws
        // ArrayIndexOutOfBoundsException, which is not caught here. For example, SET_AP_CHANNEL
        // needs at least five arguments, up to args[4].
        String cmdType;
        JSONObject json = new JSONObject();
        cmdType = args[0];
        json.put("SequenceId", SecurityUtils.getSequenceId());
        json.put("CmdType", cmdType);
        // A null args[0] throws NullPointerException in this string switch. An unlisted command
        // type falls to default and carries only SequenceId and CmdType.
        switch (cmdType) {
            case GET_WIFI_INFO:
            case SET_WLAN_SSID_ENABLE:
            case SET_WLAN_SSID_DISABLE:
                json.put("SSIDIndex", args[2]);
                break;
            case QUERY_WAN_INFO:
            case GET_PPPOE_ACCOUNT:
            case PPPOE_DIAG_REQ_BY_WAN:
                json.put("WANName", args[2]);
                break;
            case SET_PPPOE_ACTION:
                json.put("WANName", args[2]);
                json.put("Action", args[3]);
                break;
            // Requires six arguments: args[2] to args[5] become testURL, reportURL, downloadURL
            // and testMode, in that order.
            case HTTP_SPEED_TEST_OVER_TESTSERVER:
                json.put("testURL", args[2]);
                json.put("reportURL", args[3]);
                json.put("downloadURL", args[4]);
                json.put("testMode", args[5]);
                break;
            case GET_AP_TRAFFIC_INFO:
            case GET_ATTACH_DEVICE_BANDWIDTH:
            case GET_ATTACH_SPEEDUP:
                json.put("MAC", args[2]);
                break;
            case SET_ONT_NAME:
            case DEL_PARENTAL_CTRL_TEMPLATE:
            case GET_PARENTAL_CTRL_TEMPLATE:
                json.put("Name", args[2]);
                break;
            case SET_ATTCH_NAME:
                json.put("MAC", args[2]);
                json.put("Name", args[3]);
                break;
            case SET_ATTACH_DEVICE_RIGHT:
                json.put("MAC", args[2]);
                json.put("InternetAccessRight", args[3]);
                break;
            case SET_ATTACH_DEVICE_BANDWIDTH:
                json.put("MAC", args[2]);
                json.put("UsBandwidth", args[3]);
                json.put("DsBandwidth", args[4]);
                break;
            case SET_ATTACH_SPEEDUP:
                json.put("MAC", args[2]);
                json.put("Speedup", args[3]);
                break;
            case SET_ATTCH_PARENTAL_CTRL:
                json.put("MAC", args[2]);
                json.put("TemplateName", args[3]);
                break;
            case SET_LED_STATUS:
                json.put("LEDStatus", args[2]);
                break;
            case SET_AP_CHANNEL:
                json.put("MAC", args[2]);
                json.put("RFBand", args[3]);
                json.put("Channel", args[4]);
                break;
            case SET_AP_AUTO_CHANNEL:
                json.put("MAC", args[2]);
                json.put("RFBands", args[3]);
                json.put("Mode", args[4]);
                break;
            // Requires eight arguments, args[2] to args[7]. All values, including length and time,
            // are put as strings without conversion.
            case PING_DIAG_REQ:
                json.put("Dest", args[2]);
                json.put("WANName", args[3]);
                json.put("leng", args[4]);
                json.put("time", args[5]);
                json.put("USER", args[6]);
                json.put("PASSWORD", args[7]);
                break;
            case GET_PING_RESULT:
            case GET_TRACEROUTE_RESULT:
                json.put("USER", args[2]);
                json.put("PASSWORD", args[3]);
                break;
            case TRACEROUTE_DIAG_REQ:
                json.put("Dest", args[2]);
                json.put("WANName", args[3]);
                json.put("USER", args[4]);
                json.put("PASSWORD", args[5]);
                break;
            case SET_GUEST_SSID:
                json.put("SSID", args[2]);
                json.put("PWD", args[3]);
                // Duration is the only value in this switch converted to a number. A non-numeric
                // args[4] throws NumberFormatException, which is neither a JSONException nor
                // caught by the public callers, so it reaches the caller.
                json.put("Duration", Integer.parseInt(args[4]));
                json.put("Enable", args[5]);
                break;
            case SET_WIFI_TRANSMITPOWER_LEVEL:
                json.put("TransmitPowerLevel", args[2]);
                break;
            case SET_HG_WIFI_TIMER:
                json.put("Enable", args[2]);
                json.put("StartTime", args[3]);
                json.put("EndTime", args[4]);
                break;
            case SET_WIFI_INFO:
                json.put("SSIDIndex", args[2]);
                json.put("SSID", args[3]);
                // 开放模式不下发密码
                if (EncryptMode.OPEN.getIndex().equals(args[5])) {
                    json.put("PWD", "");
                } else {
                    json.put("PWD", args[4]);
                }
                json.put("ENCRYPT", args[5]);
                json.put("PowerLevel", args[6]);
                json.put("Channel", args[7]);
                json.put("Enable", args[8]);
                break;
            case GET_LAN_NET_INFO_EX:
            case GET_ATTCH_PARENTAL_CTRL:
                // These queries send an empty MAC array, with no caller arguments beyond the
                // command type and device id.
                json.put("MAC", new JSONArray());
                break;
            case GET_LAN_NET_INFO_EX2:
                // Same empty MAC array as GET_LAN_NET_INFO_EX, plus a fixed QueryType of "ALL".
                json.put("QueryType", "ALL");
                json.put("MAC", new JSONArray());
                break;
                default:
                	break;
        }
        return json;
    }
    
    /**
     * 创建查询接入设备名称的请求
     * @param deviceId deviceId
     * @param macs macs
     * @return JSONObject
     */
    public static JSONObject getAttchName(String deviceId, List<String> macs) {
        // Builds the GET_ATTCH_NAME request from a list rather than varargs, so any number of MACs
        // can be sent. A null list is sent as an empty array.
        JSONObject json = buildMacHead(deviceId);
        JSONObject param = new JSONObject();
        try {
            param.put("SequenceId", SecurityUtils.getSequenceId());
            param.put("CmdType", GET_ATTCH_NAME);
            // The list elements are copied into the JSONArray as given, so duplicates or empty
            // strings are sent unchanged.
            param.put("MAC", macs == null ? new JSONArray() : new JSONArray(macs));
            json.put("Parameter", Base64.encode(param.toString().getBytes("UTF-8")));
        } catch (JSONException e) {
            Logger.error(CMD_LOG_TAG, "JSONException", e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(CMD_LOG_TAG, "UnsupportedEncodingException", e);
        }
        return json;
    }
    
    /**
     * 获取流量信息
     * @param deviceId 网关SN
     * @param macs 设备mac地址
     * @return JSONObject
     */
    public static JSONObject getDeviceTraffic(String deviceId, List<String> macs) {
        // Same structure as getAttchName, with the command type GET_STA_TRAFFIC; a null macs list
        // becomes an empty MAC array.
        JSONObject json = buildMacHead(deviceId);
        JSONObject param = new JSONObject();
        try {
            param.put("SequenceId", SecurityUtils.getSequenceId());
            param.put("CmdType", GET_STA_TRAFFIC);
            param.put("MAC", macs == null ? new JSONArray() : new JSONArray(macs));
            json.put("Parameter", Base64.encode(param.toString().getBytes("UTF-8")));
        } catch (JSONException e) {
            Logger.error(CMD_LOG_TAG, "JSONException", e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(CMD_LOG_TAG, "UnsupportedEncodingException", e);
        }
        return json;
    }
    
    /**
     * 创建设置PPPoE帐户的数据包
     * 
     * @param deviceId 网关SN
     * @param account PPPoE帐户信息
     * @return JSONObject
     */
    public static JSONObject createSetPPPoEAccountPacket(String deviceId, PPPoEAccount account) {
        // Uses the local RPC head like getCommondOnt, so the local token is placed in the
        // parameter. A null account throws NullPointerException from the getters below, which is
        // not caught here.
        JSONObject json = buildRpcInfo();
        JSONObject param = new JSONObject();
        try {
            // Here the token is put first, unlike getCommondOnt, where it is added after the
            // command fields.
            param.put("Token",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("local_token")));
            param.put("SequenceId", SecurityUtils.getSequenceId());
            param.put("CmdType", SET_PPPOE_ACCOUNT);
            param.put("WANName", account.getWanName());
            param.put("Account", account.getAccount());
                
                String password = account.getPassword();
                // The password is encrypted with SecurityUtils.encryptONT. The key is derived from
                // the gateway admin password held in MobileSDKInitalCache, so that cache must be
                // filled before this call.
                String key = SecurityUtils.getONTEncryptKey(MobileSDKInitalCache.getInstance().getGatewayAdminPassword());
                param.put("Password", SecurityUtils.encryptONT(password, key));

            // The dial mode is sent by its name, so a null dial mode throws NullPointerException.
            // The idle time is put as whatever getIdleTime returns.
            param.put("DialMode", account.getDialMode().getName());
            param.put("IdleTime", account.getIdleTime());
            json.put("Parameter", Base64.encode(param.toString().getBytes("UTF-8")));
        } catch (JSONException e) {
            Logger.error(CMD_LOG_TAG, "JSONException", e);
        } catch (UnsupportedEncodingException e) {
            Logger.error(CMD_LOG_TAG, "UnsupportedEncodingException", e);
        }
        return json;
    }
    
}
