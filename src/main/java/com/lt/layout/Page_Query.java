/*
 * Only sets the web page base's title resource and a URL on Const.home_srv.
 */
package com.lt.layout;

import com.lt.wokuan.Const;
import com.lt.wokuan.R;

/**
 * The query tab: the home server's query page.
 */
public class Page_Query extends CommonWebFrag {
	public Page_Query() {
		titleID = R.string.title_query;
		urlStr = Const.home_srv + "/index.php?s=/QueryInfo/index";
	}
}
