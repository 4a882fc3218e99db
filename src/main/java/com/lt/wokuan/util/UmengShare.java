/*
 * Keeps third-party platform setup and text sharing in one place: init only hands the keys to the
 * SDK's configuration, and share reads its strings from the base_info preferences at call time, so
 * values stored there later show up on the next share.
 */
package com.lt.wokuan.util;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in and sharing: init registers the app's keys for WeChat, QQ and Weibo with
 * umeng's social SDK; share sends the invitation (the server's share title, text and link) to any
 * app that takes text.
 */
public class UmengShare {

    public static void init() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
    }

    public static void share(Activity activity) {
        String title = (String) MobileUtil.getShareValue("base_info", "shareTitle", "");
        String text = (String) MobileUtil.getShareValue("base_info", "shareCont", "");
        // Only the link falls back to a default when nothing is stored.
        String link = (String) MobileUtil.getShareValue("base_info", "shareLink", "http://www.download.example/app/ip.htm");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Text and link are joined with a space into one body, since plain-text targets take a
        // single text extra.
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + link);
        // The chooser always asks, titled with the share title, instead of going to a remembered
        // app.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** Whether the platform's app is on the phone; says so when it is not. */
    public static boolean isApkInstalled(Activity activity, SHARE_MEDIA media) {
        // The SDK decides whether the platform's app is installed; a missing app is reported with
        // a toast.
        boolean installed = UMShareAPI.get(activity).isInstall(activity, media);
        if (!installed) {
            // Any platform other than WeChat or QQ is named as Weibo in the message.
            MobileUtil.showToast("请先安装" + (media == SHARE_MEDIA.WEIXIN ? "微信" : media == SHARE_MEDIA.QQ ? "QQ" : "微博"));
        }
        return installed;
    }
}
