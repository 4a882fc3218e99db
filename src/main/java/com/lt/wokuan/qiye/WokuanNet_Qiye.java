/*
 * Watches WiFi connectivity for the owning MainSpeed_QiyeBag activity and runs its server requests
 * off the UI thread. The constructor registers a receiver for connectivity broadcasts, and Clear
 * unregisters it. On each broadcast the receiver shows a toast and calls OnNotifyConnected or
 * OnNotifyDisconnected on the activity. The three do* methods each start a new thread that calls
 * HttpDoInfo_Qiye. Each posts a Message to the shared handler whose Bundle carries "action" (one
 * of the METHOD_ constants) and "result" (the response string). wifiConfiDialog offers to open
 * system settings.
 */
package com.lt.wokuan.qiye;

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
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quarador.share.KUtil;
import com.lt.wokuan.R;

public class WokuanNet_Qiye{
	/**
	 * The log tag is the inner receiver's simple name, so every log line from this class is tagged
	 * ConnectionChangeReceiver.
	 */
	private static final String TAG =
			ConnectionChangeReceiver.class.getSimpleName();
	
	MainSpeed_QiyeBag ownerActivity; 
	Handler handler;

	private ConnectionChangeReceiver connChangeReceiver;
	/**
	 * Starts true and is cleared by the first connectivity broadcast the receiver handles.
	 */
	boolean blFirstNotify;	// 第一次状态通知
	
    /**
     * Registration happens here, so each instance must be paired with a Clear call before the
     * activity goes away. CONNECTIVITY_ACTION is a sticky broadcast, so the receiver usually fires
     * once right after registering, with the current state.
     */
    public WokuanNet_Qiye(MainSpeed_QiyeBag activity,
			Handler handler) {
    	ownerActivity = activity;
    	this.handler = handler;

        blFirstNotify = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connChangeReceiver = new ConnectionChangeReceiver();
        ownerActivity.registerReceiver(connChangeReceiver, filter);
	}	
    /**
     * Unregisters the receiver that the constructor registered and drops the reference to it.
     */
    public void Clear(){
        ownerActivity.unregisterReceiver(connChangeReceiver);
        connChangeReceiver = null;
    }
     
	/**
	 * Stored under the "action" key of each result Bundle so the handler can tell which request
	 * the "result" string answers.
	 */
	public final static int METHOD_QUERYSTATUS = 1;
	public final static int METHOD_CHANGESPEED = 2;
	public final static int METHOD_QUERYSPEEDBAG = 3;
	/**
	 * A toast is shown right away on the calling thread, while the request runs on a fresh thread.
	 * Only the handler sees the response string from HttpDoInfo_Qiye.
	 */
	public void doQueryMobileleStatus(final int bodType) {
		KUtil.ShowMessage("正在获取信息");
		new Thread(new Runnable() {
			public void run() {
				String retmessage = HttpDoInfo_Qiye.QueryMobileleStatus(bodType);
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("action", METHOD_QUERYSTATUS);
				data.putString("result", retmessage);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}).start();
	}	
	
	public void doChangeSpeed(final String bodType, final String optCode, final String useTime) {
		new Thread(new Runnable() {
			public void run() {
				String strTime = useTime;
				// Pads a single-digit time with a leading zero unless optCode is "0", e.g. "5"
				// becomes "05", while "12" is left as it is.
				if (!"0".equals(optCode)
						&& strTime.length() < 2)
					strTime = "0" + strTime;
				
				String retmessage = HttpDoInfo_Qiye.ChangeSpeed(bodType, optCode,
						strTime);
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("action", METHOD_CHANGESPEED);
				data.putString("result", retmessage);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}).start();
	}	

	public void doQuerySpeedBag() {
		new Thread(new Runnable() {
			public void run() {
				String retmessage = HttpDoInfo_Qiye.QuerySpeedBag();
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("action", METHOD_QUERYSPEEDBAG);
				data.putString("result", retmessage);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * @category 监听网络状态改变
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			
			Log.e(TAG, "网络状态改变");

			if(blFirstNotify){	// 第一次状态通知
				blFirstNotify = false;
			}
 
			// 获得网络连接服务
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A device with no WiFi network info yields a null state, which falls through to the
			// disconnected branch.
			NetworkInfo.State state = wifiInfo == null ? null : wifiInfo.getState(); 
			
			boolean success = false;
			
			// 判断WIFI是否已经连接
			if (NetworkInfo.State.CONNECTED == state) {
				success = true;
			}

			// Any state other than CONNECTED, including CONNECTING, counts as disconnected and
			// notifies the activity.
			if (!success) {
				//  WiFi网络不通
				Log.e(TAG, "WiFi网络不通");
				Toast.makeText( context, "WiFi网络关闭", Toast.LENGTH_LONG ).show();
				ownerActivity.OnNotifyDisconnected();
			} else {
				Toast.makeText( context, "WiFi网络开启", Toast.LENGTH_LONG ).show();
				// WiFi网络联通
				Log.e(TAG, "WiFi 网络连通");				
				ownerActivity.OnNotifyConnected();
			}
		}	
	}

	/**
	 * Click listener that routes a view tap to the same settings launch the dialog uses.
	 */
	class wifiConfigClickListener implements View.OnClickListener{
		public void onClick(View v) {
			PopupWifiSetting();
		}
	}

	public void wifiConfiDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ownerActivity);
		builder.setMessage("当前WiFi未连接，进入网络设置？");
		builder.setTitle(R.string.alert_prompt);
		
		// The negative button, labeled as the confirm choice, is the one that opens settings; the
		// positive button only dismisses.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				PopupWifiSetting();
				dialog.dismiss();
			}
		});		
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create().show();		
	}

	/**
	 * Opens the general system settings screen rather than a WiFi page. Any exception from
	 * startActivity is ignored, so nothing is shown if the launch fails.
	 */
	private void PopupWifiSetting() {
		try {
			ownerActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
		} catch (Exception e) {
		}		
	}
}
