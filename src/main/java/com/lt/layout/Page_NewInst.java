/*
 * Only sets the web page base's title resource and a URL on Const.home_srv.
 */
package com.lt.layout;

import com.lt.wokuan.Const;
import com.lt.wokuan.R;

/**
 * The new-installation tab: the home server's offers for a new line.
 */
public class Page_NewInst extends CommonWebFrag {
	public Page_NewInst() {
		titleID = R.string.title_newinst;
		urlStr = Const.home_srv + "/index.php?s=/NewSales/index";
	}
}
