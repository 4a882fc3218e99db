package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for umeng's push SDK (not served here): enabling push registers the device once, giving it
 * a registration id of its own (UmengRegistrar); aliases can be set. No push service is reached, so
 * no message arrives.
 */
public class PushAgent {

    private static PushAgent instance;
    private boolean enabled;
    private Context context;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
        if (UmengRegistrar.getRegistrationId(context).isEmpty()) {
            context.getSharedPreferences(UmengRegistrar.PREFS, Context.MODE_PRIVATE).edit().putString(UmengRegistrar.KEY,
                    java.util.UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean setAlias(String alias, String type) {
        return enabled;
    }
}
