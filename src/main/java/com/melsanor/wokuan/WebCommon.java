/*
 * Activity that shows one web page under a title bar with a back button. StartWebDummy packs
 * titleid, url and title into the intent. onCreate reads them, sets the title, wraps the webview
 * in WebViewEx and navigates when there is an address. onDestroy clears the wrapper. Methods
 * marked @JavascriptInterface let page scripts set the title, show dialogs, check Wi-Fi and close
 * the activity.
 */
package com.melsanor.wokuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsanor.wokuan.speed.HttpDoInfo_HN;
import com.quarador.share.CommonActivity;
import com.quarador.share.KUtil;
import com.lt.net.NetStatus;
import com.lt.util.JavascriptCallback;
import com.lt.util.MessageBoxUI;
import com.lt.wokuan.R;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class WebCommon extends CommonActivity implements JavascriptCallback {
	public static String srv = HttpDoInfo_HN.httpweb;

	WebViewEx mwb;
	public WebView mWebview;
	// A nonzero urlID is read as a string resource in onCreate and replaces any url from the
	// intent.
	public int urlID;
	public String urlStr;
	public int titleID;

	public WebCommon() {
		isSubActivity = true;
		layoutID = R.layout.web_dummy;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	protected void onDestroy() {
		mWebview = null;
		// Clear runs only if a wrapper was made; the fields are nulled so the view is no longer
		// referenced.
		if (mwb != null)
			mwb.Clear();
		mwb = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		String url = i.getStringExtra("url");
		int titleid = i.getIntExtra("titleid", 0);
		String title = i.getStringExtra("title");
		if (url != null)
			urlStr = url;
		// 0 means no title resource was passed, so a preset titleID is kept.
		if (titleid != 0)
			titleID = titleid;
		View v = findViewById(R.id.btnback);
		if (v != null) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}
		if (findViewById(R.id.text_title) != null) {
			if (titleID != 0)
				((TextView) findViewById(R.id.text_title)).setText(titleID);
			// Applied after the resource title, so a text title wins when both are given.
			if (title != null)
				((TextView) findViewById(R.id.text_title)).setText(title);
		}
		if (urlID != 0)
			urlStr = getString(urlID);
		mwb = new WebViewEx(this, (WebView) findViewById(R.id.webview));
		// Null or empty addresses skip navigation.
		if (urlStr != null && !urlStr.equals(""))
			mwb.gotoUrl(urlStr);
	}

	// 启动自身的网页。
	public static void StartWebDummy(Activity ownerActivity, int titleID,
			String url, String title) {
		// The intent is built from the global KUtil.gContext but started from ownerActivity.
		Intent intent = new Intent(KUtil.gContext, WebCommon.class);
		intent.putExtra("titleid", titleID);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		ownerActivity.startActivity(intent);
	}

	// 这里只是为了演示如何为页面提供扩展功能
	@JavascriptInterface
	public void demoFunction() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(R.string.alert_prompt);
		ab.setMessage("通过 js 调用了 android 中的方法");
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.create().show();

	}

	@JavascriptInterface
	public void SetTitle(final String title) {
		// Bridge calls arrive off the UI thread, so the text update is posted to it.
		runOnUiThread(new Runnable() {
			public void run() {
				((TextView) findViewById(R.id.text_title)).setText(title);
			}
		});
	}

	@JavascriptInterface
	public int PopupMessageBox(String sTitle, String sContent, String sBtn1,
			String sBtn2) {
		MessageBoxUI mb = new MessageBoxUI(this);
		return mb.PopupMessageBox(sTitle, sContent, sBtn1, sBtn2);
	}

	volatile AlertDialog dlg;
	volatile int answer = -1;

	// 在 UI 线程显示对话框，并轮询等待用户的选择
	public int PopupMessageBox2(final String title, final String Message,
			final String ok, final String cancel) {
		answer = -1;
		runOnUiThread(new Runnable() {
			public void run() {
				answer = -1;
				MessageBox(title, Message, ok, cancel);
			}
		});
		try {
			while (dlg == null || answer == -1)
				Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return answer;
	}

	// An empty ok or cancel label leaves that button out. The method returns right after showing,
	// so its result is the answer at that moment, while the user's choice is written to answer
	// later.
	public int MessageBox(String title, String Message, String ok, String cancel) {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(title);
		ab.setMessage(Message);
		if (!ok.equalsIgnoreCase(""))
			ab.setPositiveButton(ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					answer = 0;
					dialog.dismiss();
				}
			});
		if (!cancel.equalsIgnoreCase(""))
			ab.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					answer = 1;
					dialog.dismiss();
				}
			});
		// Back or a touch outside counts as cancel, giving 1.
		ab.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				answer = 1;
				dialog.dismiss();
			}
		});
		dlg = ab.create();
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		return answer;
	}

	@JavascriptInterface
	public String GetOnline() {
		// Only Wi-Fi gives "1"; anything else gives "0".
		if (NetStatus.isWifi(getApplicationContext())) {
			return "1";
		} else {
			return "0";
		}
	}

	@JavascriptInterface
	public void CloseWindow() {
		this.finish();
	}

	AlertDialog pd;

	// A click shows a titled dialog, and a new thread closes it at once by messaging a Handler on
	// the click's thread.
	void Test(View v) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						pd.dismiss();
					}
				};
				pd = new AlertDialog.Builder(WebCommon.this).setTitle("test...")
						.show();
				new Thread() {
					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}
				}.start();
			}
		});

	}
}
