/*
 * Checks RecordActivity's two pages against seeded AppServer data: the month's speed-up minutes
 * and the speed tests uploaded from this phone. Without AppScreens, it holds its own application
 * and Launcher, starts the stubs and resets the server itself, and closes every screen after the
 * test. Entries are keyed to the guest on this phone and dated in the current month, except one
 * far earlier that the month's figures leave out. The month picker then moves to the previous
 * month, and a touch on the test tab switches the pager.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.PickerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import start.Launcher;
import stubs.app.AppServer;

/** The records: the speed-up minutes of the month and the speed tests uploaded from this phone. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Launcher launcher = new Launcher();

    @After
    public void close() {
        launcher.closeAll();
    }

    private String text(int id) {
        return String.valueOf(((TextView) launcher.current().findViewById(id)).getText());
    }

    @Test
    public void recordsShowTheMonthsMinutesAndTheUploadedTests() throws Exception {
        stubs.Stubs.startAll();
        AppServer.reset();
        String me = "dev:" + MobileUtil.getDeviceId();
        // The current month as yyyy-MM, used both to date the entries and to match the month
        // label.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        AppServer.speedTime.add(me, "exchange", 60, "2000-01-05 09:00:00");
        AppServer.speedTime.add(me, "buy", 120, month + "-01 10:00:00");
        AppServer.speedTime.add(me, "speed", 30, month + "-01 20:00:00");
        AppServer.spdtest.store(new JSONObject().put("downAvg", "2560").put("upAvg", "512").put("ping", "3")
                .put("speedUp", "1"), "0", MobileUtil.getDeviceId());

        launcher.start(new Intent(app, RecordActivity.class), -1);
        assertTrue(launcher.runUntil(() -> month.equals(text(R.id.time)), 5000));
        // Got is this month's 120 bought minutes (2 h 0 min) and used is the 30-minute entry. The
        // hour and minute fields read 150 minutes, equal to 60 + 120 - 30, and the list holds this
        // month's two entries.
        assertEquals("2", text(R.id.hour));
        assertEquals("30", text(R.id.min));
        assertEquals("30分钟", text(R.id.useTime));
        assertEquals("2小时0分钟", text(R.id.getTime));
        assertEquals(2, ((ListView) launcher.current().findViewById(R.id.speedupRecordList)).getAdapter().getCount());

        launcher.current().findViewById(R.id.time).performClick(); // the month picker, confirmed with 确定
        assertTrue(launcher.runUntil(() -> launcher.dialog() != null && launcher.texts().contains("确定"), 3000));
        PickerView months = launcher.dialog().findViewById(R.id.pickerView);
        // The picker dialog must take up less than half the window's height.
        assertTrue(months.getHeight() < launcher.current().getWindow().getDecorView().getHeight() / 2);
        long now = SystemClock.uptimeMillis();
        months.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A drag of a quarter of the wheel, then save, picks the previous month, as the check
        // below expects.
        months.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, -months.getHeight() / 4f, 0));
        launcher.dialog().findViewById(R.id.save).performClick();
        // Midnight on the month's first day minus one day (86400000 ms) falls in the previous
        // month, or in the previous year's December for January, formatted as yyyy-MM.
        String last = new SimpleDateFormat("yyyy-MM").format(new Date(new SimpleDateFormat("yyyy-MM").parse(month).getTime() - 86400000L));
        // No entry was added for that month, so got reads 0 minutes.
        assertTrue(launcher.runUntil(() -> last.equals(text(R.id.time)) && "0分钟".equals(text(R.id.getTime)), 5000));

        // An up event alone on the test tab switches the pager to page 1.
        launcher.current().findViewById(R.id.testSpeed)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(1, ((ViewPager) launcher.current().findViewById(R.id.viewPager)).getCurrentItem());
        ListView tests = launcher.current().findViewById(R.id.testSpeedRecordList);
        assertTrue(launcher.runUntil(() -> tests.getAdapter() != null && tests.getAdapter().getCount() == 1, 5000));
        // The row is built through the adapter so its fields can be read.
        View row = tests.getAdapter().getView(0, null, tests);
        // downAvg 2560 is shown as 2560 / 1024 = 2.5 with the MB/S unit, and the time column shows
        // the server's starttime string unchanged.
        assertEquals("2.5MB/S", ((TextView) row.findViewById(R.id.result)).getText().toString());
        assertEquals(AppServer.spdtest.results().get(0).getString("starttime"),
                ((TextView) row.findViewById(R.id.time)).getText().toString());
    }
}
