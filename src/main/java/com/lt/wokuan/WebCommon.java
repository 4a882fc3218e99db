/*
 * Generic activity that hosts a WebViewEx and exposes a JavaScript bridge. onCreate reads url,
 * titleid and title from the launching intent, then sets up or hides the title bar and loads
 * urlStr. Subclasses such as PopupWeb preset urlStr and layoutID in their constructors, and
 * StartWebDummy builds the intent. PopupMessageBox2 shows a dialog through MessageBox on the UI
 * thread and blocks its caller until a button press or a cancel sets answer.
 */
package com.lt.wokuan;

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

import com.quarador.share.CommonActivity;
import com.quarador.share.KUtil;
import com.lt.net.NetStatus;
import com.lt.util.JavascriptCallback;
import com.lt.util.MessageBoxUI;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class WebCommon extends CommonActivity implements JavascriptCallback, WebViewNotify
{

	public static String	srv	= Const.home_srv;

	public int				titleID;
	public int				urlID;
	public String			urlStr;
	public WebView			mWebview;
	WebViewEx				mwb;
	AlertDialog				pd;
	volatile AlertDialog	dlg;
	// Result of the last MessageBox: -1 while unanswered, 0 for the positive button, 1 for the
	// negative button or a cancel. It is volatile because the UI thread writes it while
	// PopupMessageBox2 polls it from another thread.
	volatile int			answer	= -1;

	public WebCommon()
	{
		isSubActivity = true;
		layoutID = R.layout.web_dummy;
	}

	protected void finalize() throws Throwable
	{
		super.finalize();
	};

	@Override
	protected void onDestroy()
	{
		mWebview = null;
		if (mwb != null)
			mwb.Clear();
		mwb = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		Intent intent = this.getIntent();
		String url = intent.getStringExtra("url");
		if (url != null)
			urlStr = url;

		// Missing titleid reads as 0. A negative value hides the title bar, 0 keeps the preset
		// titleID, and a positive value replaces it.
		int titleid = intent.getIntExtra("titleid", 0);
		if (titleid >= 0)
		{
			String title = intent.getStringExtra("title");
			if (titleid != 0)
				titleID = titleid;

			View v = findViewById(R.id.btnback);
			if (v != null)
				v.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						finish();
					}
				});

			if (findViewById(R.id.text_title) != null)
			{
				// The title string is applied after the resource id, so it wins when both are
				// given.
				if (titleID != 0)
					((TextView) findViewById(R.id.text_title)).setText(titleID);

				if (title != null)
					((TextView) findViewById(R.id.text_title)).setText(title);
			}

			// A nonzero urlID replaces even a url passed in the intent, but only when the title
			// bar is kept.
			if (urlID != 0)
				urlStr = getString(urlID);
		}
		else
		{
			findViewById(R.id.layout_commontitle).setVisibility(View.GONE);
		}

		mwb = new WebViewEx(this, (WebView) findViewById(R.id.webview), this);

		if (urlStr != null && !urlStr.isEmpty())
			mwb.gotoUrl(urlStr);

	}

	public static void StartWebDummy(Activity ownerActivity, int titleID, String url, String title)
	{
		final Intent in = new Intent(KUtil.gContext, WebCommon.class);
		in.putExtra("url", url);
		in.putExtra("title", title);

		// A null title sends titleid -1, so the page opens without a title bar and titleID is
		// ignored.
		if (title == null)
			in.putExtra("titleid", -1);
		else
			in.putExtra("titleid", titleID);

		in.putExtra("title", title);

		ownerActivity.startActivity(in);
	}

	@JavascriptInterface
	public void demoFunction()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(R.string.alert_prompt);
		ab.setMessage("通过 js 调用了 android 中的方法");
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		ab.create().show();
	}

	@JavascriptInterface
	public void SetTitle(final String title)
	{
		// Bridge calls arrive off the UI thread, so the view update is posted to it.
		this.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				((TextView) findViewById(R.id.text_title)).setText(title);
			}
		});
	}

	@JavascriptInterface
	public int PopupMessageBox(final String title, final String Message, final String ok, final String cancel)
	{
		MessageBoxUI ui = new MessageBoxUI(this);
		int r = ui.PopupMessageBox(title, Message, ok, cancel);
		return r;
	}

	public int PopupMessageBox2(final String title, final String Message, final String ok, final String cancel)
	{
		answer = -1;
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				answer = -1;
				MessageBox(title, Message, ok, cancel);
			}
		});

		// block the calling thread until the dialog has been answered
		try
		{
			// Polls every 100 ms, so it must not run on the UI thread; otherwise the posted dialog
			// task never runs and the loop never ends. An interrupt ends the wait early and
			// returns the current answer, which may still be -1.
			while (dlg == null || answer == -1)
				Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return answer;
	}

	public int MessageBox(String title, String Message, String ok, String cancel)
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(title);
		ab.setMessage(Message);
		// An empty label leaves out that button, and a null label throws NullPointerException.
		if (ok.equalsIgnoreCase("") == false)
			ab.setPositiveButton(ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					answer = 0;
					dialog.dismiss();
				}
			});

		if (cancel.equalsIgnoreCase("") == false)
			ab.setNegativeButton(cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					answer = 1;
					dialog.dismiss();
				}
			});

		// Back or a touch outside the dialog counts as the negative answer, 1.
		ab.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				answer = 1;
				dialog.dismiss();
			}
		});

		dlg = ab.create();
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
        dlg.show();
		// Returns right after show(), so the value is normally still -1; callers that need the
		// choice use PopupMessageBox2.
		return answer;
	}
	
	
	@JavascriptInterface
	public String GetOnline()
	{
		return NetStatus.isWifi(getApplicationContext()) ? "1" : "0";
	}

	@JavascriptInterface
	public void CloseWindow()
	{
		// Lets page script close this activity.
		finish();
	}

	@SuppressLint("HandlerLeak")
	void Test(View v1)
	{
		v1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Handler handler = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						super.handleMessage(msg);
						pd.dismiss();
					}
				};

				pd = new AlertDialog.Builder(WebCommon.this).setTitle("test...").show();

				new Thread()
				{
					public void run()
					{
						handler.sendEmptyMessage(0);
					};
				}.start();

			}
		});
	}

	@Override
	public boolean onLoadFail(WebView webview)
	{
		return false;
	}

	@Override
	public boolean checkTimeout(int progress)
	{
		return false;
	}

}
