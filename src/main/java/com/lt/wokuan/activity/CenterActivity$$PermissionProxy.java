/*
 * Routes the outcome of a runtime permission request back into CenterActivity. Request code 13
 * calls requestSdcardSuccess when the permission is granted and requestSdcardFailed when it is
 * denied, and other codes do nothing. needShowRationale answers false for every code.
 */
package com.lt.wokuan.activity;

import com.zhy.m.permission.PermissionProxy;

public class CenterActivity$$PermissionProxy implements PermissionProxy<CenterActivity>{
  @Override
  public void grant(CenterActivity source, int requestCode) {
    switch(requestCode) {
      case 13:
        source.requestSdcardSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(CenterActivity source, int requestCode) {
    switch(requestCode) {
      case 13:
        source.requestSdcardFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(CenterActivity source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch(requestCode) {
      case 13:
        return false;
      default:
        return false;
    }
  }
}
