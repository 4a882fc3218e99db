/*
 * Implements the gateway controller API. Each public method first checks SDK initialisation or
 * local login and validates its arguments. It then builds a Request tagged with a numeric service
 * number and queues it, naming this object as the service that receives the reply in doResponse.
 * doResponse screens transport and gateway errors and unwraps the payload, and dispatchResponse
 * uses the same service number to build the caller's result. Some flows share state across calls:
 * BaseSharedPreferences keys written before sending and read when parsing, upgrade fields polled
 * every 30 seconds through an Android Handler, and a Timer that retries AP traffic queries.
 */
package com.huawei.netopen.mobile.sdk.impl.service.controller;

import android.os.Handler;
import android.os.Message;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.common.entity.ONTBean;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.NetworkUtils;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.IService;
import com.huawei.netopen.mobile.sdk.impl.service.user.UserService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AddLanDeviceToBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApChannelInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApTrafficInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControl;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.CloudStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.CpuInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteLanDeviceFromBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DhcpPoolSetting;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DialMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DialReason;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DisableWifiResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EPPPoEAction;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EnableWifiResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EncryptMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.FactoryResetResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTimeDurationInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayUpgradeInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayUpgradeInfo.UpgradeState;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayUpgradeProgressInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayUpgradeProgressInfo.UpgradeStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GuestWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceBandWidth;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceCount;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceName;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LedInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LedStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LocalNetworkInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.MemoryInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PPPoEAccount;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PPPoEDialStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PonInformation;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PonStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PowerLevel;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioTypeStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RebootResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameLanDeviceResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetApChannelAutoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetApChannelResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGuestWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLanDeviceBandWidthLimitResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLanDeviceSpeedupStateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLedStatusResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetPPPoEAccountResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTimerResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTransmitPowerLevelResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SpeedupState;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SpeedupStateInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.StartPPPoEDialResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.StopPPPoEDialResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.TrafficInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.UpLinkMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.UrlFilterPolicy;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.VoipRegStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WANStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WanBasicInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WanDetailInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTimer;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTransmitPowerLevel;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.huawei.netopen.mobile.sdk.wrapper.CmdWrapper;
import com.huawei.netopen.mobile.sdk.wrapper.ControllerWrapper;
import com.huawei.netopen.mobile.sdk.wrapper.OntWrapper;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Controller service.
 */
public class ControllerService implements IService, IControllerService {
    /**
     * Fully qualified class name, used as the log tag by most log calls in this class.
     */
    static final String TAG = ControllerService.class.getName();

    /**
     * Upper bound for an upgrade, in milliseconds (300000 ms, five minutes), measured from
     * upgradeStartTime. Progress is reported as elapsed time divided by this value, e.g. 60000 ms
     * elapsed gives 0.2. Reaching it ends polling with FAILED at 0.99.
     */
    private static final Long UPGRADE_TIMEOUT_MS = 300000L;

    /**
     * Serial number of the gateway being upgraded. upgradeGateway saves it so that progressHandler
     * can query the same gateway on every poll.
     */
    private String upgradeSn;

    /**
     * Callback of the running upgrade. Every later progress report goes here, whether it comes
     * from progressHandler or from a 7047 reply, because the poll requests are sent with this
     * callback.
     */
    private Callback<GatewayUpgradeProgressInfo> upgradeCallback;

    /**
     * Start of the upgrade from System.currentTimeMillis(), set by upgradeGateway before the
     * command is sent. Case 7047 and progressHandler subtract it from the current time, so they
     * rely on upgradeGateway having run first.
     */
    private Long upgradeStartTime;

    /**
     * True while progress polling should continue. It is set when the 7003 reply accepts the
     * upgrade and again for every unfinished 7047 state, and cleared on success, failure or
     * timeout. upgradeGateway refuses with -4 while it is true, and reportUpgradeProgress
     * schedules the next poll only while it is true.
     */
    private boolean upgrading = false;
    
    /**
     * Timer that runs the delayed AP traffic retries. doResponse creates it lazily and cancelTimer
     * discards it, since a cancelled java.util.Timer accepts no new tasks.
     */
    private Timer pollTimer;
    
    /**
     * Number of AP traffic retries run so far in the current sequence. PollApTrafficInfoTask
     * increments it on each run and doResponse compares it with 3. It is reset to 0 when the
     * retries give up and on every successful 7058 parse.
     */
    int retryCount = 0;

