/*
 * Logs in and opens Home, then taps the grid's "more" entry (a null item) to reach
 * MoreMenuActivity. One of its items then opens BuildingActivity, which shows that item's name and
 * a notice.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu grid's "more" page, and the page of a function still being built. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuActivityTest extends AppScreens {

    @Test
    public void moreShowsTheOtherItemsAndOneBeingBuiltSaysSo() {
        login();
        home();
        tapMenu(null);
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof MoreMenuActivity && onScreen("宽带办理"), 3000));
        tapMenu("优惠活动");
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof BuildingActivity, 3000));
        assertTrue(onScreen("优惠活动") && onScreen("该功能正在建设中，敬请期待"));
    }
}
