/*
 * Declares every gateway-control call. Each method takes a string sn naming the gateway, except
 * loginGateway, which takes a LoginGatewayParam. No method returns a value; each hands its outcome
 * to the given Callback. Reads deliver a pojo, list or map, and many writes deliver a result type
 * extending BaseResult. Several features come as get/set pairs sharing one type, so a caller can
 * read a value, change it and send it back.
 */
package com.huawei.netopen.mobile.sdk.service.controller;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AddLanDeviceToBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApChannelInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApTrafficInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControl;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.CloudStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.CpuInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteLanDeviceFromBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DhcpPoolSetting;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DisableWifiResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EnableWifiResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.FactoryResetResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTimeDurationInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayUpgradeInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayUpgradeProgressInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GuestWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceBandWidth;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceCount;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceName;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LedInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LocalNetworkInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.MemoryInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PPPoEAccount;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PPPoEDialStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PonInformation;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PonStatus;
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
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SpeedupStateInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.StartPPPoEDialResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.StopPPPoEDialResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.VoipRegStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WanBasicInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WanDetailInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTimer;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTransmitPowerLevel;

import java.util.List;
import java.util.Map;

/**
 * Gateway control: reads and settings of a bound gateway (by its MAC), through the platform's relay or,
 * for the local calls, straight over the LAN.
 */
public interface IControllerService {

    void reboot(String sn, Callback<RebootResult> callback);

    void rename(String sn, String gatewayName, Callback<RenameResult> callback);

    void setGuestWifiInfo(String sn, GuestWifiInfo guestWifiInfo, Callback<SetGuestWifiInfoResult> callback);

    /**
     * Hz is an int selecting the band to configure; enableWifi, disableWifi, getWifiStatus and
     * getWifiInfo take the same kind of int under the name hz.
     */
    void setWifiInfo(String sn, int Hz, WifiInfo wifiInfo, Callback<SetWifiInfoResult> callback);

    void getWifiTransmitPowerLevel(String sn, Callback<WifiTransmitPowerLevel> callback);

    /**
     * Takes the same WifiTransmitPowerLevel type that getWifiTransmitPowerLevel delivers.
     */
    void setWifiTransmitPowerLevel(String sn, WifiTransmitPowerLevel WifiPowerLevel, Callback<SetWifiTransmitPowerLevelResult> callback);

    void getLedStatus(String sn, Callback<LedInfo> callback);

    /**
     * Pairs with getLedStatus, since both use LedInfo, so a read value can be changed and sent
     * back.
     */
    void setLedStatus(String sn, LedInfo ledInfo, Callback<SetLedStatusResult> callback);

    /**
     * Pairs with getWifiTimer, which delivers the same WifiTimer type this call takes.
     */
    void setWifiTimer(String sn, WifiTimer wifiTimer, Callback<SetWifiTimerResult> callback);

    void getWifiTimer(String sn, Callback<WifiTimer> callback);

    void enableWifi(String sn, int hz, Callback<EnableWifiResult> callback);

    void disableWifi(String sn, int hz, Callback<DisableWifiResult> callback);

    /**
     * Takes a second string, mac, besides sn, and delivers a list of ApTrafficInfo, each with a
     * radio type, a current channel and traffic entries.
     */
    void getApTrafficInfo(String sn, String mac, Callback<List<ApTrafficInfo>> callback);

    void setApChannel(String sn, ApChannelInfo channelInfo, Callback<SetApChannelResult> callback);

    /**
     * Takes the same ApChannelInfo as setApChannel; the caller fills in its apMac, radio type,
     * channel and mode.
     */
    void setApChannelAuto(String sn, ApChannelInfo channelInfo, Callback<SetApChannelAutoResult> callback);

    void getWifiStatus(String sn, int hz, Callback<WifiInfo> callback);

    void getAttachParentControlList(String sn, Callback<List<AttachParentControl>> callback);

    /**
     * AttachParentControl pairs a device mac with a templateName, the same key the template calls
     * below select by.
     */
    void setAttachParentControl(String sn, AttachParentControl attachParentControl, Callback<SetAttachParentControlResult> callback);

    void deleteAttachParentControl(String sn, AttachParentControl attachParentControl, Callback<DeleteAttachParentControlResult> callback);

    void getLanDeviceBlackList(String sn, Callback<List<LanDevice>> callback);

    /**
     * Both blacklist writes pass a whole LanDevice, the same type that getLanDeviceBlackList
     * delivers in a list.
     */
    void deleteLanDeviceFromBlackList(String sn, LanDevice landevice, Callback<DeleteLanDeviceFromBlackListResult> callback);

    void addLanDeviceToBlackList(String sn, LanDevice landevice, Callback<AddLanDeviceToBlackListResult> callback);

    void getLanDeviceBandWidthLimit(String sn, LanDevice landevice, Callback<LanDeviceBandWidth> callback);

    /**
     * Reading takes a LanDevice, but writing takes only a LanDeviceBandWidth.
     */
    void setLanDeviceBandWidthLimit(String sn, LanDeviceBandWidth landb, Callback<SetLanDeviceBandWidthLimitResult> callback);

