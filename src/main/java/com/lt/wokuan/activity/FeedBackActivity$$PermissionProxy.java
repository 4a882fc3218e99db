/*
 * Routes runtime permission results back into FeedBackActivity. Request code 10, the phone-call
 * request, calls requestSdcardSuccess on grant and requestSdcardFailed on denial, and other codes
 * are ignored. needShowRationale answers false for every code.
 */
package com.lt.wokuan.activity;

import com.zhy.m.permission.PermissionProxy;

public class FeedBackActivity$$PermissionProxy implements PermissionProxy<FeedBackActivity>{
  @Override
  public void grant(FeedBackActivity source, int requestCode) {
    switch(requestCode) {
      case 10:
        source.requestSdcardSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(FeedBackActivity source, int requestCode) {
    switch(requestCode) {
      case 10:
        source.requestSdcardFailed();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(FeedBackActivity source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch(requestCode) {
      case 10:
        return false;
      default:
        return false;
    }
  }
}
