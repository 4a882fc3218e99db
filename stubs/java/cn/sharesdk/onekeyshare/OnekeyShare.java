/*
 * show only raises a long toast of title, text, url and target, where ShareSDK's opens its share
 * panel; the other settings are stored but never read.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's one-key share UI (a share service, not rebuilt): show() tells the user
 * what would be shared and to which platforms, and sends nothing.
 */
public class OnekeyShare {
	String title, titleUrl, text, imagePath, imageUrl, url, comment, site, siteUrl, address, platform;
	float latitude, longitude;
	boolean silent, dialogMode, ssoDisabled;

	public void setAddress(String address) { this.address = address; }
	public void setTitle(String title) { this.title = title; }
	public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
	public void setText(String text) { this.text = text; }
	public void setImagePath(String imagePath) { this.imagePath = imagePath; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public void setUrl(String url) { this.url = url; }
	public void setComment(String comment) { this.comment = comment; }
	public void setSite(String site) { this.site = site; }
	public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
	public void setLatitude(float latitude) { this.latitude = latitude; }
	public void setLongitude(float longitude) { this.longitude = longitude; }
	public void setSilent(boolean silent) { this.silent = silent; }
	public void setPlatform(String platform) { this.platform = platform; }
	public void setDialogMode() { dialogMode = true; }
	public void disableSSOWhenAuthorize() { ssoDisabled = true; }

	public void show(Context context) {
		String to = platform != null ? platform : String.valueOf(ShareSDK.getPlatformNames());
		Toast.makeText(context, title + "\n" + text + "\n" + url + "\n-> " + to, Toast.LENGTH_LONG).show();
	}
}
