/*
 * Holds the text list, the selected index and a pixel drag offset. Touch moves and host-delivered
 * flings become whole-item steps through move, which clamps the index and notifies the listener.
 * onDraw then paints the selection and up to two neighbours on each side, shifted by the leftover
 * drag.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the selected one large in the middle, its neighbours smaller and fainter above
 * and below. Dragging or flinging moves the selection by whole items and reports the new text to
 * its OnNumChangedListener.
 */
public class PickerView extends View {

    public interface OnNumChangedListener {
        void onNumChanged(String text);
    }

    private List<String> data = new ArrayList<>();
    private int selected;
    /**
     * Pixels the finger has moved that have not yet become whole steps; reset to 0 when the
     * gesture ends.
     */
    private float dragOffset;
    private float lastY;
    private OnNumChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnNumChangedListener(OnNumChangedListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        // Keeps the index inside the new list: selected 7 with a 5-item list becomes 4, and an
        // empty list gives 0.
        selected = Math.min(selected, Math.max(0, this.data.size() - 1));
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            invalidate();
        }
    }

    public void setSelected(String text) {
        // An unknown text gives indexOf -1, which the bounds check ignores, leaving the selection
        // unchanged.
        setSelected(data.indexOf(text));
    }

    /** The selected text, or null with no data. */
    public String getSelectedText() {
        return data.isEmpty() ? null : data.get(selected);
    }

    private float itemHeight() {
        return Math.max(1, getHeight() / 5f);
    }

    /** Moves the selection by steps items, within the list, and reports a change. */
    private void move(int steps) {
        // Clamps to the list: selected 3 with steps -5 gives 0. An empty list clamps to 0 too, and
        // the listener fires only when the index really changes.
        int next = Math.max(0, Math.min(data.size() - 1, selected + steps));
        if (next != selected) {
            selected = next;
            if (listener != null) {
                listener.onNumChanged(data.get(selected));
            }
        }
        invalidate();
    }

    /** A fling of the host's gesture detector: about one item per 1000 px/s of speed. */
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The cast truncates toward zero: an upward fling at -2500 px/s moves the selection 2
        // items forward, and anything slower than 1000 px/s moves none.
        move((int) (-velocityY / 1000));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                int steps = (int) (-dragOffset / itemHeight());
                if (steps != 0) {
                    move(steps);
                    // Subtracts the steps just taken, leaving only the remainder as offset: item
                    // height 100 and an upward drag of 250 give offset -250, 2 steps, then -50.
                    dragOffset += steps * itemHeight();
                }
                invalidate();
                return true;
            default:
                // Up, cancel and every other action drop the unfinished drag, so the wheel settles
                // on the selected item.
                dragOffset = 0;
                invalidate();
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float mid = getHeight() / 2f + dragOffset;
        for (int i = Math.max(0, selected - 2); i <= Math.min(data.size() - 1, selected + 2); i++) {
            int distance = Math.abs(i - selected);
            paint.setTextSize(h * (distance == 0 ? 0.7f : 0.5f));
            paint.setColor(distance == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xaa, 0xaa, 0xaa));
            // Subtracting half of descent plus ascent centres the glyphs vertically on the row's
            // middle instead of sitting them on the baseline.
            float y = mid + (i - selected) * h - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(data.get(i), getWidth() / 2f, y, paint);
        }
    }
}