    void getSystemInfo(String sn, Callback<SystemInfo> callback);

    void factoryReset(String sn, Callback<FactoryResetResult> callback);

    void getGatewayTimeDuration(String sn, Callback<GatewayTimeDurationInfo> callback);

    /**
     * CpuInfo carries its percent as a string, so parse it before doing arithmetic.
     */
    void getCpuPercent(String sn, Callback<CpuInfo> callback);

    void getMemoryPercent(String sn, Callback<MemoryInfo> callback);

    void getGatewayTraffic(String sn, Callback<GatewayTraffic> callback);

    void queryLanDeviceList(String sn, Callback<List<LanDevice>> callback);

    void queryLanDeviceCount(String sn, Callback<LanDeviceCount> callback);

    void getWifiInfo(String sn, int hz, Callback<WifiInfo> callback);

    void queryGatewayUpgradeInfo(String sn, Callback<GatewayUpgradeInfo> callback);

    /**
     * Delivers GatewayUpgradeProgressInfo rather than a plain result type.
     */
    void upgradeGateway(String sn, Callback<GatewayUpgradeProgressInfo> callback);

    /**
     * CloudStatus has only two constants, ONLINE and OFFLINE.
     */
    void getCloudStatus(String sn, Callback<CloudStatus> callback);

    /**
     * The PPPoE calls pick a WAN connection by the string wanName, as queryWanDetailInfoByName
     * does.
     */
    void getPPPoEAccount(String sn, String wanName, Callback<PPPoEAccount> callback);

    void startPPPoEDial(String sn, String wanName, Callback<StartPPPoEDialResult> callback);

    void stopPPPoEDial(String sn, String wanName, Callback<StopPPPoEDialResult> callback);

    void getPPPoEDialStatus(String sn, String wanName, Callback<PPPoEDialStatus> callback);

    /**
     * DhcpPoolSetting holds its addresses as strings and its lease duration as an int.
     */
    void getDhcpPoolSetting(String sn, Callback<DhcpPoolSetting> callback);

    void getPonInformation(String sn, Callback<PonInformation> callback);

    void queryAllWanBasicInfo(String sn, Callback<List<WanBasicInfo>> callback);

    void queryWanDetailInfoByName(String sn, String wanName, Callback<WanDetailInfo> callback);

    void getVoipRegStatus(String sn, Callback<VoipRegStatus> callback);

    void getPonStatus(String sn, Callback<PonStatus> callback);

    void renameLanDevice(String sn, LanDevice lanDevice, Callback<RenameLanDeviceResult> callback);

    /**
     * Needs both the device and the new SpeedupStateInfo; getLanDeviceSpeedupState delivers that
     * same type.
     */
    void setLanDeviceSpeedupState(String sn, LanDevice lanDevice, SpeedupStateInfo speedupStateInfo, Callback<SetLanDeviceSpeedupStateResult> callback);

    void getLanDeviceSpeedupState(String sn, LanDevice lanDevice, Callback<SpeedupStateInfo> callback);

    void getGuestWifiInfo(String sn, Callback<GuestWifiInfo> callback);

    /**
     * Takes a list of MAC strings and delivers a map keyed by string, so one call covers many
     * devices; getDeviceTraffic works the same way.
     */
    void getLanDeviceName(String sn, List<String> lanDeviceMac, Callback<Map<String, LanDeviceName>> callback);

    void getAttachParentControlTemplateList(String sn, Callback<List<AttachParentControlTemplate>> callback);

    void setAttachParentControlTemplate(String sn, AttachParentControlTemplate attachParentControlTemplate, Callback<SetAttachParentControlTemplateResult> callback);

    /**
     * Delete and get select a template by name alone, while set takes the whole
     * AttachParentControlTemplate.
     */
    void deleteAttachParentControlTemplate(String sn, String templateName, Callback<DeleteAttachParentControlTemplateResult> callback);

    void getAttachParentControlTemplate(String sn, String templateName, Callback<AttachParentControlTemplate> callback);

    void getDeviceTraffic(String sn, List<String> lanDeviceMac, Callback<Map<String, LanDeviceTraffic>> callback);

    /**
     * The only call without an sn; everything it needs travels in LoginGatewayParam.
     */
    void loginGateway(LoginGatewayParam loginGatewayParam, Callback<LoginGatewayResult> callback);

    /**
     * Takes the same PPPoEAccount that getPPPoEAccount delivers, but no wanName.
     */
    void setPPPoEAccount(String sn, PPPoEAccount pppoeAccount, Callback<SetPPPoEAccountResult> callback);

    /**
     * Delivers the name as a bare String.
     */
    void getGatewayName(String sn, Callback<String> callback);

    void judgeLocalNetwork(String sn, Callback<LocalNetworkInfo> callback);

    /**
     * Delivers WifiDevice entries, a separate type from the LanDevice entries of
     * queryLanDeviceList.
     */
    void queryWifiDeviceList(String sn, Callback<List<WifiDevice>> callback);
}
