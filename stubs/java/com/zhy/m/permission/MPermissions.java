package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for MPermissions (not served here): asks the system for runtime permissions and hands
 * the answer to the source's *$$PermissionProxy, which calls its @PermissionGrant or
 * @PermissionDenied method.
 */
public class MPermissions {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            proxy(activity).grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            proxy(activity).grant(activity, requestCode);
        } else {
            proxy(activity).denied(activity, requestCode);
        }
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> proxy(Object source) {
        try {
            return (PermissionProxy<Object>) Class.forName(source.getClass().getName() + "$$PermissionProxy")
                    .newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no permission proxy for " + source.getClass(), e);
        }
    }
}
