/*
 * Drives HomeActivity under Robolectric through several paths: the speed-up flow (broadband and
 * length pickers, the running state, changing and cancelling), the menu grid and its ad banner,
 * the new-user gift dialog, a district picked by hand, push-token reporting, and the double back
 * press that ends the app. Each test first seeds the base_info preferences and AppServer, then
 * opens Home and checks both what the screen shows and what the server recorded. The helpers act
 * on the home field and on whatever fragment sits in stepLayout, so a test must open Home before
 * using them. Time moves only through launcher runs and skip.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.lt.wokuan.view.MyGridLayout;
import com.lt.wokuan.view.Picker;
import com.lt.wokuan.view.PickerView;
import com.lt.wokuan.wxapi.WXPayEntryActivity;
import com.umeng.message.UmengRegistrar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import start.ExitGuard;
import stubs.app.AppServer;

/** The jobs of Home (all but the speed test), on the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeActivityTest extends AppScreens {
    /**
     * Set by openHome, open or home(). tapSpeedup, step, click and opens all read it, so they
     * throw a NullPointerException if called before Home is open.
     */
    private HomeActivity home;

    /**
     * Runs before each test, so every test starts with the choreographer paused and a connected
     * Wi-Fi network as the active one.
     */
    @Before
    public void onWifi() {
        // frames come with the clock, as on a phone (the speed-up screen animates without end)
        ShadowChoreographer.setPaused(true);
        // The shadow's arguments are the detailed state, the Wi-Fi type, subtype 0, available true
        // and the coarse CONNECTED state.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private SharedPreferences prefs() {
        // The app's base_info preferences, the file MobileUtil.getShareValue reads in the other
        // tests; tests write here before Home opens so that Home reads the seeded values.
        return app.getSharedPreferences("base_info", Context.MODE_PRIVATE);
    }

    /** A later run: the new-user gift was offered before, in this district. */
    private void laterRunIn(String distCode, String dist) {
        // commit rather than apply writes synchronously, so the values are stored before openHome
        // starts the activity that reads them.
        prefs().edit().putBoolean("firstUse", false).putString("curDistCode", distCode).putString("curDist", dist).commit();
    }

    private void openHome() {
        home = (HomeActivity) open(HomeActivity.class);
        // The smart-gateway menu label is taken as the sign that Home's grid has loaded; the wait
        // gives up after 10000 ms.
        assertTrue(launcher.runUntil(() -> onScreen("智能网关"), 10000));
    }

    /** The guest on this phone got speed-up minutes (as by points exchange). */
    private void minutes(int minutes) {
        // The grant is dated now so it falls in the current month, and it is keyed "dev:" plus the
        // device id, the key for a guest on this phone, as RecordActivityTest also uses.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        AppServer.speedTime.add("dev:" + MobileUtil.getDeviceId(), "exchange", minutes, now);
    }

    /** The app's clock moves on (a timer of the app is due), without waiting for it. */
    private void skip(int millis) {
        // idleFor moves the main looper's clock forward and runs every task due in that span at
        // once, so a one-second poll or a four-second banner turn costs no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MotionEvent touch(int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, x is fixed at 10 and meta state is 0; only y
        // varies, which is all the picker drags need.
        return MotionEvent.obtain(t, t, action, 10, y, 0);
    }

    private void tapSpeedup() {
        // Sent as a down and up touch pair at (10, 10) instead of performClick, so the button
        // receives the same events as from a finger; launcher.step then lets the app act on them.
        View button = home.findViewById(R.id.speedup);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        launcher.step();
    }

    private Fragment step() {
        // The fragment now in stepLayout: one of SelectBbFragment, SelectTimeFragment or
        // SpeedupFragment in these tests, or null before the flow starts.
        return home.getFragmentManager().findFragmentById(R.id.stepLayout);
    }

    private void click(int id) {
        // The id is looked up only in the current step fragment's view, so it must belong to that
        // screen; a missing fragment or view throws.
        step().getView().findViewById(id).performClick();
        launcher.step();
    }

    /** Drags the picker's wheel by this many items (negative: back to smaller ones). */
    private void turn(int pickerId, int items) {
        PickerView wheel = ((Picker) step().getView().findViewById(pickerId)).findViewById(R.id.pickerView);
        // Waits for layout because the drag is measured in fractions of the wheel's height; at
        // height 0 the drag would be 0 and nothing would turn.
        assertTrue(launcher.runUntil(() -> wheel.getHeight() > 0, 2000));
        // A fifth of the height counts as one item, plus half an item so the wheel settles past
        // the midpoint, and a negative y pulls items up. With a height of 500, items -10 gives
        // -(-10 - 0.5) × 100 = 1050 px downward, and items 1 gives -150 px upward.
        float drag = -(items + Math.signum(items) * 0.5f) * wheel.getHeight() / 5;
        // A down at y 0, then a move and an up at the drag offset, all stamped at the same
        // instant, form a single gesture.
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, drag));
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, drag));
    }

    /** Runs until the speed-up screen shows this title, its status polled when due. */
    private void speedupShows(String title) {
        // The speed-up screen must already be the step fragment before the polling starts.
        assertTrue(step() instanceof SpeedupFragment);
        assertTrue(launcher.runUntil(() -> {
            // Each check moves the clock one second so the screen's timed status request runs,
            // then reads the current step fragment's title, until runUntil's 20000 limit.
            skip(1000);
            return title.equals(((TextView) step().getView().findViewById(R.id.title)).getText().toString());
        }, 20000));
    }

    private JSONObject serverStatus() {
        // The server's speed-up record for guest uid "0" and this phone's device id; the tests
        // read its status, reservedResetTime and userSpeedupLength fields.
        return AppServer.spdup.status("0", MobileUtil.getDeviceId());
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the menu grid's item and says which screen opened (then closed again), if one. */
    private String opens(String item) {
        launcher.run(600); // the grid takes a tap again half a second after the last
        tapMenu(item);
        // Gives the tapped item half a second to start another activity. If Home is still current,
        // the item opened none (as when it shows a dialog), and null is returned.
        launcher.runUntil(() -> launcher.current() != home, 500);
        Activity opened = launcher.current();
        if (opened == home) {
            return null;
        }
        // The opened screen is finished and Home is waited for, so the next call starts from Home
        // again; the returned name is the activity's simple class name.
        opened.finish();
        assertTrue(launcher.runUntil(() -> launcher.current() == home, 2000));
        return opened.getClass().getSimpleName();
    }

    @Test
    public void speedUpPicksTheBroadbandAndLengthThenHomeShowsItRunning() throws Exception {
        laterRunIn("UNICOM_CQ", "重庆市");
        minutes(60);
        openHome();
        tapSpeedup();
        // In this district the flow opens on the broadband picker, which lists the account then
        // used. The UNICOM_BJ tests below open straight on the length screen.
        assertTrue(launcher.runUntil(() -> step() instanceof SelectBbFragment, 5000));
        assertTrue(waitFor("01012345678"));
        click(R.id.next);
        assertTrue(step() instanceof SelectTimeFragment);
        // The remaining length is the 60 minutes granted above, shown as one hour and zero
        // minutes.
        assertTrue(waitFor("剩余提速时长：1小时0分钟"));
        click(R.id.sure);
        speedupShows("提速成功");
        assertTrue(onScreen("100M"));
        click(R.id.complete);
        // Completing returns to Home. The server now holds the run as APPLY_OK, and Home's end
        // time must match the server's reservedResetTime string exactly.
        JSONObject status = serverStatus();
        assertEquals("APPLY_OK", status.getString("status"));
        assertTrue(waitFor("取消提速"));
        assertTrue(onScreen("将于 " + status.getString("reservedResetTime") + " 停止提速"));
        assertTrue(onScreen("宽带：01012345678"));
    }

    @Test
    public void aRunningSpeedUpGetsAnotherLengthThenIsCancelled() throws Exception {
        laterRunIn("UNICOM_BJ", "北京市");
        minutes(60);
        SpeedupEvent start = new SpeedupEvent(); // started on this phone before
        start.setGetParams();
        // Account, district code and a length of "30" go in the body of a speedup POST, so the
        // server already has a run when Home opens.
        start.setBodyParams("01012345678", "UNICOM_BJ", "30");
        VolleyRequestUtil.RequestPost("speedup", start);
        // Waits for the POST to land before Home opens, so Home finds the run and shows its cancel
        // label.
        assertTrue(launcher.runUntil(() -> "APPLY_OK".equals(serverStatus().optString("status")), 3000));
        openHome();
        assertTrue(waitFor("取消提速"));
        // Changing the length opens the length screen directly, with no broadband step.
        home.findViewById(R.id.modify_speedup_time).performClick();
        launcher.step();
        assertTrue(step() instanceof SelectTimeFragment);
        turn(R.id.minute_picker, -10);
        click(R.id.sure);
        speedupShows("修改成功");
        click(R.id.complete);
        String end = serverStatus().getString("reservedResetTime");
        // Minutes from now to the new end, floored. The end is written only to the minute,
        // dropping up to 59 seconds, and the test keeps running, so 18 to 20 is accepted.
        long minutes = (new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(end).getTime() - System.currentTimeMillis()) / 60000;
        assertTrue(minutes >= 18 && minutes <= 20);
        assertTrue(waitFor("将于 " + end + " 停止提速"));

        // With a run active, the same button asks whether to cancel, and the dialog's OK sends the
        // cancel.
        tapSpeedup();
        assertTrue(waitFor("是否取消提速?"));
        launcher.dialog().findViewById(R.id.ok).performClick();
        // The cancel reply is polled on the one-second clock until Home shows its idle label
        // again.
        assertTrue(launcher.runUntil(() -> {
            skip(1000);
            return onScreen("点我提速");
        }, 10000));
        assertEquals("终止提速成功", toast());
        assertEquals("RESET_OK", serverStatus().getString("status"));
        // Of the 60 granted minutes, 59 are left after the cancel.
        assertEquals("59", serverStatus().getString("userSpeedupLength"));
    }

    @Test
    public void aLengthUnderTenMinutesOrOverWhatIsLeftIsRefused() throws Exception {
        laterRunIn("UNICOM_BJ", "北京市");
        minutes(60);
        openHome();
        tapSpeedup();
        // In UNICOM_BJ the tap opens straight on the length screen.
        assertTrue(launcher.runUntil(() -> step() instanceof SelectTimeFragment, 5000));
        // Twenty-five items back on the minute wheel brings the length under ten minutes, which is
        // refused by toast.
        turn(R.id.minute_picker, -25);
        click(R.id.sure);
        assertEquals("提速时长需大于等于10分钟", toast());
        // One hour more then exceeds the 60 minutes left, which is refused by the second toast.
        turn(R.id.hour_picker, 1);
        click(R.id.sure);
        assertEquals("选择提速时长大于剩余提速时长，请重新选择", toast());
        // Both refusals keep the length screen, and the server still reports RESET_OK, so no run
        // was started.
        assertTrue(step() instanceof SelectTimeFragment);
        assertEquals("RESET_OK", serverStatus().getString("status"));
    }

    @Test
    public void theMenuGridOpensEachItemAsTheServerSaysAndItsBannerTurnsAndReports() throws Exception {
        prefs().edit().putBoolean("firstUse", false).commit();
        home = home();
        // Each of the two banner ads must have been reported as viewed once before the banner is
        // checked.
        assertTrue(launcher.runUntil(() -> AppServer.ad.views("AD_HOME_1") == 1 && AppServer.ad.views("AD_HOME_2") == 1, 5000));
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.adBanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        // Four seconds of clock turn the banner from page 0 to page 1.
        skip(4000);
        assertEquals(1, banner.getCurrentItem());
        for (int i = 0; i < banner.getChildCount(); i++) {
            // A ViewPager lays page i out at left i × width, so the child whose left equals the
            // width is page 1, the one now shown, whatever the child order.
            if (banner.getChildAt(i).getLeft() == banner.getWidth()) {
                banner.getChildAt(i).performClick();
            }
        }
        // The tap must be reported as a click on the second ad and must open WebActivity with the
        // ad's page in the url extra.
        assertTrue(launcher.runUntil(() -> AppServer.ad.clicks("AD_HOME_2") == 1 && launcher.current() instanceof WebActivity, 3000));
        assertEquals("http://static.example/static/web/ad/home2.html", launcher.current().getIntent().getStringExtra("url"));
        launcher.current().finish();
        assertTrue(launcher.runUntil(() -> launcher.current() == home, 2000));

        // As a guest, the items that need an account open LoginActivity; after login() below, the
        // same items open their own screens.
        assertEquals("SmartGatewayHomeActivity", opens("智能网关"));
        assertEquals("LoginActivity", opens("积分商城"));
        assertEquals("CommunityActivity", opens("用户社区"));
        assertEquals("BindAccountActivity", opens("宽带续费"));
        assertEquals("WXPayEntryActivity", opens("提速包"));
        assertEquals("LoginActivity", opens("智能家居"));
        // A null item taps the grid's "more" entry.
        assertEquals("MoreMenuActivity", opens(null));
        // This item opens no activity, only a dialog; the dialog's OK then opens
        // WXPayEntryActivity with a download page in the url extra.
        assertNull(opens("沃视频"));
        assertTrue(waitFor("使用该功能请升级到最新版本"));
        launcher.dialog().findViewById(R.id.ok).performClick();
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof WXPayEntryActivity, 2000));
        assertEquals("http://www.download.example/app/ip.htm", launcher.current().getIntent().getStringExtra("url"));
        launcher.current().finish();
        assertTrue(launcher.runUntil(() -> launcher.current() == home, 2000));
        login();
        assertEquals("CreditActivity", opens("积分商城"));
        assertEquals("BuildingActivity", opens("智能家居"));
    }

    @Test
    public void aBannerLeftWithoutAdsIsTappedWithoutHarm() {
        home = home();
        // Waits until the second ad has been shown, so the banner has pages before they are taken
        // away.
        assertTrue(launcher.runUntil(() -> AppServer.ad.views("AD_HOME_2") == 1, 5000));
        ((MyGridLayout) home.findViewById(R.id.myGridLayout)).adInfoChanged(new ArrayList<>(), "P_HOME", home); // the server lists none now
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.adBanner)).getChildAt(0)).getChildAt(0).performClick();
        // After the empty list, the banner's first page is tapped; half a second later Home must
        // still be current, with no screen opened.
        launcher.run(500);
        assertTrue(launcher.current() == home);
    }

    @Test
    public void aNewUserRegistersInTheGiftDialogAndGetsTheGiftTime() throws Exception {
        // No preferences are seeded, so firstUse is unset and Home offers the new-user gift
        // dialog.
        home = (HomeActivity) open(HomeActivity.class);
        assertTrue(launcher.runUntil(() -> onScreen("送24小时提速时长"), 10000));
        Dialog gift = launcher.dialog();
        ((EditText) gift.findViewById(R.id.phoneNum)).setText("13912345678");
        // The first complete sends the phone number; the code and password fields appear once the
        // server answers.
        gift.findViewById(R.id.complete).performClick();
        assertTrue(launcher.runUntil(() -> gift.findViewById(R.id.psdLayout).getVisibility() == View.VISIBLE, 3000));
        ((EditText) gift.findViewById(R.id.code)).setText(AppServer.user.code("13912345678"));
        ((EditText) gift.findViewById(R.id.password)).setText("wk123456");
        // The code is the one the server issued for that number; this complete registers the
        // account.
        gift.findViewById(R.id.complete).performClick();
        assertTrue(waitFor("恭喜您成功领取新手礼包\n获得24小时提速时长"));
        gift.findViewById(R.id.complete).performClick();
        assertTrue(launcher.runUntil(() -> !gift.isShowing(), 2000));
        assertNull(launcher.dialog()); // Home does not take the dialog's reply for its own claim
        // The uid stored in base_info must be the new server account's, and that account holds 24
        // × 60 = 1440 minutes.
        String uid = prefs().getString("uid", "0");
        assertEquals(AppServer.user.account("13912345678").uid, uid);
        assertEquals("1440", AppServer.spdup.status(uid, null).getString("userSpeedupLength"));
        assertEquals("0", AppServer.spdup.giftLink(uid));
    }

    @Test
    public void theGiftLinkHomeIsGivenAfterLoginIsClaimed() throws Exception {
        laterRunIn("UNICOM_BJ", "北京市");
        // firstUse is false, a district is saved and UID is logged in before Home opens.
        login();
        openHome();
        // Home is started again with the server's gift link for UID in the libaoUrl extra;
        // claiming it leaves 1440 minutes on the server.
        launcher.start(new Intent(app, HomeActivity.class).putExtra("libaoUrl", AppServer.spdup.giftLink(UID)), -1);
        assertTrue(waitFor("恭喜您成功领取新手礼包\n获得24小时提速时长"));
        assertEquals("1440", AppServer.spdup.status(UID, null).getString("userSpeedupLength"));
    }

    @Test
    public void aDistrictNotFoundByAddressIsPickedByHandAndSaved() {
        // The address lookup finds no district, so Home, with no curDistCode saved, sends the user
        // to SelectFieldActivity.
        AppServer.term.locate("127.0.0.1", null);
        prefs().edit().putBoolean("firstUse", false).commit();
        home = (HomeActivity) open(HomeActivity.class);
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof SelectFieldActivity && onScreen("四川省"), 5000));
        ListView list = launcher.current().findViewById(R.id.fieldList);
        // The row at position 2 is tapped. Its code, UNICOM_SC, is saved locally and then sent to
        // the server for this device.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(launcher.runUntil(() -> launcher.current() == home && onScreen("四川省") && onScreen("智能网关"), 5000));
        assertEquals("UNICOM_SC", prefs().getString("curDistCode", null));
        assertTrue(launcher.runUntil(() -> "UNICOM_SC".equals(AppServer.user.districtOf(MobileUtil.getDeviceId())), 3000));
    }

    @Test
    public void thePushTokenIsReportedAndBackTwiceEndsTheApp() {
        laterRunIn("UNICOM_BJ", "北京市");
        openHome();
        // The Umeng registration id is the token Home should report.
        String token = UmengRegistrar.getRegistrationId(app);
        // The has_upload_token flag marks the report as done. The server's device record then
        // holds that token, with phoneNumber "0" for a guest.
        assertTrue(launcher.runUntil(() -> prefs().getBoolean("has_upload_token", false), 3000));
        JSONObject reported = AppServer.msg.device(MobileUtil.getDeviceId());
        assertEquals(token, reported.optString("devicetoken"));
        assertEquals("0", reported.optString("phoneNumber"));
        // The first back press only warns by toast, and no exit status is recorded yet.
        home.onBackPressed();
        assertEquals("再次点击退出程序", toast());
        assertNull(ExitGuard.exitStatus());
        // The second press ends the app. ExitGuard may throw ExitRequest out of it, which is
        // caught so that the recorded status can be checked.
        try {
            home.onBackPressed();
        } catch (ExitGuard.ExitRequest expected) {
            // the app ended itself
        }
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatus());
        assertTrue(home.isFinishing());
    }
}
