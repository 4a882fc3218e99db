package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.login.Loginable;

/** Stand-in for umeng's community SDK (not served here): holds the login implementation in use. */
public class LoginSDKManager {
    private static final LoginSDKManager INSTANCE = new LoginSDKManager();
    private Loginable current;

    public static LoginSDKManager getInstance() {
        return INSTANCE;
    }

    public void addAndUse(Loginable loginable) {
        current = loginable;
    }

    public Loginable getCurrentSDK() {
        return current;
    }
}
