package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.lt.wokuan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import stubs.app.AppServer;

/** The daily sign-in: the wheel, the month's days and gift packs, rules and history. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest extends AppScreens {

    @Before
    public void signedIn() {
        login();
    }

    private SignInActivity openSignIn() {
        SignInActivity screen = (SignInActivity) open(SignInActivity.class);
        assertTrue(launcher.runUntil(() -> screen.findViewById(R.id.contentLayout).isShown(), 5000));
        return screen;
    }

    /** Taps the wheel's pointer and, once the server's answer is in, lets the 8 s spin run out. */
    private void spin(SignInActivity screen, BooleanSupplier answered) {
        screen.findViewById(R.id.pointerView).performClick();
        assertTrue(launcher.runUntil(answered, 5000));
        launcher.run(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        launcher.step();
    }

    @Test
    public void theWheelSignsInForTheDaysPrizeThenRulesAndHistoryShow() {
        SignInActivity screen = openSignIn();
        assertTrue(onScreen("本月已累计签到0天"));
        spin(screen, () -> AppServer.checkin.won(UID) != null);
        Integer won = AppServer.checkin.won(UID);
        assertTrue(won != null && launcher.dialog() != null);
        assertTrue(onScreen(won == 0 ? "谢谢参与，明天再来" : "恭喜获得" + won + "分钟提速时长"));
        launcher.dialog().findViewById(R.id.confirm).performClick();
        assertTrue(waitFor("本月已累计签到1天") && onScreen(won + "分钟"));

        screen.findViewById(R.id.signRuleLayout).performClick();
        assertTrue(launcher.runUntil(() -> launcher.texts().stream().anyMatch(text -> text.contains("每月初清零")), 2000));
        screen.findViewById(R.id.action_bar_action).performClick();
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof WebActivity, 2000));
        assertTrue(onScreen("签到记录"));
        String url = shadowOf((WebView) launcher.current().findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://records.example/cgi/checkin/signRecord.jsp?") && url.contains("uid=" + UID));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() {
        SignInActivity screen = openSignIn();
        AppServer.checkin.signed(UID, LocalDate.now(), 10); // signed meanwhile on another phone
        spin(screen, () -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(launcher.dialog());
        assertEquals(Integer.valueOf(10), AppServer.checkin.won(UID));
        assertTrue(screen.findViewById(R.id.pointerView).isEnabled());
    }

    @Test
    public void aGiftPackIsTakenOnceWhenTheMonthsDaysReachIt() {
        AppServer.checkin.date = LocalDate.of(2017, 3, 10);
        for (int day = 1; day <= 5; day++) {
            AppServer.checkin.signed(UID, LocalDate.of(2017, 3, day), 10);
        }
        SignInActivity screen = openSignIn();
        assertTrue(onScreen("本月已累计签到5天") && onScreen("50分钟"));
        RecyclerView days = screen.findViewById(R.id.signImgView);
        View fifthDay = days.getChildAt(4);
        fifthDay.performClick();
        assertTrue(waitFor("累计签到5天领大奖"));
        launcher.dialog().findViewById(R.id.confirm).performClick();
        assertTrue(launcher.runUntil(() -> "获取礼包成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(onScreen("110分钟"));

        fifthDay = days.getChildAt(4);
        fifthDay.performClick();
        assertTrue(waitFor("已领取"));
        assertNull(launcher.dialog());
        launcher.closeAll();
        ((RecyclerView) openSignIn().findViewById(R.id.signImgView)).getChildAt(4).performClick();
        assertTrue(waitFor("已领取") && onScreen("110分钟"));
    }
}
