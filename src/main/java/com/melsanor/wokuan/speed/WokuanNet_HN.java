/*
 * Watches connectivity broadcasts for the speed activity and runs its network requests off the UI
 * thread. The constructor registers a receiver that checks only the Wi-Fi network on each
 * CONNECTIVITY_CHANGE and calls the owner's OnNotifyConnected or OnNotifyDisconnected, and Clear
 * must be called to unregister it. Each do* method runs one HttpDoInfo_HN call on a new thread and
 * posts the result to the UI Handler. The Message's Bundle carries an "action" METHOD_ constant
 * and the "result" string, while msg.what stays 0. wifiConfiDialog offers to open system settings.
 */
package com.melsanor.wokuan.speed;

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

public class WokuanNet_HN
{
	private static final String		TAG	= ConnectionChangeReceiver.class.getSimpleName();

	// 消息中的action值
	public static final int			METHOD_QUERYSTATUS		= 1;
	public static final int			METHOD_CHANGESPEED		= 2;
	public static final int			METHOD_QUERYSPEEDBAG	= 3;

	private ConnectionChangeReceiver connChangeReceiver;
	MainSpeed_HN			ownerActivity;
	Handler				handler;
	boolean				blFirstNotify;

	public WokuanNet_HN(MainSpeed_HN ownerActivity, Handler uihandler)
	{
		this.ownerActivity = ownerActivity;
		this.handler = uihandler;

		blFirstNotify = true;

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");// 网络状态改变action
		connChangeReceiver = new ConnectionChangeReceiver();

		this.ownerActivity.registerReceiver(connChangeReceiver, filter); // 注册网络状态监听广播
	}

	/**
	 * Undoes the constructor's registration; call it before the owner activity is destroyed.
	 */
	public void Clear()
	{
		ownerActivity.unregisterReceiver(connChangeReceiver);
		connChangeReceiver = null;
	}

	public void doQueryMobileleStatus(final int bodType)
	{
		// Shown on the calling thread before the request thread starts.
		KUtil.ShowMessage("正在获取信息");
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String retmessage =null;

				retmessage = HttpDoInfo_HN.QueryMobileleStatus(bodType);

				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("action", METHOD_QUERYSTATUS);
				data.putString("result", retmessage);
				msg.setData(data);
				// The Handler receives this on its own thread, where the "action" key tells the
				// replies apart.
				handler.sendMessage(msg);
			}
		}).start();
	}

	public void doChangeSpeed(final String bodType,final String optCode,final String useTime)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String strTime=useTime;
				// For any optCode other than "0", a one-character useTime is zero-padded, e.g. "5"
				// becomes "05"; with "0" it is sent unchanged.
				if (!"0".equals(optCode))
				{
					if (strTime.length()<2)
					{
						strTime="0"+strTime;
					}
				}
				
				String retmessage = HttpDoInfo_HN.ChangeSpeed(bodType, optCode, strTime);	
				
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("action", METHOD_CHANGESPEED);
				data.putString("result", retmessage);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}).start();		
	}

	public void doQuerySpeedBag()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String retmessage =HttpDoInfo_HN.QuerySpeedBag();	
				
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("action", METHOD_QUERYSPEEDBAG);
				data.putString("result", retmessage);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		}).start();		
	}
	
	public void wifiConfiDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ownerActivity);
		builder.setMessage("当前WiFi未连接，进入网络设置？");
		builder.setTitle(R.string.alert_prompt);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				PopupWifiSetting();
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Opens the general settings screen, not a Wi-Fi page; a failure to start it is ignored.
	 */
	private void PopupWifiSetting()
	{
		try
		{
			Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
			ownerActivity.startActivity(mIntent);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Registered with registerReceiver and no Handler, so onReceive runs on the main thread and
	 * the toasts and owner callbacks run there.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.e(TAG, "网络状态改变");
			boolean success = false;

			// 获得网络连接服务
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A missing Wi-Fi NetworkInfo leaves state null, which counts as disconnected.
			NetworkInfo.State state = wifiInfo == null ? null : wifiInfo.getState();

			// 获取WIFI网络连接状态
			if (NetworkInfo.State.CONNECTED == state)
			{ // 判断是否正在使用WIFI网络
				success = true;

			}

			// Cleared on the first broadcast.
			if (blFirstNotify)
			{
				blFirstNotify = false;
			}

			// Every broadcast, including one repeating the same state, shows a toast and notifies
			// the owner.
			if (!success)
			{
				Log.e(TAG, "WiFi网络不通");
				Toast.makeText(context, "WiFi网络关闭", Toast.LENGTH_LONG).show();
				ownerActivity.OnNotifyDisconnected();// 没有连接
			}
			else
			{
				Toast.makeText(context, "WiFi网络开启", Toast.LENGTH_LONG).show();
				Log.e(TAG, "WiFi 网络连通");
				ownerActivity.OnNotifyConnected();// 已经连接
			}
		}
	}

	/**
	 * Click handler that opens system settings, as the dialog's confirm button does.
	 */
	class wifiConfigClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			PopupWifiSetting();
		}
	}
}
