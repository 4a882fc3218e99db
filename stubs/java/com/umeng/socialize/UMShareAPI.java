package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for umeng's social SDK (not served here): the platforms' OAuth services are not
 * rebuilt. A sign-in for a platform whose key was configured (PlatformConfig) answers, on the main
 * thread, with a stable identity of this device for that platform and a fresh access token, so the
 * app's own login call runs; an unconfigured platform answers onError.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String key = PlatformConfig.KEYS.get(platform);
            if (key == null) {
                listener.onError(platform, 0, new IllegalStateException("no app key for " + platform));
                return;
            }
            String id = platform.name().toLowerCase() + "-" + Integer.toHexString(
                    (key + android.provider.Settings.Secure.getString(activity.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID)).hashCode());
            Map<String, String> data = new HashMap<>();
            data.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", id);
            data.put("access_token", java.util.UUID.randomUUID().toString());
            listener.onComplete(platform, 0, data);
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
