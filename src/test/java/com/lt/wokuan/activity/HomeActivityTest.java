package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.event.SpeedupEvent;
import com.lt.wokuan.fragment.SelectBbFragment;
import com.lt.wokuan.fragment.SelectTimeFragment;
import com.lt.wokuan.fragment.SpeedupFragment;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.view.MyGridView;
import com.lt.wokuan.view.Picker;
import com.lt.wokuan.view.PickerView;
import com.umeng.message.UmengRegistrar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;

import start.ExitGuard;
import start.Launcher;
import stubs.app.AppServer;

/** The jobs of Home (all but the speed test), on the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Launcher launcher = new Launcher();
    private HomeActivity home;

    @Before
    public void start() {
        stubs.Stubs.startAll();
        AppServer.reset();
        ExitGuard.install();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void close() {
        ExitGuard.disarm();
        launcher.closeAll();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("base_info", Context.MODE_PRIVATE);
    }

    /** A later run: the new-user gift was offered before, in this district. */
    private void laterRunIn(String distCode, String dist) {
        prefs().edit().putBoolean("firstUse", false).putString("curDistCode", distCode).putString("curDist", dist).commit();
    }

    private void openHome() {
        home = (HomeActivity) launcher.start(new Intent(app, HomeActivity.class), -1);
        assertTrue(launcher.runUntil(() -> onScreen("智能网关"), 10000));
    }

    private boolean onScreen(String text) {
        return launcher.texts().contains(text);
    }

    /** The app's clock moves on (a timer of the app is due), without waiting for it. */
    private void skip(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MotionEvent touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    /** A finger's press and release on the view, at this point of it. */
    private void tap(View v, float x, float y) {
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        launcher.step();
    }

    private void tapSpeedup() {
        tap(home.findViewById(R.id.speedup), 5, 5);
    }

    private Fragment step() {
        return home.getFragmentManager().findFragmentById(R.id.stepLayout);
    }

    private void click(int id) {
        step().getView().findViewById(id).performClick();
        launcher.step();
    }

    /** Drags the picker's wheel by this many items (negative: back to smaller ones). */
    private void turn(int pickerId, int items) {
        PickerView wheel = ((Picker) step().getView().findViewById(pickerId)).findViewById(R.id.pickerView);
        assertTrue(launcher.runUntil(() -> wheel.getHeight() > 0, 2000));
        float drag = -(items + Math.signum(items) * 0.5f) * wheel.getHeight() / 5;
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 0));
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, drag));
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, drag));
    }

    /** Runs until the speed-up screen shows this title, its status polled when due. */
    private void speedupShows(String title) {
        assertTrue(step() instanceof SpeedupFragment);
        assertTrue(launcher.runUntil(() -> {
            skip(1000);
            return title.equals(((TextView) step().getView().findViewById(R.id.title)).getText().toString());
        }, 20000));
    }

    private JSONObject serverStatus() {
        return AppServer.spdup.status("0", MobileUtil.getDeviceId());
    }

    /** A speed-up this phone started before, by the app's own request. */
    private void runningSpeedUp(int minutes) {
        SpeedupEvent start = new SpeedupEvent();
        start.setGetParams();
        start.setBodyParams("01012345678", "UNICOM_BJ", String.valueOf(minutes));
        VolleyRequestUtil.RequestPost("speedup", start);
        assertTrue(launcher.runUntil(() -> "APPLY_OK".equals(serverStatus().optString("status")), 3000));
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the menu grid's item of this name ("": the one without, More) and says which screen it opens, if one. */
    private String tapMenu(String name) {
        MyGridView grid = home.findViewById(R.id.myGridView);
        View cell = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.item_name);
            if (grid.getChildAt(i).getTag() != null && name.contentEquals(label.getText())) {
                cell = grid.getChildAt(i);
            }
        }
        View layout = home.findViewById(R.id.myGridLayout);
        int[] at = new int[2], in = new int[2];
        cell.getLocationInWindow(at);
        layout.getLocationInWindow(in);
        float x = at[0] - in[0] + cell.getWidth() / 2f, y = at[1] - in[1] + cell.getHeight() / 2f;
        for (int i = 0; i < 30 && !home.findViewById(R.id.contentLayout).isEnabled(); i++) {
            skip(100); // a tap is taken again half a second after the last
        }
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        skip(1000);
        Intent next = started();
        return next == null ? null : next.getComponent().getClassName().replaceFirst(".*\\.", "");
    }

    /** The screen Home asked to open (taken from the phone's queue: it does not open), or null. */
    private Intent started() {
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.intent;
    }

    @Test
    public void speedUpPicksTheBroadbandAndLengthThenHomeShowsItRunning() throws Exception {
        laterRunIn("UNICOM_CQ", "重庆市");
        openHome();
        tap(home.findViewById(R.id.speedup), 5, 5);
        assertTrue(launcher.runUntil(() -> step() instanceof SelectBbFragment, 5000));
        assertTrue(launcher.runUntil(() -> onScreen("01012345678"), 2000));
        click(R.id.next);
        assertTrue(step() instanceof SelectTimeFragment);
        assertTrue(launcher.runUntil(() -> onScreen("剩余提速时长：1小时0分钟"), 2000));
        click(R.id.sure);
        speedupShows("提速成功");
        assertTrue(onScreen("100M"));
        click(R.id.complete);
        JSONObject status = serverStatus();
        assertEquals("APPLY_OK", status.getString("status"));
        assertTrue(launcher.runUntil(() -> onScreen("取消提速"), 3000));
        assertTrue(onScreen("将于 " + status.getString("reservedResetTime") + " 停止提速"));
        assertTrue(onScreen("宽带：01012345678"));
    }

    @Test
    public void aRunningSpeedUpGetsAnotherLengthThenIsCancelled() throws Exception {
        laterRunIn("UNICOM_BJ", "北京市");
        runningSpeedUp(30);
        openHome();
        assertTrue(launcher.runUntil(() -> onScreen("取消提速"), 3000));
        home.findViewById(R.id.modify_speedup_time).performClick();
        launcher.step();
        assertTrue(step() instanceof SelectTimeFragment);
        turn(R.id.minute_picker, -10);
        click(R.id.sure);
        speedupShows("修改成功");
        click(R.id.complete);
        String end = serverStatus().getString("reservedResetTime");
        long minutes = (new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(end).getTime() - System.currentTimeMillis()) / 60000;
        assertTrue(minutes >= 18 && minutes <= 20);
        assertTrue(launcher.runUntil(() -> onScreen("将于 " + end + " 停止提速"), 3000));

        tapSpeedup();
        assertTrue(launcher.runUntil(() -> onScreen("是否取消提速?"), 2000));
        launcher.dialog().findViewById(R.id.ok).performClick();
        assertTrue(launcher.runUntil(() -> {
            skip(1000);
            return onScreen("点我提速");
        }, 10000));
        assertEquals("终止提速成功", toast());
        assertEquals("RESET_OK", serverStatus().getString("status"));
    }

    @Test
    public void aLengthUnderTenMinutesOrOverWhatIsLeftIsRefused() throws Exception {
        laterRunIn("UNICOM_BJ", "北京市");
        openHome();
        tapSpeedup();
        assertTrue(launcher.runUntil(() -> step() instanceof SelectTimeFragment, 5000));
        turn(R.id.minute_picker, -25);
        click(R.id.sure);
        assertEquals("提速时长需大于等于10分钟", toast());
        turn(R.id.hour_picker, 1);
        click(R.id.sure);
        assertEquals("选择提速时长大于剩余提速时长，请重新选择", toast());
        assertTrue(step() instanceof SelectTimeFragment);
        assertEquals("RESET_OK", serverStatus().getString("status"));
    }

    @Test
    public void theMenuGridOpensEachItemAsTheServerSaysAndItsBannerTurnsAndReports() throws Exception {
        prefs().edit().putBoolean("firstUse", false).putBoolean(GuideActivity.SHOW_GUIDE_KEY, false).commit();
        launcher.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        assertTrue(launcher.runUntil(() -> {
            skip(500);
            return launcher.current() instanceof HomeActivity && onScreen("沃视频");
        }, 15000));
        home = (HomeActivity) launcher.current();
        assertTrue(launcher.runUntil(() -> AppServer.ad.views("AD_HOME_1") == 1 && AppServer.ad.views("AD_HOME_2") == 1, 5000));
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.adBanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        skip(4000);
        assertEquals(1, banner.getCurrentItem());
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getWidth()) {
                banner.getChildAt(i).performClick();
            }
        }
        assertTrue(launcher.runUntil(() -> AppServer.ad.clicks("AD_HOME_2") == 1 && launcher.current() instanceof WebActivity, 3000));
        assertEquals("http://static.example/static/web/ad/home2.html", launcher.current().getIntent().getStringExtra("url"));
        launcher.current().finish();
        assertTrue(launcher.runUntil(() -> launcher.current() == home, 2000));

        assertEquals("SmartGatewayHomeActivity", tapMenu("智能网关"));
        assertEquals("LoginActivity", tapMenu("积分商城"));
        assertEquals("CommunityActivity", tapMenu("用户社区"));
        assertEquals("BindAccountActivity", tapMenu("宽带续费"));
        assertEquals("WXPayEntryActivity", tapMenu("宽带办理"));
        assertEquals("LoginActivity", tapMenu("优惠活动"));
        assertEquals("MoreMenuActivity", tapMenu(""));
        assertNull(tapMenu("沃视频"));
        assertTrue(launcher.runUntil(() -> onScreen("使用该功能请升级到最新版本"), 2000));
        launcher.dialog().findViewById(R.id.ok).performClick();
        assertEquals("http://www.download.example/app/ip.htm", started().getStringExtra("url"));
        prefs().edit().putString("uid", "10001").commit();
        assertEquals("CreditActivity", tapMenu("积分商城"));
        assertEquals("BuildingActivity", tapMenu("优惠活动"));
    }

    @Test
    public void aNewUserRegistersInTheGiftDialogAndGetsTheGiftTime() throws Exception {
        home = (HomeActivity) launcher.start(new Intent(app, HomeActivity.class), -1);
        assertTrue(launcher.runUntil(() -> onScreen("送24小时提速时长"), 10000));
        Dialog gift = launcher.dialog();
        ((EditText) gift.findViewById(R.id.phoneNum)).setText("13912345678");
        gift.findViewById(R.id.complete).performClick();
        assertTrue(launcher.runUntil(() -> gift.findViewById(R.id.psdLayout).getVisibility() == View.VISIBLE, 3000));
        ((EditText) gift.findViewById(R.id.code)).setText(AppServer.user.codeSentTo("13912345678"));
        ((EditText) gift.findViewById(R.id.password)).setText("wk123456");
        gift.findViewById(R.id.complete).performClick();
        assertTrue(launcher.runUntil(() -> onScreen("恭喜您成功领取新手礼包\n获得24小时提速时长"), 5000));
        gift.findViewById(R.id.complete).performClick();
        assertTrue(launcher.runUntil(() -> !gift.isShowing(), 2000));
        String uid = prefs().getString("uid", "0");
        assertEquals("1500", AppServer.spdup.status(uid, null).getString("userSpeedupLength"));
        assertEquals("0", AppServer.spdup.giftLink(uid));
    }

    @Test
    public void theGiftLinkHomeIsGivenAfterLoginIsClaimed() throws Exception {
        laterRunIn("UNICOM_BJ", "北京市");
        prefs().edit().putString("uid", "10001").putString("token", "t1").commit();
        openHome();
        launcher.start(new Intent(app, HomeActivity.class).putExtra("libaoUrl", AppServer.spdup.giftLink("10001")), -1);
        assertTrue(launcher.runUntil(() -> onScreen("恭喜您成功领取新手礼包\n获得24小时提速时长"), 5000));
        assertEquals("1500", AppServer.spdup.status("10001", null).getString("userSpeedupLength"));
    }

    @Test
    public void aDistrictNotFoundByAddressIsPickedByHandAndSaved() {
        AppServer.term.locate("127.0.0.1", null);
        prefs().edit().putBoolean("firstUse", false).commit();
        home = (HomeActivity) launcher.start(new Intent(app, HomeActivity.class), -1);
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof SelectFieldActivity && onScreen("四川省"), 5000));
        ListView list = launcher.current().findViewById(R.id.fieldList);
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(launcher.runUntil(() -> launcher.current() == home && onScreen("四川省") && onScreen("智能网关"), 5000));
        assertEquals("UNICOM_SC", prefs().getString("curDistCode", null));
        assertTrue(launcher.runUntil(() -> "UNICOM_SC".equals(AppServer.user.districtOf(MobileUtil.getDeviceId())), 3000));
    }

    @Test
    public void thePushTokenIsReportedAndBackTwiceEndsTheApp() {
        laterRunIn("UNICOM_BJ", "北京市");
        openHome();
        String token = UmengRegistrar.getRegistrationId(app);
        assertTrue(launcher.runUntil(() -> "0".equals(AppServer.msg.phoneOf(token)) && prefs().getBoolean("has_upload_token", false), 3000));
        home.onBackPressed();
        assertEquals("再次点击退出程序", toast());
        assertNull(ExitGuard.exitStatus());
        try {
            home.onBackPressed();
        } catch (ExitGuard.ExitRequest expected) {
            // the app ended itself
        }
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatus());
        assertTrue(home.isFinishing());
    }
}
