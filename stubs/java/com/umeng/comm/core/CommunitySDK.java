package com.umeng.comm.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

/**
 * Stand-in for umeng's community SDK (discontinued, not served here): the forum service is not
 * rebuilt; this keeps the signed-in forum user in memory and answers the app's calls on it.
 * Nicknames follow the forum's rules: 2 to 20 characters (10010), letters, digits, '_' and CJK
 * only (10016).
 */
public class CommunitySDK {
    private CommUser user;

    public void initSDK(Context context) {
    }

    public CommUser getLoginUser() {
        return user;
    }

    public void loginToUmengServerBySelfAccount(Context context, CommUser user, LoginListener listener) {
        int code = checkName(user.name);
        if (code == 0) {
            this.user = user;
        }
        listener.onComplete(code, this.user);
    }

    public void logout(Context context, LoginListener listener) {
        user = null;
        listener.onComplete(200, null);
    }

    public void updateUserProfile(CommUser user, Listeners.CommListener listener) {
        int code = this.user == null ? 10003 : checkName(user.name);
        if (code == 0) {
            this.user.name = user.name;
        }
        listener.onComplete(new Response(code));
    }

    public void verifyUserNameValid(String name, Listeners.SimpleFetchListener<SimpleResponse> listener) {
        listener.onComplete(new SimpleResponse(checkName(name)));
    }

    public void updateUserProtrait(String url, Listeners.SimpleFetchListener<PortraitUploadResponse> listener) {
        if (user != null) {
            user.iconUrl = url;
        }
        listener.onComplete(new PortraitUploadResponse(user == null ? 10003 : 0, url));
    }

    public void updateUserProtrait(Bitmap bitmap, Listeners.SimpleFetchListener<PortraitUploadResponse> listener) {
        // No image is uploaded here, unlike the SDK: the icon URL becomes a text naming only the
        // bitmap's size, such as bitmap:200x200 for a 200 by 200 bitmap, or null for a null
        // bitmap.
        updateUserProtrait(bitmap == null ? null : "bitmap:" + bitmap.getWidth() + "x" + bitmap.getHeight(), listener);
    }

    private static int checkName(String name) {
        if (name == null || name.length() < 2 || name.length() > 20) {
            return 10010;
        }
        return name.matches("[\\w\\u4e00-\\u9fa5]+") ? 0 : 10016;
    }
}
