/*
 * Changes the user's password. The complete button runs a network check and the view's input
 * checks, then posts the old and new passwords as md5 hashes. The reply arrives as a
 * ModifyPsdEvent on the bus: success shows a toast and closes the screen, and failure shows the
 * server's message through NetUtil.
 */
package com.lt.wokuan.activity;

import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.event.ModifyPsdEvent;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.vu.ModifyPsdVu;

/**
 * 修改密码
 */
public class ModifyPsdActivity extends BasePresenterActivity<ModifyPsdVu> {

    private ModifyPsdEvent modifyPsdEvent;

    @Override
    protected Class<ModifyPsdVu> getVuClass() {
        return ModifyPsdVu.class;
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()) {
            case R.id.complete:
                modifyPsd();
                break;

        }

    }

    private void modifyPsd() {

        // With no network, or when the input check fails, nothing is sent and the spinner is not
        // shown.
        if (MobileUtil.checkNet()) {
            if (vu.checkInfo()) {
                vu.loadingView.loading();
                // A new event is built on every submit, so each request carries only the values
                // entered at that moment.
                modifyPsdEvent = new ModifyPsdEvent();
                // Both passwords are hashed with MobileUtil.md5 before they are put into the
                // event; only the hashes go into the request.
                modifyPsdEvent.setBodyParams(MobileUtil.md5(vu.oldPsd.getText().toString()), MobileUtil.md5(vu.newPsd.getText().toString()));
                modifyPsdEvent.setGetParams();
                VolleyRequestUtil.RequestPost("modifyPsdEvent", modifyPsdEvent);
            }
        }
    }

    //******************************************************
    //**************EventBus订阅方法**********************
    //******************************************************


    public void onEvent(ModifyPsdEvent event) {
        vu.loadingView.dismiss();
        if (event != null && "SUC".equals(event.getErrCode())) {
            MobileUtil.showToast(ModifyPsdActivity.this, "修改密码成功");
            finish();
        } else {
            NetUtil.showToast(event);
        }
    }

    //******************************************************
    //**************生命周期****************************
    //******************************************************

    @Override
    protected void afterResume() {
        super.afterResume();
        // Plain registration, not sticky: only events posted while this screen is resumed reach
        // onEvent.
        bus.register(this);
    }

    @Override
    protected void beforePause() {
        super.beforePause();
        bus.unregister(this);
    }

}
