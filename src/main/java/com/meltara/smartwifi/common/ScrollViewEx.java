/*
 * Before the ScrollView may take a touch, checks it against the visible area of each registered
 * view and declines to intercept when the touch lands inside one.
 */
package com.meltara.smartwifi.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that leaves the touches over its ignored views (wheel pickers) to them instead of
 * scrolling.
 */
public class ScrollViewEx extends ScrollView {
    private final List<View> ignored = new ArrayList<>();

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addIgnoredView(View view) {
        ignored.add(view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Rect r = new Rect();
        for (View v : ignored) {
            // getGlobalVisibleRect returns false for a view with nothing on screen, so hidden
            // pickers are passed over; the touch's raw position is compared with that rectangle.
            if (v.getGlobalVisibleRect(r) && r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
