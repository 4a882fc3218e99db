/*
 * Shows a title-less PushSlider screen. Page 0 is set to half the screen width and page 2 to the
 * full width.
 */
package com.lt.layout;

import android.os.Bundle;
import android.view.Window;

import com.quarador.share.CommonActivity;
import com.lt.wokuan.R;

public class MainSlideNav extends CommonActivity {
	PushSlider mPushView;

	public MainSlideNav() {
		layoutID = R.layout.main_slidenav;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_slidenav);

		mPushView = (PushSlider) findViewById(R.id.slidenav_view);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// For example, a 1080 px screen gives page 0 a width of 540.
		mPushView.setPageWidth(0, screenWidth / 2);
		mPushView.setPageWidth(2, screenWidth);
	}
}
