/*
 * Drives the gateway home screen through one shared instance. It calls the NetOpen SDK and HTTP
 * APIs in a fixed chain and pushes each result to a single GatewayHomeEventListener. init() runs
 * the chain: SDK setup, then the bound-gateway list, then one name query per gateway. When every
 * name has answered, the permission query runs, and its reply sends the traffic, Wi-Fi,
 * terminal-count and bind-sync requests. Traffic polling re-arms itself every five seconds while
 * the screen is marked active. The need-flags and the three "Ok" flags decide where init() and
 * filterClickEvent() resume, and activityDestroy() resets them all.
 */
package com.meltara.smartwifi.module.smartrouter.Home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceCount;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserBindedGateway;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.HwNetOpen.NetOpenCallBack;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.meltara.smartwifi.net.SmartGateway.ModGetGatewayPermission;
import com.meltara.smartwifi.net.SmartGateway.ModSyncBindGatewayList;
import com.meltara.smartwifi.net.SmartGateway.SmartGatewayApi;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.lt.wokuan.util.MobileUtil;
import com.jalneto.httpcore.OnHttpListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ControlSmartRouterHome {
	private static final String TAG = "sxh_" + ControlSmartRouterHome.class.getSimpleName();
	private static ControlSmartRouterHome sInstance = null;
	/**
	 * Poll delay in milliseconds (5000). queryTraffic divides each download delta by 5, the number
	 * of seconds in this delay.
	 */
	private static final int GET_TRAFFIC_TIMER = 1000 * 5;
	
	private Context mAppContext = null;
	private List<UserBindedGateway> mUserBindedGateways = new ArrayList<UserBindedGateway>();
	/**
	 * Gateway system info keyed by device ID. querySystemInfo callbacks fill it, and getCurDevice
	 * and getBindedGateways read it.
	 */
	HashMap<String/*设备ID*/, SystemInfo>                mUserBindedGatewaysMap = new HashMap<String, SystemInfo>();
	/**
	 * Display name keyed by device ID. It is cleared at the start of each bound-list query and
	 * filled by queryGatewayName replies, so it only holds gateways from the latest list.
	 */
	HashMap<String/*设备ID*/, String                   > mGatewaysDevIdNameMap  = new HashMap<String, String>();
	
	String mCurDeviceId;
	/**
	 * Compared with the bound-list size. The reply that makes the finished count equal the total
	 * ends the name phase.
	 */
	int    mUserBindedGatewayFinishCount = 0;
	int    mUserBindedGatewayTotalCount = 0;
	//各种消息
	boolean mIsPermissionOk = false;
	/**
	 * These success flags, together with mIsPermissionOk above, are set by their query callbacks.
	 * filterClickEvent re-requests whichever data is still false.
	 */
	boolean mIsWifiInfoOk   = false;
	boolean mIsDevcCountOk  = false;
	/**
	 * Last cumulative counters seen by calcSpeed. A value of 0 means there is no baseline yet.
	 */
	private int mLastDownFlow = 0, mLastUpFlow = 0;
	//只需要第一次启动的时候才需要去查询绑定设备列表
    private boolean mIsNeedQueryBindDevice = true;
    //只需要启动的时候才需要去初始化 SDK
    boolean mIsNeedInitSDK = true;
    //界面是否在启动
    boolean mIsActivity = false;
    //定时器
    Timer mTimer = new Timer();
    /**
     * The single pending one-shot poll. startTimer replaces it and stopTimer cancels it, while the
     * Timer itself is kept for reuse.
     */
    TimerTask mTimerTask = null;
    
    //家庭页面事件监听
    GatewayHomeEventListener mEventListener = null;
	
	/**
	 * Lazily creates the shared instance. The method is synchronized so concurrent first calls all
	 * get the same object.
	 */
	public static synchronized ControlSmartRouterHome getObj() {
		if (sInstance == null) {
			sInstance = new ControlSmartRouterHome();
		}
		return sInstance;
	}

	/**
	 * Drops the baseline so the next calcSpeed call reports 0 instead of a delta that spans a
	 * pause.
	 */
	public void clearSpeed() {
		mLastDownFlow = 0;
		mLastUpFlow = 0;
	}
	
	/**
	 * 根据与上一次流量的差值计算下行和上行速度
	 */
	public int[] calcSpeed(int downFlow, int upFlow) {
		int[] speeds = new int[2];
		
		// A zero baseline (first sample, or after clearSpeed) or a counter that went down yields 0
		// for that direction. For example, a last value of 1000 and a new value of 1600 gives 600,
		// while a new value of 900 gives 0.
		if (mLastDownFlow != 0 && downFlow >= mLastDownFlow) {
			speeds[0] = downFlow - mLastDownFlow;
		}
		if (mLastUpFlow != 0 && upFlow >= mLastUpFlow) {
			speeds[1] = upFlow - mLastUpFlow;
		}
		
		// The new values become the baseline even when no speed was produced, so after a counter
		// drop the next sample gives a normal delta again.
		mLastDownFlow = downFlow;
		mLastUpFlow = upFlow;
		
		return speeds;
	}
	public void setAppContext(Context appContext) {
		mAppContext = appContext;
	}
	/**
	 * 返回当前选中的网关设备
	 */
	public String getCurDeviceId() {
		// Only null triggers the fallback to the first bound gateway. The "" set by
		// queryBindGateways is returned as is until that query's callback picks a device.
		if (mCurDeviceId == null ) {
			if (!mUserBindedGateways.isEmpty()) {
				mCurDeviceId = mUserBindedGateways.get(0).getDeviceId();
			}
		}
		return mCurDeviceId;
	}
	/**
	 * 获取当前的网关信息对象
	 */
	public SystemInfo getCurDevice() {
		getCurDeviceId();
		// Null when no device is chosen or when no system info has been stored for it.
		return (mCurDeviceId != null ? mUserBindedGatewaysMap.get(mCurDeviceId) : null);
	}
	
	public String getCurGatewayMAC() {
		// Resolves and returns the current device ID exactly as getCurDeviceId does.
		getCurDeviceId();
		return mCurDeviceId;
	}
	
	/**
	 * 切换到新的设备，相当于重新打开首页
	 * @return 总是返回 true
	 */
	public boolean switchNewDevice(String devId) {
		mCurDeviceId = devId;
		// The SDK is pointed at devId before init, because the follow-up traffic, count and Wi-Fi
		// requests pass no device ID of their own.
		NetOpenApi.getInstance().setDeviceId(devId);
		// If setup is already done, init only refreshes the name, traffic, terminal count and
		// Wi-Fi. Otherwise it restarts the full chain.
		init();
		return true;
	}
	/**
	 * 是否有绑定的网关设备
	 */
	public boolean isHaveBindedGatewayDevice() {
		return !mUserBindedGateways.isEmpty();
	}
	/**
	 * 获取已经绑定的网关列表
	 */
	public List<SystemInfo> getBindedGateways() {
		// Builds a new list in HashMap iteration order, not in bound-list order.
		Iterator iterator = mUserBindedGatewaysMap.entrySet().iterator();
		List<SystemInfo> infos = new ArrayList<SystemInfo>();
		while (iterator.hasNext()) {
			Map.Entry<String, SystemInfo> entry = (Map.Entry<String, SystemInfo>) iterator.next();
			infos.add(entry.getValue());
		}
		return infos;
	}
	/**
	 * 保存已经绑定的网关的信息对象
	 */
	private synchronized void addToUserBindedGatewayMap(String strId, SystemInfo obj) {
		mUserBindedGatewaysMap.put(strId, obj);
	}
	
	/**
	 * 保存已经绑定的网关的名字
	 */
	private synchronized void addtoGatewayNameMap(String strDevId, String name) {
		mGatewaysDevIdNameMap.put(strDevId, name);
	}
	
	/**
	 * 查询某个网关的信息
	 */
	public void querySystemInfo(String deviceId) {
		// The device ID is handed to the callback as its bind object and read back with
		// getBindObject. Each reply is therefore stored under the gateway it was requested for,
		// whatever order replies arrive in.
		NetOpenApi.getInstance().getSystemInfo(deviceId, new NetOpenCallBack<SystemInfo>(deviceId) {
		        public void handle(SystemInfo obj, ActionException e) {
		        	LogManager.log(com.meltara.smartwifi.utils.Log.LogType.I, TAG, "querySystemInfo " + NetOpenApi.getExceptionInfo(e) + " time:" + getExcueTime());
		        	
		        	// A missing reply is replaced by placeholder info, so the device still gets an
		        	// entry in the map.
		        	if (obj == null) {	//FC 这样设备 有些信息没有   
		        		obj = new SystemInfo();
		        		obj.setGponSn("华为设备--接口未提供");
		        		obj.setHdVersion("1.0");
		        		obj.setMAC("11-11-11--接口未提供");
		        	}
		        	
		        	mUserBindedGatewayFinishCount++;
		        	
		        	if (obj != null) {
		        		String strId = (String)getBindObject();
		        		addToUserBindedGatewayMap(strId, obj);
		        	}
		        	
		        	if (mUserBindedGatewayFinishCount == mUserBindedGatewayTotalCount) {
		        		Iterator iterator = mUserBindedGatewaysMap.entrySet().iterator();
		        		List<SystemInfo> infos = new ArrayList<SystemInfo>();
		        		while (iterator.hasNext()) {
		        			Map.Entry<String, SystemInfo> entry = (Map.Entry<String, SystemInfo>) iterator.next();
		        			infos.add(entry.getValue());
		        		}
		        	}
		        }
		});
	}
	/**
     * 获取网关的名字
     */
    public void queryGatewayName(String devId) {
    	// The device ID travels as the bind object, as in querySystemInfo, so each name is stored
    	// under its own gateway.
    	NetOpenApi.getInstance().getGatewayName(devId, new NetOpenCallBack<String>(devId) {
		        public void handle(String obj, ActionException e) {
		        	LogManager.log(com.meltara.smartwifi.utils.Log.LogType.I, TAG, "queryGatewayName  " + NetOpenApi.getExceptionInfo(e) + " time:" + getExcueTime());
		        	mUserBindedGatewayFinishCount++;
		        	String devId = (String)getBindObject();
		        	if (obj == null) {	//FC 这样设备 有些信息没有   
		        		// A missing name falls back to the default string resource.
		        		obj = MobileUtil.loadString(R.string.default_gateway_name);
		        	}
		        	if (obj != null) {
		        		addtoGatewayNameMap(devId, obj);
		        	}
		        	
		        	if (obj == null && devId != null && !devId.isEmpty() && devId.equals(mCurDeviceId)) {
		        		MobileUtil.showToast(NetOpenApi.getErrorString(e));
		        	}
		        	
		        	// Only the reply that brings the count up to the list size runs this block. It
		        	// shows the current gateway's name, releases the wait, marks the list as
		        	// loaded and starts the permission step.
		        	if (mUserBindedGatewayFinishCount == mUserBindedGatewayTotalCount) {
		        		String name = findGatewayName(mCurDeviceId);
		        		if (mEventListener != null) {
		        			mEventListener.onShowGatewayName(name);
		        			mEventListener.onNeedResume();
		        		}
		        		//这个很重要
		        		mIsNeedQueryBindDevice = false;
		        		queryGatewayPermission();
		        	}
		        }
		});
    }
    /**
     * 更新与网关的绑定到后台 
     */
    public void syncBindGatewyaList() {
    	// Reports bindings to the backend. The listener does not inspect the response and returns
    	// true.
    	SmartGatewayApi.syncBindGatewyaList(new OnHttpListener<ModSyncBindGatewayList>() {
			@Override
			public boolean onHttpResponse(boolean bHttpOk,ModSyncBindGatewayList mod) {
				return true;
			}
		});
    }
    
    public List<ItemGatewayName> getGatewayName() {
    	Iterator iterator = mGatewaysDevIdNameMap.entrySet().iterator();
		List<ItemGatewayName> infos = new ArrayList<ItemGatewayName>();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
			ItemGatewayName item = new ItemGatewayName();
			item.name = entry.getValue();
			item.devId= entry.getKey();			
			infos.add(item);
		}
		return infos;
    }
    
    /**
     * Scans the name map linearly. devId must be non-null because equals is called on it, and an
     * unknown ID returns "".
     */
    public String findGatewayName(String devId) {
    	Iterator iterator = mGatewaysDevIdNameMap.entrySet().iterator();
    	
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
			if (devId.equals(entry.getKey())) {
				return entry.getValue();
			}
		}
		
		return "";
    }
    /**
     * 调用板的时候  先调用这个设置是不需要重新获取网关列表
     */
    public void setNeedQueryBinddevice(boolean bNeed) {
    	// Passing false before init makes init skip reloading the gateway list.
    	mIsNeedQueryBindDevice = bNeed;
    }
    
    public boolean isNeedQueryBindDevice() {
    	return mIsNeedQueryBindDevice;
    }
    
	public void setNeedInitSDK(boolean needInitSDK) {
		mIsNeedInitSDK = needInitSDK;
	}
	public void activityPause() {
		// The listener is dropped so callbacks arriving while paused reach no UI. Clearing the
		// speed baseline and the timer stops polling and avoids a stale speed delta on return.
		mEventListener = null;
		mIsActivity = false;
		clearSpeed();
		stopTimer();
	}
	
    public void activityResume() {
    	mIsActivity = true;
    	// init is posted to the main thread with a 100 ms delay rather than run inline.
    	Handler handler = new Handler(Looper.getMainLooper());
    	handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				init();
			}
		}, 100);
	}
    
    public void activityDestroy() {
    	mEventListener = null;
    	mIsActivity = false;
    	// Forces the next init to start again from SDK setup. The caches and flags below are
    	// emptied so stale gateways are not shown meanwhile.
    	mIsNeedInitSDK = true;
    	mIsNeedQueryBindDevice = true;
    	mUserBindedGateways.clear();
    	mGatewaysDevIdNameMap.clear();
    	mUserBindedGatewaysMap.clear();
    	mIsDevcCountOk = false;
    	mIsPermissionOk = false;
    	mIsWifiInfoOk   = false;
	}
    /**
     * 通知事务进入等待状态
     */
    protected void notifyWait() {
  		if (mEventListener != null) {
  			mEventListener.onNeedPause();
  		}
  	}
    /**
     * 唤醒等待任务
     */
    protected void notifyResume() {
  		if (mEventListener != null) {
  			mEventListener.onNeedResume();
  		}
  	}
    /**
     * 错误通知 取消所有的事务或者线程等待
     */
    protected void notifyError(ActionException e) {
    	//取消所有事务等待
    	if (mEventListener != null) {
    		// Sends the failure text, releases the wait and clears shown info, in that order.
    		mEventListener.onRequestFailed(NetOpenApi.getErrorString(e));
    		mEventListener.onNeedResume();
    		mEventListener.onClearInfo();
    	}
    }
    /**
     * 查询网关权限
     */
    void queryGatewayPermission() {
		if (isHaveBindedGatewayDevice()) {
    		// Uses the current device, falling back to the first bound gateway. Whatever the HTTP
    		// result, the wait is released and the same four follow-up requests are sent; only
    		// mIsPermissionOk and onPermisson depend on success.
    		SmartGatewayApi.getGatewayPermission(getObj().getCurDeviceId() , new OnHttpListener<ModGetGatewayPermission>() {
    			@Override
    			public boolean onHttpResponse(boolean bHttpOk, ModGetGatewayPermission mod) {
    				notifyResume();
    				
    				if (bHttpOk && mod != null && mod.isSuccess()) {
    					if (mEventListener != null) {
    						mEventListener.onPermisson(mod.getRoleCode());
    					}
    					mIsPermissionOk = true;
    				} else {
    					MobileUtil.showToast("网关权限获取失败");
    					mIsPermissionOk = false;
    				}
    				queryTraffic();
    				syncBindGatewyaList();
    				queryWifiInfo();
    				queryTerminalCount();
    				return true;
    			}
    		});
    	}
	}
	/**
	 * 获取接入的终端总数
	 */
	void queryTerminalCount() {
		if (isHaveBindedGatewayDevice()) {
			NetOpenApi.getInstance().queryLanDeviceCount(new NetOpenCallBack<LanDeviceCount>(){
		        public void handle(LanDeviceCount obj, ActionException e){
		        	LogManager.log(com.meltara.smartwifi.utils.Log.LogType.I, TAG, "queryLanDeviceCount " + NetOpenApi.getExceptionInfo(e));
		        	// Any null reply leaves the flag false, so filterClickEvent tries again later.
		        	mIsDevcCountOk = (obj != null);
		        	if (obj != null && mEventListener != null) {
		        		mEventListener.onDeviceCount(obj.getCount());
		        	}
		        	
		        	if (e != null) {
		        		MobileUtil.showToast(NetOpenApi.getErrorString(e));
		        	}
		        }
		});
		}
	}
	/**
	 * 获取网关的无线配置信息
	 */
	void queryWifiInfo() {
		if (isHaveBindedGatewayDevice()) {
			NetOpenApi.getInstance().getWifiInfo(1, new NetOpenCallBack<WifiInfo>(){
		        public void handle(WifiInfo obj, ActionException e){
		        	LogManager.log(com.meltara.smartwifi.utils.Log.LogType.I, TAG, "getWifiInfo " + NetOpenApi.getExceptionInfo(e));
		        	// A non-null result marks the flag and is forwarded to the listener if one is
		        	// set.
		        	mIsWifiInfoOk = (obj != null);
		        	if (obj != null && mEventListener != null) {
		        		mEventListener.onWifiInfo(obj);
		        	}
		        }
		    });
		}
	}
	/**
	 * 启动定时器
	 */
	protected void startTimer() {
		// Schedules only while the screen is active. The previous task is cancelled first, so at
		// most one poll is pending. schedule with a delay runs once; repetition comes from
		// queryTraffic's callback calling startTimer again.
		if (mIsActivity) {
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					queryTraffic();
				}
			};
			mTimer.schedule(mTimerTask, GET_TRAFFIC_TIMER);
		}
	}
	/**
	 * 结束定时器
	 */
	protected void stopTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}
	/**
	 * 查询网关流量情况
	 */
	protected void queryTraffic() {
		// Called from init, the permission reply or the Timer thread. It does nothing once the
		// screen is inactive, which ends the polling chain.
		if (isHaveBindedGatewayDevice() && mIsActivity) {
			NetOpenApi.getInstance().getGatewayTraffic(new NetOpenCallBack<GatewayTraffic>() {

				@Override
				public void handle(GatewayTraffic obj, ActionException e) {
					LogManager.log(com.meltara.smartwifi.utils.Log.LogType.I, TAG,"getGatewayTraffic:" + NetOpenApi.getExceptionInfo(e));
					
					if (obj != null) {
						LogManager.log(com.meltara.smartwifi.utils.Log.LogType.I, TAG, "网关流量 down:" + obj.getDsTraffic() + "KB  up:" + obj.getUsTraffic() + "KB");
						int[] speeds = ControlSmartRouterHome.getObj().calcSpeed(obj.getDsTraffic(), obj.getUsTraffic());
						if (mEventListener != null) {
							// speeds[0] is the download delta since the previous sample. Dividing
							// by the 5 seconds of the poll delay gives a per-second figure; for
							// example, a delta of 600 becomes 120.
							mEventListener.onSpeed(speeds[0]/5);
						}
					}
					// Re-arms the next poll even when the reply failed, so polling continues until
					// stopTimer or pause.
					startTimer();
				}
			});
		}
	}
	/**
	 * 初始化SDK
	 */
    protected void initSDK() {
    	// Without setAppContext the chain stops here and the wait is released.
    	if (mAppContext == null) {
			MobileUtil.showToast("请传入AppContext");
			notifyResume();
		} else {
			if (mEventListener != null) {
				mEventListener.onClearInfo();
			}
			NetOpenApi.getInstance().Init(mAppContext, new NetOpenCallBack<AppAuthResult>() {
			    public void handle(AppAuthResult obj, ActionException e) {
			    	LogManager.log(com.meltara.smartwifi.utils.Log.LogType.I, TAG, "SDK初始化 " + NetOpenApi.getExceptionInfo(e));
					if (obj != null && obj.isSuccess()) {
						// Marking setup done before the list query means a later init() resumes at
						// the list step if that query fails.
						mIsNeedInitSDK = false;
						queryBindGateways();
					} else {
						notifyError(e);
					}
			    }
			});
		}
    }
    /**
     * 查询已经绑定的网关长消息
     */
    protected void queryBindGateways() {
    	if (mEventListener != null) {
			mEventListener.onClearInfo();
		}
    	// Reset to "" so the loop below chooses the first gateway in the reply as the current
    	// device.
    	mCurDeviceId = "";
		mGatewaysDevIdNameMap.clear();
    	NetOpenApi.getInstance().queryUserBindGateway(new NetOpenCallBack<List<UserBindedGateway>>() {
		        public void handle(List<UserBindedGateway> obj, ActionException e) {
		        	LogManager.log(com.meltara.smartwifi.utils.Log.LogType.I, TAG, "queryUserBindGateway " + NetOpenApi.getExceptionInfo(e) + " time:" + getExcueTime());
		        	if (obj != null) {
		        		mUserBindedGateways = obj;
		        		mGatewaysDevIdNameMap.clear();
		        		mUserBindedGatewayFinishCount = 0;
		        		// The counter is reset and the total set to this list's size, so the
		        		// completion check in queryGatewayName fires after exactly this batch of
		        		// names.
		        		mUserBindedGatewayTotalCount = obj.size();
		        		
		        		//缺省采取第一个设备
		        		for(UserBindedGateway item : obj) {
		        			if (mCurDeviceId == null || mCurDeviceId.isEmpty()) {
		        				mCurDeviceId = item.getDeviceId();
		        				NetOpenApi.getInstance().setDeviceId(mCurDeviceId);
		        			}
		        			//查询每个网关的名字
		        			queryGatewayName(item.getDeviceId());
		        		}
		        		//没有绑定家庭账号
		        		if (mUserBindedGatewayTotalCount == 0)  {
		        			 if (mEventListener != null) {
		        				 mEventListener.onShowNotBind();
		        				 mEventListener.onNeedResume();
			        		 }
		        		}
		        	} else {
		        		notifyError(e);
		        	}
		        }
		});
    }
    /**
     * 初始化顺序 
     * 1 判断是否需要初始化SDK
     *     a SDK初始化成功 去查询用户绑定的已知列表
     * 2 查询列表成功：
     *     a 需要增加遮罩消失显示
     * 3 查询列表失败：
     *     a 需要取消等待时间
     *  
     */
    public void init() {
    	// Cancels any pending poll first; the final branch's queryTraffic re-arms it.
    	stopTimer();
    	if (mIsNeedInitSDK) {
    		notifyWait();
    		initSDK();
    	} else if (mIsNeedQueryBindDevice) { //已经初始化过  需要重新下载设备列表
    		notifyWait();
    		queryBindGateways();
    	} else {
    		if (mEventListener != null) {
    			mEventListener.onShowGatewayName(findGatewayName(mCurDeviceId));
    		}
    		queryTraffic();
    		queryTerminalCount();
	    	queryWifiInfo();
    	}
    }
    /**
     * 载入界面时调用此函数  如果遇到过滤事件需要销毁界面
     * @return 过滤事件 true 不能接受事务操作 false 顺利执行事务
     */
    public boolean filterClickEvent() {
    	//联网情况检查
		if (!CheckUtil.checkInternetConnection()) { 
			// The method returns true whenever it cannot proceed or has started a recovery step.
			// The checks follow init's order, so the earliest missing stage is redone first.
			return true;
		}
    	//需要重启初始化操作
    	if (mIsNeedInitSDK) {
			init();
			return true;
		}
    	//需要重新获取设备列表信息
    	if (mIsNeedQueryBindDevice || !isHaveBindedGatewayDevice()) {
    		stopTimer();
    		notifyWait();
    		queryBindGateways();
    		return true;
    	}
    	//没有获取网关权限
    	if (!mIsPermissionOk)  {
    		notifyWait();
    		queryGatewayPermission();
    		return true;
    	}
    	//没有获取接入的终端总数
    	if (!mIsDevcCountOk) {
    		queryTerminalCount();
    	}
    	if (!mIsWifiInfoOk) {
    		queryWifiInfo();
    	}
    	
    	// Missing terminal count or Wi-Fi info is fetched in the background without blocking the
    	// click.
    	return false;
    }
    //设置事件监听
    public void setGatewayHomeEventListener(GatewayHomeEventListener listener) {
    	mEventListener = listener;
    }
    
    /**
     * Callbacks the controller sends to the home screen. The controller drops its reference on
     * pause or destroy, and callbacks are skipped while it is null.
     */
    public interface GatewayHomeEventListener {
   	 public void onNeedPause()  ;//需要等待
   	 public void onNeedResume() ;//需要恢复
   	 public void onClearInfo()  ;//清空信息
   	 public void onShowNotBind();//此帐号没有绑定家庭网关
   	 public void onShowGatewayName(String name);//当前家庭名称
   	 public void onWifiInfo(WifiInfo obj);
   	 public void onDeviceCount(int nCount);
   	 public void onPermisson(String strPermission);
   	 public void onSpeed(int nSpeed);
   	 public void onRequestFailed(String reason); //请求失败
    }
    
    /**
     * One device ID and name pair, as produced by getGatewayName.
     */
    public static class ItemGatewayName {
    	public String name;
        public String devId ;
    }
}
