/*
 * Entry screen that decides, once per app version, whether to show the guide pages or the startup
 * screen. When the view is bound, it asks for runtime permissions and registers itself with the
 * app. It then reads a per-version flag from the "base_info" preferences, which defaults to true,
 * and swaps either GuideFragment or StartupFragment into the content layout. The guide field
 * chosen here also decides whether Back is swallowed, and the resume/pause hooks bracket the page
 * for MobclickAgent analytics.
 */
package com.lt.wokuan.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterFragmentActivity;
import com.lt.wokuan.fragment.GuideFragment;
import com.lt.wokuan.fragment.StartupFragment;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.vu.GuideVu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 引导页
 */
public class GuideActivity extends BasePresenterFragmentActivity<GuideVu> {

    /**
     * Set once in onBindVu and true only when the guide is shown this launch; onKeyDown reads it
     * to decide whether Back is allowed.
     */
    private boolean guide;
    /**
     * The key includes the app version code, so after an upgrade the key changes, the lookup
     * misses, and the default of true shows the guide again.
     */
    public final static String SHOW_GUIDE_KEY = "showGuide_" + MobileUtil.getAppVersionCode();//区分版本

    @Override
    protected Class<GuideVu> getVuClass() {
        return GuideVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        requestPermissions();
        BaseApp.getInstance().put(this);
        PushAgent.getInstance(this).onAppStart();
        // A missing key means this version has not run before, so the default true selects the
        // guide.
        guide = (Boolean) MobileUtil.getShareValue("base_info", SHOW_GUIDE_KEY, true);
        if (guide) {
            guide();
            // Writes false under the same key that was just read, so a later launch of this
            // version takes the startup branch.
            NetUtil.saveBooleanValue(SHOW_GUIDE_KEY, false);
        } else {
            startup();
        }
    }

    private void requestPermissions() {
        // Runtime permissions exist only from Android M; older versions grant them at install, so
        // nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only READ_PHONE_STATE is checked; if it is already granted, the whole list is
            // skipped whatever the state of the others.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                String[] mPermissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP,
                        Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.WRITE_APN_SETTINGS
                };
                // The request is asynchronous: onBindVu carries on at once and picks a fragment
                // without waiting for the user's answer.
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void guide() {
        // replace removes whatever is in contentLayout, so only one of guide or startup is
        // attached at a time.
        fm.beginTransaction().replace(R.id.contentLayout, GuideFragment.newInstance()).commit();
    }

    private void startup() {
        fm.beginTransaction().replace(R.id.contentLayout, StartupFragment.newInstance()).commit();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void afterResume() {
        super.afterResume();
        MobclickAgent.onPageStart("guide");
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforePause() {
        MobclickAgent.onPageEnd("guide");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the startup screen is showing, so the user cannot leave it that
        // way; during the guide it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !guide) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
