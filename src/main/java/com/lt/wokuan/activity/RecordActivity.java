/*
 * Hosts two record pages, speed-up records and speed-test records, in a swipeable pager with two
 * tab views. Touching a tab picks the page, and changing the page moves focus between the tabs, so
 * both paths keep tab and page in step. Page index 0 pairs with the speedup view and index 1 with
 * the testSpeed view, matching the order the fragments are added. Resume and pause report the page
 * to analytics.
 */
package com.lt.wokuan.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.adapter.MyFragmentPagerAdapter;
import com.lt.wokuan.base.BasePresenterFragmentActivity;
import com.lt.wokuan.fragment.SpeedupRecordFragment;
import com.lt.wokuan.fragment.TestSpeedRecordFragment;
import com.lt.wokuan.vu.RecordVu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BasePresenterFragmentActivity<RecordVu> implements View.OnTouchListener {
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private List<Fragment> fragmentList;

    @Override
    protected Class<RecordVu> getVuClass() {
        return RecordVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();

        initViewPager();
        registerListener();
    }


    private void initViewPager() {
        // The add order sets the page indices that onPageSelected and onTouch rely on: speed-up is
        // page 0 and speed test is page 1.
        fragmentList = new ArrayList<>();
        fragmentList.add(SpeedupRecordFragment.newInstance());
        fragmentList.add(TestSpeedRecordFragment.newInstance());

        myFragmentPagerAdapter = new MyFragmentPagerAdapter(fm, fragmentList);

        vu.viewPager.setAdapter(myFragmentPagerAdapter);
    }

    private void registerListener() {
        vu.speedup.setOnTouchListener(this);
        vu.testSpeed.setOnTouchListener(this);
        vu.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Focus, not a selected state, marks the active tab: the new page's tab requests
                // focus and the other tab clears it.
                if (position == 0) {
                    vu.speedup.requestFocus();
                    vu.testSpeed.clearFocus();
                } else if (position == 1) {
                    vu.testSpeed.requestFocus();
                    vu.speedup.clearFocus();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the finger-up event switches pages, with a smooth scroll; touches on any view other
        // than the two tabs are ignored.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                case R.id.speedup:
                    vu.viewPager.setCurrentItem(0, true);
                    break;
                case R.id.testSpeed:
                    vu.viewPager.setCurrentItem(1, true);
                    break;
            }
        }
        // Returning true consumes every touch event, including down and move, so the tab views'
        // own touch handling does not run.
        return true;
    }


    @Override
    protected void afterResume() {
        super.afterResume();
        MobclickAgent.onPageStart("record");
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforePause() {
        MobclickAgent.onPageEnd("record");
        MobclickAgent.onPause(this);
    }
}
