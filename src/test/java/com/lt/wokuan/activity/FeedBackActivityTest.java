/*
 * The feedback screen of a signed-in user offers the hotline, which goes out as an ACTION_CALL
 * intent, and the community forum, which opens CommunityActivity showing the nickname login()
 * stored.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lt.wokuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback: the hotline, or the community forum signed in as the app's user. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends AppScreens {

    @Test
    public void feedbackCallsTheHotlineOrOpensTheForumAsTheAppsUser() {
        login();
        Activity feedback = open(FeedBackActivity.class);
        assertTrue(onScreen("发帖主题为“意见反馈”"));
        feedback.findViewById(R.id.callLayout).performClick();
        // One step runs the click. The call goes to another app, so it is recorded in outside.
        launcher.step();
        Intent call = launcher.outside.get(0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:000-00000000", call.getDataString());

        feedback.findViewById(R.id.forumLayout).performClick();
        // The forum screen shows the nickname written by login(), which proves it opened as the
        // app's user.
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof CommunityActivity
                && onScreen("Community (stand-in): 沃宽用户"), 3000));
    }
}
