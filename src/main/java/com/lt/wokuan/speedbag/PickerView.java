/*
 * Draws up to five entries around the selected index and turns vertical drags into index changes.
 * setData resets the selection to the middle entry, onTouchEvent moves it by whole rows through
 * setSelected, and the listener hears the choice only when the finger lifts. The view's height is
 * split into five rows, which sets both the text sizes and how far a drag must go for each step.
 */
package com.lt.wokuan.speedbag;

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
 * A scroll wheel of texts: the selected one sits large in the middle, its neighbours smaller
 * above and below; dragging up or down moves the selection one text per row height.
 */
public class PickerView extends View {
	public interface onSelectListener {
		void onSelect(String text);
	}

	List<String> data = new ArrayList<String>();
	int selected;
	onSelectListener listener;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float lastY;

	public PickerView(Context context) {
		super(context);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<String> data) {
		this.data = data;
		// Picks the middle entry: 5 items give index 2 and 4 items give 2; an empty list keeps 0,
		// which getSelected guards against.
		selected = data.isEmpty() ? 0 : data.size() / 2;
		invalidate();
	}

	public void setSelected(int index) {
		// An out-of-range index is ignored and the selection stays as it was.
		if (index < 0 || index >= data.size())
			return;
		selected = index;
		invalidate();
	}

	public String getSelected() {
		return data.isEmpty() ? null : data.get(selected);
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	float rowHeight() {
		// A fifth of the height, floored at 1 so the drag division in onTouchEvent never divides
		// by zero before layout.
		return Math.max(getHeight() / 5f, 1f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float row = rowHeight(), cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setTextAlign(Paint.Align.CENTER);
		// Draws only the indexes within two of the selection that lie inside the list; an empty
		// list gives the range 0 to -1 and draws nothing.
		for (int i = Math.max(0, selected - 2); i <= Math.min(data.size() - 1, selected + 2); i++) {
			int d = Math.abs(i - selected);
			paint.setColor(d == 0 ? Color.rgb(0x33, 0x66, 0xcc) : Color.GRAY);
			paint.setTextSize(row * (d == 0 ? 0.8f : 0.55f));
			// Adding a third of the text size to the baseline roughly centres the glyphs on their
			// row.
			canvas.drawText(data.get(i), cx, cy + (i - selected) * row + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Counts whole rows dragged since lastY: dragging up 250 px with 100 px rows gives 2
			// and moves two entries down the list; the cast truncates toward zero.
			int steps = (int) ((lastY - event.getY()) / rowHeight());
			if (steps != 0) {
				// Keeps the leftover 50 px of that drag, so partial rows add up instead of being
				// lost.
				lastY -= steps * rowHeight();
				setSelected(Math.max(0, Math.min(data.size() - 1, selected + steps)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Reports on release only, never during the drag.
			if (listener != null && !data.isEmpty())
				listener.onSelect(getSelected());
			return true;
		}
		return super.onTouchEvent(event);
	}
}
