/*
 * Runs each of three server requests on its own new thread and posts the reply to the UI Handler
 * as a Message whose Bundle holds an "action" code (one of the METHOD_ constants) and the "result"
 * string. The constructor also registers a connectivity receiver that reports WiFi connected or
 * disconnected to the owning activity with a toast. A dialog and a click listener open the system
 * settings screen. Clear unregisters the receiver and must be called before the activity is
 * destroyed.
 */
package com.lt.wokuan.school;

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
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quarador.share.KUtil;
import com.lt.wokuan.R;

public class WokuanNet_School {

	/**
	 * Context used for the receiver registration, dialogs and settings launch, and the target of
	 * the connect/disconnect callbacks.
	 */
	MainSpeed_SchoolBag ownerActivity;
	/**
	 * The worker threads call sendMessage on this handler, so it must be bound to the thread that
	 * should process results, normally the UI thread.
	 */
	Handler handler;
	boolean blFirstNotify;
	
	/**
	 * Put under "action" so one handler can tell which request a given "result" answers.
	 */
	public static final int METHOD_QUERYSTATUS = 0x01;
	public static final int METHOD_CHANGESPEED = 0x02;
	public static final int METHOD_QUERYSPEEDBAG = 0x03;
	
	public WokuanNet_School(MainSpeed_SchoolBag act,Handler uihandler) {
		ownerActivity = act;
		handler = uihandler;
		blFirstNotify = true;
		
		IntentFilter filter = new IntentFilter(); // 创建IntentFilter对象
		// 注册一个广播，用于监听网络状态
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		connChangeReceiver = new ConnectionChangeReceiver();
		// CONNECTIVITY_ACTION is a sticky broadcast, so onReceive may run right after registration
		// with the current state.
		ownerActivity.registerReceiver(connChangeReceiver, filter);
	}

	public void Clear(){
		// The field is nulled afterwards, so this is meant to be called once per instance.
		ownerActivity.unregisterReceiver(connChangeReceiver);
		connChangeReceiver = null;
	}	
	public void doQueryMobileleStatus(final int bodType) {
		// The waiting message is shown on the calling thread before the worker thread starts.
		KUtil.ShowMessage("正在获取信息");		//显示等待信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				String retmessage = HttpDoInfo_School.QueryMobileleStatus(bodType);
				Message msg = new Message();//创建message对象
				Bundle data = new Bundle();//bundle用来存放数据
				data.putInt("action", METHOD_QUERYSTATUS);
				data.putString("result", retmessage);
				msg.setData(data);
				handler.sendMessage(msg);

			}
		}).start();
	}
	
	public void doChangeSpeed(final String bodType, final String optCode, final String useTime) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strTime=useTime;
				// Pads a one-character time with a leading zero unless optCode is "0", e.g.
				// useTime "5" with optCode "1" becomes "05", while "12" is unchanged; useTime must
				// not be null.
				if(!"0".equals(optCode)&&strTime.length()<2)
					strTime="0"+strTime;
				String retmessage = HttpDoInfo_School.ChangeSpeed(bodType,optCode,strTime);
				Message msg = new Message();//创建message对象
				Bundle data = new Bundle();//bundle用来存放数据
				data.putInt("action", METHOD_CHANGESPEED);
				data.putString("result", retmessage);
				msg.setData(data);
				handler.sendMessage(msg);

			}
		}).start();
	}
	
	public void doQuerySpeedBag() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String retmessage = HttpDoInfo_School.QuerySpeedBag();
				Message msg = new Message();//创建message对象
				Bundle data = new Bundle();//bundle用来存放数据
				data.putInt("action", METHOD_QUERYSPEEDBAG);
				data.putString("result", retmessage);
				msg.setData(data);
				handler.sendMessage(msg);

			}
		}).start();
	}
	
	public void wifiConfiDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ownerActivity);
		builder.setMessage("当前WiFi未连接，进入网络设置？");
		builder.setTitle(R.string.alert_prompt);
		// "确定" sits in the negative slot and opens settings; "知道了" in the positive slot only
		// dismisses.
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						PopupWifiSetting();
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("知道了",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void PopupWifiSetting() {
		try {
			// Opens the general settings screen; any exception from the launch is swallowed so a
			// click cannot crash the app.
			Intent intent=new Intent(android.provider.Settings.ACTION_SETTINGS);
			ownerActivity.startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	private ConnectionChangeReceiver connChangeReceiver;
	private static final String TAG=ConnectionChangeReceiver.class.getSimpleName();
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "网络状态改变");
			if (blFirstNotify) {
				blFirstNotify = false;
			}
			boolean success = false;
			// 获得网络连接服务
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);
			// getNetworkInfo can return null on devices without WiFi; a null state, like
			// CONNECTING or any other non-CONNECTED state, is treated as disconnected.
			NetworkInfo.State state = wifiInfo == null ? null : wifiInfo.getState();
			if (NetworkInfo.State.CONNECTED == state) { // 获取网络连接状态
				success = true;
			}
			if (!success) {
				Log.e(TAG, "WiFi网络不通");
				Toast.makeText(context, "WiFi网络关闭", Toast.LENGTH_LONG).show();
				ownerActivity.OnNotifyDisconnected();
			} else {
				Toast.makeText(context, "WiFi网络开启", Toast.LENGTH_LONG).show();
				Log.e(TAG, "WiFi 网络连通");
				ownerActivity.OnNotifyConnected();
			}
		}
	}

	/**
	 * Opens settings directly on click, without the confirmation dialog.
	 */
	class wifiConfigClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			PopupWifiSetting();
		}
	}

}
