/*
 * Bridges a speed screen (MainSpeed) to the BjWoKuanUtils network calls and to the WiFi state. The
 * constructor seeds a shared parameters map and registers a connectivity receiver that reports
 * WiFi up or down back to the activity, and Clear undoes that registration. Each request method
 * runs one BjWoKuanUtils call on a new thread with the shared map. It then posts the result to the
 * UI handler as a Bundle tagged under "action", and the handler tells replies apart by the METHOD_
 * constants. The dialog and the click listener send the user to the system settings screen.
 */
package com.lt.wokuan.free;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quarador.share.KUtil;
import com.lt.net.BjWoKuanUtils;
import com.lt.wokuan.R;

import java.util.HashMap;
import java.util.Map;

public class WokuanNet{
	private static final String  TAG  = ConnectionChangeReceiver.class.getSimpleName();
	/**
	 * Values stored under the "action" key of each posted Bundle; the UI handler switches on them
	 * to know which request a reply belongs to.
	 */
	public static final int METHOD_GETMOBILEINFO=1;
	public static final int METHOD_UPSPEED=2;
	public static final int METHOD_DOWNSPEED=3;
	public static final int User_Count=4;
	public static final int METHOD_DOWNSPEEDBEFORE=5;
	
	/**
	 * Request fields shared by every BjWoKuanUtils call made here. The constructor gives each key
	 * a default, so a call made before the caller sets real values still sends every field.
	 */
	public Map<String, String> parameters = new HashMap<String, String>();
	MainSpeed ownerActivity;
	Handler handler;
	
	boolean blFirstNotify;
	
	/**
	 * The receiver registered here stays live until Clear is called, so each construction pairs
	 * with one Clear call.
	 */
	public WokuanNet(MainSpeed ownerActivity,Handler uihandler ){
		this.ownerActivity=ownerActivity;
		this.handler=uihandler;
		parameters.put("device", "Android Phone");
		parameters.put("devicename", "Android Phone");
		parameters.put("originalspeed", "");
		parameters.put("targetspeed", "");
		parameters.put("availabletime", "");
		parameters.put("upspeedcode", "");
		parameters.put("oldspeedcode", "");
		parameters.put("adslaccount", "");
		parameters.put("onlinestatus", "");
		
		blFirstNotify=true;
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.connChangeReceiver = new ConnectionChangeReceiver();
		ownerActivity.registerReceiver(this.connChangeReceiver , filter);
	}
	public void Clear()
	{
		 // Unregisters the receiver added by the constructor, then drops the reference to it.
		 this.ownerActivity.unregisterReceiver(this.connChangeReceiver );
		 this.connChangeReceiver =null;
	}
	private ConnectionChangeReceiver connChangeReceiver;
	/**
	 * On every connectivity broadcast, checks only the WiFi network. CONNECTED counts as up; any
	 * other state, or no WiFi info at all, counts as down. Each broadcast shows a toast and makes
	 * an OnNotifyConnected or OnNotifyDisconnected callback.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "网络状态改变");
			boolean success = false;
			if (blFirstNotify) {
				blFirstNotify = false;
			}

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);
			// getNetworkInfo can return null where there is no WiFi network, so a null state is
			// treated the same as disconnected.
			NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
			
			if (NetworkInfo.State.CONNECTED == wifi) {
				success = true;
			}
			if (success==false){
				Log.e(TAG, "WiFi网络不通");
				Toast.makeText(context, "WiFi网络关闭", Toast.LENGTH_LONG).show();
				ownerActivity.OnNotifyDisconnected();
			}
			else
			{
				Toast.makeText(context, "WiFi网络开启", Toast.LENGTH_LONG).show();
				Log.e(TAG, "WiFi 网络连通");
				ownerActivity.OnNotifyConnected();
			}
		}
		
		
	}

	/**
	 * Static and independent of any instance. On a worker thread it reads the device ID through
	 * the global KUtil.gContext and sends it, with fixed oem and device values, to the launch log.
	 * No result is posted anywhere.
	 */
	public static void reportMobileLaunch()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				TelephonyManager tm = (TelephonyManager) KUtil.gContext.getSystemService(Context.TELEPHONY_SERVICE);
				// Concatenating with "" turns a null device ID into the text "null" instead of
				// throwing.
				String deviedId="" + tm.getDeviceId() ;
						
