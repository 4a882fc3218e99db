/*
 * Callbacks that a plugin page's bridge uses to act on the hosting app. SmarthomeEngineService
 * passes the app's implementation into the AppJSBridge of each page it builds, and the page's
 * calls arrive here.
 */
package com.huawei.netopen.common.webviewbridge;

import com.huawei.netopen.common.entity.ScannerResult;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.view.HwWebView;

/**
 * What the app that shows plugin pages does for them: open its screens or another page, drive its title
 * bar, close the page and scan a code. The app hands it in.
 */
public interface AppViewInterface {

    /**
     * The app's screens a page can open.
     */
    enum ActivityTarget {
        APP_STORE,
        FIND_SMART_DEVICE,
        MY_NETWORK,
        SMART_DEVCIE
    }

    /**
     * target is one of the four listed screens; the app decides how each one is shown.
     */
    void openActivity(ActivityTarget target);

    void openWebView(HwWebView webView, String option);

    void showActivityTitleBar();

    void hideActivityTitleBar();

    void setActivityTitleBar(String title);

    void closeActivityPage();

    /**
     * The result comes back through the callback's handle, and a failure through its exception
     * method.
     */
    void scan(Callback<ScannerResult> callback);
}
