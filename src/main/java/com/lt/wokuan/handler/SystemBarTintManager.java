/*
 * Adds a coloured strip under the status bar. The constructor attaches a hidden view at the status
 * bar's height to the decor view, and the two setters later show the strip and colour it. The
 * strip stays hidden until setStatusBarTintEnabled(true) is called.
 */
package com.lt.wokuan.handler;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lt.wokuan.util.MobileUtil;

/**
 * Colours the area behind a translucent status bar: a view of the status bar's height laid over the
 * top of the window's decor.
 */
public class SystemBarTintManager {
    private final View statusBarView;

    public SystemBarTintManager(Activity activity) {
        // The decor is used as a ViewGroup, and FrameLayout params with Gravity.TOP pin the strip
        // to the window's top, over the content.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        statusBarView = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                MobileUtil.getStatusBarHeight(), Gravity.TOP);
        statusBarView.setVisibility(View.GONE);
        decor.addView(statusBarView, lp);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int color) {
        statusBarView.setBackgroundColor(color);
    }
}
