/*
 * Answers the community SDK's login, logout and login check from the uid stored in the base_info
 * preferences, where "0" means nobody is signed in. login always calls onStart and then onComplete
 * once, with code 0 and a user or with 10003 and no user.
 */
package com.lt.wokuan.util;

import android.content.Context;
import android.content.Intent;

import com.lt.wokuan.activity.LoginActivity;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;

/**
 * The community's login through the app's own account: a signed-in user goes to the forum with
 * the stored uid and nickname; anyone else is sent to the app's login screen.
 */
public class LoginSimplify implements Loginable {

    @Override
    public void login(Context context, LoginListener listener) {
        listener.onStart();
        if (isLogined(context)) {
            CommUser user = new CommUser();
            // The cast assumes the stored uid is a String; the default "0" matches the signed-out
            // marker that isLogined checks.
            user.id = (String) MobileUtil.getShareValue("base_info", "uid", "0");
            user.name = (String) MobileUtil.getShareValue("base_info", "nick", "");
            listener.onComplete(0, user);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            // Needed because the context may not be an activity, and starting an activity from any
            // other context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The login screen is started and the SDK is told straight away that this attempt did
            // not complete.
            listener.onComplete(10003, null);
        }
    }

    @Override
    public void logout(Context context, LoginListener listener) {
        NetUtil.umengCommunityLoginOut();
        listener.onComplete(200, null);
    }

    @Override
    public boolean isLogined(Context context) {
        // Signed in means any stored uid other than the default "0".
        return !"0".equals(MobileUtil.getShareValue("base_info", "uid", "0"));
    }
}
