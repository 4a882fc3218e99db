/*
 * Holds the views of the monthly sign-in screen: a five-column grid of day images, a lottery view,
 * totals, a collapsible rule and a floating tip. The caller runs init and registerClickListener,
 * then load to switch from the loading state to content, and initSignImg to fill the grid and
 * lottery. setMsg places the tip over one grid cell and schedules a message on the caller's
 * Handler. showRule toggles the rule and scrolls it into view.
 */
package com.lt.wokuan.vu;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.adapter.SignImgItemAdapter;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.event.SignInInitEvent;
import com.lt.wokuan.interfaces.ItemClick;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.LoadingView;
import com.lt.wokuan.view.LotteryView;

import java.util.List;

public class SignInVu implements Vu {

    /**
     * Delay in milliseconds before the message 10 that setMsg schedules is delivered.
     */
    public static final int DELAY_MILLIS = 2000;
    public View view;
    public ActionBar actionBar;
    public View contentLayout, signInfoLayout;
    public TextView totalDay, timeInfo, totalTime, rule, msg;
    public View signRuleLayout;
    public ImageView arrowIcon;
    public LotteryView lotteryView;
    public RecyclerView signImgView;
    public SignImgItemAdapter signImgItemAdapter;
    public LoadingView loadingView;
    public NestedScrollView nestedScrollView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_sign_in, container, false);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        contentLayout = view.findViewById(R.id.contentLayout);
        signInfoLayout = view.findViewById(R.id.signInfoLayout);
        totalDay = (TextView) view.findViewById(R.id.totalDay);
        timeInfo = (TextView) view.findViewById(R.id.timeInfo);
        totalTime = (TextView) view.findViewById(R.id.totalTime);
        signImgView = (RecyclerView) view.findViewById(R.id.signImgView);
        signRuleLayout = view.findViewById(R.id.signRuleLayout);
        arrowIcon = (ImageView) view.findViewById(R.id.arrowIcon);
        lotteryView = (LotteryView) view.findViewById(R.id.lotteryView);
        rule = (TextView) view.findViewById(R.id.rule);
        msg = (TextView) view.findViewById(R.id.msg);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        actionBar.setActionOnClickListener(listener);
        signRuleLayout.setOnClickListener(listener);
    }


    /**
     * 初始化图片显示
     */
    public void initSignImg(Context context, ItemClick itemClick, boolean signed, String type, String totalNum, String unit,
                            int dayNum, int signedDayNum, List<SignInInitEvent.DataBean.ProListBean> dataList, List<SignInInitEvent.DataBean.GiftListBean> giftDayList) {
        if (signed) lotteryView.lotterySuc();
        totalDay.setText("本月已累计签到" + signedDayNum + "天");
        timeInfo.setText("获得" + type);
        totalTime.setText(totalNum + unit);
        lotteryView.setData(dataList);
        // A new five-column layout manager and adapter are built on each call, replacing earlier
        // grid state; the adapter receives dayNum, signedDayNum and giftDayList.
        signImgView.setLayoutManager(new GridLayoutManager(context, 5));
        signImgView.setItemAnimator(new DefaultItemAnimator());
        signImgItemAdapter = new SignImgItemAdapter(context, dayNum, signedDayNum, giftDayList);
        signImgItemAdapter.setItemClick(itemClick);
        signImgView.setAdapter(signImgItemAdapter);
    }

    /**
     * 显示文案提示
     */
    public void setMsg(Handler handler, String msgInfo, int position) {
        // Clears every pending message and callback on the handler, so only the newest tip's
        // delayed message stays pending.
        handler.removeCallbacksAndMessages(null);
        msg.setText(msgInfo);
        FrameLayout.LayoutParams msgLayoutParams = (FrameLayout.LayoutParams) msg.getLayoutParams();
        // Sums the offsets of signInfoLayout, signImgView and the cell: the left margin centres
        // msg over the cell and the top margin puts msg's bottom on the cell's top. Example: 20 +
        // 10 + 100 + 60/2 − 80/2 gives 120. position must index a laid-out child of the grid, and
        // msg's size is from its last measure.
        msgLayoutParams.setMargins(signInfoLayout.getLeft() + signImgView.getLeft() + signImgView.getChildAt(position).getLeft() + signImgView.getChildAt(position).getMeasuredWidth() / 2
                - msg.getMeasuredWidth() / 2, signInfoLayout.getTop() + signImgView.getTop() + signImgView.getChildAt(position).getTop() - msg.getMeasuredHeight(), 0, 0);
        msg.setLayoutParams(msgLayoutParams);
        msg.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(10, SignInVu.DELAY_MILLIS);
    }


    /**
     * On failure only loading() is called and contentLayout keeps its visibility. The lottery is
     * enabled only when suc is true.
     */
    public void load(boolean suc) {
        if (suc) {
            loadingView.dismiss();
            contentLayout.setVisibility(View.VISIBLE);
        } else loadingView.loading();
        lotteryView.setLotteryEnable(suc);
    }

    /**
     * 显示签到规则
     */
    public void showRule(String ruleInfo, boolean show) {
        if (show) {
            rule.setText(ruleInfo);
            rule.setVisibility(View.VISIBLE);
            arrowIcon.setImageResource(R.drawable.qiandao_icon_shang);
            // Scrolling is posted so it runs after the current pass, once rule has been made
            // visible.
            rule.post(new Runnable() {
                @Override
                public void run() {
                    if (rule != null && nestedScrollView != null) {
                        nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                        nestedScrollView.smoothScrollTo(0, contentLayout.getMeasuredHeight());
                    }
                }
            });
        } else {
            rule.setVisibility(View.GONE);
            arrowIcon.setImageResource(R.drawable.qiandao_icon_xia);
        }
    }

}
