package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for umeng's push SDK (not served here): push can be enabled and aliases set, but no
 * push service is reached, so no device is ever registered (see UmengRegistrar).
 */
public class PushAgent {

    private static PushAgent instance;
    private boolean enabled;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean setAlias(String alias, String type) {
        return enabled;
    }
}
