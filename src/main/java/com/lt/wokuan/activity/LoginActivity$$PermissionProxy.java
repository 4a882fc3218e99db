/*
 * Routes permission results for request code 11 to LoginActivity: a grant calls
 * requestContactSuccess and a denial calls requestContactFailed. Any other code is ignored, and
 * since needShowRationale always returns false, the empty rationale callback has no effect.
 */
package com.lt.wokuan.activity;

import com.zhy.m.permission.PermissionProxy;

public class LoginActivity$$PermissionProxy implements PermissionProxy<LoginActivity> {

    @Override
    public void grant(LoginActivity target, int requestCode) {
        switch (requestCode) {
            case 11:
                target.requestContactSuccess();
                break;
        }
    }

    @Override
    public void denied(LoginActivity target, int requestCode) {
        switch (requestCode) {
            case 11:
                target.requestContactFailed();
                break;
        }
    }

    @Override
    public void rationale(LoginActivity target, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
