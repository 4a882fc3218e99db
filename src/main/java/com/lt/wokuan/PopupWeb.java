/*
 * A WebCommon activity that shows the /AppAdvert/advert page under Const.httpService unless the
 * intent carries another url. While it is alive, it publishes itself and blADShowing through
 * statics. StartWebPopup launches it with titleid -1, so WebCommon hides the title bar.
 */
package com.lt.wokuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.quarador.share.KUtil;

public class PopupWeb extends WebCommon implements WebViewNotify
{
	public static boolean blOpenWebExt = false;
	public static PopupWeb instance;
	public static boolean blADShowing = false;

	public PopupWeb()
	{
		layoutID = R.layout.adweb;
		urlStr = Const.httpService + "/AppAdvert/advert";
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		blADShowing = true;
		instance = this;

		mWebview = (WebView) viewThis.findViewById(R.id.webview);
	}

	@Override
	protected void onDestroy()
	{
		instance = null;
		blADShowing = false;

		super.onDestroy();
		blOpenWebExt = false;

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Each resume with blOpenWebExt set opens Wokuan3Layer; onDestroy clears the flag.
		if (blOpenWebExt)
		{
			StartActivity(Wokuan3Layer.class, true);
		}
	}

	public static void StartWebPopup(Activity activity, String url)
	{
		final Intent in = new Intent(KUtil.gContext, PopupWeb.class);
		in.putExtra("url", url);
		in.putExtra("titleid", -1);
		activity.startActivity(in);
	}
}
