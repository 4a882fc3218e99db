/*
 * Shows a placeholder screen whose action-bar title comes from the TITLE intent extra. The screen
 * registers itself with BaseApp so app-wide finishing includes it, and it reports page start and
 * end to the analytics agent on resume and pause.
 */
package com.lt.wokuan.activity;

import android.view.View;

import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.vu.BuildingVu;
import com.umeng.analytics.MobclickAgent;

/**
 * 建设中页面，标题由启动方传入
 */
public class BuildingActivity extends BasePresenterActivity<BuildingVu> {

    private String title;
    public static final String TITLE = "title";

    @Override
    protected Class<BuildingVu> getVuClass() {
        return BuildingVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        //传activity实例到BaseApp中，使退出、获取权限时能够finish全部
        BaseApp.getInstance().put(this);
        if (getIntent() != null) {
            title = getIntent().getStringExtra(TITLE);
        }
        // With no intent or extra, title stays null and is still passed to setTitle.
        vu.actionBar.setTitle(title);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void afterResume() {
        super.afterResume();
        MobclickAgent.onPageStart("building");
        MobclickAgent.onResume(this);

    }

    @Override
    public void beforePause() {
        MobclickAgent.onPageEnd("building");
        MobclickAgent.onPause(this);
    }
}
