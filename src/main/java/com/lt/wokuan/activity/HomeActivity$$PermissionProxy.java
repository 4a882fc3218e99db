/*
 * Routes runtime-permission results for HomeActivity by request code: code 15 calls
 * requestContactSuccess when granted and requestContactFailed when denied. Every other code is
 * ignored, the rationale callback does nothing, and needShowRationale always answers false.
 */
package com.lt.wokuan.activity;

import com.zhy.m.permission.PermissionProxy;

public class HomeActivity$$PermissionProxy implements PermissionProxy<HomeActivity> {

    @Override
    public void grant(HomeActivity source, int requestCode) {
        switch (requestCode) {
        case 15:
            source.requestContactSuccess();
            break;
        default:
            break;
        }
    }

    @Override
    public void denied(HomeActivity source, int requestCode) {
        switch (requestCode) {
        case 15:
            source.requestContactFailed();
            break;
        default:
            break;
        }
    }

    @Override
    public void rationale(HomeActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}
