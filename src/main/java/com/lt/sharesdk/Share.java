/*
 * Prepares and shows a social share sheet through ShareSDK's OnekeyShare. Init starts the SDK and
 * copies a bundled image into the cache file that showShare_I later attaches. SharePrepare,
 * normally run on a background thread by PrepareShareCheck, downloads share JSON from the server
 * and fills the static text, URL and title fields and jsonShare. showShare uses those fields, and
 * showShareByTag reads a nested object from jsonShare; both pass into showShare_I, which fills in
 * defaults and appends a timestamp to the link.
 */
package com.lt.sharesdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quarador.share.KUtil;
import com.lt.util.KFile;
import com.lt.util.KHttp;
import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;

import org.json.JSONObject;

public class Share {
	/**
	 * Filled by ReadShareInfo and null until a download succeeds; in that case showShare_I falls
	 * back to defaults.
	 */
	static String strShareText;
	static String strShareUrl;
	static String strShareTitle;
	
	public static void Init() {
		ShareSDK.initSDK( KUtil.gContext);
        //拷贝文件到缓存目录
        byte[] data = KFile.readAssetData("sharesdk.jpg");
        // A missing asset leaves no cached share.jpg, but showShare_I still passes that path.
        if( data != null)
        	KFile.writeFileData(KFile.getFilePath("share.jpg"), data);
	}
	
	public static void Clear() {
		ShareSDK.stopSDK(KUtil.gContext);
	}
	
	public static void showShareSDKDialog(Activity owner, String desc) {
		AlertDialog.Builder dlgBulder = new AlertDialog.Builder(owner);
		dlgBulder.setMessage(desc);
		dlgBulder.setTitle(R.string.alert_prompt);
		dlgBulder.setNegativeButton("分享",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Shares the globally loaded text, showing the editor rather than sharing
				// silently, with no platform preselected.
				showShare(false, null);
				dialog.dismiss();
			}
		});
		
		dlgBulder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		AlertDialog dlg = dlgBulder.create();
		dlg.show();
	}
	
	//准备出分享的文字信息
	public static void PrepareShareCheck() {
		// Runs SharePrepare off the calling thread because it blocks on the network and can sleep
		// for minutes between tries.
		new Thread(new Runnable() { public void run() { SharePrepare(); } }).start();
	}
	
	//下载分享的文字说明
	static String DownloadShareInfo() {
		String setfile = KFile.getFilePath("share.json");
		if( !KHttp.DownloadFile(setfile, WebCommon.srv + "/index.php?s=/Common/ShareContent") )
			setfile = null;
		return setfile;
	}
	
	//下载并读取分享信息，失败时每隔5分钟重试
	public static void SharePrepare() {
		String setfile;
		// Retries every 300000 ms (five minutes) until a download succeeds; an interrupt ends the
		// loop with nothing read.
		while(true) {
			setfile = DownloadShareInfo(); //等待网络连接
			if(setfile != null)
				break;
			//下载失败，延时等待
			try {
				Thread.sleep(300000);
			} catch (InterruptedException e) {
				setfile = null;
				break;
			}
		}
		if(setfile != null) {
			String jsonSet = KFile.readFileData(setfile);
			if(jsonSet != null)
				ReadShareInfo(jsonSet);
		}
	} 
	
	static JSONObject jsonShare;
	/**
	 * Returns true only if all three keys parse. A failure partway leaves jsonShare set to the new
	 * object and any fields read before it updated.
	 */
	static boolean ReadShareInfo(String jsonSet) {
		boolean ret = false;
		try {
			jsonShare = new JSONObject(jsonSet);
			strShareText = jsonShare.getString("shareText");
			strShareUrl = jsonShare.getString("shareUrl");
			strShareTitle = jsonShare.getString("shareTitle");
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
	
	//从缓存读根据标记获取分享参数
	@SuppressLint("NewApi")
	public static void showShareByTag( String tag) {
		// These locals shadow the static fields, so a tagged share never changes the global texts.
		// A null jsonShare (no download yet) or a missing tag throws, is caught, and nothing is
		// shown.
		String strShareText, strShareUrl, strShareTitle;
		try {
			JSONObject jsonObj = jsonShare.getJSONObject(tag);
			strShareText = jsonObj.getString("shareText");
			strShareUrl = jsonObj.getString("shareUrl");
			strShareTitle = jsonObj.getString("shareTitle");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	 	showShare_I(false, null, strShareTitle, strShareText, strShareUrl);
	}
	
	/**  显示分享界面
	 * @param silent 是否直接分享
	 * @param platform 分享到哪i个平台，null为所有平台
	 */
	public static void showShare(boolean silent, String platform) {
	 	showShare_I(silent, platform, strShareTitle, strShareText, strShareUrl);
	}	
	
	//弹出分享框
	@SuppressLint("NewApi")
	public static void showShare_I(boolean silent, String platform, String strShareTitle, String strShareText, String strShareUrl) {
		 OnekeyShare oks = new OnekeyShare();
		 
		 // Empty or null values fall back: the text to the share_content resource, the URL to a
		 // fixed download page, and the title to the final text.
		 if(strShareText == null || strShareText.isEmpty())
			 strShareText = KUtil.gContext.getString(R.string.share_content);
		 
		 if(strShareUrl == null || strShareUrl.isEmpty())
			 strShareUrl = "http://app.example/index.php?s=/DownloadApp/index";
		 
		 if(strShareTitle == null || strShareTitle.isEmpty())
			 strShareTitle = strShareText;
		 
		 //给链接加上分享时间
		 if( strShareUrl.indexOf("?") >= 0)
			 strShareUrl += "&sharetime=" + System.currentTimeMillis();
		 else
			 strShareUrl += "?sharetime=" + System.currentTimeMillis();
		 
		 oks.setAddress(strShareUrl);
		 
		 // title标题
		 oks.setTitle(strShareTitle);
		 oks.setTitleUrl(strShareUrl);
		 // text是分享文本
		 oks.setText(strShareText);
		 // imagePath是图片的本地路径
		 oks.setImagePath(KFile.getFilePath("share.jpg")); 
		 // imageUrl是图片的网络路径
		 oks.setImageUrl("http://app.example/Public/image/share.jpg");
		 oks.setUrl(strShareUrl);
		 // comment是我对这条分享的评论
		 oks.setComment(KUtil.gContext.getString( R.string.share)); 
		 // site是分享此内容的网站名称
		 oks.setSite(KUtil.gContext.getString(R.string.app_name));;
		 // siteUrl是分享此内容的网站地址
		 oks.setSiteUrl(strShareUrl);
		 
		 oks.setLatitude(23.056082f);
		 oks.setLongitude(113.385711f);
		 oks.setSilent(silent);
		 if (platform != null) {
			oks.setPlatform(platform);
		 }
		 // 令编辑页面显示为Dialog模式
		 oks.setDialogMode();
		 
		// 关闭sso授权
        oks.disableSSOWhenAuthorize();                 
		 
		 // 启动分享GUI
		 oks.show(KUtil.gContext);

	}
}
