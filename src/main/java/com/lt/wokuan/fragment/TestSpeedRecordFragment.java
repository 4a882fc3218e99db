/*
 * Loads the user's speed-test records and shows them in a list. Binding the view calls
 * getTestSpeedRecord, which shows a loading indicator and posts a TestSpeedRecordEvent through
 * VolleyRequestUtil. The reply arrives on the event bus as a TestSpeedRecordEvent and reaches
 * onEvent, which hides the indicator and, on a "SUC" code with data, builds the list adapter from
 * the returned records. The fragment is on the bus only between afterResume and beforePause.
 * Because it registers with registerSticky, it also receives the last sticky event of that type at
 * registration.
 */
package com.lt.wokuan.fragment;

import android.view.View;

import com.lt.wokuan.adapter.TestSpeedRecordAdapter;
import com.lt.wokuan.base.BasePresenterV4Fragment;
import com.lt.wokuan.event.TestSpeedRecordEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.TestSpeedRecord;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.vu.TestSpeedRecordFgVu;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TestSpeedRecordFragment extends BasePresenterV4Fragment<TestSpeedRecordFgVu> {
    public final static String TAG = TestSpeedRecordFragment.class.getSimpleName();

    private TestSpeedRecordAdapter testSpeedRecordAdapter;
    private List<TestSpeedRecord> recordList;

    private TestSpeedRecordEvent testSpeedRecordEvent;

    @Override
    protected Class<TestSpeedRecordFgVu> getVuClass() {
        return TestSpeedRecordFgVu.class;
    }

    public static TestSpeedRecordFragment newInstance() {
        return new TestSpeedRecordFragment();
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        getTestSpeedRecord();
    }

    /**
     * Each call builds a fresh event and fills its body and query parameters before posting it.
     * The reply is handled in onEvent, which takes this same event type.
     */
    private void getTestSpeedRecord() {
        if(vu != null && vu.loadingView != null) vu.loadingView.loading();
        testSpeedRecordEvent = new TestSpeedRecordEvent();
        testSpeedRecordEvent.setBodyParams();
        testSpeedRecordEvent.setGetParams();
        VolleyRequestUtil.RequestPost("testSpeedRecordEvent", testSpeedRecordEvent);
    }

    @Override
    public void onClick(View v) {

    }

    private void initRecordList() {
        // Without an attached activity there is no Context for the adapter. In that case the
        // fetched records stay in recordList but are not shown.
        if (getActivity() != null) {
            testSpeedRecordAdapter = new TestSpeedRecordAdapter(getActivity(), recordList);
            vu.testSpeedRecordList.setAdapter(testSpeedRecordAdapter);
        }
    }

    /**
     * The indicator is dismissed before the result is checked, so it goes away on failure as well
     * as on success. Only an "SUC" error code with non-null data replaces recordList.
     */
    public void onEvent(TestSpeedRecordEvent event) {
        LogManager.log(LogType.E, TAG, "TestSpeedRecordEvent");
        if(vu != null && vu.loadingView != null) vu.loadingView.dismiss();
        if (event != null && "SUC".equals(event.getErrCode()) && event.getData() != null) {
            recordList = event.getData().getList();
            initRecordList();
        } else {
            if (getActivity() != null) {
                LogManager.log(LogType.E, TAG, "获取测速记录失败");
            }
        }
    }

    /**
     * Bus registration and page tracking start together here and are undone together in
     * beforePause, so the two must stay paired.
     */
    @Override
    public void afterResume() {
        bus.registerSticky(this);
        MobclickAgent.onPageStart("fgTestRecord");
    }

    @Override
    public void beforePause() {
        bus.unregister(this);
        MobclickAgent.onPageEnd("fgTestRecord");
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        vu.loadingView.dismiss();
    }
}
