/*
 * Wraps the gateway-management services of the Huawei NetOpen mobile SDK behind one shared
 * instance, so the rest of the app can bind, query and configure a home gateway and the devices
 * attached to it. Init must run first: it fetches the user, controller and application services
 * and starts SDK authentication on a background thread, getting the session token from the app's
 * own server. Most later calls target the gateway stored by setDeviceId, and each public operation
 * follows the same order: log, check the service and network, cancel the previous pending callback
 * for the same tag, then call the SDK. Results and errors reach the caller only through the
 * NetOpenCallBack it passes in, and getErrorString turns an ActionException code into a message
 * for the user.
 */
package com.meltara.smartwifi.HwNetOpen;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.GetTokenHandle;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.app.IApplicationService;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AddLanDeviceToBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControl;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteLanDeviceFromBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DisableWifiResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EnableWifiResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GuestWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceBandWidth;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceCount;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceName;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RebootResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameLanDeviceResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGuestWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLanDeviceBandWidthLimitResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLanDeviceSpeedupStateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTimerResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTransmitPowerLevelResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SpeedupState;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SpeedupStateInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTimer;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTransmitPowerLevel;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.UnbindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthToken;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserBindedGateway;
import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.net.SmartGateway.ModGetToken;
import com.meltara.smartwifi.net.SmartGateway.SmartGatewayApi;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.jalneto.httpcore.OnHttpListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class NetOpenApi {

    public static final String TAG = "sxh_NetOpenApi";

    private static final int netOpenPort = 9011;
	/**
	 * The server address is read once, when the class loads, from AppConfig under the key
	 * "netopen.server", with the literal address as the fallback; Init passes it to the SDK
	 * together with netOpenPort.
	 */
	private static final String netOpenServer = AppConfig.getValue("netopen.server", "123.124.120.232"); //平台服务器IP
	private static final String pluginDir = ""; //SDK根目录
	
	private static final String appId = "appid"; //第三方应用编号
	private static final String appKey = "appkey";//第三方应用密钥

	private static NetOpenApi mInstance = null;
	/**
	 * The instance is created on the first call and then returned on every later call, so the user
	 * name, device id, services and pending callbacks below are shared by all callers.
	 */
	public static NetOpenApi getInstance() {
		if (mInstance == null) {
			mInstance = new NetOpenApi();
		}
		return mInstance;
	}
	private NetOpenApi() {
		
	}
	
	// 用户相关
	private String mUserName = "demo1";// 用户名,第三方应用自行分配
	/**
	 * Starts as "unknown" and is overwritten only by a successful token request in Init's
	 * getToken; each token handed to the SDK reads this field at the moment it is built.
	 */
	private String mHwToken = "unknown";

	public String getUserName() {
		return mUserName;
	}

	/**
	 * Init reads this name when it builds the authentication parameters, so a new name must be set
	 * before Init is called to be used for authentication.
	 */
	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}
	
	/**
	 * Passed to the SDK as the locale of the authentication parameters.
	 */
	private static final Locale locale = Locale.SIMPLIFIED_CHINESE;
	
	// 管理上下文
	Context mAppContext = null;
	
	// 用户服务
	IUserService mUserService = null;	
	// 网关服务
	IControllerService mIControllerService = null;	
	// 应用服务
	IApplicationService mIApplicationService = null;
	
	// 设备操作数据
	public void setDeviceId(String deviceId){
		// Nearly every controller call below sends this value as the gateway id, and it stays null
		// until this setter runs, so callers set it, typically after binding or querying a
		// gateway, before using those calls.
		mDeviceId = deviceId;
	}
	
	// 设备MAC
	String mDeviceId = null;
	
	// 回调管理器
	private SparseArray<WeakReference<NetOpenCallBack>> callBacks = new SparseArray<WeakReference<NetOpenCallBack>>(1);
	
	// 正在进行的回调, 后发的就是用来取消先发的
	private void makeOneCallback(String tag, NetOpenCallBack callBack) {
		// Callbacks are keyed by the hash of the tag, so two tags with equal hash codes share one
		// slot, and a null tag throws NullPointerException here.
		int key = tag.hashCode();
		// Starting a new request with a tag cancels the callback of the earlier request with that
		// same tag, if that callback object has not been collected yet; for example, two quick
		// reboot() calls leave only the second callback active.
		WeakReference<NetOpenCallBack> previousRef = callBacks.get(key);
		if (previousRef != null) {
			NetOpenCallBack previous = previousRef.get();
			if (previous != null) {
				previous.cancel();
			}
		}
		// Only a weak reference is stored, so this registry does not keep a callback alive; once
		// the caller drops it, a later request with the same tag finds null and cancels nothing.
		WeakReference<NetOpenCallBack> val = new WeakReference<NetOpenCallBack>(callBack);
		callBacks.put(key, val);
	}

	/*******************    华为接口   *********************/
	// 信号量
	protected static final Semaphore mSemaphore = new Semaphore(0, true);
	
	// 入口传递上下文
	public void Init(Context context,NetOpenCallBack<AppAuthResult> callBack) {
		Logger.setToDebug(true);
		
		LogManager.log(LogType.I, TAG, "华为SDK接口初始化 "+mUserName);
		
		// The context is kept for the authentication parameters; the services are fetched before
		// the check below, so they are set even when the check fails.
		mAppContext = context;
		
		// 获取用户服务
		mUserService = HwNetopenMobileSDK.getService(IUserService.class);
		
		// 获取控制器服务,常用
		mIControllerService = HwNetopenMobileSDK.getService(IControllerService.class);
		
		// 获取应用服务接口,可能用不到
		mIApplicationService = HwNetopenMobileSDK.getService(IApplicationService.class);
		
		// Here the context, not a service, is checked against null; on failure the callback
		// receives the exception right away and no authentication starts.
		if(!checkService(context, callBack)){
			return;
		}
		
		//加载配置, 即初始化
		makeOneCallback("Init", callBack);
		
		// 获取鉴权参数
		final AppAuthParam param = new AppAuthParam();
		// Each authentication setting is filled from the fields and constants above: user name,
		// context, locale, server address and port.
		param.setUserName(mUserName);
		param.setCtx(mAppContext);
		param.setLocale(locale);
		param.setNetopenServer(netOpenServer);
		param.setPort(netOpenPort);
		
		// 获取相关Token
		AsyncTask aTask = new  AsyncTask() {
			
			// Runs on a background thread; params holds exactly the two arguments given to
			// execute, the parameters first and the callback second, and the casts depend on that
			// order.
			@Override
			protected Object doInBackground(Object... params) {
				// The SDK calls back into getToken when it needs a token during authentication,
				// and reports the result of authentication to the callback passed as the last
				// argument.
				HwNetopenMobileSDK.initWithAppAuth((AppAuthParam)params[0], new GetTokenHandle() {
					
					// SDK鉴权时回调获取Token
					@Override
					public AppAuthToken getToken() {
						
						LogManager.log(LogType.I, TAG, "getToken");
						
						// 在这里通过第三方自己的服务器获取跟华为SDK交互的Token值
						SmartGatewayApi.getToken(new OnHttpListener<ModGetToken>() {
							@Override
							public boolean onSuccess(ModGetToken mod) {
								// Stores the token from the app's server in the shared field,
								// where the next token built in getToken will pick it up.
								mHwToken = mod.mToken;
								LogManager.log(LogType.I, TAG, "getToken:"+mHwToken);
								return false;
							}
							
							@Override
							public boolean onFailed() {
								LogManager.log(LogType.I, TAG, "getToken failed:");
								return super.onFailed();
							}
						});
						
						LogManager.log(LogType.I, TAG, "return:"+mHwToken);
						
						// The token is wrapped in the SDK type on each call, so each
						// authentication attempt gets a fresh object built from the current value
						// of mHwToken.
						AppAuthToken token = new AppAuthToken();
						token.setToken(mHwToken);
						
						return token;
					}
				}, (NetOpenCallBack<AppAuthResult>)params[1]);
				
				return null;
			}
		};
		
		// The order of these two arguments must match the indexes read in doInBackground.
		aTask.execute(param,callBack);
	}
	
	// 检查SDK服务是否可用
	private boolean checkService(Object obj, Callback<?> callback){
		// A null object means the matching SDK service, or for Init the context, was not
		// available; the callback is told at once with code "9998", which getErrorString has no
		// case for, so it shows the generic message with "[ 9998 ]" appended.
		if( obj == null ){
			callback.exception(new ActionException("9998",
					"NetOpen service not init"));
			return false;
		}
		
		// 网络是否已连接
		boolean isWifiConnect = MobileUtil.checkNetworkIsConnect();
		// The network check happens on the calling thread before any SDK call, and its code "9999"
		// maps in getErrorString to the message asking the user to turn on WiFi or mobile data.
		if(!isWifiConnect){
			callback.exception(new ActionException("9999",
					"手机未连接WiFi或者数据网络"));
			return false;
		}
		
		return true;
	}
	
	// 0-bindGateway 绑定网关
	public void bindGateway(String devMac,
			String devAccount,
			String devPass,
			NetOpenCallBack<BindGatewayResult> callback) {

		LogManager.log(LogType.I, TAG, "绑定网关接口");

		if( !checkService(mUserService, callback) ){
			return;
		}

		try {
			// Any exception thrown while the request is built or sent is caught and ignored, so in
			// that case the callback hears nothing from this method.
			makeOneCallback("bindGateway", callback);
			// 绑定网关
			BindGatewayParam param = new BindGatewayParam();
			param.setGatewayAdminAccount(devAccount);
			param.setGatewayAdminPassword(devPass);
			param.setDeviceMac(devMac);
			// The gateway to bind is named here by the MAC passed in, not by mDeviceId.
			mUserService.bindGateway(param, callback);// 绑定网关
		} catch (Exception e) {
		}
	}

	// 1-unbindGateway 解绑定网关
	public void unbindGateway(NetOpenCallBack<UnbindGatewayResult> callback) {	
		LogManager.log(LogType.I, TAG, "解绑定网关接口");

		if( !checkService(mUserService, callback) ){
			return;
		}
		
		// Unbinds the gateway stored by setDeviceId; with no prior setDeviceId the SDK receives
		// null as the id.
		makeOneCallback("unbindGateway", callback);
		// 解绑定
		mUserService.unbindGateway(mDeviceId, callback);
	}
	
	// 2-2-1  searchGateway 搜索网关
	public void searchGateway( NetOpenCallBack<List<SearchedUserGateway>> callback ){
		LogManager.log(LogType.I, TAG, "搜索网关接口");
		
		if( !checkService(mUserService, callback) ){
			return;
		}
		
		//搜索在线网关
		makeOneCallback("searchGateway", callback);
		mUserService.searchGateway(callback);
	}
	
	// 2-2-2 queryUserBindGateway 查询用户绑定网关
	public void queryUserBindGateway( NetOpenCallBack<List<UserBindedGateway>> callBack ){
		LogManager.log(LogType.I, TAG, "查询用户绑定网关");
		
		if( !checkService(mUserService, callBack) ){
			return;
		}
		
		//查询用户绑定的所有网关
		makeOneCallback("queryUserBindGateway", callBack);
		mUserService.queryUserBindGateway(callBack);
	}

	// 2-1-1 查询网关名字
	public void getGatewayName( String deviceId, NetOpenCallBack<String> callBack ){
		LogManager.log(LogType.I, TAG, "查询网关名字:"+deviceId);
		
		if( !checkService(mIControllerService, callBack) ){
			return;
		}
		
		// The device id itself is used as the tag, so only a second name query for the same
		// gateway cancels a pending one; a null id throws NullPointerException in makeOneCallback
		// after the service check passes.
		makeOneCallback(deviceId, callBack);
		mIControllerService.getGatewayName(deviceId, callBack);
	}
	
	// 2-2 获取网关信息接口
	public void getSystemInfo(String deviceId, NetOpenCallBack<SystemInfo> callback) {
		LogManager.log(LogType.I, TAG, "获取网关信息接口");

		// A null or empty id falls back to the stored gateway id, so getSystemInfo(null, cb)
		// queries the gateway set by setDeviceId.
		if ((deviceId == null) || deviceId.isEmpty()) {
			deviceId = mDeviceId;
		}

		// 检查服务
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		// Unlike getGatewayName, all system info requests share one tag, so querying two gateways
		// in quick succession cancels the callback of the first.
		makeOneCallback("getSystemInfo", callback);

		// 设备MAC
		mIControllerService.getSystemInfo(deviceId, callback);
	}
	
	// 2-3 重命名网关
	public void rename( String newName, NetOpenCallBack<RenameResult> callback){
		LogManager.log(LogType.I, TAG, "重命名网关");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		makeOneCallback("rename", callback);
		
		// 设备MAC
		mIControllerService.rename(mDeviceId, newName, callback);
	}
	
	// 2-4 重启网关
	public void reboot(NetOpenCallBack<RebootResult> callback){
		LogManager.log(LogType.I, TAG, "重启网关");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		makeOneCallback("reboot", callback);
		
		// 设备MAC
		mIControllerService.reboot(mDeviceId, callback);
	}
	
	// 2-5 getGatewayTraffic 获取网关流量
	public void getGatewayTraffic(NetOpenCallBack<GatewayTraffic> callBack){
		LogManager.log(LogType.I, TAG, "获取网关流量");
		
		if( !checkService(mIControllerService, callBack) ){
			return;
		}
		
		makeOneCallback("getGatewayTraffic", callBack);
		
		mIControllerService.getGatewayTraffic(mDeviceId, callBack);
	}
	
	// 3-1 queryLanDeviceList 查询网关下挂设备列表
	public void queryLanDeviceList(NetOpenCallBack<List<LanDevice>> callback) {
		LogManager.log(LogType.I, TAG, "查询网关下挂设备列表");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		makeOneCallback("queryLanDeviceList", callback);
		
		mIControllerService.queryLanDeviceList(mDeviceId, callback);
	}
	
	// 3-2 查询网关下挂设备个数
	public void queryLanDeviceCount(NetOpenCallBack<LanDeviceCount> callback) {
		LogManager.log(LogType.I, TAG, "查询网关下挂设备数量");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		makeOneCallback("queryLanDeviceCount", callback);

		mIControllerService.queryLanDeviceCount(mDeviceId, callback);
	}
	
	// 4-1 setGuestWifiInfo 设置访客账户密码
	public void setGuestWifiInfo( String ssid, String password, String duration, boolean bEnable, NetOpenCallBack<SetGuestWifiInfoResult> callback ){
		LogManager.log(LogType.I, TAG, "设置访客WiFi信息");
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		GuestWifiInfo guestWifi = new GuestWifiInfo();
		guestWifi.setSsid(ssid);
		guestWifi.setPassword(password);
		guestWifi.setEnabled(bEnable);
		// The duration text must be a decimal integer, for example "60" gives 60; null or text
		// such as "1h" makes parseInt throw NumberFormatException to the caller, and since this
		// happens before makeOneCallback the earlier pending request is not cancelled.
		guestWifi.setDuration(Integer.parseInt(duration));
		
		makeOneCallback("setGuestWifiInfo", callback);
		
		mIControllerService.setGuestWifiInfo(mDeviceId, guestWifi, callback);
	}
	
	// 4-2 queryGuestWifi 查询访客wifi信息
	public void getGuestWifiInfo(NetOpenCallBack<GuestWifiInfo> callBack){
		LogManager.log(LogType.I, TAG, "查询访客wifi信息");
		
		if( !checkService(mIControllerService, callBack) ){
			return;
		}
		
		makeOneCallback("getGuestWifiInfo", callBack);
		
		mIControllerService.getGuestWifiInfo(mDeviceId, callBack);
	}
	
	// 5-1 renameLanDevice 重命名下挂设备
	public void renameLanDevice( String mac, String name, NetOpenCallBack<RenameLanDeviceResult> callback ){
		LogManager.log(LogType.I, TAG, "重命令下挂设备");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		// The SDK takes a LanDevice here, so only the MAC that identifies the device and the new
		// name are filled in.
		LanDevice lanDevice = new LanDevice();
		lanDevice.setMac(mac);
		lanDevice.setName(name);
		
		makeOneCallback("renameLanDevice", callback);
		
		mIControllerService.renameLanDevice(mDeviceId, lanDevice, callback);
	}
	
	// 5-2-1 获取网关下指定下挂设备名字
	public void getLanDeviceName(List<String> list,
			NetOpenCallBack<Map<String, LanDeviceName>> callback) {
		
		LogManager.log(LogType.I, TAG, "获取网关下指定下挂设备名字");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		makeOneCallback("getLanDeviceName", callback);
		
		mIControllerService.getLanDeviceName(mDeviceId, list, callback);
	}
	
	// 5-2-2 获取网关下挂设备中的某些设备的流量
	public void getDeviceTraffic(List<String> lanDeviceMacList,
			NetOpenCallBack<Map<String, LanDeviceTraffic>> callback) {
		
		LogManager.log(LogType.I, TAG, "获取网关下挂设备中的某些设备的流量");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		makeOneCallback("getDeviceTraffic", callback);
		
		mIControllerService.getDeviceTraffic(mDeviceId, lanDeviceMacList, callback);
	}
	
	// 6-1-1 获取当前wifi信息
	public void getWifiInfo( final int ssidIndex, NetOpenCallBack<WifiInfo> callback ){
		LogManager.log(LogType.I, TAG, "获取当前wifi信息");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		// WiFi索引固定取1
		int iSsidIndex = 1;
		
		makeOneCallback("getWifiInfo", callback);
		
		mIControllerService.getWifiInfo(mDeviceId, iSsidIndex, callback);
	}
	
	// 6-1-2 设置当前wifi信息
	public void setWifiInfo( final int ssidIndex, WifiInfo wifiInfo, NetOpenCallBack<SetWifiInfoResult> callback ){
		LogManager.log(LogType.I, TAG, "设置当前wifi信息");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}

		// WiFi索引固定取1
		int iSsidIndex = 1;
		
		// 信道值为0时使用默认值3
		if(wifiInfo.getChannel() == 0){
			// The caller's WifiInfo object is changed in place, so after this call its channel
			// reads 3 instead of 0; a null wifiInfo throws NullPointerException here, after the
			// service check.
			wifiInfo.setChannel(3);
		}
		
		makeOneCallback("setWifiInfo", callback);
		
		mIControllerService.setWifiInfo(mDeviceId, iSsidIndex, wifiInfo, callback);
	}
	
	// 6-2-1 设置wifi信号强度
	public void setWifiTransmitPowerLevel(WifiTransmitPowerLevel wifiTransmitPowerLevel,
			NetOpenCallBack<SetWifiTransmitPowerLevelResult> callback) {
		
		LogManager.log(LogType.I, TAG, "设置wifi信号强度");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		makeOneCallback("setWifiTransmitPowerLevel", callback);
		
		mIControllerService.setWifiTransmitPowerLevel(mDeviceId, wifiTransmitPowerLevel, callback);
	}
	
	// 6-2-2 获取wifi信号强度
	public void getWifiTransmitPowerLevel(NetOpenCallBack<WifiTransmitPowerLevel> callback) {
		LogManager.log(LogType.I, TAG, "获取wifi信号强度");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		makeOneCallback("getWifiTransmitPowerLevel", callback);

		mIControllerService.getWifiTransmitPowerLevel(mDeviceId, callback);
	}
	
	// 6-3-1 设置wifi定时
	public void setWifiTimer(boolean bEnable, String startTime, String endTime, NetOpenCallBack<SetWifiTimerResult> callback) {
		LogManager.log(LogType.I, TAG, "设置wifi定时");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		WifiTimer wifiTimer = new WifiTimer();
		wifiTimer.setEnabled(bEnable);
		wifiTimer.setStartTime(startTime);
		wifiTimer.setEndTime(endTime);
		
		makeOneCallback("setWifiTimer", callback);
		
		mIControllerService.setWifiTimer(mDeviceId, wifiTimer, callback);
	}

	// 6-3-2 获取wifi定时设置
	public void getWifiTimer(NetOpenCallBack<WifiTimer> callback) {
		LogManager.log(LogType.I, TAG, "获取wifi定时设置");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		makeOneCallback("getWifiTimer", callback);
		
		mIControllerService.getWifiTimer(mDeviceId, callback);
	}
	
	// 设置wifi总开关
	
	// 6-4-1 启用wifi
	public void enableWifi( final int ssidIndex, NetOpenCallBack<EnableWifiResult> callback ){
		LogManager.log(LogType.I, TAG, "启用wifi");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		// WiFi索引固定取1
		int iSsidIndex = 1;
		
		makeOneCallback("enableWifi", callback);
		
		mIControllerService.enableWifi(mDeviceId, iSsidIndex, callback);
	}
		
	// 6-4-2 禁用wifi
	public void disableWifi( final int ssidIndex, NetOpenCallBack<DisableWifiResult> callback ){
		LogManager.log(LogType.I, TAG, "禁用wifi");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		// WiFi索引固定取1
		int iSsidIndex = 1;
		
		makeOneCallback("disableWifi", callback);
		
		mIControllerService.disableWifi(mDeviceId, iSsidIndex, callback);
	}
	
	// 6-4-3 获取wifi状态 辅助接口
	public void getWifiStatus(final int ssidIndex,NetOpenCallBack<WifiInfo> callback) {
		LogManager.log(LogType.I, TAG, "获取wifi状态");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		// WiFi索引固定取1
		int iSsidIndex = 1;
		
		makeOneCallback("getWifiStatus", callback);

		mIControllerService.getWifiStatus(mDeviceId, iSsidIndex, callback);
	}
	
	// 7-1-1 getAttachParentControlList 获取家长控制列表
	public void getAttachParentControlList(NetOpenCallBack<List<AttachParentControl>> callback) {
		LogManager.log(LogType.I, TAG, "获取家长控制列表");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		makeOneCallback("getAttachParentControlList", callback);
		
		mIControllerService.getAttachParentControlList(mDeviceId, callback);
	}
	
	// 7-1-2 setAttachParentControl 设置家长控制
	public void setAttachParentControl(String mac, String templateName,
			NetOpenCallBack<SetAttachParentControlResult> callback) {
		
		LogManager.log(LogType.I, TAG, "设置家长控制");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		AttachParentControl attachParentControl = new AttachParentControl();
		attachParentControl.setMac(mac);
		attachParentControl.setTemplateName(templateName);
		
		makeOneCallback("setAttachParentControl", callback);
		
		mIControllerService.setAttachParentControl(mDeviceId, attachParentControl, callback);
	}
	
	// 7-1-3 deleteAttachParentControl 删除家长控制
	public void deleteAttachParentControl(String mac, String templateName,
			NetOpenCallBack<DeleteAttachParentControlResult> callback) {
		
		LogManager.log(LogType.I, TAG, "删除家长控制");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		AttachParentControl attachParentControl = new AttachParentControl();
		attachParentControl.setMac(mac);
		attachParentControl.setTemplateName(templateName);
		
		makeOneCallback("deleteAttachParentControl", callback);
		
		mIControllerService.deleteAttachParentControl(mDeviceId, attachParentControl, callback);
	}
	
	// 7-2-1 获取黑名单列表
	public void getLanDeviceBlackList(NetOpenCallBack<List<LanDevice>> callback) {
		LogManager.log(LogType.I, TAG, "获取黑名单设备列表");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		makeOneCallback("getLanDeviceBlackList", callback);
		
		mIControllerService.getLanDeviceBlackList(mDeviceId, callback);
	}
	
	// 7-2-2-1 deleteLanDeviceFromBlackList 从黑名单中删除设备
	public void deleteLanDeviceFromBlackList(String mac,
			NetOpenCallBack<DeleteLanDeviceFromBlackListResult> callback) {
		
		LogManager.log(LogType.I, TAG, "从黑名单中删除设备");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		LanDevice lanDevice = new LanDevice();
		lanDevice.setMac(mac);
		
		makeOneCallback("deleteLanDeviceFromBlackList", callback);
		
		mIControllerService.deleteLanDeviceFromBlackList(mDeviceId, lanDevice, callback);
	}

	// 7-2-2-2 addLanDeviceToBlackList 设备添加到黑名单
	public void addLanDeviceToBlackList(String mac,
			NetOpenCallBack<AddLanDeviceToBlackListResult> callback) {
		
		LogManager.log(LogType.I, TAG, "设备添加到黑名单");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		LanDevice lanDevice = new LanDevice();
		lanDevice.setMac(mac);
		
		makeOneCallback("addLanDeviceToBlackList", callback);
		
		mIControllerService.addLanDeviceToBlackList(mDeviceId, lanDevice, callback);
	}
	
	// 7-2-3-1 getLanDeviceBandWidthLimit 获取设备限速
	public void getLanDeviceBandWidthLimit( String mac,
			NetOpenCallBack<LanDeviceBandWidth> callback) {
		
		LogManager.log(LogType.I, TAG, "获取设备限速");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		LanDevice lanDevice = new LanDevice();
		lanDevice.setMac(mac);
		
		makeOneCallback("getLanDeviceBandWidthLimit", callback);
		
		mIControllerService.getLanDeviceBandWidthLimit(mDeviceId, lanDevice, callback);
	}
	
	// 7-2-3-2 setLanDeviceBandWidthLimit 设置设备限速
	public void setLanDeviceBandWidthLimit(String mac, int dsBandwidth, int usBandwidth,
			NetOpenCallBack<SetLanDeviceBandWidthLimitResult> callback) {
		
		LogManager.log(LogType.I, TAG, "设置设备限速");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		LanDeviceBandWidth bandWidth = new LanDeviceBandWidth();
		bandWidth.setMac(mac);
		bandWidth.setDsBandwidth(dsBandwidth);
		bandWidth.setUsBandwidth(usBandwidth);
		
		makeOneCallback("setLanDeviceBandWidthLimit", callback);
		
		mIControllerService.setLanDeviceBandWidthLimit(mDeviceId, bandWidth, callback);
	}
	
	// 7-2-4-1 getLanDeviceSpeedupState 获取设备加速状态
	public void getLanDeviceSpeedupState(String mac, NetOpenCallBack<SpeedupStateInfo> callback) {
		LogManager.log(LogType.I, TAG, "获取设备加速状态");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		LanDevice lanDevice = new LanDevice();
		lanDevice.setMac(mac);
		
		makeOneCallback("getLanDeviceSpeedupState", callback);
		
		mIControllerService.getLanDeviceSpeedupState(mDeviceId, lanDevice, callback);
	}
	
	// 7-2-4-2 setLanDeviceSpeedupState 设置设备加速状态
	public void setLanDeviceSpeedupState(String mac, Boolean bSpeedup,
			NetOpenCallBack<SetLanDeviceSpeedupStateResult> callback) {
		
		LogManager.log(LogType.I, TAG, "设置设备加速状态");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		LanDevice lanDevice = new LanDevice();
		lanDevice.setMac(mac);
		
		SpeedupStateInfo stateInfo = new SpeedupStateInfo();
		// The Boolean is unboxed here, so null throws NullPointerException; true maps to ON and
		// false to OFF.
		stateInfo.setSpeedupState( bSpeedup ? SpeedupState.ON : SpeedupState.OFF );
		
		makeOneCallback("setLanDeviceSpeedupState", callback);
		
		mIControllerService.setLanDeviceSpeedupState(mDeviceId, lanDevice, stateInfo, callback);
	}
	
	// 8-1 getAttachParentControlTemplateList 获取家长控制模板列表	
	public void getAttachParentControlTemplateList(
			NetOpenCallBack<List<AttachParentControlTemplate>> callback) {
		
		LogManager.log(LogType.I, TAG, "获取家长控制模板列表");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		makeOneCallback("getAttachParentControlTemplateList", callback);
		
		mIControllerService.getAttachParentControlTemplateList(mDeviceId, callback);
	}
	
	// 8-2 setAttachParentControlTemplate 设置/添加家长控制模板
	public void setAttachParentControlTemplate(AttachParentControlTemplate attachParentControlTemplate,
			NetOpenCallBack<SetAttachParentControlTemplateResult> callback) {
		LogManager.log(LogType.I, TAG, "设置/添加家长控制模板");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		// 列表为空时置为空列表
		if( attachParentControlTemplate.getControlList() == null){
			// Both lists are filled in on the caller's template object itself, so a template sent
			// with null lists comes back holding empty ArrayLists.
			attachParentControlTemplate.setControlList(new ArrayList<>());
		}
		
		if( attachParentControlTemplate.getUrlFilterList() == null){
			attachParentControlTemplate.setUrlFilterList(new ArrayList<>());
		}
		
		makeOneCallback("setAttachParentControlTemplate", callback);
		
		mIControllerService.setAttachParentControlTemplate(mDeviceId, attachParentControlTemplate, callback);
	}

	// 8-3 deleteAttachParentControlTemplate 删除家长控制模板
	public void deleteAttachParentControlTemplate(String templateName, NetOpenCallBack<DeleteAttachParentControlTemplateResult> callback) {
		LogManager.log(LogType.I, TAG, "删除家长控制模板");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		// The template name is the tag, so this delete and a details request for the same template
		// name share one callback slot, and whichever starts later cancels the other's pending
		// callback.
		makeOneCallback(templateName, callback);
		
		mIControllerService.deleteAttachParentControlTemplate(mDeviceId, templateName, callback);
	}
	
	// 8-4 getAttachParentControlTempalte 获取家长控制模板详细信息
	public void getAttachParentControlTempalte( String templateName, NetOpenCallBack<AttachParentControlTemplate> callback  ){
		LogManager.log(LogType.I, TAG, "获取家长控制模板详细信息");
		
		if( !checkService(mIControllerService, callback) ){
			return;
		}
		
		// Uses the template name as tag, matching deleteAttachParentControlTemplate, so the two
		// calls on one template cancel each other's earlier callback.
		makeOneCallback(templateName, callback);
		
		mIControllerService.getAttachParentControlTemplate(mDeviceId, templateName, callback);
	}
	
	/***********************  辅助函数   ************************/

	abstract class MyRunable implements Runnable {
		Callback<?> mCallback = null;

		MyRunable(Callback<?> callback) {
			mCallback = callback;
		}
	}
	
	/**
	 * Turns a MAC written as bare hex pairs into upper-case pairs joined by dashes, for example
	 * "a1b2c3d4e5f6" becomes "A1-B2-C3-D4-E5-F6"; the text is read as bytes in the platform
	 * default charset, one char per byte.
	 */
	public static  String macToHumanRead( String mac ){
		byte[] stack = mac.getBytes();
		
		StringBuffer sb = new StringBuffer();
		int len = stack.length;
		// The loop only takes complete pairs, so an odd-length input drops its last character, for
		// example "abc" gives "AB".
		for( int i = 0; i+1 < len; i+=2 ){
			sb.append((char)stack[i]);
			sb.append((char)stack[i+1]);
			sb.append("-");
		}
		// Removes the dash added after the last pair; for an empty or one-character input no pair
		// was appended, so this index is -1 and StringIndexOutOfBoundsException is thrown.
		sb.deleteCharAt(sb.length()-1);
		mac = sb.toString();
		mac = mac.toUpperCase();
		
		return mac;
	}
	
	/***********************  异常错误号解析   ************************/
	public static String getErrorString(ActionException e) {
		String code = "";
		String desc = "";
		
		// A null exception returns a fixed message at once and never reaches the switch.
		if (e == null) {
			desc = "未知错误e=null";
			return desc;
		}
		code = e.getErrorCode();
		
		// Switching on a String calls its hashCode, so an exception whose error code is null
		// throws NullPointerException here.
		switch (code) {		
		case "9999":
			desc = "手机网络异常,请打开WiFi或者数据流量开关";
			break;
		
		case "-1":
			desc = "操作失败";
			break;
		case "-2":
			desc = "网络请求超时";
			break;
		case "-3":
			desc = "网络连接失败";
			break;
		
		
		// 华为错误码
		case "012":
		// Codes "012" and "106" fall through to the same message about the user's identity having
		// expired.
		case "106":// 用户身份过期
			desc = "用户身份已过期，请重新登录";
			break;
		case "014":// 用户所绑定终端个数达到上限
			desc = "当前用户所绑定终端个数已达上限";
			break;
		case "015":// 网关绑定用户个数达到上限
			desc = "网关已绑定用户个数已达上限";
			break;
		case "016":// 设备Mac地址不正确
			desc = "网关设备MAC地址不正确";
			break;
		case "020":// 智能网关不在线
			desc = "智能网关不在线";
			break;
		case "147":// 网关处于系统升级状态
			desc = "网关系统正在升级，请稍后再试";
			break;
		case "-8":
			desc = "您的智能网关设备暂不支持使用。";
			break;
		default:
			// Any code without a case, including "9998" from checkService, yields the generic
			// message with the raw code in brackets, for example "系统异常，请稍后再试[ 9998 ]".
			desc = "系统异常，请稍后再试[ " + code + " ]";
			break;
		}
		return desc;
	}
	
	public static String getExceptionInfo(ActionException e){
		String result = "";
		if(e != null){
			// Meant for logs rather than the user, for example code "-2" and message "timeout"
			// give "[-2] [timeout]"; a null exception gives "[e=null]".
			result = "["+e.getErrorCode()+"] ["+e.getErrorMessage()+"]";
		}
		else{
			result = "[e=null]";
		}
		
		return result;
	}
}
