/*
 * A splash screen that prepares app-wide services and then sends the user on. onCreate sets the
 * work mode, registers for push messages and starts location. It then posts a delayed message, so
 * mHandler opens the guide on first run or the main tab otherwise. The first-run flag lives in the
 * "first_pref" store and stays true until WriteNavFlag clears it.
 */
package com.lt.wokuan.web;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BaiduLoc;
import com.baidu.push.Utils;
import com.melsanor.wokuan.Wokuan3LayerHN;
import com.quarador.share.CommonActivity;
import com.quarador.share.KUtil;
import com.lt.wokuan.Const;
import com.lt.wokuan.PagerWebCommon;
import com.lt.wokuan.R;
import com.lt.wokuan.Wokuan3Layer;

import java.util.List;

public class Welcome extends CommonActivity {
    // 延迟2秒
    private static final long SPLASH_DELAY_MILLIS = 2000;
    public static final String SHAREDPREFERENCES_NAME = "first_pref";

    private static final int GO_GUIDE = 1001;
    private static final int GO_HOME = 1000;

    private boolean blSkip = false;
    public static boolean blFirstRun = false;

    /**
     * A shared location helper, created along with the class and started from onCreate with the
     * application context.
     */
    public static BaiduLoc            g_BaiduLoc = new BaiduLoc();

    public Welcome() {
        layoutID = R.layout.welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Const.InitWorkMode();

        InitBaiduPush();

        g_BaiduLoc.Start(getApplicationContext());

        if(blSkip)
            goHome();
        else {
            // A missing value reads as true, so a fresh install is sent to the guide.
            blFirstRun = KUtil.ReadRegBool(SHAREDPREFERENCES_NAME, "first", true);

            if (blFirstRun)
                mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
            else
                mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        }
    }

    /**
     * 写入是否已经运行过一次的标志情况
     */
    public static void WriteNavFlag() {
        KUtil.WriteRegBool(SHAREDPREFERENCES_NAME, "first", false);
    }

    /**
     * 跳转到引导界面
     */
    private void goGuide(){
        StartActivity(GuideNav.class, true);
    }
    
    /**
     * 跳转到HOME界面
     */
    private void goHome(){
        QuitFullScreen();
        GoMainTab(this);
    }

    /**
     * Resets both PagerWebCommon classes before the switch and picks Wokuan3LayerHN or
     * Wokuan3Layer according to Const.IsHNLT. It calls Const.InitWorkMode itself, so it does not
     * depend on Welcome.onCreate having run.
     */
    public static void GoMainTab(Activity curActivity) {
        Const.InitWorkMode();

        PagerWebCommon.Reset();
        com.melsanor.wokuan.PagerWebCommon.Reset();

        if(Const.IsHNLT())
            StartActivityEx(curActivity, Wokuan3LayerHN.class, true);
        else
            StartActivityEx(curActivity, Wokuan3Layer.class, true);
    }

    /**
     * 使用handler来实现停留2秒的功能，2秒后跳转
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            // Each case leaves this screen only through the method it calls; any other message
            // code is ignored.
            switch(msg.what){
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_HOME:
                    goHome();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    void InitBaiduPush()
    {
        // Push: 读取日志缓存
        Utils.logStringCache = Utils.getLogText(getApplicationContext());

        // Push: 以apikey的方式登录
        PushManager.startWork(getApplicationContext(),
                0,
                Utils.getMetaValue(this, "api_key"));

        // Utils.getTagsList splits this tag string, and the device is subscribed to the resulting
        // tags after push work has started with the api_key meta value.
        String tag = "demodevxxx";
        List<String> listTags = Utils.getTagsList(tag);
        PushManager.setTags(getApplicationContext(), listTags);

    }
}
