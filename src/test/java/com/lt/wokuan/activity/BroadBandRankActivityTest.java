/*
 * Ranks users by their best uploaded download speed. The setup stores four results on the speed
 * test stub, two of them for the logged-in user. The tests then open the rank screen and check the
 * user's place, its change, and the order of the top list. A saved portrait URL must not stop the
 * rank from showing.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.util.MobileUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import start.Accounts;
import start.Launcher;
import stubs.app.AppServer;
import stubs.app.UserApi;

/** The ranking of the users' best uploaded speed tests. */
@RunWith(RobolectricTestRunner.class)
public class BroadBandRankActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The launcher opens screens and keeps them on its stack; close() shuts them all after each
     * test.
     */
    private final Launcher launcher = new Launcher();
    private UserApi.Account me;

    @Before
    public void results() throws Exception {
        // The stubs are reset first, so no results or accounts are left over from earlier tests.
        stubs.Stubs.reset();
        me = Accounts.logIn("13900000003", "abc123");
        // Order matters. My 1000 comes before 小红's 1024, and my 3000 comes last, so my best moves
        // from third (5120, 1024, 1000) to second (5120, 3000, 1024).
        upload("u1", "小明", 5120);
        upload(me.uid, "我", 1000);
        upload("u2", "小红", 1024);
        upload(me.uid, "我", 3000);
    }

    @After
    public void close() {
        launcher.closeAll();
    }

    private void upload(String uid, String name, int down) throws Exception {
        // Each result carries username and downAvg as a string and is stored under the uid with id
        // "d-" plus uid, so both of my uploads share one id.
        AppServer.spdtest.store(new JSONObject().put("username", name).put("downAvg", String.valueOf(down)), uid, "d-" + uid);
    }

    private String text(int id) {
        return String.valueOf(((TextView) launcher.current().findViewById(id)).getText());
    }

    @Test
    public void rankShowsMyPlaceItsChangeAndTheTopList() {
        launcher.start(new Intent(app, BroadBandRankActivity.class), -1);
        // "第3名" showing means the list has loaded before any field is read.
        assertTrue(launcher.runUntil(() -> launcher.texts().contains("第3名"), 5000));
        assertEquals("2", text(R.id.rank));
        // "+1" agrees with my best rising one place, as traced in the setup.
        assertEquals("+1", text(R.id.rankChange));
        assertEquals("23M", text(R.id.historyMaxbb));
        List<String> texts = launcher.texts();
        // The top list runs by best speed: 5120, then my 3000, then 1024.
        assertTrue(texts.toString(), texts.indexOf("小明") < texts.indexOf("我") && texts.indexOf("我") < texts.indexOf("小红"));
    }

    @Test
    public void aSavedPortraitStillShowsTheRank() {
        // The portrait URL is saved before the screen starts, so the screen reads it while loading
        // the rank.
        MobileUtil.writeToSharedPreferences("base_info",
                Collections.<String, Object>singletonMap("portraitUrl", "http://static.example/static/ad/home1.png"));
        launcher.start(new Intent(app, BroadBandRankActivity.class), -1);
        assertTrue(launcher.runUntil(() -> launcher.texts().contains("第3名"), 5000));
    }
}