				Map<String, String> launchMap = new HashMap<String, String>();
				launchMap.put("deviceId", deviedId);
				launchMap.put("oem", "" );
				launchMap.put("device", "android");
				BjWoKuanUtils.mobile_launchlog(launchMap);
			}
		}).start();
	}
	/**
	 * Shows a progress message on the calling thread, then fetches account info off the UI thread;
	 * the result reaches the handler later with action METHOD_GETMOBILEINFO.
	 */
	public void getMobileInfo() {
		KUtil.ShowMessage("正在获取信息");
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> resultMap = BjWoKuanUtils.getMobileInfo(parameters);

					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("action", METHOD_GETMOBILEINFO);
					
					// A null result still posts a message, carrying only the action code, so the
					// handler has to cope with missing keys.
					if (resultMap != null) {
						for (Map.Entry<String, String> entry : resultMap
								.entrySet()) {
							// Each returned pair becomes a string extra under the same key.
							data.putString(entry.getKey(), entry.getValue());
						}
					}

					msg.setData(data);
					handler.sendMessage(msg);
				}

			}).start();
		
		
	}
	/**
	 * Same pattern as getMobileInfo: the reply is tagged METHOD_UPSPEED, and a null result posts a
	 * Bundle that holds only the action.
	 */
	public void doUpSpeed() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> resultMap = BjWoKuanUtils.upSpeed(parameters);

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("action", METHOD_UPSPEED);
				
				if (resultMap != null) {
					for (Map.Entry<String, String> entry : resultMap
							.entrySet()) {
						data.putString(entry.getKey(), entry.getValue());
					}
				}

				msg.setData(data);
				handler.sendMessage(msg);
			}

		}).start();
		
	}
	/**
	 * Posts its reply tagged METHOD_DOWNSPEED, holding only the action when the call returns null.
	 */
	public void doDownSpeed() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> resultMap = BjWoKuanUtils.downSpeed(parameters);

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("action", METHOD_DOWNSPEED);
				
				if (resultMap != null) {
					for (Map.Entry<String, String> entry : resultMap
							.entrySet()) {
						data.putString(entry.getKey(), entry.getValue());
					}
				}

				msg.setData(data);
				handler.sendMessage(msg);
			}

		}).start();
		
	}
	/**
	 * Posts its reply tagged METHOD_DOWNSPEEDBEFORE; it neither waits for nor chains to
	 * doDownSpeed.
	 */
	public void doDownSpeedBefore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> resultMap = BjWoKuanUtils.downSpeedBefore(parameters);
				
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("action", METHOD_DOWNSPEEDBEFORE);
				
				if (resultMap != null) {
					for (Map.Entry<String, String> entry : resultMap
							.entrySet()) {
						data.putString(entry.getKey(), entry.getValue());
					}
				}
				
				msg.setData(data);
				handler.sendMessage(msg);
			}
			
		}).start();
		
	}
	/**
	 * Builds and shows a dialog against the owner activity, so it runs on the UI thread. The
	 * button registered as negative opens settings; the one registered as positive only dismisses.
	 */
	public  void wifiConfiDialog(){
	    AlertDialog.Builder builder=new AlertDialog.Builder(ownerActivity);
	    builder.setMessage("当前WiFi未连接，进入网络设置？");
	    builder.setTitle(R.string.alert_prompt);
	    builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PopupWifiSetting();
				dialog.dismiss();
			}
		});
	    builder.setPositiveButton("知道了", new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
	    });
	    builder.create().show();
	}
	/**
	 * Lets a view open the settings screen directly, without going through the dialog.
	 */
	class wifiConfigClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			PopupWifiSetting();
		}
	}
	/**
	 * Opens the general settings screen rather than a WiFi-specific one. Any exception from
	 * startActivity is swallowed, so a failed launch does nothing visible.
	 */
	private void PopupWifiSetting() {
		try{
				Intent intent=new Intent(Settings.ACTION_SETTINGS);
				ownerActivity.startActivity(intent);
		} catch (Exception e) {
			
		}
	}

	
}
