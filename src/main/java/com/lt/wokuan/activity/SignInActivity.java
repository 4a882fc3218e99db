/*
 * Runs the daily sign-in screen: a prize wheel for today's sign-in and a row of day cells, some
 * carrying gift packages that can be claimed. onBindVu asks the server for the sign-in state.
 * onEvent(SignInInitEvent) fills the fields, including today's prize value, and refresh redraws
 * the view from them. A spin rotates the wheel to the slot matching that value and posts the
 * sign-in; onEvent(SignInEvent) updates the totals, and lotteryEnd shows the result dialog.
 * Claiming a gift runs from itemClicked through the confirm dialog to receivePackage and
 * onEvent(ReceivePackageEvent), with every reply reaching the activity through the bus.
 */
package com.lt.wokuan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.dialog.SignGetGiftDialog;
import com.lt.wokuan.dialog.SignGetNoTimeDialog;
import com.lt.wokuan.dialog.SignGetTimeDialog;
import com.lt.wokuan.event.ReceivePackageEvent;
import com.lt.wokuan.event.SignInEvent;
import com.lt.wokuan.event.SignInInitEvent;
import com.lt.wokuan.interfaces.ItemClick;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.view.LotteryView;
import com.lt.wokuan.vu.SignInVu;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SignInActivity extends BasePresenterActivity<SignInVu> implements SignGetGiftDialog.OnConfirmClicked, ItemClick, LotteryView.Lottery {

    public static final String TAG = SignInActivity.class.getSimpleName();
    /**
     * Starts true, so a wheel tap before the init reply arrives does not spin; startLottery
     * re-requests the init data instead.
     */
    private boolean signed = true;
    private int totalDay;
    /**
     * Running reward total shown by the view. It grows by giftValue on sign-in and by curGiftValue
     * on a claimed package.
     */
    private int totalNum;
    private int currMonDay;
    private String unit;
    private String giftType;

    /**
     * Prize for today's spin as sent in the init reply. getLotteryPosition maps it to a wheel
     * slot, and 0 selects the no-prize dialog.
     */
    private int giftValue;
    private List<SignInInitEvent.DataBean.GiftListBean> giftListBeanList;
    private List<SignInInitEvent.DataBean.ProListBean> proListBeanList;
    private String signRule;
    private SignInEvent signInEvent;
    private ReceivePackageEvent receivePackageEvent;
    private SignInInitEvent signInInitEvent;
    /**
     * Index into giftListBeanList of the package being claimed. itemClicked sets it, and it is
     * read again when the confirm click and the claim reply arrive.
     */
    private int curGiftPosition;
    private int curGiftValue;

    private SignGetTimeDialog signGetTimeDialog;
    private SignGetNoTimeDialog signGetNoTimeDialog;
    private SignGetGiftDialog signGetGiftDialog;

    /**
     * Any message sent to this handler hides the tooltip. The handler is handed to vu.setMsg, and
     * onDestroyVu clears queued messages so none reach vu after teardown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            vu.msg.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected Class<SignInVu> getVuClass() {
        return SignInVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        // The stored rule text wins; the literal is only the fallback when base_info has no
        // signRule entry.
        signRule = (String) MobileUtil.getShareValue("base_info", "signRule", "1、签到提供提速时长奖励和时长大礼包奖励；\n" +
                "2、用户每日签到通过转盘获得随机的提速时长；\n" +
                "3、累计签到次数达到时长礼包次数时，可领取额外的时长大礼包奖励；\n" +
                "4、累计签到次数以月为单位，每月初清零；\n");
        vu.lotteryView.setLottery(this);
        signInInit();
    }

    private void gotoWebActivity(String title, String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signRuleLayout: {
                // Passes true when the rule text is hidden, so each tap toggles it.
                vu.showRule(signRule, vu.rule.getVisibility() == View.GONE);
            }
            break;
            case R.id.action_bar_action: {
                // Opens the sign-in records page only when a network is available; the page
                // address carries the shared base GET parameters.
                if (MobileUtil.checkNet()) {
                    MobileUtil.setEnable(v);
                    gotoWebActivity("签到记录", "http://records.example/cgi/checkin/signRecord.jsp?" + NetUtil.getBaseGetParams());
                }
            }
            break;
        }
    }

    @Override
    protected void afterResume() {
        super.afterResume();
        // registerSticky also delivers the last sticky event of each handled type that the bus
        // holds, if any, so a reply posted while paused is not lost.
        bus.registerSticky(this);
        MobclickAgent.onPageStart("sign");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void beforePause() {
        super.beforePause();
        bus.unregister(this);
        MobclickAgent.onPageEnd("sign");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        // Dismisses any of the three dialogs still showing before the activity's window goes away.
        dismissDialog();
        handler.removeCallbacksAndMessages(null);
    }

    private void signInInit() {
        signInInitEvent = new SignInInitEvent();
        signInInitEvent.setBodyParams();
        signInInitEvent.setGetParams();
        VolleyRequestUtil.RequestPost("signInInitEvent", signInInitEvent);
        // load(false) puts the view into its loading state; onEvent(SignInInitEvent) calls
        // load(true) whatever the outcome.
        vu.load(false);
    }

    private void receivePackage(int position) {
        vu.loadingView.loading();
        receivePackageEvent = new ReceivePackageEvent();
        receivePackageEvent.setBodyParams();
        receivePackageEvent.setGetParams(giftListBeanList.get(position).getPackAgeName());
        // The request tag includes the position, so claims for different packages get distinct
        // tags.
        VolleyRequestUtil.RequestPost("receivePackageEvent_" + position, receivePackageEvent);
        try {
            // If the package amount is not a number, curGiftValue keeps the value from the
            // previous claim (0 at first), and the reply adds that value to totalNum.
            curGiftValue = Integer.parseInt(giftListBeanList.get(position).getTotalNum());
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "礼包值转换失败：" + e.getMessage());
        }
    }

    private void signIn(String giftValue) {
        // The wheel stays disabled until lotteryEnd or a failed SignInEvent re-enables it, which
        // blocks a second spin while the request is pending.
        vu.lotteryView.setLotteryEnable(false);
        signInEvent = new SignInEvent();
        signInEvent.setBodyParams();
        signInEvent.setGetParams(giftValue);
        VolleyRequestUtil.RequestPost("signInEvent", signInEvent);
    }

    private void showSignGetTimeDialog() {
        if (signGetTimeDialog == null) {
            signGetTimeDialog = new SignGetTimeDialog(this);
        }
        if (!signGetTimeDialog.isShowing()) {
            signGetTimeDialog.show();
        }
        // The description comes from the wheel slot that matches giftValue, so it describes the
        // same prize the wheel landed on.
        signGetTimeDialog.setInfo(giftValue + "", unit, giftType, proListBeanList.get(getLotteryPosition()).getDescription());
    }

    private void showSignGetNoTimeDialog() {
        if (signGetNoTimeDialog == null) {
            signGetNoTimeDialog = new SignGetNoTimeDialog(this);
        }
        if (!signGetNoTimeDialog.isShowing()) {
            signGetNoTimeDialog.show();
        }
        signGetNoTimeDialog.setInfo(proListBeanList.get(getLotteryPosition()).getDescription());
    }

    private void showSignGetGiftDialog(String totalDay, String totalNum, String unit, String type, String description) {
        if (signGetGiftDialog == null) {
            signGetGiftDialog = new SignGetGiftDialog(this, this);
        }
        if (!signGetGiftDialog.isShowing()) {
            signGetGiftDialog.show();
        }
        signGetGiftDialog.setInfo(totalDay, totalNum, unit, type, description);
    }

    private void dismissSignGetTimeDialog() {
        if (signGetTimeDialog != null && signGetTimeDialog.isShowing()) {
            signGetTimeDialog.dismiss();
        }
    }

    private void dismissSignGetNoTimeDialog() {
        if (signGetNoTimeDialog != null && signGetNoTimeDialog.isShowing()) {
            signGetNoTimeDialog.dismiss();
        }
    }

    private void dismissSignGetGiftDialog() {
        if (signGetGiftDialog != null && signGetGiftDialog.isShowing()) {
            signGetGiftDialog.dismiss();
        }
    }

    private void dismissDialog() {
        dismissSignGetTimeDialog();
        dismissSignGetNoTimeDialog();
        dismissSignGetGiftDialog();
    }

    /**
     * Maps a zero-based day cell to the gift whose totalDay string equals the one-based day; for
     * example, position 6 matches a gift with totalDay "7". With no match or no list it falls back
     * to 0, the first gift.
     */
    public int getGiftDayIndex(int position) {
        if (giftListBeanList == null || giftListBeanList.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < giftListBeanList.size(); i++) {
            if (((position + 1) + "").equals(giftListBeanList.get(i).getTotalDay())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Ignores positions outside the list. Marking isReceive "1" makes later taps on that cell show
     * the received message instead of the dialog.
     */
    public void setGiftPackageReceived(int position) {
        if (giftListBeanList == null || giftListBeanList.isEmpty() || giftListBeanList.size() <= position) {
            return;
        }
        giftListBeanList.get(position).setIsReceive("1");
    }

    /**
     * Finds the wheel slot whose gift string equals giftValue in decimal; for example, giftValue
     * 30 matches gift "30". With no match or no list it returns slot 0.
     */
    public int getLotteryPosition() {
        if (proListBeanList == null || proListBeanList.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < proListBeanList.size(); i++) {
            if ((giftValue + "").equals(proListBeanList.get(i).getGift())) {
                return i;
            }
        }
        return 0;
    }

    private void refresh() {
        // Replies and animation callbacks can arrive after the view is gone, so the view is
        // redrawn only while vu exists.
        if (vu != null) {
            vu.initSignImg(this, this, signed, giftType, totalNum + "", unit, currMonDay, totalDay, proListBeanList, giftListBeanList);
        }
    }

    @Override
    public void confirmClicked() {
        dismissSignGetGiftDialog();
        // Claims the package chosen in itemClicked. The dialog is closed first and the loading
        // view takes over.
        receivePackage(curGiftPosition);
    }

    @Override
    public void startLottery() {
        // The spin target is known before the request goes out, since giftValue came with the init
        // reply.
        if (!signed) {
            vu.lotteryView.rotateAnim(getLotteryPosition());
            signIn(giftValue + "");
        } else if (proListBeanList != null && giftListBeanList != null) {
            MobileUtil.showToast("今日已签到");
        } else {
            signInInit();
        }
    }

    @Override
    public void lotteryEnd() {
        if (vu != null) {
            vu.lotteryView.setLotteryEnable(true);
            // signed is true here only if the SignInEvent success arrived before the animation
            // ended. Otherwise no dialog is shown and the view is not refreshed.
            if (signed) {
                if (giftValue == 0) {
                    showSignGetNoTimeDialog();
                } else {
                    showSignGetTimeDialog();
                }
                vu.lotteryView.lotterySuc();
                refresh();
            }
        }
    }

    @Override
    public void itemClicked(View view, int type, int position) {
        // Type 1 is a signed day and type 3 a gift day; any other type does nothing.
        switch (type) {
            case 1:
                vu.setMsg(handler, "已签到", position);
                break;
            case 3:
                curGiftPosition = getGiftDayIndex(position);
                // Only an unclaimed package, with isReceive "0", opens the claim dialog.
                if ("0".equals(giftListBeanList.get(curGiftPosition).getIsReceive())) {
                    showSignGetGiftDialog(giftListBeanList.get(curGiftPosition).getTotalDay(), giftListBeanList.get(curGiftPosition).getTotalNum(), unit, giftType, giftListBeanList.get(curGiftPosition).getDescription());
                    vu.msg.setVisibility(View.INVISIBLE);
                } else {
                    vu.setMsg(handler, "已领取", position);
                }
                break;
        }
    }

    public void onEvent(SignInInitEvent event) {
        LogManager.log(LogType.E, TAG, "SignInInitEvent");
        vu.load(true);
        if (event != null && "SUC".equals(event.getErrCode())) {
            giftListBeanList = event.getData().getGiftList();
            proListBeanList = event.getData().getProList();
            giftValue = event.getData().getGiftValue();
            unit = event.getData().getUnit();
            giftType = event.getData().getType();
            // Any value other than "1" counts as not signed, which lets the next wheel tap spin.
            signed = "1".equals(event.getData().getSign()) ? true : false;
            totalDay = event.getData().getTotalDay();
            totalNum = event.getData().getTotalNum();
            currMonDay = event.getData().getCurrMonDay();
            refresh();
        } else {
            NetUtil.showToast(event);
            LogManager.log(LogType.E, TAG, "获取签到信息失败");
        }
    }

    public void onEvent(ReceivePackageEvent event) {
        LogManager.log(LogType.E, TAG, "ReceivePackageEvent");
        vu.loadingView.dismiss();
        if (event != null && "SUC".equals(event.getErrCode())) {
            MobileUtil.showToast("获取礼包成功");
            // Adds the amount parsed in receivePackage before redrawing, then marks the package as
            // received.
            totalNum += curGiftValue;
            refresh();
            setGiftPackageReceived(curGiftPosition);
        } else {
            NetUtil.showToast(event);
            LogManager.log(LogType.E, TAG, "获取礼包失败");
        }
    }

    public void onEvent(SignInEvent event) {
        LogManager.log(LogType.E, TAG, "SignInEvent");
        if (event != null && "SUC".equals(event.getErrCode())) {
            // The local totals follow the sign-in: one more signed day and today's prize added, so
            // the refresh in lotteryEnd shows them without another init request.
            signed = true;
            totalNum += giftValue;
            totalDay++;
        } else {
            // Resetting signed lets the user spin again; the wheel is told the spin failed and is
            // re-enabled.
            signed = false;
            if (vu != null) {
                vu.lotteryView.lotteryFail();
                vu.lotteryView.setLotteryEnable(true);
            }
            NetUtil.showToast(event);
            LogManager.log(LogType.E, TAG, "签到失败");
        }
    }
}