    /**
     * Single entry point for the replies to every request this class queues. It fails fast on a
     * transport exception, on an empty or "{}" body (-6) and on the literal body "911" (-1). TCP
     * replies are the payload itself. Other replies must carry errorCode "0" and hold the payload
     * Base64-encoded in return_Parameter. A payload with Status "0" goes to dispatchResponse;
     * otherwise its FailReason becomes a -1 exception, except for the AP traffic retry case.
     */
    @Override
    public void doResponse(Request request, Response response) {
        String responseStr = response.getResponseStr();
        // The body is not logged because it may carry the gateway login token.
        Logger.debug(TAG,
                "[Response]::[" + request.getServiceNumber() + "]");
        // A transport failure is handed to the caller unchanged; the cast requires the stored
        // exception to be an ActionException.
        Exception exception = response.getException();
        Callback callback = request.getCallback();
        if (exception != null) {
            callback.exception((ActionException) exception);
            return;
        }

        // Checked before any JSON parsing, so an empty body or an empty object is reported as -6
        // rather than as a -7 parse error.
        if (StringUtils.isEmpty(responseStr) || "{}".equals(responseStr)) {
            callback.exception(new ActionException("-6"));
            return;
        }

        // A body that is exactly "911" is not JSON. It is matched as a string and reported as -1
        // before parsing would turn it into a -7.
        if ("911".equals(responseStr)) {
            callback.exception(new ActionException("-1", "This ONT not support SSL"));
            return;
        }
        try {
            // Parsing here also validates TCP bodies. Malformed JSON from this point on ends in
            // the JSONException handler as -7.
            JSONObject responseJson = new JSONObject(response.getResponseStr());
            JSONObject jsonObject;
            // TCP replies (login, PPPoE, WAN and local system-info queries) carry the payload
            // directly, with no errorCode or return_Parameter envelope.
            if (Request.Method.TCP == request.getMethod()) {
                jsonObject = new JSONObject(response.getResponseStr());
                // Service 7062 is dispatched before the common Status check because its case reads
                // Status itself. On failure it removes the stored local token and maps
                // LOCAL_AUTH_FAIL to -5.
                if (7062 == request.getServiceNumber()) {
                    dispatchResponse(request, jsonObject, callback);
                    return;
                }
            } else {
                // REST replies carry an outer error code. Any value other than "0" ends the
                // request with that code and the errDesc text, before the payload is looked at.
                String errorCode = RestUtil.getErrorCode(responseJson);
                if (!"0".equals(errorCode)) {
                    String errDesc = JsonUtil.getParameter(responseJson, "errDesc");
                    callback.exception(new ActionException(errorCode, errDesc));
                    return;
                }
                // 请求网关升级版本
                if (7004 == request.getServiceNumber()) {
                    // Upgrade-version replies keep their fields at the top level of the reply.
                    // They are parsed from responseJson without decoding return_Parameter or
                    // checking Status.
                    parseGatewayUpgradeInfo(responseJson, callback);
                    return;
                } else if (7047 == request.getServiceNumber()) {
                    // Progress polls (7047) use the same version query as 7004, so their
                    // UpgradeState is also read from the top level. Case 7047 in dispatchResponse
                    // turns it into a progress value.
                    dispatchResponse(request, responseJson, callback);
                    return;
                } else if (7003 == request.getServiceNumber()) {
                    // 通知网关升级
                    upgrading = true;
                    // Accepting the upgrade command starts polling. With upgrading set,
                    // reportUpgradeProgress sends 0 PROCESSING to the caller and schedules the
                    // first 7047 query 30 seconds later.
                    reportUpgradeProgress(0d, UpgradeStatus.PROCESSING, callback);
                    return;
                }

                // Every other REST reply holds its payload Base64-encoded in return_Parameter. It
                // is decoded and parsed into the object that the Status check and dispatchResponse
                // read.
                String return_Parameter = JsonUtil.getParameter(responseJson, "return_Parameter");
                jsonObject = new JSONObject(SecurityUtils.decodeBase64(return_Parameter));
                Logger.debug(TAG, "[return_Parameter]::" + jsonObject);
            }
            // Status applies to both transports, and "0" is the only success value.
            String status = JsonUtil.getParameter(jsonObject, "Status");
            if ("0".equals(status)) {
                dispatchResponse(request, jsonObject, callback);
            } else {
                String failReason = JsonUtil.getParameter(jsonObject, "FailReason");
                // For AP traffic (7058) this failure reason means the gateway is still
                // calculating. It leads to a delayed retry instead of an error.
                if (7058 == request.getServiceNumber() && failReason.equalsIgnoreCase("ERR_Wait_For_Calculating")){
                    Callback callBack = request.getCallback();
                    // retryCount counts the polls already run. The first busy reply (count 0)
                    // schedules poll 1, which raises the count to 1. Poll 4 raises it to 4, so the
                    // fifth busy reply exceeds 3 and fails with -1. The timer is dropped and the
                    // count reset first, so the next getApTrafficInfo starts a fresh sequence.
                    if (retryCount > 3 ){
                        cancelTimer();
                        retryCount = 0;
                        callBack.exception(new ActionException("-1", "error after 3 times"));
                    }else {
                        // The identifiers come from the tour params that getApTrafficInfo and
                        // PollApTrafficInfoTask attach, so every retry targets the same gateway
                        // and AP.
                        Map params = request.getTourParams();
                        String deviceId = (String) params.get("deviceId");
                        String apMac = (String) params.get("apMac");
                        // Created on demand because cancelTimer sets the field to null after each
                        // finished or abandoned sequence.
                        if (pollTimer == null) {
                            pollTimer = new Timer();
                        }
                        // One-shot retry two seconds later, carrying the original callback, so the
                        // caller only ever receives the final list or error.
                        pollTimer.schedule(new PollApTrafficInfoTask(deviceId, apMac, callBack), 2000);
                    }
                }else {
                    // Any other failure reason is passed on verbatim under code -1.
                    callback.exception(new ActionException("-1", failReason));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, whether in the reply or in the decoded return_Parameter, is reported
            // as -7 with the parser's message.
            Logger.error(TAG, "", e);
            callback.exception(new ActionException("-7", e.getMessage()));
        }
    }

    /**
     * Maps a successful payload to the result type of the method that sent the request, keyed by
     * its service number. Write operations only confirm success. Reads take string fields with
     * JsonUtil.getParameter and numeric ones with optInt or optDouble. Several cases depend on
     * values the sending method stored just before the request: TEMP_SN, TEMP_MAC, the tour params
     * or the cached admin password. A service number with no case is dropped without calling the
     * callback.
     */
    private void dispatchResponse(Request request, JSONObject jsonObject, Callback callback) {
        switch (request.getServiceNumber()) {
            case 7058:
                // Reaching here means the gateway has finished calculating, so the parser also
                // stops any pending retry before building the list.
                parseApTrafficInfos(jsonObject, callback);
                break;
            case 7001:
                // Filled from a GET_HG_SYSTEM_INFO reply or from the TCP QUERY_SYSTEM_INFO reply
                // used by judgeLocalNetwork. The UPLink text is mapped through
                // UpLinkMode.createUpLinkMode.
                SystemInfo systemInfo = new SystemInfo();
                systemInfo.setSwVersion(JsonUtil.getParameter(jsonObject, "SWVersion"));
                systemInfo.setHdVersion(JsonUtil.getParameter(jsonObject, "HDVersion"));
                systemInfo.setProductClass(JsonUtil.getParameter(jsonObject, "ProductClass"));
                systemInfo.setMAC(JsonUtil.getParameter(jsonObject, "MAC"));
                systemInfo.setGponSn(JsonUtil.getParameter(jsonObject, "GPONSN"));
                String upLink = JsonUtil.getParameter(jsonObject, "UPLink");
                systemInfo.setUpLinkMode(UpLinkMode.createUpLinkMode(upLink));
                callback.handle(systemInfo);
                break;
            case 7002:
                // The Wi-Fi password arrives encrypted. The key is the MD5 of the SN that
                // getWifiInfo stored in TEMP_SN just before sending, so that store must precede
                // every such request. A null decryption result becomes an empty password, and
                // surrounding whitespace is trimmed.
                String wifiPwdData = JsonUtil.getParameter(jsonObject, "PWD");
                String ontSn = BaseSharedPreferences.getString("TEMP_SN");
                String md5Sn = SecurityUtils.getMD5(ontSn);
                String decryptPwd = SecurityUtils.decryptONT(wifiPwdData, md5Sn);

                WifiInfo wifiInfo = new WifiInfo();
                wifiInfo.setSsid(JsonUtil.getParameter(jsonObject, "SSID"));
                wifiInfo.setPassword(decryptPwd == null ? "" : decryptPwd.trim());
                // optInt gives 0, and optDouble gives NaN, when the field is missing or not
                // numeric.
                wifiInfo.setChannel(jsonObject.optInt("Channel"));
                wifiInfo.setPowerLevel(jsonObject.optDouble("PowerLevel"));
                // Only the exact text "1" counts as enabled.
                wifiInfo.setEnable("1".equals(JsonUtil.getParameter(jsonObject, "Enable")));
                wifiInfo.setEncrypt(EncryptMode.createEncryptMode(JsonUtil.getParameter(jsonObject, "ENCRYPT")));
                callback.handle(wifiInfo);
                break;
            // Same handling as the 7003 branch in doResponse, for a reply that arrives through the
            // TCP path: polling starts at 0 PROCESSING.
            case 7003:
                // 通知网关升级
                upgrading = true;
                reportUpgradeProgress(0d, UpgradeStatus.PROCESSING, callback);
                break;
            case 7004:
                parseGatewayUpgradeInfo(jsonObject, callback);
                break;
            case 7005:
                String cloudStatus = JsonUtil.getParameter(jsonObject, "CloudStatus");
                CloudStatus cloudStatusObj = CloudStatus.createCloudStatus(cloudStatus);
                callback.handle(cloudStatusObj);
                break;
            case 7006:
                // The WAN name is not part of the reply. It is echoed from the tour params that
                // getPPPoEAccount attached.
                Map params = request.getTourParams();
                PPPoEAccount pppoeAccount = new PPPoEAccount();
                pppoeAccount.setWanName(String.valueOf(params.get("WANName")));
                pppoeAccount.setAccount(JsonUtil.getParameter(jsonObject, "Account"));
                // The PPPoE password is decrypted with a key derived from the admin password that
                // loginGateway cached. An empty ciphertext or an empty decryption result leaves
                // the password unset.
                String encryptedPassword = JsonUtil.getParameter(jsonObject, "Password");
                if (!StringUtils.isEmpty(encryptedPassword)) {
                    MobileSDKInitalCache sdkCache = MobileSDKInitalCache.getInstance();
                    String ontEncryptKey = SecurityUtils.getONTEncryptKey(sdkCache.getGatewayAdminPassword());
                    String decryptedPassword = SecurityUtils.decryptONT(encryptedPassword, ontEncryptKey);
                    if (!StringUtils.isEmpty(decryptedPassword)) {
                        pppoeAccount.setPassword(decryptedPassword.trim());
                    }
                }
                // DialMode text is mapped by DialMode.createDialMode, and IdleTime falls back to 0
                // through optInt.
                String dialMode = JsonUtil.getParameter(jsonObject, "DialMode");
                pppoeAccount.setDialMode(DialMode.createDialMode(dialMode));
                pppoeAccount.setIdleTime(jsonObject.optInt("IdleTime"));
                callback.handle(pppoeAccount);
                break;
            case 7007:
                // 修改PPPOE帐号模板
                SetPPPoEAccountResult setPPPoEAccountResult = new SetPPPoEAccountResult();
                // Reaching any of these write cases already means the REST errorCode (for GET
                // requests) and Status were "0". Success is therefore fixed to true, and failures
                // never get this far.
                setPPPoEAccountResult.setSuccess(true);
                callback.handle(setPPPoEAccountResult);
                break;
            case 7008:
                PPPoEDialStatus pppoeDialStatus = new PPPoEDialStatus();
                // 获取拨号状态
                String connectionStatus = JsonUtil.getParameter(jsonObject, "ConnectionStatus");
                // The reply describes two WAN entries with the same layout; fields with suffix 1
                // belong to the second. "0" means connected. Otherwise WANStatus picks the reason:
                // CONNECTING uses the reply's DialReason, UNCONFIGURED forces
                // ERROR_NO_VALID_CONNECTION, and any other status leaves the reason unset.
                if ("0".equals(connectionStatus)) {
                    pppoeDialStatus.setConnectionStatus(true);
                } else {
                    pppoeDialStatus.setConnectionStatus(false);
                    String wanStatus = JsonUtil.getParameter(jsonObject, "WANStatus");
                    if (WANStatus.CONNECTING.getName().equals(wanStatus)) {
                        String dialReason = JsonUtil.getParameter(jsonObject, "DialReason");
                        pppoeDialStatus.setDialReason(DialReason.createDialReason(dialReason));
                    } else if (WANStatus.UNCONFIGURED.getName().equals(wanStatus)) {
                        pppoeDialStatus.setDialReason(DialReason.ERROR_NO_VALID_CONNECTION);
                    }
                    // The WAN status is recorded only for an entry that is not connected.
                    pppoeDialStatus.setWanStatus(WANStatus.createWANStatus(wanStatus));
                }

                // Second WAN entry, handled by the same rules as the first.
                String connectionStatus1 = JsonUtil.getParameter(jsonObject, "ConnectionStatus1");
                if ("0".equals(connectionStatus1)) {
                    pppoeDialStatus.setConnectionStatus1(true);
                } else {
                    pppoeDialStatus.setConnectionStatus1(false);
                    String wanStatus1 = JsonUtil.getParameter(jsonObject, "WANStatus1");
                    if (WANStatus.CONNECTING.getName().equals(wanStatus1)) {
                        String dialReason1 = JsonUtil.getParameter(jsonObject, "DialReason1");
                        pppoeDialStatus.setDialReason1(DialReason.createDialReason(dialReason1));
                    } else if (WANStatus.UNCONFIGURED.getName().equals(wanStatus1)) {
                        pppoeDialStatus.setDialReason1(DialReason.ERROR_NO_VALID_CONNECTION);
                    }
                    pppoeDialStatus.setWanStatus1(WANStatus.createWANStatus(wanStatus1));

                }
                callback.handle(pppoeDialStatus);
                break;
            case 7009:
                // Info holds one record per device, separated by "/". An empty value yields an
                // empty list rather than an error.
                String info = JsonUtil.getParameter(jsonObject, "Info");
                List<LanDevice> lanDeviceList = new ArrayList<LanDevice>();
                if (!StringUtils.isEmpty(info)) {
                    String[] devices = info.split("/");
                    for (String device : devices) {
                        // Name:MAC:IP:ConnectInterface:SpeedUp:PowerLevel:OnlineTime:ApMac
                        String[] deviceInfo = device.split(":", -1);
                        // The -1 limit in the split keeps trailing empty fields, so a record with
                        // an empty ApMac still has 8 parts. Records with fewer than 8 parts are
                        // logged and skipped without failing the rest of the list.
                        if (8 > deviceInfo.length) {
                            Logger.error(TAG, "callbackGetLanNetInfoEx, error length, deviceInfo=" + device);
                            continue;
                        }

                        LanDevice ld = new LanDevice();
                        ld.setName(deviceInfo[0]);
                        ld.setMac(deviceInfo[1]);
                        ld.setIp(deviceInfo[2]);
                        ld.setConnectInterface(deviceInfo[3]);
                        // Only "1" means speedup is on; every other value, including empty, is
                        // OFF.
                        ld.setSpeedupState("1".equals(deviceInfo[4]) ? SpeedupState.ON : SpeedupState.OFF);

                        // A non-numeric power level or online time becomes 0 and is logged, so one
                        // bad field does not drop the device.
                        try {
                            ld.setPowerLevel(Long.parseLong(deviceInfo[5]));
                        } catch (NumberFormatException e) {
                            ld.setPowerLevel(0L);
                            Logger.error(TAG, "ld.setPowerLevel(Long.parseLong(deviceInfo[5]))", e);
                        }

                        try {
                            ld.setOnlineTime(Long.parseLong(deviceInfo[6]));
                        } catch (NumberFormatException e) {
                            ld.setOnlineTime(0L);
                            Logger.error(TAG, "ld.setOnlineTime(Long.parseLong(deviceInfo[6]));", e);
                        }

                        ld.setApMac(deviceInfo[7]);
                        lanDeviceList.add(ld);
                    }
                }

                callback.handle(lanDeviceList);
                break;
            case 7010:
                // Uses the same GET_LAN_NET_INFO_EX command as 7009, but reports only the Num
                // field, converted by Util.stringToInt.
                String num = JsonUtil.getParameter(jsonObject, "Num");
                LanDeviceCount lanDeviceCount = new LanDeviceCount();
                lanDeviceCount.setCount(Util.stringToInt(num));
                callback.handle(lanDeviceCount);
                break;
            case 7011:
                parseParentControlTemplates(jsonObject, callback);
                break;
            case 7012:
                parseAttachParentControls(jsonObject, callback);
                break;
            case 7013:
                SetAttachParentControlTemplateResult setAttachParentControlTemplateResult = new SetAttachParentControlTemplateResult();
                setAttachParentControlTemplateResult.setSuccess(true);
                callback.handle(setAttachParentControlTemplateResult);
                break;
            case 7014:
                DeleteAttachParentControlTemplateResult deleteAttachParentControlTemplateResult = new DeleteAttachParentControlTemplateResult();
                deleteAttachParentControlTemplateResult.setSuccess(true);
                callback.handle(deleteAttachParentControlTemplateResult);
                break;
            case 7015:
                SetAttachParentControlResult setAttachParentControlResult = new SetAttachParentControlResult();
                setAttachParentControlResult.setSuccess(true);
                callback.handle(setAttachParentControlResult);
                break;
            case 7016:
                parseParentControlTemplate(jsonObject, callback);
                break;
            case 7017:
                StartPPPoEDialResult startPPPoEDialResult = new StartPPPoEDialResult();
                startPPPoEDialResult.setSuccess(true);
                callback.handle(startPPPoEDialResult);
                break;
            case 7018:
                StopPPPoEDialResult stopPPPoEDialResult = new StopPPPoEDialResult();
                stopPPPoEDialResult.setSuccess(true);
                callback.handle(stopPPPoEDialResult);
                break;
            case 7019:
                // The token is stored AES-encrypted under local_token before success is reported.
                // Only a non-empty Token produces a LoginGatewayResult.
                String localToken = JsonUtil.getParameter(jsonObject, "Token");
                if (!StringUtils.isEmpty(localToken)) {
                    // 首先获取本地token(需要进行AES加密)
                    String aesEncryptToken = SecurityUtils.encryptAESKey(localToken);
                    // 本地Token保存
                    BaseSharedPreferences.setString("local_token", aesEncryptToken);
                    LoginGatewayResult loginGatewayResult = new LoginGatewayResult();
                    loginGatewayResult.setSuccess(true);
                    callback.handle(loginGatewayResult);
                }
                break;
            case 7020:
                // Enable counts as on only for "1", and DHCPDuration falls back to 0 through
                // optInt.
                DhcpPoolSetting dhcpPoolSetting = new DhcpPoolSetting();
                dhcpPoolSetting.setLocalIp(JsonUtil.getParameter(jsonObject, "LocalIP"));
                dhcpPoolSetting.setSubmask(JsonUtil.getParameter(jsonObject, "Submask"));
                dhcpPoolSetting
                        .setEnableDHCPServer("1".equals(JsonUtil.getParameter(jsonObject, "EnableDHCPServer")));
                dhcpPoolSetting.setDhcpStartIp(JsonUtil.getParameter(jsonObject, "DHCPStartIP"));
                dhcpPoolSetting.setDhcpEndIp(JsonUtil.getParameter(jsonObject, "DHCPEndIP"));
                dhcpPoolSetting.setDhcpDuration(jsonObject.optInt("DHCPDuration"));
                callback.handle(dhcpPoolSetting);
                break;
            case 7021:
                // All PON optical readings are kept as the reply's strings, with no numeric
                // conversion.
                PonInformation ponInformation = new PonInformation();
                ponInformation.setTemperature(JsonUtil.getParameter(jsonObject, "Temperature"));
                ponInformation.setVottage(JsonUtil.getParameter(jsonObject, "Vottage"));
                ponInformation.setCurrent(JsonUtil.getParameter(jsonObject, "Current"));
                ponInformation.setTXPower(JsonUtil.getParameter(jsonObject, "TXPower"));
                ponInformation.setRXPower(JsonUtil.getParameter(jsonObject, "RXPower"));
                callback.handle(ponInformation);
                break;
            case 7022:
                // The status text is mapped by PonStatus.getPonStatus and delivered without a
                // wrapper object.
                String ponStatus = JsonUtil.getParameter(jsonObject, "PonStatus");
                callback.handle(PonStatus.getPonStatus(ponStatus));
                break;
            case 7023:
                parseWanBasicInfos(jsonObject, callback);
                break;
            case 7024:
                // Every field is copied as text except VLANID and 8021P, which become ints (0 when
                // absent).
                WanDetailInfo wanDetailInfo = new WanDetailInfo();
                wanDetailInfo.setIndex(JsonUtil.getParameter(jsonObject, "INDEX"));
                wanDetailInfo.setIfName(JsonUtil.getParameter(jsonObject, "IFNAME"));
                wanDetailInfo.setServiceList(JsonUtil.getParameter(jsonObject, "SERVICELIST"));
                wanDetailInfo.setConnectionType(JsonUtil.getParameter(jsonObject, "CONNECTIONTYPE"));
                wanDetailInfo.setVlanId(jsonObject.optInt("VLANID"));
                wanDetailInfo.setIeee8021p(jsonObject.optInt("8021P"));
                wanDetailInfo.setConnectionStatus(JsonUtil.getParameter(jsonObject, "CONNECTIONSTATUS"));
                wanDetailInfo.setIpAddress(JsonUtil.getParameter(jsonObject, "IPADDRESS"));
                wanDetailInfo.setSubNetMask(JsonUtil.getParameter(jsonObject, "SUBNETMASK"));
                wanDetailInfo.setGateway(JsonUtil.getParameter(jsonObject, "GATEWAY"));
                wanDetailInfo.setDns1(JsonUtil.getParameter(jsonObject, "DNS1"));
                wanDetailInfo.setDns2(JsonUtil.getParameter(jsonObject, "DNS2"));
                wanDetailInfo.setIpv6ConnectionStatus(JsonUtil.getParameter(jsonObject, "IPV6_CONNECTIONSTATUS"));
                wanDetailInfo.setIpv6IpAddress(JsonUtil.getParameter(jsonObject, "IPV6_IPADDRESS"));
                wanDetailInfo.setIpv6PrefixLength(JsonUtil.getParameter(jsonObject, "IPV6_PREFIXLENGTH"));
                wanDetailInfo.setIpv6Gateway(JsonUtil.getParameter(jsonObject, "IPV6_GATEWAY"));
                wanDetailInfo.setIpv6Dns1(JsonUtil.getParameter(jsonObject, "IPV6_DNS1"));
                wanDetailInfo.setIpv6Dns2(JsonUtil.getParameter(jsonObject, "IPV6_DNS2"));
                wanDetailInfo.setIpv6Prifix(JsonUtil.getParameter(jsonObject, "IPV6_PRIFIX"));
                callback.handle(wanDetailInfo);
                break;
            case 7025:
                VoipRegStatus voipRegStatus = new VoipRegStatus();
                String line1Status = JsonUtil.getParameter(jsonObject, "Line1Status");
                String line2Status = JsonUtil.getParameter(jsonObject, "Line2Status");
                voipRegStatus.setLine1Status(line1Status);
                voipRegStatus.setLine2Status(line2Status);
                callback.handle(voipRegStatus);
                break;
            case 7026:
                RenameResult renameResult = new RenameResult();
                renameResult.setSuccess(true);
                callback.handle(renameResult);
                break;
            case 7027:
                RenameLanDeviceResult renameLanDeviceResult = new RenameLanDeviceResult();
                renameLanDeviceResult.setSuccess(true);
                callback.handle(renameLanDeviceResult);
                break;
            case 7028:
                SetLanDeviceBandWidthLimitResult setLanDeviceBandWidthLimitResult = new SetLanDeviceBandWidthLimitResult();
                setLanDeviceBandWidthLimitResult.setSuccess(true);
                callback.handle(setLanDeviceBandWidthLimitResult);
                break;
            case 7029:
                SetGuestWifiInfoResult setGuestWifiInfoResult = new SetGuestWifiInfoResult();
                setGuestWifiInfoResult.setSuccess(true);
                callback.handle(setGuestWifiInfoResult);
                break;
            case 7030:
                parseBlackListMacs(jsonObject, callback);
                break;
            case 7031:
                AddLanDeviceToBlackListResult addLanDeviceToBlackListResult = new AddLanDeviceToBlackListResult();
                addLanDeviceToBlackListResult.setSuccess(true);
                callback.handle(addLanDeviceToBlackListResult);
                break;
            case 7032:
                DeleteLanDeviceFromBlackListResult deleteLanDeviceFromBlackListResult = new DeleteLanDeviceFromBlackListResult();
                deleteLanDeviceFromBlackListResult.setSuccess(true);
                callback.handle(deleteLanDeviceFromBlackListResult);
                break;
            case 7033:
                // The reply carries only the bandwidth values. The MAC is read back from TEMP_MAC,
                // which getLanDeviceBandWidthLimit stores before sending. An empty value keeps the
                // object's default; a non-empty one goes through Integer.parseInt.
                LanDeviceBandWidth landb = new LanDeviceBandWidth();
                String usBandwidth = JsonUtil.getParameter(jsonObject, "UsBandwidth");
                String dsBandwidth = JsonUtil.getParameter(jsonObject, "DsBandwidth");
                String mac = BaseSharedPreferences.getString("TEMP_MAC");
                landb.setMac(mac);
                if (!StringUtils.isEmpty(dsBandwidth)) {
                    landb.setDsBandwidth(Integer.parseInt(dsBandwidth));
                }
                if (!StringUtils.isEmpty(usBandwidth)) {
                    landb.setUsBandwidth(Integer.parseInt(usBandwidth));
                }
                callback.handle(landb);
                break;
            case 7034:
                SetLanDeviceSpeedupStateResult setLanDeviceSpeedupStateResult = new SetLanDeviceSpeedupStateResult();
                setLanDeviceSpeedupStateResult.setSuccess(true);
                callback.handle(setLanDeviceSpeedupStateResult);
                break;
            case 7035:
                // Only the exact text "ON" means on; anything else, including an empty value, is
                // OFF.
                String speedup = JsonUtil.getParameter(jsonObject, "Speedup");
                SpeedupStateInfo speedupStateInfo = new SpeedupStateInfo();
                speedupStateInfo.setSpeedupState("ON".equals(speedup) ? SpeedupState.ON : SpeedupState.OFF);
                callback.handle(speedupStateInfo);
                break;
            case 7036:
                WifiInfo getWifiStatusResult = new WifiInfo();
                // Only the Wi-Fi status is filled; the other WifiInfo fields keep their defaults.
                String enable = JsonUtil.getParameter(jsonObject, "Enable");
                getWifiStatusResult.setWifiStatus("1".equals(enable) ? WifiInfo.WifiStatus.ON
                        : WifiInfo.WifiStatus.OFF);
                callback.handle(getWifiStatusResult);
                break;
            case 7037:
                GuestWifiInfo getGuestWifiInfoResult = new GuestWifiInfo();
                // SSID PWD Enable Remaining Duration
                String ssid = JsonUtil.getParameter(jsonObject, "SSID");
                // The guest password is decrypted like the main Wi-Fi password, using the MD5 of
                // the SN that getGuestWifiInfo stored in TEMP_SN. A null result becomes an empty
                // password.
                String pwd = JsonUtil.getParameter(jsonObject, "PWD");
                String ontSN = BaseSharedPreferences.getString("TEMP_SN");
                String localKey = SecurityUtils.getMD5(ontSN);
                String pwdDecyp = SecurityUtils.decryptONT(pwd, localKey);
                String remaining = JsonUtil.getParameter(jsonObject, "Remaining");
                String duration = JsonUtil.getParameter(jsonObject, "Duration");
                getGuestWifiInfoResult.setSsid(ssid);
                getGuestWifiInfoResult.setPassword(pwdDecyp == null ? "" : pwdDecyp.trim());
                getGuestWifiInfoResult.setEnabled("1".equals(JsonUtil.getParameter(jsonObject, "Enable")));
                // Remaining, Duration and SSIDIndex are converted with Util.stringToInt.
                getGuestWifiInfoResult.setRemaining(Util.stringToInt(remaining));
                getGuestWifiInfoResult.setDuration(Util.stringToInt(duration));
                getGuestWifiInfoResult.setSsidIndex(Util.stringToInt(JsonUtil.getParameter(jsonObject, "SSIDIndex")));
                callback.handle(getGuestWifiInfoResult);
                break;
            case 7038:
                RebootResult rebootResult = new RebootResult();
                rebootResult.setSuccess(true);
                callback.handle(rebootResult);
                break;
            case 7039:
                SetWifiTransmitPowerLevelResult result = new SetWifiTransmitPowerLevelResult();
                result.setSuccess(true);
                callback.handle(result);
                break;
            case 7040:
                parseLanDeviceNames(jsonObject, callback);
                break;
            case 7041:
                WifiTimer wifiTime = new WifiTimer();
                // Start and end times are kept as the reply's strings, and wifiEnable "1" means
                // the timer is on.
                String wifiStartTime = JsonUtil.getParameter(jsonObject, "wifiStartTime");
                String wifiEndTime = JsonUtil.getParameter(jsonObject, "wifiEndTime");
                String wifiEnable = JsonUtil.getParameter(jsonObject, "wifiEnable");
                wifiTime.setStartTime(wifiStartTime);
                wifiTime.setEndTime(wifiEndTime);
                wifiTime.setEnabled("1".equals(wifiEnable));
                callback.handle(wifiTime);
                break;
            case 7042:
                SetWifiTimerResult setWifiTimerResult = new SetWifiTimerResult();
                setWifiTimerResult.setSuccess(true);
                callback.handle(setWifiTimerResult);
                break;
            case 7043:
                EnableWifiResult enableWifiResult = new EnableWifiResult();
                enableWifiResult.setSuccess(true);
                callback.handle(enableWifiResult);
                break;
            case 7044:
                DisableWifiResult disableWifiResult = new DisableWifiResult();
                disableWifiResult.setSuccess(true);
                callback.handle(disableWifiResult);
                break;
            case 7045:
                SetWifiInfoResult setWifiInfoResult = new SetWifiInfoResult();
                setWifiInfoResult.setSuccess(true);
                callback.handle(setWifiInfoResult);
                break;
            case 7046:
                // The power level text is mapped through PowerLevel.createPowerLevel.
                String powerLevel = JsonUtil.getParameter(jsonObject, "TransmitPowerLevel");
                WifiTransmitPowerLevel wifiTransmitPowerLevel = new WifiTransmitPowerLevel();
                wifiTransmitPowerLevel.setPowerLevel(PowerLevel.createPowerLevel(powerLevel));
                callback.handle(wifiTransmitPowerLevel);
                break;
            case 7047:
                // Turns an upgrade poll into a progress report. upgrading is cleared first and set
                // again only for an unfinished state that has not timed out. That flag is what
                // makes reportUpgradeProgress schedule another poll.
                GatewayUpgradeProgressInfo gatewayUpgradeProgressInfo = new GatewayUpgradeProgressInfo();
                String upgradeState = JsonUtil.getParameter(jsonObject, "UpgradeState");
                upgrading = false;
                // SUCCESS, and also OUT_OF_DATE below, both finish at 1.0 with SUCCESSED, and
                // polling stops.
                if ("SUCCESS".equalsIgnoreCase(upgradeState)) {
                    gatewayUpgradeProgressInfo.setProcess(1D);
                    gatewayUpgradeProgressInfo.setUpgradeStatus(UpgradeStatus.SUCCESSED);
                } else if ("FAILURE".equalsIgnoreCase(upgradeState)) {
                    // On FAILURE the reported progress is the elapsed share of the timeout,
                    // rounded to two places and capped at 0.99. For example, 100000 ms elapsed
                    // gives 100000 / 300000 = 0.333, reported as 0.33.
                    long usedTime = System.currentTimeMillis() - upgradeStartTime;
                    if (UPGRADE_TIMEOUT_MS <= usedTime) {
                        gatewayUpgradeProgressInfo.setProcess(0.99d);
                    } else {
                        double percentage = (double) usedTime / UPGRADE_TIMEOUT_MS;
                        double per = roundToTwoDecimals(percentage);
                        gatewayUpgradeProgressInfo.setProcess(per);
                    }
                    gatewayUpgradeProgressInfo.setUpgradeStatus(UpgradeStatus.FAILED);
                } else if ("OUT_OF_DATE".equalsIgnoreCase(upgradeState)) {
                    gatewayUpgradeProgressInfo.setProcess(1D);
                    gatewayUpgradeProgressInfo.setUpgradeStatus(UpgradeStatus.SUCCESSED);
                } else {
                    // Any other state counts as still running. At 150000 ms elapsed it reports 0.5
                    // PROCESSING and keeps polling. From 300000 ms on it reports FAILED at 0.99
                    // and polling stops.
                    long usedTime = System.currentTimeMillis() - upgradeStartTime;
                    if (UPGRADE_TIMEOUT_MS <= usedTime) {
                        gatewayUpgradeProgressInfo.setProcess(0.99d);
                        gatewayUpgradeProgressInfo.setUpgradeStatus(UpgradeStatus.FAILED);
                    } else {
                    	double percentage = (double) usedTime / UPGRADE_TIMEOUT_MS;
                        double per = roundToTwoDecimals(percentage);
                        gatewayUpgradeProgressInfo.setProcess(per);
                        gatewayUpgradeProgressInfo.setUpgradeStatus(UpgradeStatus.PROCESSING);
                        upgrading = true;
                    }
                }
                // 返回升级进度
                reportUpgradeProgress(gatewayUpgradeProgressInfo.getProcess(),
                        gatewayUpgradeProgressInfo.getUpgradeStatus(), callback);
                break;
            case 7048:
                SetLedStatusResult setLedStatusResult = new SetLedStatusResult();
                setLedStatusResult.setSuccess(true);
                callback.handle(setLedStatusResult);
                break;
            case 7049:
                LedInfo ledInfo = new LedInfo();
                ledInfo.setLedStatus(LedStatus.getLedStatus(JsonUtil.getParameter(jsonObject, "LEDStatus")));
                callback.handle(ledInfo);
                break;
            case 7050:
                FactoryResetResult factoryResetResult = new FactoryResetResult();
                factoryResetResult.setSuccess(true);
                callback.handle(factoryResetResult);
                break;
            case 7051:
                // Traffic has the form "upstream/downstream", so "100/250" gives 100 up and 250
                // down. With fewer than two parts, both values keep their defaults.
                String wholeTraffic = JsonUtil.getParameter(jsonObject, "Traffic");
                String[] arrayTraffic = wholeTraffic.split("/");
                GatewayTraffic gatewayTraffic = new GatewayTraffic();
                if (arrayTraffic.length >= 2) {
                    gatewayTraffic.setUsTraffic(Util.stringToInt(arrayTraffic[0]));
                    gatewayTraffic.setDsTraffic(Util.stringToInt(arrayTraffic[1]));
                }
                callback.handle(gatewayTraffic);
                break;
            case 7052:
                parseDeviceTraffic(jsonObject, callback);
                break;
            case 7053:
                DeleteAttachParentControlResult deleteAttachParentControlResult = new DeleteAttachParentControlResult();
                deleteAttachParentControlResult.setSuccess(true);
                callback.handle(deleteAttachParentControlResult);
                break;
            case 7054:
                // The name is delivered as a plain String, not wrapped in a result object.
                String gatewayName = JsonUtil.getParameter(jsonObject, "Name");
                callback.handle(gatewayName);
                break;
            case 7055:
                CpuInfo cpuInfo = new CpuInfo();
                // CPU and memory percentages are passed on as text.
                cpuInfo.setPercent(JsonUtil.getParameter(jsonObject, "Percent"));
                callback.handle(cpuInfo);
                break;
            case 7056:
                MemoryInfo memoryInfo = new MemoryInfo();
                memoryInfo.setPercent(JsonUtil.getParameter(jsonObject, "Percent"));
                callback.handle(memoryInfo);
                break;
            case 7057:
                GatewayTimeDurationInfo gatewayTimeDurationInfo = new GatewayTimeDurationInfo();
                // All three durations use optInt, so a missing field becomes 0.
                gatewayTimeDurationInfo.setSysDuration(jsonObject.optInt("SYSDuration"));
                gatewayTimeDurationInfo.setPPPoEDuration(jsonObject.optInt("PPPoEDuration"));
                gatewayTimeDurationInfo.setPonDuration(jsonObject.optInt("PONDuration"));
                callback.handle(gatewayTimeDurationInfo);
                break;
            case 7059:
                SetApChannelResult setApChannelResult = new SetApChannelResult();
                setApChannelResult.setSuccess(true);
                callback.handle(setApChannelResult);
                break;
            case 7060:
                SetApChannelAutoResult setApChannelAutoResult = new SetApChannelAutoResult();
                setApChannelAutoResult.setSuccess(true);
                callback.handle(setApChannelAutoResult);
                break;
            case 7061:
            	parseWifiDevices(jsonObject, callback);
                break;
            case 7062:
                // Reply to the non-SSL login. It is reached directly from doResponse, skipping the
                // common Status check, so success and failure are both decided here.
                if ("0".equals(JsonUtil.getParameter(jsonObject, "Status"))) {
                    // A non-empty SN in the reply overwrites the stored SN; an absent one leaves
                    // the stored value as it was.
                    String SN = jsonObject.optString("SN");
                    if (!StringUtils.isEmpty(SN)) {
                        BaseSharedPreferences.setString("SN", jsonObject.optString("SN"));
                    }
                    LoginGatewayResult loginGatewayResult1 = new LoginGatewayResult();
                    loginGatewayResult1.setSuccess(true);
                    callback.handle(loginGatewayResult1);
                } else {
                    // The token that doLoginGateway saved before sending is removed, so a rejected
                    // login leaves no local token behind.
                    BaseSharedPreferences.remove("local_token");
                    String failReason = JsonUtil.getParameter(jsonObject, "FailReason");
                    if ("LOCAL_AUTH_FAIL".equals(failReason)) {
                        callback.exception(new ActionException("-5", "ONT account or password is wrong"));
                    } else {
                        callback.exception(new ActionException("-1", failReason));
                    }
                }
                break;
            // Unknown service numbers are ignored, and neither callback method is called.
            default:
                break;
        }
    }

    /**
     * Builds one ApTrafficInfo per element of RFBandInfoList and delivers the list. It runs only
     * after a 7058 reply with Status "0", so it first stops any retry timer and resets retryCount.
     * Elements that are not JSON objects are skipped.
     */
    private void parseApTrafficInfos(JSONObject jsonObject, Callback<List<ApTrafficInfo>> callback) {
    	cancelTimer();
    	retryCount = 0;
    	JSONArray jsonArr = JsonUtil.getArrayParameter(jsonObject, "RFBandInfoList");
        List<ApTrafficInfo> infoList = new ArrayList<ApTrafficInfo>();
        for (int i = 0; i < jsonArr.length(); i ++) {
            JSONObject obj = jsonArr.optJSONObject(i);
            if(obj == null){
                continue;
            }
            ApTrafficInfo apinfo = new ApTrafficInfo();
            RadioType rType = RadioType.createRadioType(obj.optString("RFBandType"));
            String radioTypeStatus = obj.optString("Enable");
            String currentChannel = obj.optString("CurrentChannel");
            String wholeTraffic = obj.optString("TraffincInfo");
            
            // The traffic text holds "channel,traffic" pairs separated by ";". For example,
            // "1,20;6,35" yields channel 1 with traffic 20 and channel 6 with traffic 35.
            String[] arrayTraffic = wholeTraffic.split(";");
            List<TrafficInfo> trafficList = new ArrayList<TrafficInfo>();
            for(int j=0; j<arrayTraffic.length; j++) {
            	String[] singleTrafic = arrayTraffic[j].split(",");
            	// Pairs with fewer than two parts, such as the single empty string that an empty
            	// value splits into, are logged and skipped. Parts beyond the second are ignored.
            	if(singleTrafic.length < 2) {
            		Logger.debug(TAG, "The traffic info array retruned by Ont is less than 2");
            		continue;
            	}
            	TrafficInfo trafficInfo = new TrafficInfo();
            	trafficInfo.setChannel(singleTrafic[0]);
            	trafficInfo.setTraffic(singleTrafic[1]);
            	trafficList.add(trafficInfo);
            }
            apinfo.setCurrentChannel(currentChannel);
            apinfo.setRadioTypeStatus(RadioTypeStatus.createRadioTypeStatus(radioTypeStatus));
            apinfo.setRadioType(rType);
            apinfo.setTrafficInfoList(trafficList);
            infoList.add(apinfo);
        }
        callback.handle(infoList);
	}

	/**
	 * Sends HG_COMMAND_REBOOT over the REST transmission path. Like the other GET-based methods,
	 * it answers -9 if the SDK was not initialised and -5 for an empty SN. It tags the request
	 * with a service number so dispatchResponse can route the reply. The same command JSON goes
	 * both into the URL built by RestUtil.getUrl and into the body.
	 */
	@Override
    public void reboot(String sn, Callback<RebootResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7038);
                JSONObject commandObj = CmdWrapper.getGetCommond("HG_COMMAND_REBOOT", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                // Each call uses its own queue. The method returns right after start(), and the
                // result arrives later through doResponse.
                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Sets the gateway name with SET_ONT_NAME. Both the SN and the name must be non-empty, and the
     * 7026 reply only confirms success.
     */
    @Override
    public void rename(String sn, String gatewayName, Callback<RenameResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn) || StringUtils.isEmpty(gatewayName)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7026);
                JSONObject commandObj = CmdWrapper.getGetCommond("SET_ONT_NAME", sn, gatewayName);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Validates the SN returned by MobileSDKInitalCache.querySn rather than the raw argument. That
     * SN must be non-empty, SSID and password non-empty, the password at least 8 characters after
     * trimming, and the duration not negative; otherwise the answer is -5. For example, "  abc1234
     * " trims to 7 characters and is rejected. The raw sn is still what goes into the command.
     */
    @Override
    public void setGuestWifiInfo(String sn, GuestWifiInfo guestWifiInfo, Callback<SetGuestWifiInfoResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            String ontSn = MobileSDKInitalCache.querySn(sn);
            boolean flag = StringUtils.isEmpty(ontSn) || StringUtils.isEmpty(guestWifiInfo.getPassword())
                    || StringUtils.isEmpty(guestWifiInfo.getSsid()) || guestWifiInfo.getDuration() < 0
                    || guestWifiInfo.getPassword().trim().length() < 8;
            if (flag) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                // The resolved SN is stored for later calls, and its MD5 is the key used to
                // encrypt the guest password below.
                BaseSharedPreferences.setString("TEMP_SN", ontSn);
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7029);

                String encryptPwd = SecurityUtils.encryptONT(guestWifiInfo.getPassword(), SecurityUtils.getMD5(ontSn));
                JSONObject commandObj = CmdWrapper.getGetCommond("SET_GUEST_SSID", sn,
                        "" + guestWifiInfo.getSsid(), encryptPwd, "" + guestWifiInfo.getDuration(),
                        guestWifiInfo.isEnabled() ? "1" : "0");
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Answers -5 for a missing WifiInfo, encryption mode or SSID, a negative power level or an
     * unresolved SN. A password is required for every mode except OPEN. The password is encrypted
     * with the MD5 of the resolved SN, which is also stored in TEMP_SN. The power level is
     * truncated to an int, so 2.9 is sent as "2".
     */
    @Override
    public void setWifiInfo(String sn, int Hz, WifiInfo wifiInfo, Callback<SetWifiInfoResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            String ontSn = MobileSDKInitalCache.querySn(sn);

            boolean illegalParam = StringUtils.isEmpty(ontSn) || null == wifiInfo || null == wifiInfo.getEncrypt()
                    || StringUtils.isEmpty(wifiInfo.getSsid()) || wifiInfo.getPowerLevel() < 0;

            if (illegalParam) {
                callback.exception(new ActionException("-5"));
                return;
            }

            if (EncryptMode.OPEN != wifiInfo.getEncrypt() && StringUtils.isEmpty(wifiInfo.getPassword())) {
                callback.exception(new ActionException("-5", "invalid parameter"));
                return;
            }

            BaseSharedPreferences.setString("TEMP_SN", ontSn);

            Request request = new Request();
            request.setMethod(Request.Method.GET);
            request.setCallback(callback);
            request.setService(this);
            request.setServiceNumber(7045);

            String enable = (wifiInfo.isEnable()) ? "1" : "0";
            String encryptPwd = SecurityUtils.encryptONT(wifiInfo.getPassword(), SecurityUtils.getMD5(ontSn));
            // sn, Hz, ssid, pwd, encrypt＿mode, powerLevel, channel, enable,
            JSONObject commandJson = CmdWrapper.getGetCommond("SET_WIFI_INFO", sn, String.valueOf(Hz),
                    wifiInfo.getSsid(), encryptPwd, wifiInfo.getEncrypt().getIndex(),
                    String.valueOf((int) wifiInfo.getPowerLevel()), String.valueOf(wifiInfo.getChannel()), enable);
            request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandJson));
            request.setBody(commandJson.toString());

            RequestQueue requestQueue = new RequestQueue();
            requestQueue.add(request);
            requestQueue.start();
            Logger.info(TAG, "[Request]::" + request.getUrl());
        }
    }

    /**
     * Reads the Wi-Fi transmit power level; the 7046 reply is mapped to a PowerLevel.
     */
    @Override
    public void getWifiTransmitPowerLevel(String sn, Callback<WifiTransmitPowerLevel> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7046);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_WIFI_TRANSMITPOWER_LEVEL", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }
    
    /**
     * Sends the value of the chosen PowerLevel. A null wrapper or an empty SN gives -5.
     */
    @Override
    public void setWifiTransmitPowerLevel(String sn, WifiTransmitPowerLevel WifiPowerLevel,
            Callback<SetWifiTransmitPowerLevelResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || null == WifiPowerLevel;
            if (flag) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7039);

                JSONObject commandObj = CmdWrapper.getGetCommond("SET_WIFI_TRANSMITPOWER_LEVEL", sn,
                        WifiPowerLevel.getPowerLevel().getValue());
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Uses the generic GET_SERVICE command. Service number 7049 is what makes dispatchResponse
     * read LEDStatus from the reply.
     */
    @Override
    public void getLedStatus(String sn, Callback<LedInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7049);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_SERVICE", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Requires a LedInfo that has a status; the status value is sent with SET_LED_STATUS.
     */
    @Override
    public void setLedStatus(String sn, LedInfo ledInfo, Callback<SetLedStatusResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || null == ledInfo || null == ledInfo.getLedStatus();
            if (flag) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7048);

                JSONObject commandObj = CmdWrapper.getGetCommond("SET_LED_STATUS", sn,
                        ledInfo.getLedStatus().getValue());
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Needs non-empty start and end times. The enabled flag is sent as "1" or "0", ahead of the
     * two times.
     */
    @Override
    public void setWifiTimer(String sn, WifiTimer wifiTimer, Callback<SetWifiTimerResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || null == wifiTimer
                    || StringUtils.isEmpty(wifiTimer.getStartTime()) || StringUtils.isEmpty(wifiTimer.getEndTime());
            if (flag) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7042);

                JSONObject commandObj = CmdWrapper.getGetCommond("SET_HG_WIFI_TIMER", sn,
                        wifiTimer.isEnabled() ? "1" : "0", wifiTimer.getStartTime(), wifiTimer.getEndTime());
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Sends the same GET_SERVICE command as getLedStatus. Service 7041 makes dispatchResponse read
     * the Wi-Fi timer fields from the reply instead of the LED status.
     */
    @Override
    public void getWifiTimer(String sn, Callback<WifiTimer> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7041);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_SERVICE", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Accepts hz only from 1 to 8 inclusive, so 0 or 9 gives -5. The value is sent as text with
     * SET_WLAN_SSID_ENABLE.
     */
    @Override
    public void enableWifi(String sn, int hz, Callback<EnableWifiResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn) || hz <= 0 || hz > 8) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7043);

                JSONObject commandObj = CmdWrapper.getGetCommond("SET_WLAN_SSID_ENABLE", sn,
                        String.valueOf(hz));
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Counterpart of enableWifi, using SET_WLAN_SSID_DISABLE and service 7044, with the same 1 to
     * 8 range for hz.
     */
    @Override
    public void disableWifi(String sn, int hz, Callback<DisableWifiResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn) || hz <= 0 || hz > 8) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7044);

                JSONObject commandObj = CmdWrapper.getGetCommond("SET_WLAN_SSID_DISABLE", sn,
                        String.valueOf(hz));
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }
    
    /**
     * Starts an AP traffic query that may be retried. The SN and AP MAC are attached as tour
     * params because doResponse rebuilds the request from them while the gateway reports it is
     * still calculating. Results are built by parseApTrafficInfos.
     */
    @Override
    public void getApTrafficInfo(String sn, String mac, Callback<List<ApTrafficInfo>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn) || StringUtils.isEmpty(mac)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
            	Request request = new Request();
            	Map<Object, Object> map = new HashMap<Object, Object>();
            	map.put("deviceId", sn);
            	map.put("apMac", mac);
            	request.setTourParams(map);
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7058);
                    //获取ap流量信息
                JSONObject commandObj = CmdWrapper.getGetCommond("GET_AP_TRAFFIC_INFO", sn, mac);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

	/**
	 * Sends the AP MAC, the radio type value and the channel. Only an empty SN and a null
	 * channelInfo are checked here.
	 */
	@Override
	public void setApChannel(String sn, ApChannelInfo channelInfo, Callback<SetApChannelResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn) || channelInfo == null) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7059);
                // 设置ap信道
                JSONObject commandObj = CmdWrapper.getGetCommond(
                		"SET_AP_CHANNEL", sn, 
                		channelInfo.getApMac(), 
                		channelInfo.getRadioType().getValue(),
                		channelInfo.getChannel());
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
	}

	/**
	 * Sends the AP MAC, the radio type value and the mode value with SET_AP_AUTO_CHANNEL. The SN
	 * is the only argument validated.
	 */
	@Override
	public void setApChannelAuto(String sn, ApChannelInfo channelInfo, Callback<SetApChannelAutoResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7060);
                // 设置ap信道是否自动获取
                JSONObject commandObj = CmdWrapper.getGetCommond(
                		"SET_AP_AUTO_CHANNEL", sn, 
                		channelInfo.getApMac(), 
                		channelInfo.getRadioType().getValue(),
                		channelInfo.getMode().getValue());
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
	}

    /**
     * Sends the same GET_WIFI_INFO command as getWifiInfo. Under 7036 only the Enable flag becomes
     * a WifiStatus and no password is decrypted, so TEMP_SN is not stored.
     */
    @Override
    @Deprecated
    public void getWifiStatus(final String sn, int hz, final Callback<WifiInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn) || hz <= 0 || hz > 8) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7036);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_WIFI_INFO", sn, String.valueOf(hz));
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Lists the bindings between devices and templates; the 7012 reply is parsed by
     * parseAttachParentControls.
     */
    @Override
    public void getAttachParentControlList(String sn, Callback<List<AttachParentControl>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7012);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_ATTCH_PARENTAL_CTRL", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Binds a device MAC to a parental-control template name. The MAC must be non-empty; the
     * template name is sent as given.
     */
    @Override
    public void setAttachParentControl(String sn, AttachParentControl attachParentControl,
            Callback<SetAttachParentControlResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || null == attachParentControl
                    || StringUtils.isEmpty(attachParentControl.getMac());
            if (flag) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7015);

                JSONObject commandObj = CmdWrapper.getGetCommond("SET_ATTCH_PARENTAL_CTRL", sn,
                        attachParentControl.getMac(), attachParentControl.getTemplateName());
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Removes a binding by sending the same SET_ATTCH_PARENTAL_CTRL command with an empty template
     * name. Only service number 7053 makes the reply a DeleteAttachParentControlResult.
     */
    @Override
    public void deleteAttachParentControl(String sn, AttachParentControl attachParentControl,
            Callback<DeleteAttachParentControlResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || null == attachParentControl
                    || StringUtils.isEmpty(attachParentControl.getMac());
            if (flag) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7053);

                JSONObject commandObj = CmdWrapper.getGetCommond("SET_ATTCH_PARENTAL_CTRL", sn,
                        attachParentControl.getMac(), "");
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
            }
        }
    }

    /**
     * Reads device access rights. parseBlackListMacs keeps only the MAC of each entry.
     */
    @Override
    public void getLanDeviceBlackList(String sn, Callback<List<LanDevice>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7030);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_ATTACH_DEVICE_RIGHT", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Sends SET_ATTACH_DEVICE_RIGHT with the flag "ON" for the given MAC; the 7032 reply only
     * confirms success.
     */
    @Override
    public void deleteLanDeviceFromBlackList(String sn, LanDevice landevice,
            Callback<DeleteLanDeviceFromBlackListResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || null == landevice || StringUtils.isEmpty(landevice.getMac());
            if (flag) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7032);

                JSONObject commandObj = CmdWrapper.getGetCommond("SET_ATTACH_DEVICE_RIGHT", sn,
                        landevice.getMac(), "ON");
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Sends the same command as deleteLanDeviceFromBlackList but with the flag "OFF". Service 7031
     * tells the two replies apart.
     */
    @Override
    public void addLanDeviceToBlackList(String sn, LanDevice landevice,
            Callback<AddLanDeviceToBlackListResult> callback) {

        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || null == landevice || StringUtils.isEmpty(landevice.getMac());
            if (flag) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7031);

                JSONObject commandObj = CmdWrapper.getGetCommond("SET_ATTACH_DEVICE_RIGHT", sn,
                        landevice.getMac(), "OFF");
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Stores the MAC in TEMP_MAC before sending. The 7033 reply does not name the device, and
     * dispatchResponse labels the result with this stored value.
     */
    @Override
    public void getLanDeviceBandWidthLimit(String sn, LanDevice landevice,
            Callback<LanDeviceBandWidth> callback) {

        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn) || null == landevice || StringUtils.isEmpty(landevice.getMac())) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                BaseSharedPreferences.setString("TEMP_MAC", landevice.getMac());

                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7033);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_ATTACH_DEVICE_BANDWIDTH", sn,
                        landevice.getMac());
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Both limits must be zero or more. They are sent upstream first, then downstream, so 512 up
     * and 2048 down become "512", "2048".
     */
    @Override
    public void setLanDeviceBandWidthLimit(String sn, LanDeviceBandWidth landb,
            Callback<SetLanDeviceBandWidthLimitResult> callback) {

        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || null == landb || StringUtils.isEmpty(landb.getMac())
                    || landb.getUsBandwidth() < 0 || landb.getDsBandwidth() < 0;
            if (flag) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7028);

                JSONObject commandObj = CmdWrapper.getGetCommond("SET_ATTACH_DEVICE_BANDWIDTH", sn,
                        landb.getMac(), String.valueOf(landb.getUsBandwidth()), String.valueOf(landb.getDsBandwidth()));
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Queries system info over the REST path under service 7001. judgeLocalNetwork reaches the
     * same dispatch case through TCP instead.
     */
    @Override
    public void getSystemInfo(String sn, Callback<SystemInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7001);
                JSONObject commandObj = CmdWrapper.getGetCommond("GET_HG_SYSTEM_INFO", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Sends HG_LOCAL_RECOVERY; the 7050 reply only confirms success.
     */
    @Override
    @Deprecated
    public void factoryReset(String sn, Callback<FactoryResetResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7050);

                JSONObject commandObj = CmdWrapper.getGetCommond("HG_LOCAL_RECOVERY", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Reads the system, PPPoE and PON durations. dispatchResponse turns missing fields into 0.
     */
    @Override
    public void getGatewayTimeDuration(String sn, Callback<GatewayTimeDurationInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7057);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_TIME_DURATION", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info("ControllerService", "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Sends QUERY_CPU_INFO. The reply's Percent text is passed on unconverted.
     */
    @Override
    public void getCpuPercent(String sn, Callback<CpuInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7055);
                //查询CPU信息
                JSONObject commandObj = CmdWrapper.getGetCommond("QUERY_CPU_INFO", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info("ControllerService", "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Sends QUERY_MEM_INFO. The reply's Percent text is passed on unconverted.
     */
    @Override
    public void getMemoryPercent(String sn, Callback<MemoryInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7056);

                JSONObject commandObj = CmdWrapper.getGetCommond("QUERY_MEM_INFO", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info("ControllerService", "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Sends GET_PON_TRAFFIC. Case 7051 splits the "up/down" text of the reply.
     */
    @Override
    public void getGatewayTraffic(String sn, Callback<GatewayTraffic> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7051);
                JSONObject commandObj = CmdWrapper.getGetCommond("GET_PON_TRAFFIC", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Full device list: service 7009 selects the record-by-record parse of the GET_LAN_NET_INFO_EX
     * reply.
     */
    @Override
    public void queryLanDeviceList(String sn, Callback<List<LanDevice>> callback) {
        int serviceNumber = 7009;
        requestLanNetInfo(sn, callback, serviceNumber);
    }

    /**
     * Sends the same command as queryLanDeviceList, but 7010 makes the reply yield only the Num
     * count.
     */
    @Override
    public void queryLanDeviceCount(String sn, Callback<LanDeviceCount> callback) {
        int serviceNumber = 7010;
        requestLanNetInfo(sn, callback, serviceNumber);
    }

    /**
     * Shared sender for the two LAN queries. The service number passed in is the only difference
     * between them, and it decides which parse dispatchResponse applies.
     */
    private void requestLanNetInfo(String sn, Callback callback, int serviceNumber) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(serviceNumber);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_LAN_NET_INFO_EX", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Resolves the SN through MobileSDKInitalCache.querySn and stores it in TEMP_SN before
     * sending. Case 7002 decrypts the password with the MD5 of that stored value. hz must be 1 to
     * 8.
     */
    @Override
    public void getWifiInfo(String sn, int hz, Callback<WifiInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            String ontSn = MobileSDKInitalCache.querySn(sn);
            if (StringUtils.isEmpty(ontSn) || hz <= 0 || hz > 8) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                BaseSharedPreferences.setString("TEMP_SN", ontSn);

                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7002);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_WIFI_INFO", sn, String.valueOf(hz));
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * One-shot version query. Its 7004 reply is parsed from the top-level fields into a
     * GatewayUpgradeInfo.
     */
    @Override
    @Deprecated
    public void queryGatewayUpgradeInfo(String sn, Callback<GatewayUpgradeInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                // 请求网关升级版本
                requestUpgradeVersion(sn, 7004, callback);
            }
        }
    }

    /**
     * Sends GET_UPGRADE_VERSION to the rest/queryOntSWVersion path. It serves both the one-shot
     * query (7004) and every upgrade progress poll (7047), which differ only in service number and
     * callback.
     */
    private void requestUpgradeVersion(String sn, int serviceNumber, Callback callback) {
        Request request = new Request();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(serviceNumber);

        JSONObject commandObj = CmdWrapper.getGetCommond("GET_UPGRADE_VERSION", sn);
        request.setUrl(RestUtil.getUrl("rest/queryOntSWVersion?", commandObj));
        request.setBody(commandObj.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
        Logger.info(TAG, "[Request]::" + request.getUrl());
    }

    /**
     * Starts an upgrade and its progress reporting. The SN, callback and start time are saved
     * before sending because progressHandler and case 7047 use them on every later poll. While
     * upgrading is true, another call gets -4. The flag becomes true only when the 7003 reply
     * accepts the command.
     */
    @Override
    @Deprecated
    public void upgradeGateway(String sn, Callback<GatewayUpgradeProgressInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                if (upgrading) {
                    callback.exception(new ActionException("-4", "Gateway is upgrading now"));
                } else {
                    upgradeSn = sn;
                    upgradeCallback = callback;
                    upgradeStartTime = System.currentTimeMillis();

                    Request request = new Request();
                    request.setMethod(Request.Method.GET);
                    request.setCallback(callback);
                    request.setService(this);
                    request.setServiceNumber(7003);

                    JSONObject commandObj = CmdWrapper.getGetCommond("INFORM_UPGRADE", sn);
                    request.setUrl(RestUtil.getUrl("rest/upgradeOntSWVersion?", commandObj));
                    request.setBody(commandObj.toString());

                    RequestQueue requestQueue = new RequestQueue();
                    requestQueue.add(request);
                    requestQueue.start();
                    Logger.info(TAG, "[Request]::" + request.getUrl());
                }
            }
        }
    }

    /**
     * Sends no request and always answers -8.
     */
    @Override
    @Deprecated
    public void getCloudStatus(String sn, Callback<CloudStatus> callback) {
        callback.exception(new ActionException("-8"));
    }

    /**
     * Needs both a local token and an ONT encryption key in the cache, else -10, because the
     * reply's password is decrypted with a key derived from the cached admin password. WANName
     * goes into the tour params so the result can carry it.
     */
    @Override
    public void getPPPoEAccount(String sn, String wanName, Callback<PPPoEAccount> callback) {
        if (MobileSDKInitalCache.hasLocalToken() && MobileSDKInitalCache.hasOntEncryptKey()) {
            if (StringUtils.isEmpty(sn) || StringUtils.isEmpty(wanName)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.TCP);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7006);
                // 获取PPPOE帐号模板
                JSONObject body = CmdWrapper.getCommondOnt("GET_PPPOE_ACCOUNT", sn, wanName);
                request.setBody(body.toString());

                Map<Object, Object> map = new HashMap<Object, Object>();
                map.put("WANName", wanName);
                request.setTourParams(map);
                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
            }
        } else {
            callback.exception(new ActionException("-10", "Please call method loginGateway() first"));
        }
    }

    /**
     * Delegates with the START action name and service 7017.
     */
    @Override
    public void startPPPoEDial(String sn, String wanName, Callback<StartPPPoEDialResult> callback) {
        sendPppoeAction(sn, wanName, 7017, EPPPoEAction.START.getName(), callback);
    }

    /**
     * Delegates with the STOP action name and service 7018.
     */
    @Override
    public void stopPPPoEDial(String sn, String wanName, Callback<StopPPPoEDialResult> callback) {
        sendPppoeAction(sn, wanName, 7018, EPPPoEAction.STOP.getName(), callback);
    }

    /**
     * Shared TCP sender for starting and stopping the dial. Unlike getPPPoEAccount, it needs only
     * the local token, not the encryption key.
     */
    private void sendPppoeAction(String sn, String wanName, int serviceNumber, String pppoeAction, Callback callback) {
        if (!MobileSDKInitalCache.hasLocalToken()) {
            callback.exception(new ActionException("-10", "Please call method loginGateway() first"));
        } else {
        	if (StringUtils.isEmpty(sn) || StringUtils.isEmpty(wanName)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.TCP);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(serviceNumber);

                String parameter = CmdWrapper.getCommondOnt("SET_PPPOE_ACTION", sn, wanName, pppoeAction).toString();
                request.setBody(parameter);

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
            }
        }
    }

    /**
     * TCP query of the dial state of both WAN entries, parsed by case 7008.
     */
    @Override
    public void getPPPoEDialStatus(String sn, String wanName, Callback<PPPoEDialStatus> callback) {
        if (!MobileSDKInitalCache.hasLocalToken()) {
            callback.exception(new ActionException("-10", "Please call method loginGateway() first"));
        } else {
            if (StringUtils.isEmpty(sn) || StringUtils.isEmpty(wanName)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.TCP);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7008);
                // 获取PPPOE拨号状态
                JSONObject body = CmdWrapper.getCommondOnt("PPPOE_DIAG_REQ_BY_WAN", sn, wanName);
                request.setBody(body.toString());
                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
            }
        }
    }

    /**
     * Delivers one progress value and, while upgrading is true, posts message 1 to progressHandler
     * 30000 ms later to trigger the next poll. Callers set the flag before calling, so that order
     * decides whether polling goes on. For example, a SUCCESS reply clears the flag first, so its
     * 1.0 report ends the cycle.
     */
    private void reportUpgradeProgress(double process, UpgradeStatus upgradeStatus,
            Callback<GatewayUpgradeProgressInfo> callback) {
        GatewayUpgradeProgressInfo gatewayUpgradeProgressInfo = new GatewayUpgradeProgressInfo();
        gatewayUpgradeProgressInfo.setUpgradeStatus(upgradeStatus);
        gatewayUpgradeProgressInfo.setProcess(process);
        callback.handle(gatewayUpgradeProgressInfo);

        // A PROCESSING report at 90 s puts the next check around 120 s; no message is posted once
        // the flag is false.
        if (upgrading) {
            Message message = progressHandler.obtainMessage();
            message.what = 1;
            progressHandler.sendMessageDelayed(message, 30000);
        }
    }

    /**
     * Runs each poll step. The no-argument Handler constructor binds it to the Looper of the
     * thread that constructs this service, so that thread must have one. On message 1 it ends with
     * FAILED at 0.99 once 300000 ms have passed since upgradeStartTime. Otherwise it queries the
     * version again under 7047 with the saved SN and callback.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (UPGRADE_TIMEOUT_MS <= (System.currentTimeMillis() - upgradeStartTime)) {
                        upgrading = false;
                        reportUpgradeProgress(0.99, UpgradeStatus.FAILED, upgradeCallback);
                    } else {
                        requestUpgradeVersion(upgradeSn, 7047, upgradeCallback);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Copies the version fields and maps UpgradeState, ignoring case, to SUCCESS, FAILED or
     * OUT_OF_DATE. Any other text leaves the state unset.
     */
    private static void parseGatewayUpgradeInfo(JSONObject result, Callback<GatewayUpgradeInfo> callback) {
        GatewayUpgradeInfo gatewayUpgradeInfo = new GatewayUpgradeInfo();
        gatewayUpgradeInfo.setTargetVersion(JsonUtil.getParameter(result, "TargetVersion"));
        gatewayUpgradeInfo.setUpgradeDesc(JsonUtil.getParameter(result, "UpgradeDesc"));
        gatewayUpgradeInfo.setCurrentVersion(JsonUtil.getParameter(result, "CurrentVersion"));
        
        
        String upgradeState = JsonUtil.getParameter(result, "UpgradeState");
        if ("SUCCESS".equalsIgnoreCase(upgradeState)) {
            gatewayUpgradeInfo.setUpgradeState(UpgradeState.SUCCESS);
        } else if ("FAILURE".equalsIgnoreCase(upgradeState)) {
            gatewayUpgradeInfo.setUpgradeState(UpgradeState.FAILED);
        } else if ("OUT_OF_DATE".equalsIgnoreCase(upgradeState)) {
            // 已是最新版本
            gatewayUpgradeInfo.setUpgradeState(UpgradeState.OUT_OF_DATE);
        }
        callback.handle(gatewayUpgradeInfo);
    }

    /**
     * Rounds half-up to two decimals through BigDecimal, so 0.4567 gives 0.46 and 0.3333 gives
     * 0.33. The BigDecimal holds the exact binary value of the double, so a value that prints as a
     * tie can round either way.
     */
    private static double roundToTwoDecimals(double number) {
        BigDecimal bd = new BigDecimal(number);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Splits Description on "/" into one WanBasicInfo per non-empty entry. The whole entry is kept
     * as the description, and the text before its first "_" is the index, so "1_A/2_B" gives
     * indexes 1 and 2. Each entry must contain "_", because indexOf returns -1 otherwise and
     * substring then throws.
     */
    private static void parseWanBasicInfos(JSONObject jsonObject, Callback<List<WanBasicInfo>> callback) {
        List<WanBasicInfo> list = new ArrayList<WanBasicInfo>();

        String description = JsonUtil.getParameter(jsonObject, "Description");
        String[] wanBasicInfos = description.split("/");
        for (int i = 0; i < wanBasicInfos.length; i++) {
            String wanBasicInfo = wanBasicInfos[i];
            if (StringUtils.isEmpty(wanBasicInfo)) {
                continue;
            }
            String index = wanBasicInfo.substring(0, wanBasicInfo.indexOf("_"));

            WanBasicInfo info = new WanBasicInfo();
            info.setIndex(Util.stringToInt(index));
            info.setWanDescription(wanBasicInfo);

            list.add(info);
        }
        callback.handle(list);
    }

    /**
     * Builds a MAC-to-name map from NameList. A missing list gives an empty map, and a later entry
     * with the same MAC replaces an earlier one. An element that is not a JSON object stops the
     * loop, but what was collected so far is still delivered.
     */
    private static void parseLanDeviceNames(JSONObject jsonObject,
            Callback<Map<String, LanDeviceName>> callback) {
        Map<String, LanDeviceName> map = new HashMap<String, LanDeviceName>();
        JSONArray jsonArr = JsonUtil.getArrayParameter(jsonObject, "NameList");
        if(jsonArr != null){
            int size = jsonArr.length();
            for (int i = 0; i < size; i++) {
                try {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    String mac = JsonUtil.getParameter(jsonObj, "MAC");
                    String name = JsonUtil.getParameter(jsonObj, "Name");
                    LanDeviceName ldn = new LanDeviceName();
                    ldn.setName(name);
                    map.put(mac, ldn);
                } catch (JSONException e) {
                    Logger.error(TAG, "", e);
                    break;
                }
            }
        }
        callback.handle(map);
    }

    /**
     * Each "/"-separated entry contributes the text before its first ":" as the MAC. The rest of
     * the entry is ignored, and an empty MACList yields an empty list.
     */
    private static void parseBlackListMacs(JSONObject jsonObject, Callback<List<LanDevice>> callback) {
        List<LanDevice> list = new ArrayList<LanDevice>();
        String macList = JsonUtil.getParameter(jsonObject, "MACList");
        if (!StringUtils.isEmpty(macList)) {
            String[] macArray = macList.split("/");
            for (int j = 0; j < macArray.length; j++) {
                String birth = macArray[j];
                String[] birthParts = birth.split(":");
                if (birthParts.length > 0) {
                    String mac = birthParts[0];
                    LanDevice lan = new LanDevice();
                    lan.setMac(mac);
                    list.add(lan);
                }
            }
        }
        callback.handle(list);
    }

    /**
     * Sends no request and always answers -8.
     */
    @Override
    @Deprecated
    public void getDhcpPoolSetting(String sn, Callback<DhcpPoolSetting> callback) {
        callback.exception(new ActionException("-8"));
    }

    /**
     * Sends GET_PONINFORM_REQ. Case 7021 copies the optical readings of the reply as strings.
     */
    @Override
    public void getPonInformation(String sn, Callback<PonInformation> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7021);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_PONINFORM_REQ", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * TCP query that needs a local token. The Description in the reply is split by
     * parseWanBasicInfos.
     */
    @Override
    public void queryAllWanBasicInfo(String sn, Callback<List<WanBasicInfo>> callback) {
        if (!MobileSDKInitalCache.hasLocalToken()) {
            callback.exception(new ActionException("-10", "Please call method loginGateway() first"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.TCP);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7023);

                // 查询WAN接口个数
                JSONObject commandObj = CmdWrapper.getCommondOnt("QUERY_WAN_NUM", sn);
                request.setBody(commandObj.toString());
                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
            }
        }
    }

    /**
     * TCP query for one WAN entry by name. Case 7024 copies every field of the reply.
     */
    @Override
    public void queryWanDetailInfoByName(String sn, String wanName, Callback<WanDetailInfo> callback) {
        if (!MobileSDKInitalCache.hasLocalToken()) {
            callback.exception(new ActionException("-10", "Please call method loginGateway() first"));
        } else {
            if (StringUtils.isEmpty(sn) || StringUtils.isEmpty(wanName)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.TCP);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7024);
                // 获取WAN接口信息
                JSONObject commandObj = CmdWrapper.getCommondOnt("QUERY_WAN_INFO", sn, wanName);
                request.setBody(commandObj.toString());
                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
            }
        }
    }

    /**
     * Sends no request and always answers -8.
     */
    @Override
    @Deprecated
    public void getVoipRegStatus(String sn, Callback<VoipRegStatus> callback) {
        callback.exception(new ActionException("-8"));
    }

    /**
     * Sends no request and always answers -8.
     */
    @Override
    @Deprecated
    public void getPonStatus(String sn, Callback<PonStatus> callback) {
        callback.exception(new ActionException("-8"));
    }

    /**
     * Sets a device alias with SET_ATTCH_NAME. Both the MAC and the new name must be non-empty.
     */
    @Override
    public void renameLanDevice(String sn, LanDevice lanDevice, Callback<RenameLanDeviceResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || null == lanDevice || StringUtils.isEmpty(lanDevice.getMac())
                    || StringUtils.isEmpty(lanDevice.getName());
            if (flag) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                String alias = lanDevice.getName();

                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7027);

                JSONObject commandObj = CmdWrapper.getGetCommond("SET_ATTCH_NAME", sn, lanDevice.getMac(),
                        alias);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());
                
                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Sends "ON" only for SpeedupState.ON. Any other state, including null, is sent as "OFF".
     */
    @Override
    public void setLanDeviceSpeedupState(String sn, LanDevice lanDevice, SpeedupStateInfo speedupStateInfo,
            Callback<SetLanDeviceSpeedupStateResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || null == lanDevice || StringUtils.isEmpty(lanDevice.getMac())
                    || null == speedupStateInfo;
            if (flag) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7034);
                String flagValue = speedupStateInfo.getSpeedupState() == SpeedupState.ON ? "ON" : "OFF";
                JSONObject commandObj = CmdWrapper.getGetCommond("SET_ATTACH_SPEEDUP", sn,
                        lanDevice.getMac(), flagValue);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }

    }

    /**
     * Reads one device's speedup flag by MAC. Case 7035 maps it to ON or OFF.
     */
    @Override
    public void getLanDeviceSpeedupState(String sn, LanDevice lanDevice, Callback<SpeedupStateInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn) || null == lanDevice || StringUtils.isEmpty(lanDevice.getMac())) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7035);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_ATTACH_SPEEDUP", sn,
                        lanDevice.getMac());
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Stores the resolved SN in TEMP_SN before sending, since case 7037 derives the password
     * decryption key from it.
     */
    @Override
    public void getGuestWifiInfo(String sn, Callback<GuestWifiInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            String ontSn = MobileSDKInitalCache.querySn(sn);

            if (StringUtils.isEmpty(ontSn)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                BaseSharedPreferences.setString("TEMP_SN", ontSn);

                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7037);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_GUEST_SSID", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());
                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Creates one AttachParentControl per element of TemplateNameList. Only the part of MAC before
     * the first "/" is kept, so "m1/m2" gives "m1".
     */
    private static void parseAttachParentControls(JSONObject jsonObject,
            Callback<List<AttachParentControl>> callback) {

        JSONArray jsonArray = JsonUtil.getArrayParameter(jsonObject, "TemplateNameList");
        List<AttachParentControl> list = new ArrayList<AttachParentControl>();
        for (int j = 0; j < jsonArray.length(); j++) {
            AttachParentControl attachParentControl = new AttachParentControl();
            attachParentControl.setMac(JsonUtil.getParameter(jsonArray.optJSONObject(j), "MAC").split("/")[0]);
            attachParentControl.setTemplateName(JsonUtil.getParameter(jsonArray.optJSONObject(j), "TemplateName"));
            list.add(attachParentControl);
        }
        callback.handle(list);
    }

    /**
     * Asks for the names of the given MACs with the packet from CmdWrapper.getAttchName.
     * parseLanDeviceNames builds the map from the reply.
     */
    @Override
    public void getLanDeviceName(String sn, List<String> lanDeviceMac, Callback<Map<String, LanDeviceName>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7040);
                JSONObject commandObj = CmdWrapper.getAttchName(sn, lanDeviceMac);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());
                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Lists template names. parseParentControlTemplates turns each one into a name-only template.
     */
    @Override
    public void getAttachParentControlTemplateList(String sn, Callback<List<AttachParentControlTemplate>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7011);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_PARENTAL_CTRL_TEMPLATES_LIST", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }

    }

    /**
     * The Name array holds plain strings, and each becomes a template that carries only its name.
     */
    private static void parseParentControlTemplates(JSONObject jsonObject,
            Callback<List<AttachParentControlTemplate>> callback) {
        JSONArray jsonArr = JsonUtil.getArrayParameter(jsonObject, "Name");
        List<AttachParentControlTemplate> list = new ArrayList<AttachParentControlTemplate>();
        for (int i = 0; i < jsonArr.length(); i++) {
            AttachParentControlTemplate attachParentControlTemplate = new AttachParentControlTemplate();
            attachParentControlTemplate.setTemplateName(jsonArr.optString(i));
            list.add(attachParentControlTemplate);
        }
        callback.handle(list);
    }

    /**
     * Requires a template name and a URL filter policy. The whole packet is built by
     * ControllerWrapper.createSetAttachParentControlTemplatePacket.
     */
    @Override
    public void setAttachParentControlTemplate(String sn,
            AttachParentControlTemplate attachParentControlTemplate,
            Callback<SetAttachParentControlTemplateResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || null == attachParentControlTemplate
                    || StringUtils.isEmpty(attachParentControlTemplate.getTemplateName())
                    || null == attachParentControlTemplate.getUrlFilterPolicy();
            if (flag) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7013);

                JSONObject commandObj = ControllerWrapper.createSetAttachParentControlTemplatePacket(sn,
                        attachParentControlTemplate);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Deletes a template by name with DEL_PARENTAL_CTRL_TEMPLATE. Both the SN and the name must be
     * non-empty.
     */
    @Override
    public void deleteAttachParentControlTemplate(String sn, String templateName,
            Callback<DeleteAttachParentControlTemplateResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || StringUtils.isEmpty(templateName);
            if (flag) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7014);

                JSONObject commandObj = CmdWrapper.getGetCommond("DEL_PARENTAL_CTRL_TEMPLATE", sn,
                        templateName);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Reads one template by name. parseParentControlTemplate fills in its time segments and URL
     * filter.
     */
    @Override
    public void getAttachParentControlTemplate(String sn, String templateName,
            Callback<AttachParentControlTemplate> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || StringUtils.isEmpty(templateName);
            if (flag) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7016);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_PARENTAL_CTRL_TEMPLATE", sn,
                        templateName);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * Builds one template. Each Duration element becomes a ControlSegment with start time, end
     * time and repeat days. UrlFilterEnable counts as on only for "1", and the UrlFilterList
     * strings are copied in order.
     */
    private static void parseParentControlTemplate(JSONObject jsonObject,
            Callback<AttachParentControlTemplate> callback) {
        AttachParentControlTemplate attachParentControlTemplate = new AttachParentControlTemplate();
        attachParentControlTemplate.setTemplateName(JsonUtil.getParameter(jsonObject, "Name"));
        JSONArray jsonArray = JsonUtil.getArrayParameter(jsonObject, "Duration");
        List<ControlSegment> controlList = new ArrayList<ControlSegment>();
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject json = jsonArray.optJSONObject(j);
            ControlSegment controlSegment = new ControlSegment();
            controlSegment.setStartTime((JsonUtil.getParameter(json, "StartTime")));
            controlSegment.setEndTime(JsonUtil.getParameter(json, "EndTime"));
            controlSegment.setDayOfWeeks(parseDayOfWeeks(JsonUtil.getParameter(json, "RepeatDay")));
            controlList.add(controlSegment);
        }
        attachParentControlTemplate.setControlList(controlList);
        String urlFilterEnable = JsonUtil.getParameter(jsonObject, "UrlFilterEnable");
        if ("1".equals(urlFilterEnable)) {
            attachParentControlTemplate.setUrlFilterEnable(true);
        } else {
            attachParentControlTemplate.setUrlFilterEnable(false);
        }
        String urlFilterPolicy = JsonUtil.getParameter(jsonObject, "UrlFilterPolicy");
        attachParentControlTemplate.setUrlFilterPolicy(UrlFilterPolicy.createUrlFilterPolicy(urlFilterPolicy));
        JSONArray array = JsonUtil.getArrayParameter(jsonObject, "UrlFilterList");
        List<String> filterURLList = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            filterURLList.add(array.optString(i));
        }
        attachParentControlTemplate.setUrlFilterList(filterURLList);
        callback.handle(attachParentControlTemplate);
    }

    /**
     * Turns a comma-separated list of day numbers into a set. "1" to "6" map to the constants with
     * the same number, and "7" maps to DAY_OF_WEEK_0. Unknown tokens are skipped and repeats
     * collapse, so "1,7,7,x" gives DAY_OF_WEEK_1 and DAY_OF_WEEK_0. Null input returns null rather
     * than an empty set.
     */
    private static Set<ControlSegment.DAY_OF_WEEK> parseDayOfWeeks(String repeatDay) {
        if (repeatDay == null) {
            return null;
        }

        String[] split = repeatDay.split(",");
        Set<ControlSegment.DAY_OF_WEEK> result = new HashSet<ControlSegment.DAY_OF_WEEK>();
        for (String day : split) {
            switch (day) {
                case "1":
                    result.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_1);
                    break;
                case "2":
                    result.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_2);
                    break;
                case "3":
                    result.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_3);
                    break;
                case "4":
                    result.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_4);
                    break;
                case "5":
                    result.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_5);
                    break;
                case "6":
                    result.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_6);
                    break;
                case "7":
                    result.add(ControlSegment.DAY_OF_WEEK.DAY_OF_WEEK_0);
                    break;

                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Requests traffic for the given MACs with CmdWrapper.getDeviceTraffic. parseDeviceTraffic
     * builds the per-MAC map from the reply.
     */
    @Override
    public void getDeviceTraffic(String sn, List<String> lanDeviceMac,
            Callback<Map<String, LanDeviceTraffic>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7052);
                JSONObject commandObj = CmdWrapper.getDeviceTraffic(sn, lanDeviceMac);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());
                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info(TAG, "[Request]::" + request.getUrl());
            }
        }
    }

    /**
     * TrafficList holds "mac:up:down" records separated by "/", and records with fewer than three
     * parts are skipped. The numbers are trimmed before conversion, so "m:120:340" maps m to 120
     * sent and 340 received kilobytes.
     */
    private static void parseDeviceTraffic(JSONObject jsonObject,
            Callback<Map<String, LanDeviceTraffic>> callback) {
        Map<String, LanDeviceTraffic> map = new HashMap<String, LanDeviceTraffic>();
        String trafficList = JsonUtil.getParameter(jsonObject, "TrafficList");
        if (!StringUtils.isEmpty(trafficList)) {
            String[] trafficListArray = trafficList.split("/");
            for (String device : trafficListArray) {
                String[] deviceTrafficInfo = device.split(":");
                if (deviceTrafficInfo.length >= 3) {
                    String mac = deviceTrafficInfo[0];
                    String uploadTraffic = deviceTrafficInfo[1];
                    String downloadTraffic = deviceTrafficInfo[2];
                    LanDeviceTraffic lanDeviceTraffic = new LanDeviceTraffic();
                    lanDeviceTraffic.setSendKBytes(Util.stringToInt(uploadTraffic.trim()));
                    lanDeviceTraffic.setRecvKBytes(Util.stringToInt(downloadTraffic.trim()));
                    map.put(mac, lanDeviceTraffic);
                }
            }
        }
        callback.handle(map);
    }

    /**
     * Caches the admin password, then searches for the gateway before logging in. A successful
     * search logs in directly. A failed search still proceeds when its numeric code is -1 or
     * higher, passing the error along; lower codes are reported. For example, "-1" continues and
     * "-4" stops with that error.
     */
    @Override
    public void loginGateway(final LoginGatewayParam loginGatewayParam, final Callback<LoginGatewayResult> callback) {
        if (loginGatewayParam == null || StringUtils.isEmpty(loginGatewayParam.getGatewayAdminPassword())) {
            callback.exception(new ActionException("-5"));
        } else {
            // 密码保存
            MobileSDKInitalCache.getInstance().setGatewayAdminPassword(loginGatewayParam.getGatewayAdminPassword());
            UserService userService = new UserService();
            userService.searchGateway(new Callback() {

                @Override
                public void handle(final Object object) {
                    doLoginGateway(loginGatewayParam, null, callback);
                }

                @Override
                public void exception(ActionException actionException) {
                    // Starts at -3 so that a non-numeric error code, which Integer.parseInt
                    // rejects, falls below -1 and is reported.
                    int errCode = -3;
                    try {
                        errCode = Integer.parseInt(actionException.getErrorCode());
                    } catch (NumberFormatException e) {
                    }
                    if (-1 <= errCode) {
                        doLoginGateway(loginGatewayParam, actionException, callback);
                    } else {
                        callback.exception(actionException);
                    }
                }

            });

        }
    }

    /**
     * Chooses how to log in. When Util.isOntSupportSSL() is true, it sends the account and
     * password in an OntWrapper.checkPasswdParamPacket under 7019. Otherwise a failed search is
     * reported, and the login needs a ChallengeCode in BaseSharedPreferences, answering -6 without
     * one. The token is then SHA-256 over the SHA-256 of the password's MD5, concatenated with the
     * challenge code.
     */
    private void doLoginGateway(LoginGatewayParam loginGatewayParam, ActionException searchException,
            Callback<LoginGatewayResult> callback) {
        if (Util.isOntSupportSSL()) {
            if (StringUtils.isEmpty(loginGatewayParam.getGatewayAdminAccount())) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.TCP);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7019);
                //网关账号登录
                JSONObject body = OntWrapper.checkPasswdParamPacket(loginGatewayParam.getGatewayAdminAccount(),
                        loginGatewayParam.getGatewayAdminPassword());
                request.setBody(body.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
            }
        } else {
            if (searchException != null) {
                callback.exception(searchException);
            } else {
                String challengeCode = BaseSharedPreferences.getString("ChallengeCode");
                // 非SSL方式登陆
                if (StringUtils.isEmpty(challengeCode)) {
                    callback.exception(new ActionException("-6", "This gateway not support loginGateway"));
                } else {
                    try {
                        // The password bytes are taken as UTF-8, and the
                        // UnsupportedEncodingException branch reports -7.
                        String pwdSha256 = SecurityUtils.encryptionSHA256(SecurityUtils.getMD5(
                                loginGatewayParam.getGatewayAdminPassword().getBytes("UTF-8")));
                        String token = SecurityUtils.encryptionSHA256(pwdSha256 + challengeCode);
                        // Saved AES-encrypted before sending; case 7062 removes it again if the
                        // gateway rejects the login.
                        BaseSharedPreferences.setString("local_token", SecurityUtils.encryptAESKey(token));

                        Request request = new Request();
                        request.setMethod(Request.Method.TCP);
                        request.setCallback(callback);
                        request.setService(this);
                        request.setServiceNumber(7062);

                        JSONObject body = OntWrapper.checkPasswdParamPacket(token);
                        request.setBody(body.toString());

                        RequestQueue requestQueue = new RequestQueue();
                        requestQueue.add(request);
                        requestQueue.start();
                    } catch (UnsupportedEncodingException e) {
                        Logger.error(TAG, "", e);
                        callback.exception(new ActionException("-7", e.getMessage()));
                    }
                }
            }
        }
    }

    /**
     * Needs the local token and the ONT encryption key, and a complete account: WAN name, account,
     * password, dial mode and a non-negative idle time. CmdWrapper.createSetPPPoEAccountPacket
     * builds the body.
     */
    @Override
    public void setPPPoEAccount(String sn, PPPoEAccount pppoeAccount, Callback<SetPPPoEAccountResult> callback) {
        if (!MobileSDKInitalCache.hasLocalToken() || !MobileSDKInitalCache.hasOntEncryptKey()) {
            callback.exception(new ActionException("-10", "Please call method loginGateway() first"));
        } else {
            boolean flag = StringUtils.isEmpty(sn) || null == pppoeAccount
                    || StringUtils.isEmpty(pppoeAccount.getWanName()) || StringUtils.isEmpty(pppoeAccount.getAccount())
                    || StringUtils.isEmpty(pppoeAccount.getPassword()) || null == pppoeAccount.getDialMode()
                    || pppoeAccount.getIdleTime() < 0;

            if (flag) {
                callback.exception(new ActionException("-5"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.TCP);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7007);
                // 修改PPPOE帐号

                JSONObject body = CmdWrapper.createSetPPPoEAccountPacket(sn, pppoeAccount);
                request.setBody(body.toString());
                
                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
            }
        }
    }

    /**
     * Sends GET_ONT_NAME. Case 7054 delivers the Name text directly.
     */
    @Override
    public void getGatewayName(final String sn, final Callback<String> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7054);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_ONT_NAME", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info("ControllerService", "[Request]::" + request.getUrl());
            }
        }
    }

	/**
	 * Decides whether the phone can reach the gateway locally. A network state other than 1 gives
	 * NO at once, and a missing login bean gives -10. An SN that matches, ignoring case, no bound
	 * ONT's getMac() value gives -5. Otherwise it searches for gateways and then queries system
	 * info over TCP. A successful reply means YES, and a failure is passed on.
	 */
	@Override
	public void judgeLocalNetwork(final String sn, final Callback<LocalNetworkInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5"));
            } else {
        		final LocalNetworkInfo localNetworkInfo = new LocalNetworkInfo();
        		//判断手机本地网络是否为WIFI
        		if (1 != NetworkUtils.getNetworkState(MobileSDKInitalCache.getInstance().getCtx())) {
        			localNetworkInfo.setLocalNetworkStatus(LocalNetworkInfo.LocalNetworkStatus.NO);
        			callback.handle(localNetworkInfo);
        		} else {
            		//判断输入的SN是否是当前应用曾经绑定的SN
            		boolean isSnInList = false;
            		LoginBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
            		if (loginBean == null) {
            			callback.exception(new ActionException("-10"));
            		} else {
            			Map<String, ONTBean> bindONTMap = loginBean.getBindONTMap();
            			
            			if (bindONTMap != null && !bindONTMap.isEmpty()) {
            				Iterator<Map.Entry<String, ONTBean>> it = bindONTMap.entrySet().iterator();
            				while(it.hasNext()) {
            					String oldSn = it.next().getValue().getMac();
            					if(sn.equalsIgnoreCase(oldSn)) {
            						isSnInList = true;
            						break;
            					}
            				}
            			}
            			
            			if (!isSnInList) {
            	            callback.exception(new ActionException("-5"));
            			} else {
            				final Callback<SystemInfo> systemInfoCallback = new Callback<SystemInfo>() {

								@Override
								public void handle(SystemInfo t) {
									localNetworkInfo.setLocalNetworkStatus(LocalNetworkInfo.LocalNetworkStatus.YES);
									callback.handle(localNetworkInfo);
								}

								@Override
								public void exception(
										final ActionException actionException) {
									callback.exception(actionException);
								}};

            				UserService userService = new UserService();
                			
                			// Both outcomes of the search lead to the same TCP query, so only the
                			// query's result decides the answer.
                			userService.searchGateway(new Callback<List<SearchedUserGateway>>() {

    							@Override
    							public void handle(List<SearchedUserGateway> t) {
    				                queryOntSystemInfo(systemInfoCallback);
    							}

    							@Override
    							public void exception(ActionException actionException) {
    				                queryOntSystemInfo(systemInfoCallback);
    							}
                				
                			});
            			}
            	        
            		}
        		}
            }
        }
	}

    // Queries the system info directly from the gateway over the local TCP channel.
    private void queryOntSystemInfo(Callback callback) {
        // Service 7001 sends the reply through the TCP branch of doResponse and then to the same
        // SystemInfo case as getSystemInfo. The command carries no SN.
        Request request = new Request();
        request.setMethod(Request.Method.TCP);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(7001);
        request.setBody(CmdWrapper.getCommondOnt("QUERY_SYSTEM_INFO").toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
    }
    
    /**
     * Num "0" gives an empty list. Otherwise each "/"-separated Info entry is trimmed and passed
     * to the WifiDevice constructor.
     */
    private static void parseWifiDevices(JSONObject jsonObject, Callback<List<WifiDevice>> callback) {
    	
    	List<WifiDevice> wifiList = new ArrayList<WifiDevice>();
    	
    	String Num = JsonUtil.getParameter(jsonObject, "Num");
    	if (!Num.equals("0")) {
	        String infos = JsonUtil.getParameter(jsonObject, "Info");
	    	String[] multiInfo = infos.split("/");
	    	for (int i = 0; i < multiInfo.length; i++) {
	    		String info = multiInfo[i];
	    		WifiDevice wd = new WifiDevice(info.trim());
	    		wifiList.add(wd);
	    	}
    	}
    	callback.handle(wifiList);
	}
	
    /**
     * Sends GET_WLAN_ATTACH_INFO. parseWifiDevices builds the list from the 7061 reply.
     */
    @Override
    public void queryWifiDeviceList(String sn, Callback<List<WifiDevice>> callback) {

        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            if (StringUtils.isEmpty(sn)) {
                callback.exception(new ActionException("-5", "invalid parameter"));
            } else {
                Request request = new Request();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                request.setService(this);
                request.setServiceNumber(7061);

                JSONObject commandObj = CmdWrapper.getGetCommond("GET_WLAN_ATTACH_INFO", sn);
                request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
                request.setBody(commandObj.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();
                Logger.info("ControllerService", "[Request]::" + request.getUrl());
            }
        }
    }
    
    
	/**
	 * Stops pending retries and drops the Timer. The field must become null because a cancelled
	 * Timer throws IllegalStateException when asked to schedule, and doResponse creates a new one
	 * only when it finds null.
	 */
	private void cancelTimer(){
		if (null != pollTimer) {
			pollTimer.cancel();
			pollTimer.purge();
			pollTimer = null;
		}
	}

    /**
     * One-shot retry of the AP traffic query, run on the Timer's thread. It increments the shared
     * retryCount, then rebuilds the 7058 request with the same tour params and the original
     * callback. The reply therefore goes back through doResponse and its retry limit.
     */
    class PollApTrafficInfoTask extends TimerTask {

        private Callback callback;
        private String deviceId;
        private String apMac;

        /**
         * Keeps the identifiers and the callback of the original query so the retry matches it
         * exactly.
         */
        public PollApTrafficInfoTask(String deviceId, String apMac, Callback callback) {
            this.deviceId = deviceId;
            this.apMac = apMac;
            this.callback = callback;
        }
        @Override
        public void run() {
            retryCount++;
            Request request = new Request();
        	Map<Object, Object> map = new HashMap<Object, Object>();
        	map.put("deviceId", deviceId);
        	map.put("apMac", apMac);
        	request.setTourParams(map);
            request.setMethod(Request.Method.GET);
            request.setCallback(callback);
            // ControllerService.this sends the retry's reply to the same instance, whose
            // retryCount and pollTimer track this sequence.
            request.setService(ControllerService.this);
            request.setServiceNumber(7058);
            // 获取ap流量信息
            JSONObject commandObj = CmdWrapper.getGetCommond("GET_AP_TRAFFIC_INFO", deviceId, apMac);
            request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", commandObj));
            request.setBody(commandObj.toString());

            RequestQueue requestQueue = new RequestQueue();
            requestQueue.add(request);
            requestQueue.start();
        }
    }

}
