/*
 * Application subclass that keeps a static handle to itself and a shared Volley request queue, and
 * sets up crash capture, analytics, sharing, login and the SmartWifiInterface library when the
 * process starts. It also tracks started activities in a list so they can be finished together:
 * put adds an activity and clear finishes all of them.
 */
package com.lt.wokuan.base;

import android.app.Activity;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.meltara.smartwifi.app.SmartWifiInterface;
import com.lt.wokuan.handler.ExceptionHandler;
import com.lt.wokuan.util.LoginSimplify;
import com.lt.wokuan.util.UmengShare;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

import java.util.Iterator;
import java.util.LinkedList;

public class BaseApp extends Application {

	private static BaseApp mApplicationInstance;
	
	//管理Activity
	LinkedList<Activity> mLinkedActivity = new LinkedList<Activity>();
	
	public static BaseApp getInstance(){
		return mApplicationInstance;
	}
	
	public static RequestQueue volleyQueue;    //volley所需的队列
	
	@Override
	public void onCreate() {
		super.onCreate();
		// This is set first, so getInstance is non-null from this point on.
		mApplicationInstance = this;
		
		//捕获异常初始化
		ExceptionHandler.getInstance().init(this);
		//初始化volley队列
		volleyQueue = Volley.newRequestQueue(this);
		
		//禁用友盟自动Activity统计
		MobclickAgent.openActivityDurationTrack(false);
		
		//初始化友盟分享
		UmengShare.init();
		
		LoginSDKManager.getInstance().addAndUse(new LoginSimplify());
		
		SmartWifiInterface.init(this);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
	
	//得到请求队列
	public static RequestQueue getRequestQueue(){
		return volleyQueue;
	}
	
	public void put(Activity ac){
		// Finishing or null entries are pruned on every add, so old entries do not pile up; put
		// does not check for duplicates, so an activity that starts two screens is stored twice.
		for(Iterator<Activity> it = mLinkedActivity.iterator(); it.hasNext();){
			Activity old = it.next();
			if(old == null || old.isFinishing())
			it.remove();
		}
		mLinkedActivity.add(ac);
	}
	
	public void clear(){
		if(mLinkedActivity != null && mLinkedActivity.size() > 0){
			for(Activity activity : mLinkedActivity){
				if(activity!=null&&!activity.isFinishing())
				activity.finish();
			}
		}
		// Clearing after the loop also drops the entries that were skipped because they were null
		// or already finishing.
		mLinkedActivity.clear();
	}
	
	public void put(LinkedList<Activity> activityList, Activity ac){
		activityList.add(ac);
	}
	
	public void clear(LinkedList<Activity> activityList){
		if(activityList != null && activityList.size() > 0){
			for(Activity activity : activityList){
				if(activity!=null&&!activity.isFinishing())
				activity.finish();
			}
		}
		activityList.clear();
	}
}
