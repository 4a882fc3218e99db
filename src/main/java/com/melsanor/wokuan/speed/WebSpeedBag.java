/*
 * Web screen whose constructor sets the inherited title resource and a URL built from
 * HttpDoInfo_HN.httpUrl_bag plus a fixed path; onCreate only delegates.
 */
package com.melsanor.wokuan.speed;

import android.os.Bundle;

import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;

public class WebSpeedBag extends WebCommon
{
	public WebSpeedBag()
	{
		this.titleID=R.string.webtitle_jifen;
		this.urlStr=HttpDoInfo_HN.httpUrl_bag+"/wkServer/vipBod/m";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
