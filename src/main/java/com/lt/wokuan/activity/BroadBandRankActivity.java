/*
 * Shows the user's broadband speed ranking and a top list. On bind, it signals app start to the
 * push agent, hooks the error view's refresh callback, and calls getData, which shows loading and
 * posts a SpeedRankEvent. The response comes back through onEvent while the activity is registered
 * on the bus between afterResume and beforePause. A SUC response fills in the user's position,
 * avatar, rank change and best speed, then builds RankItem rows for the adapter and starts the
 * view animation. Other responses either go to the login check or play the error animation, and
 * refreshClick resets the error view and repeats the request.
 */
package com.lt.wokuan.activity;

import android.view.View;

import com.lt.wokuan.adapter.BBRankAdapter;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.event.SpeedRankEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.RankItem;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.view.ErrorView;
import com.lt.wokuan.vu.BroadBandRankVu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 宽带排名页面
 */
public class BroadBandRankActivity extends BasePresenterActivity<BroadBandRankVu> implements ErrorView.OnRefreshClick {
    public static final String TAG = BroadBandRankActivity.class.getSimpleName();
    private List<RankItem> rankItemList;
    private SpeedRankEvent speedRankEvent;
    private BBRankAdapter bbRankAdapter;

    @Override
    protected Class<BroadBandRankVu> getVuClass() {
        return BroadBandRankVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        //传activity实例到BaseApp中，使退出、获取权限时能够finish全部
        BaseApp.getInstance().put(this);

        vu.errorLayout.setOnRefreshClick(this);

        PushAgent.getInstance(this).onAppStart();

        init();
    }

    private void init() {
        getData();
    }

    private void getData() {
        vu.loadingView.loading();
        speedRankEvent = new SpeedRankEvent();
        speedRankEvent.setGetParams();
        speedRankEvent.setBodyParams();
        VolleyRequestUtil.RequestPost("speedRank", speedRankEvent);
    }

    public void onEvent(SpeedRankEvent event) {
        LogManager.log(LogType.E, TAG, "SpeedStausEvent");
        vu.loadingView.dismiss();

        if (event != null) {
            // Any non-SUC code goes to the else branch below; the content is made visible only on
            // SUC.
            if ("SUC".equals(event.getErrCode())) {
                vu.errorLayout.setVisibility(View.GONE);
                vu.contentLayout.setVisibility(View.VISIBLE);
                if (event.getData() != null) {
                    if (event.getData().getRank() != null) {
                        vu.rank.setText(event.getData().getRank().getPosition());//我的排名

                        vu.setPhoto(event.getData().getRank().getAvstar());//加载图片

                        try {
                            // The change is previous position minus current position. Moving up
                            // from 12 to 9 gives 3, shown as +3; moving down from 9 to 12 gives
                            // -3, and no move shows 0. A non-numeric position throws and is only
                            // logged, leaving rankChange as it was.
                            int change = Integer.parseInt(event.getData().getRank().getPrevPosition()) - Integer.parseInt(event.getData().getRank().getPosition());//之前的排名和现在排名的变化值
                            if (change > 0) {
                                vu.rankChange.setText("+" + change);
                            } else {
                                vu.rankChange.setText("" + change);
                            }
                        } catch (Exception e) {
                            LogManager.log(LogType.E, TAG, "宽带排名数据转换错误");
                        }

                        vu.historyMaxbb.setText(event.getData().getRank().getSpeed2());//历史最快宽带
                    } else {
                        // Without the user's own record only a toast is shown; the top list below
                        // is still built.
                        MobileUtil.showToast(this, "未找到您的记录，请先测速");
                    }

                    if (event.getData().getToplist() != null) {
                        rankItemList = new ArrayList<RankItem>();
                        for (int i = 0; i < event.getData().getToplist().size(); i++) {
                            RankItem rankItem = new RankItem();

                            // Ids follow 1-based list order and are kept apart from the rank
                            // position the server sends.
                            rankItem.setId(i + 1);
                            rankItem.setRank(((SpeedRankEvent.Toplist) event.getData().getToplist().get(i)).getPosition());
                            rankItem.setSpeed(((SpeedRankEvent.Toplist) event.getData().getToplist().get(i)).getSpeed2());
                            rankItem.setName(((SpeedRankEvent.Toplist) event.getData().getToplist().get(i)).getUserName());
                            rankItem.setPhotoUrl(((SpeedRankEvent.Toplist) event.getData().getToplist().get(i)).getAvstar());


                            rankItemList.add(rankItem);
                        }
                    }

                    //设置排行榜
                    bbRankAdapter = new BBRankAdapter(this, rankItemList);
                    vu.rankList.setAdapter(bbRankAdapter);

                    vu.startAnim();
                }
            } else {
                if (!MobileUtil.needLogin(this, event.getErrCode())) {//判断token是否失效，否则触发error异常
                    vu.errorLayout.errorAnim();//触发error动画
                }
            }
        } else {
            // A null event is treated as a failure and plays the same error animation.
            vu.errorLayout.errorAnim();//触发error动画
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void afterResume() {
        super.afterResume();
        bus.registerSticky(this);
        MobclickAgent.onPageStart("rank");
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforePause() {
        bus.unregister(this);
        MobclickAgent.onPageEnd("rank");
        MobclickAgent.onPause(this);
    }

    @Override
    public void refreshClick() {
        // The error view is reset before the new request is posted, so loading starts from a clean
        // view.
        vu.errorLayout.initErrorView();
        getData();
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        // Dismisses the loading view so it is not left showing if the activity is destroyed while
        // the rank request is pending.
        vu.loadingView.dismiss();
    }

}
