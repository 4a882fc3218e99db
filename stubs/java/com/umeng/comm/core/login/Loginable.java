package com.umeng.comm.core.login;

import android.content.Context;

/**
 * Stand-in for umeng's community SDK (not served here): the app's own account login that the
 * forum uses when it needs a signed-in user.
 */
public interface Loginable {
    void login(Context context, LoginListener listener);

    void logout(Context context, LoginListener listener);

    boolean isLogined(Context context);
}
