/*
 * Shows a three-page sliding tutorial on top of SimplePagerFragment, and also fetches every ad
 * position id in the background when it is created. onCreate registers with EventBus first and
 * then queues a GetAllAdPositionEvent request through VolleyRequestUtil. The reply reaches
 * onEvent, which copies the returned list into adPositionList and saves it with
 * MobileUtil.saveObject. The fragment stays subscribed from onCreate until onDestroyView.
 */
package com.lt.wokuan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;

import com.cleveroad.slidingtutorial.PageFragment;
import com.cleveroad.slidingtutorial.SimplePagerFragment;
import com.lt.wokuan.R;
import com.lt.wokuan.event.GetAllAdPositionEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.VolleyRequestUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomPresentationPagerFragment extends SimplePagerFragment {

    public static final String TAG = CustomPresentationPagerFragment.class.getSimpleName();

    private GetAllAdPositionEvent getAllAdPositionEvent;
    private List<GetAllAdPositionEvent.AdList> adPositionList;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_custom_presentation;
    }

    @Override
    public int getViewPagerResId() {
        return R.id.viewPager;
    }

    @Override
    public int getIndicatorResId() {
        return R.id.indicator;
    }

    @Override
    public int getButtonSkipResId() {
        return R.id.tvSkip;
    }

    @Override
    protected int getSeparatorResId() {
        return R.id.separator;
    }

    @Override
    protected int getPagesCount() {
        // This count must match the positions getPage can build, 0 through 2.
        return 3;
    }

    @Override
    protected PageFragment getPage(int position) {
        PageFragment pageFragment;
        if (position == 0) {
            pageFragment = new Page1Fragment();
        } else if (position == 1) {
            pageFragment = new Page2Fragment();
        } else if (position == 2) {
            pageFragment = new Page3Fragment();
        } else {
            // Any position other than 0, 1 or 2 is rejected, so a larger page count would fail
            // here.
            throw new IllegalArgumentException("Unknown position: " + position);
        }
        return pageFragment;
    }

    @Override
    @ColorInt
    protected int getPageColor(int position) {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean isInfiniteScrollEnabled() {
        return false;
    }

    @Override
    protected boolean onSkipButtonClicked(View skipButton) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the request is sent means the subscriber is already in place when the
        // reply is posted. registerSticky also delivers an earlier sticky GetAllAdPositionEvent,
        // if one exists, straight away.
        EventBus.getDefault().registerSticky(this);
        getAllAdPosition();
    }

    private void getAllAdPosition() {
        getAllAdPositionEvent = new GetAllAdPositionEvent();
        // Both setters are called with no arguments before the event object is handed to
        // RequestPost together with its name string.
        getAllAdPositionEvent.setBodyParams();
        getAllAdPositionEvent.setGetParams();
        VolleyRequestUtil.RequestPost("getAllAdPositionEvent", getAllAdPositionEvent);
    }

    public void onEvent(GetAllAdPositionEvent event) {
        LogManager.log(LogType.E, TAG, "GetAllAdPositionEvent");
        // The list is used only when the event exists, its errCode is exactly "SUC" and it carries
        // data. Every other case is only logged.
        if (event != null && "SUC".equals(event.getErrCode()) && event.getData() != null) {
            // A fresh list is built on each accepted reply and replaces any earlier one.
            adPositionList = new ArrayList<>();
            for (GetAllAdPositionEvent.AdList info : event.getData().getList()) {
                adPositionList.add(info);
            }
            saveAllADPosition();
        } else {
            LogManager.log(LogType.E, TAG, "拉取所有广告位Id失败");
        }
    }

    private void saveAllADPosition() {
        // Nothing is written when the list is null or empty.
        if (adPositionList != null && !adPositionList.isEmpty()) {
            LogManager.log(LogType.E, TAG, "保存所有的广告位ID信息");
            // Code that reads these ids back must use the same file name, "file_add_position", and
            // the same key, "allAdPosition".
            MobileUtil.saveObject(adPositionList, "file_add_position", "allAdPosition");
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
