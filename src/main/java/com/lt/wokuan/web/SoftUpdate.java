/*
 * Checks the server for a newer app version and installs the downloaded package. CheckVersion
 * reuses one static instance, rebinds it to the caller's activity and runs the network call on a
 * new thread. The result is copied into a Bundle and posted to handler, which compares the
 * versions and shows the dialogs. Choosing to update starts a second thread that downloads through
 * BjWoKuanUtils and then posts DOWN_APK, which opens the system installer on the saved file.
 */
package com.lt.wokuan.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.quarador.share.KUtil;
import com.lt.net.BjWoKuanUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

//软件更新，单实例
public class SoftUpdate {

	public static final int CHECK_VERSION = 115;
	public static final int DOWN_APK = 116;
	public static SoftUpdate wokuanUpdate;
	Activity ownerActivity;
	
	//初始化 自动更新
	private static int startup = 0;
	public static void InitAutoUpdate(Activity ownerActivity){
		if (startup == 0) {
			//自动检查是否有新版本，如果检测到新版本，提示用户更新
			CheckVersion(ownerActivity,1);
		}
	}
	public static void CheckUpdate(Activity ownerActivity){
		CheckVersion(ownerActivity,2);
	}
	private static void CheckVersion(Activity ownerActivity,int mode){
		if (wokuanUpdate == null) {
			wokuanUpdate = new SoftUpdate();
		}
		wokuanUpdate.ownerActivity = ownerActivity;
		// The instance keeps the latest activity, so dialogs from a pending check open on
		// whichever activity called last.
		wokuanUpdate.doCheckVersion(mode);
	}



	// ///////////////////check version//////////////////////////////
	private void doCheckVersion(int startup) {
		SoftUpdate.startup = startup;
		new Thread(checkVersionRunnable).start();
	}
	private Runnable checkVersionRunnable = new Runnable() {
		public void run() {
			Map<String, String> data2 = new HashMap<String, String>();
			// A null result leaves the Bundle holding only the action, which checkVersion reports
			// as a failed lookup.
			Map<String, String> resultMap = BjWoKuanUtils.checkVersion();
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("action", CHECK_VERSION);

			if (resultMap != null) {
				for (Map.Entry<String, String> entry : resultMap.entrySet()) {
					data.putString(entry.getKey(), entry.getValue());
				}
			}

			msg.setData(data);
			handler.sendMessage(msg);
		}
	};

	/**
	 * Created along with the singleton, so its messages run on the thread that first called
	 * CheckVersion.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int action = data.getInt("action");
			switch (action) {
			case CHECK_VERSION:
				checkVersion(data);
				break;
			case DOWN_APK:
				downFile();
				break;
			}
		}
	};
	
	private String newversion = "0";
	private String url = "";
	public  static String getVerName() {
		return KUtil.getVerName();
	}
	public void checkVersion(Bundle data) {
		newversion = data.getString("version");
		url = data.getString("url");
		String verName = getVerName();

		if (newversion == null) {
			// Mode 1 stays quiet on failure and when already up to date; a newer version is
			// offered in both modes.
			if (startup != 1) {
				KUtil.ToastNotifyMessage("获取服务器版本信息失败");
			}
		} else {
			// Drops the first character of the server string, then removes the dots. For example,
			// if "2.4.0" is left after the first character, it gives 240 against 231 for
			// "2.3.1(2558)", so the update dialog opens.
			newversion = newversion.substring(1);
			//判断大小
			String newver=newversion.replace(".", "");
			int newvern=Integer.parseInt(newver);
			
			String ver=verName.replaceAll("\\(.*", "").replace(".", "");	// "2.3.1(2558)": the build number is no part of it
			int vern=Integer.parseInt(ver);
			
			if (newvern > vern) {
				doNewVersionUpdate();
			} else {
				if (startup != 1) {
					notNewVersionShow();
				}
			}
		}
	}
	private void notNewVersionShow() {
		// 版本对话框
		String verName = getVerName();
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(",已是最新版,无需更新!");
		Dialog dialog = new AlertDialog.Builder(ownerActivity).setTitle("软件更新").setMessage(sb.toString())
		// 设置确定按钮
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();// 创建

		// 显示对话框
		dialog.show();
	}

	private void doNewVersionUpdate() {
		// 版本对话框
		String verName = getVerName();
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(", 发现新版本:");
		sb.append(newversion);
		sb.append(", 是否更新?");
		Dialog dialog = new AlertDialog.Builder(ownerActivity).setTitle("软件更新").setMessage(sb.toString())
		// 设置更新按钮
		.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(downAPKRunnable).start();
			}
		}).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// 点击"暂不更新"按钮之后关闭对话框
				dialog.dismiss();
			}
		}).create();// 创建

		// 显示对话框
		dialog.show();
	}

	private Runnable downAPKRunnable = new Runnable() {
		public void run() {
			Map<String, String> par = new HashMap<String, String>();
			par.put("url", url);
			// The DOWN_APK message is sent after this call returns, whatever its outcome, and the
			// handler then starts the installer.
			BjWoKuanUtils.downNewAPK(par);

			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("action", DOWN_APK);

			msg.setData(data);
			handler.sendMessage(msg);
		}
	};

	public void downFile() {
		update();
	}

	// 安装应用的程序
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the package archive named BjWoKuanUtils.UPDATE_SAVENAME in the external storage
		// root with the system installer.
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), BjWoKuanUtils.UPDATE_SAVENAME)),
				"application/vnd.android.package-archive");
		ownerActivity.startActivity(intent);
	}
	
}
