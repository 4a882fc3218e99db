/*
 * Runs the options menu of the activity passed to the constructor: onCreateOptionsMenu adds five
 * items with ids 2 to 6, and onOptionsItemSelected sends each id to an update check, the
 * status-bar dialog, the feedback popup, the about popup or cookie removal. The status-bar choice
 * lives in the static isStatusBar, which InitOptions loads from stored settings and the settings
 * dialog changes and saves on its OK button. While that choice is on, a notification with id 0 is
 * shown. Feedback is checked on the UI thread and sent from a background thread that reads the
 * same EditText fields.
 */
package com.lt.wokuan.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quarador.share.KUtil;
import com.lt.net.BjWoKuanUtils;
import com.lt.wokuan.R;

import java.util.HashMap;
import java.util.Map;

public class OptionMenu {

	private EditText feecbackcontent;
	private EditText mobileText;
	private EditText emailText;
	/**
	 * All dialogs, popups, strings and the notification are built from this activity.
	 */
	Activity mainActivity;
	public OptionMenu(Activity mainctext){
		mainActivity=mainctext;
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * Call this once the activity exists, so that a saved status-bar setting shows its
	 * notification again at startup.
	 */
	public void InitOptions(){
		initSetStatusIcon();
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// These item ids must match the cases in onOptionsItemSelected; the third argument only
		// sets the display order.
		menu.add(0, 2, 1, "检查更新").setIcon(android.R.drawable.ic_menu_help);
		menu.add(0, 3, 2, "设置悬浮窗").setIcon(android.R.drawable.ic_menu_send);
		menu.add(0, 4, 3, "问题反馈").setIcon(android.R.drawable.ic_menu_send);
		menu.add(0, 5, 4, "关于我们").setIcon(android.R.drawable.ic_menu_info_details);
		menu.add(0, 6, 5, "退出登录").setIcon(android.R.drawable.ic_menu_directions);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			SoftUpdate.CheckUpdate(mainActivity);
			break;
		case 3:
			ShowSetStatusBarIcon();
			break;
		case 4:
			ShowFeedBack();
			break;
		case 5:
			ShowAboutMe();
			break;
		case 6:
			ClearCookie();
			break;
		}
		// Returns false for every id, including the handled ones.
		return false;
	}
	//退出登录时清掉Cookie
	public void ClearCookie() {
		// createInstance must come before getInstance, which throws if no instance was created for
		// the process.
		CookieSyncManager.createInstance(this.mainActivity);
		CookieSyncManager.getInstance().startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();//移除
		// Both session and persistent cookies are removed, and sync flushes the change before the
		// toast confirms logout.
		cookieManager.removeAllCookie();

		CookieSyncManager.getInstance().sync();
		KUtil.ToastNotifyMessage("已经退出登录");
		
	}
	//设置悬浮窗图标
	static boolean isStatusBar;
	private void initSetStatusIcon() {
		// isStatusBar is static, so every OptionMenu shares it; it stays false until this read,
		// whose default is false.
		isStatusBar=KUtil.ReadRegBool("Wokuan", "isStatusBar",false);
		if(isStatusBar){
			setNotiType(R.drawable.ic_logo, R.string.statusbar_text);
		}
	}

