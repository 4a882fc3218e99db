/*
 * Shows the signed-in user's points total and points history. Binding the view wires the error
 * layout's retry button and sends a POST request; the reply comes back later as a MarkRecordEvent,
 * which the event bus hands to onEvent. This activity is registered on the bus only between
 * afterResume and beforePause. A good reply fills the total and the list; a bad one shows a toast
 * and the error animation. The retry button repeats the same request, but only when a network
 * check passes.
 */
package com.lt.wokuan.activity;

import android.content.Intent;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.adapter.MarkAdapter;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.event.MarkRecordEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.MarkInfo;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.view.ErrorView;
import com.lt.wokuan.vu.MarkRecordVu;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 积分记录页面
 */
public class MarkRecordActivity extends BasePresenterActivity<MarkRecordVu> implements ErrorView.OnRefreshClick {

    public static final String TAG = MarkRecordActivity.class.getSimpleName();
    /**
     * Replaced by a new instance on every request, including retries.
     */
    private MarkRecordEvent markSourceEvent;
    private List<MarkInfo> markInfoList;
    private MarkAdapter markAdapter;

    @Override
    protected Class<MarkRecordVu> getVuClass() {
        return MarkRecordVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        // Wired before the first request so that a failed load can already be retried.
        vu.errorLayout.setOnRefreshClick(this);
        getMarkInfo();
    }

    //***************************************
    //**************请求数据*******************
    //***************************************
    private void getMarkInfo() {
        markSourceEvent = new MarkRecordEvent();
        markSourceEvent.setGetParams();
        markSourceEvent.setBodyParams();
        // The spinner is dismissed only in onEvent, for both good and bad replies.
        vu.loadingView.loading();
        VolleyRequestUtil.RequestPost("markSourceEvent", markSourceEvent);
    }

    //***************************************
    //***************跳转页面*****************
    //***************************************
    private void gotoWebActivity(String title, String url) {
        Intent intent = new Intent(MarkRecordActivity.this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_action:
                // The address comes from the "markDescUrl" preference in "base_info", with the
                // built-in default used when that key is absent.
                gotoWebActivity("积分说明", (String) MobileUtil.getShareValue("base_info", "markDescUrl",
                        "http://static.example/static/web/mark_desc/tsexp.html"));
                MobclickAgent.onEvent(MarkRecordActivity.this, "MarkDesc");
                break;
        }

    }

    //***************************************
    //**************订阅方法*******************
    //***************************************
    public void onEvent(MarkRecordEvent event) {
        LogManager.log(LogType.E, TAG, "MarkRecordEvent");
        vu.loadingView.dismiss();
        vu.loadingView.dismiss();
        // Success needs all three conditions: a non-null event, an error code of exactly "SUC",
        // and data present. Anything else, including a null event, goes to the error branch.
        if (event != null && "SUC".equals(event.getErrCode()) && event.getData() != null) {
            vu.markNum.setText(event.getData().getMarkTotal());
            markInfoList = event.getData().getList();
            // A new adapter replaces any earlier one, so a retry rebuilds the list from the reply
            // instead of appending to it.
            markAdapter = new MarkAdapter(this, markInfoList);
            vu.markRecordList.setAdapter(markAdapter);
        } else {
            NetUtil.showToast(event);
            vu.errorLayout.errorAnim();
        }
    }

    @Override
    public void refreshClick() {
        // With no network the tap does nothing and the error view stays as it is.
        if (MobileUtil.checkNet()) {
            vu.errorLayout.initErrorView();
            getMarkInfo();
        }
    }

    //***************************************
    //**************生命周期*******************
    //***************************************
    @Override
    protected void afterResume() {
        super.afterResume();
        // Sticky registration makes the bus deliver the latest sticky event of each subscribed
        // type right away, as well as events posted while the screen is resumed.
        bus.registerSticky(this);
        MobclickAgent.onPageStart("markRecord");
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforePause() {
        // Pairs with the registration in afterResume; a non-sticky reply posted while paused does
        // not reach this instance.
        bus.unregister(this);
        MobclickAgent.onPageEnd("markRecord");
        MobclickAgent.onPause(this);
    }
}
