/*
 * Lays the children out left to right, each as tall as the slider, and scrolls its own content
 * instead of moving the children. A horizontal drag of more than 16 pixels is taken from the
 * children. Each move scrolls by the finger's travel, clamped between the first page and the left
 * edge of the last page. Lifting or cancelling snaps to a page boundary.
 */
package com.lt.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Pages side by side (its children, as the layout gives them), slid sideways by the finger and
 * settling on the nearest page when it lets go. A page is as wide as the slider unless
 * setPageWidth says otherwise.
 */
public class PushSlider extends ViewGroup {
	/**
	 * Indexed by page; an entry of 0, or a page past the end of the array, takes the slider's own
	 * measured width.
	 */
	int[] pageWidths = new int[0];
	/**
	 * Shared by intercept and touch handling, so each move scrolls only by the distance since the
	 * previous event.
	 */
	float lastX;

	public PushSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageWidth(int page, int px) {
		if (page >= pageWidths.length)
			pageWidths = java.util.Arrays.copyOf(pageWidths, page + 1);
		pageWidths[page] = px;
		requestLayout();
	}

	int pageWidth(int page) {
		return page < pageWidths.length && pageWidths[page] > 0 ? pageWidths[page] : getMeasuredWidth();
	}

	int pageLeft(int page) {
		int x = 0;
		for (int i = 0; i < page; i++)
			x += pageWidth(i);
		return x;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(pageWidth(i), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With a 300px slider and page 1 set to 200, the children sit at 0-300, 300-500 and
		// 500-800.
		for (int i = 0, x = 0; i < getChildCount(); x += pageWidth(i), i++)
			getChildAt(i).layout(x, 0, x + pageWidth(i), b - t);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			lastX = ev.getX();
		// Taps and small moves still reach the child; only a move more than 16px from the down
		// point is claimed.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > 16;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Three default 300px pages give max 600, so the scroll stops once the last page's
			// left edge reaches the slider's left edge.
			int max = pageLeft(getChildCount() - 1);
			scrollTo((int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX())), 0);
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int page = 0;
			// With 300px pages, scrollX 140 stays on page 0 (not past 150), while 160 moves to
			// page 1.
			while (page < getChildCount() - 1 && getScrollX() > pageLeft(page) + pageWidth(page) / 2)
				page++;
			scrollTo(pageLeft(page), 0);
			return true;
		}
		return true;
	}
}
