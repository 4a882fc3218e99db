/*
 * getInstance builds a hider over an activity's window and an anchor view, and setup applies the
 * layout flag once. hide, show and toggle then switch both the anchor's system UI visibility and
 * the window's fullscreen flag. The visible field tracks only these calls and starts true. changed
 * updates it before notifying the listener, so isVisible already agrees inside the callback.
 */
package com.quarador.share;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Hides and shows the system UI (status bar, and the navigation bar with FLAG_HIDE_NAVIGATION)
 * around a full-screen anchor view, and tells a listener each time it changes.
 */
public class SystemUiHider {
	public static final int FLAG_LAYOUT_IN_SCREEN_OLDER_DEVICES = 0x1;
	public static final int FLAG_FULLSCREEN = 0x2;
	/**
	 * Includes the FLAG_FULLSCREEN bit, so asking to hide navigation implies fullscreen.
	 */
	public static final int FLAG_HIDE_NAVIGATION = FLAG_FULLSCREEN | 0x4;

	public interface OnVisibilityChangeListener {
		void onVisibilityChange(boolean visible);
	}

	final Activity activity;
	final View anchorView;
	final int flags;
	boolean visible = true;
	OnVisibilityChangeListener listener;

	SystemUiHider(Activity activity, View anchorView, int flags) {
		this.activity = activity;
		this.anchorView = anchorView;
		this.flags = flags;
	}

	public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
		return new SystemUiHider(activity, anchorView, flags);
	}

	public void setup() {
		if ((flags & FLAG_LAYOUT_IN_SCREEN_OLDER_DEVICES) != 0)
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	public boolean isVisible() {
		return visible;
	}

	public void hide() {
		int ui = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
		// Both bits must be set: flags 0x4 alone gives 0x4 & 0x6 = 0x4, not 0x6, so navigation
		// stays visible.
		if ((flags & FLAG_HIDE_NAVIGATION) == FLAG_HIDE_NAVIGATION)
			ui |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		anchorView.setSystemUiVisibility(ui);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		changed(false);
	}

	public void show() {
		anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		changed(true);
	}

	public void toggle() {
		// Relies on visible, which changes only through hide and show, not when the system brings
		// its bars back on its own.
		if (visible)
			hide();
		else
			show();
	}

	public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
		this.listener = listener;
	}

	void changed(boolean visible) {
		this.visible = visible;
		if (listener != null)
			listener.onVisibilityChange(visible);
	}
}
