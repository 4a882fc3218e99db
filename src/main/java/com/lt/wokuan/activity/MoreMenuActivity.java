/*
 * Shows the saved home menu items as a grid, passing the adapter any items sent by the launching
 * intent, and reports page timing to analytics. On bind it reads the menu list from local storage
 * and builds the grid adapter only when that list has items. On pause it ends the analytics page
 * and flushes the disk image cache.
 */
package com.lt.wokuan.activity;

import android.view.View;

import com.lt.wokuan.Lru.DiskLruImageCache;
import com.lt.wokuan.adapter.MyGridAdapter;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterActivity;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.MenuItem;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.vu.MoreMenuVu;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MoreMenuActivity extends BasePresenterActivity<MoreMenuVu> {

    public static final String NEW_LIST = "newMenuItemList";
    public static final String TAG = MoreMenuActivity.class.getSimpleName();
    private MyGridAdapter myGridAdapter;
    private List<MenuItem> menuItemList;
    private List<MenuItem> newMenuItemList;

    @Override
    protected void onBindVu() {
        super.onBindVu();
        BaseApp.getInstance().put(this);

        // If the intent carries no such extra, newMenuItemList is null and is handed to the
        // adapter as null.
        if (getIntent() != null)
            newMenuItemList = getIntent().getParcelableArrayListExtra(NEW_LIST);

        // The stored object is cast to a list of MenuItem; if nothing was saved, or the list is
        // empty, no adapter is attached to the grid.
        menuItemList = (List<MenuItem>) MobileUtil.readObject("file_homeMenuInfo", "homeMenuInfo");
        if (menuItemList != null && !menuItemList.isEmpty()) {

            LogManager.log(LogType.E, TAG, "menuItemListSize=" + menuItemList.size());
            myGridAdapter = new MyGridAdapter(this, NetUtil.getMenuItemList(menuItemList, false), newMenuItemList);
            vu.myGridLayout.setGridAdapter(myGridAdapter);
        }
    }

    @Override
    protected Class<MoreMenuVu> getVuClass() {
        return MoreMenuVu.class;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Both loading helpers check vu first, so they do nothing when no view is bound.
     */
    public void showLoading() {
        if (vu != null)
            vu.loadingView.loading();
    }

    public void disLoading() {
        if (vu != null)
            vu.loadingView.dismiss();
    }

    @Override
    protected void afterResume() {
        super.afterResume();
        MobclickAgent.onPageStart("moreMenu");
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforePause() {
        MobclickAgent.onPageEnd("moreMenu");
        MobclickAgent.onPause(this);
        // Flushing here writes the cached images to disk before the activity leaves the
        // foreground.
        DiskLruImageCache.getInstance().flushCache();
    }
}