	public void setNotiType(int iconId, int textid) {
		String text=mainActivity.getString(textid);
		Intent notifyIntent = new Intent(mainActivity, mainActivity.getClass());
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED); 
		PendingIntent appIntent = PendingIntent.getActivity(mainActivity, 0,notifyIntent, 0);
		Notification myNoti = new Notification();
		myNoti.icon = iconId;
		myNoti.defaults = Notification.DEFAULT_SOUND;
		String title= mainActivity.getString(R.string.app_name);
		myNoti.setLatestEventInfo(mainActivity, title, text, appIntent);
		NotificationManager myNotiManager = (NotificationManager)mainActivity. getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is fixed at 0, so calling this again replaces the shown notification
		// instead of adding another.
		myNotiManager.notify(0, myNoti);	
	}	
	
	public void ShowSetStatusBarIcon() {
		// The dialog starts checked or unchecked according to the current static value.
		boolean[] selected = { isStatusBar };
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		
		builder.setTitle("设置");

		DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
				// Toggling updates the static at once and ignores which; only the OK button below
				// saves the value and changes the notification.
				isStatusBar = isChecked;
			}
		};
		builder.setMultiChoiceItems(R.array.isStatusBarArray, selected, mutiListener);

		DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				KUtil.WriteRegBool("Wokuan", "isStatusBar",isStatusBar);
				if(isStatusBar==false){
					NotificationManager myNotiManager = (NotificationManager)mainActivity. getSystemService(Context.NOTIFICATION_SERVICE);
					// cancelAll removes every notification this app posted, not only id 0.
					myNotiManager.cancelAll();
				}else{
					setNotiType(R.drawable.ic_logo, R.string.statusbar_text);
				}
			}
		};
		builder.setPositiveButton("确定", btnListener);
		builder.create().show();
	}

	/* 问题反馈主方法 */
	public void ShowFeedBack() {
		// 加载弹出框的布局
		View feedbackView = mainActivity.getLayoutInflater().inflate(R.layout.feedback, null);

		// 写程序控制弹出框内的按钮
		feecbackcontent = (EditText) feedbackView.findViewById(R.id.feedbackTxt);
		mobileText = (EditText) feedbackView.findViewById(R.id.mobileTxt);
		emailText = (EditText) feedbackView.findViewById(R.id.emailTxt);
		ImageView submit = (ImageView) feedbackView.findViewById(R.id.sumbit);
		// The true argument makes the popup focusable, so its EditText fields can take keyboard
		// input.
		PopupWindow fWindow = new PopupWindow(feedbackView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		fWindow.setTouchable(true);
		fWindow.setOutsideTouchable(true);
		// 如果不设置PopupWindow的背景，有些版本就会出现一个问题：按返回键无法消失弹出框
		fWindow.setBackgroundDrawable(new BitmapDrawable(mainActivity.getResources(), (Bitmap) null));

		// 获取当前activity的最外层view
		View v = mainActivity.getWindow().getDecorView();
		fWindow.showAtLocation(v, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
		
		//提交反馈
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String moble=mobileText.getText().toString().trim();	//手机号
				// The checks run in order and stop at the first failure: the phone must have 11
				// characters and then parse as a number, the email must contain @ and have at most
				// 50 characters, and the feedback must have 1 to 200 characters, all counted after
				// trim. For example, "1380000000" has 10 characters and is rejected before
				// parsing.
				if (moble.length() != 11) {
					Toast.makeText(mainActivity, "手机号码位数不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				try{
					Long.parseLong(moble);
				}catch(Exception e){
					Toast.makeText(mainActivity, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				if (emailText.getText().toString().trim().indexOf("@") < 0) {//找不到@
					Toast.makeText(mainActivity, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				if (emailText.getText().toString().trim().length() > 50) {
					Toast.makeText(mainActivity, "邮箱长度不能超过50位", Toast.LENGTH_SHORT).show();
					return;
				}
				if (feecbackcontent.getText().toString().trim().length() > 200) {
					Toast.makeText(mainActivity, "反馈内容超过200个汉字", Toast.LENGTH_SHORT).show();
					return;
				}
				if (feecbackcontent.getText().toString().trim().length() == 0) {
					Toast.makeText(mainActivity, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				//提交反馈
				new Thread(postFeedBackRunnable).start();
				// The popup closes and the success box appears right after the upload thread
				// starts, without waiting for its result; that thread reads the EditText fields
				// itself, untrimmed.
				fWindow.dismiss();
				showMessageBox("提交反馈成功!");
			}
			
		});
		
	}
	/**
	 * Builds the form map from the feedback fields plus fixed device values, and passes it to
	 * BjWoKuanUtils.feecback on the background thread.
	 */
	private Runnable postFeedBackRunnable=new Runnable (){	//提交反馈内容

		@Override
		public void run() {
			Map<String, String> par = new HashMap<String, String>();
			par.put("question", feecbackcontent.getText().toString());
			par.put("mobile", mobileText.getText().toString());
			par.put("email", emailText.getText().toString());
			par.put("device", "android");
			// For example, SDK level 19 on a model named M1 gives "19||M1".
			par.put("devicename", Build.VERSION.SDK_INT+"||"+Build.MODEL);
			BjWoKuanUtils.feecback(par);			
		}
		
	};	
	/* 关于我们主方法 */
	public void ShowAboutMe() {
		// 加载弹出框的布局
		View popupView = mainActivity.getLayoutInflater().inflate(R.layout.aboutme, null);

		// Shown the same way as the feedback popup: focusable, dismissed by outside touches and
		// centred on the decor view.
		PopupWindow mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 如果不设置PopupWindow的背景，有些版本就会出现一个问题：按返回键无法消失弹出框
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mainActivity.getResources(), (Bitmap) null));
		// 获取当前activity的最外层view
		View v = mainActivity.getWindow().getDecorView();
		mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * A one-button alert used after a feedback submission.
	 */
	void showMessageBox(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
