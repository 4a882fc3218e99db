/*
 * Base of the app's presenter Activities. onCreate locks the screen to portrait, makes the bars
 * transparent, builds the Vu named by getVuClass, sets it as the content, lets the subclass bind
 * it, then routes its clicks to onClick. The lifecycle methods are final and call hooks instead:
 * afterResume after super.onResume, beforePause before super.onPause, and onDestroyVu before vu is
 * dropped. Every start and finish sets a slide transition, and each start also hands this Activity
 * to BaseApp.put.
 */
package com.lt.wokuan.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.util.MobileUtil;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;

import de.greenrobot.event.EventBus;

/**
 * The sibling of BasePresenterFragmentActivity for plain Activities, whose fragments are
 * android.app.Fragment: the same lifecycle, Vu binding and transitions.
 */
public abstract class BasePresenterActivity<V extends Vu> extends Activity implements View.OnClickListener {

	public static final String TAG = BasePresenterActivity.class.getSimpleName();

	protected V vu;

	protected FragmentManager fm;

	protected EventBus bus;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every subclass is portrait-only; TakePhotoActivity's quarter turn depends on this.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		MobileUtil.setToolbarsColor(this, Color.TRANSPARENT);
		fm = getFragmentManager();
		bus = EventBus.getDefault();
		try {
			// newInstance needs a public no-argument constructor on the Vu class; if it fails, the
			// error is only logged, vu stays null and no content view is set.
			vu = getVuClass().newInstance();
			vu.init(getLayoutInflater(), null);
			setContentView(vu.getView());
			// onBindVu runs after setContentView and before the click listener is registered, so
			// subclasses can attach callbacks to the inflated views here.
			onBindVu();
			vu.registerClickListener(this);
		} catch (java.lang.InstantiationException e) {
			LogManager.log(LogType.E, TAG, "[onCreate]      InstantiationException-->" + e.getMessage());
		} catch (IllegalAccessException e) {
			LogManager.log(LogType.E, TAG, "[onCreate]      IllegalAccessException-->" + e.getMessage());
		}
	}

	protected abstract Class<V> getVuClass();

	@Override
	protected final void onPause() {
		beforePause();
		super.onPause();
	}

	protected void beforePause() {
	}

	@Override
	protected final void onResume() {
		super.onResume();
		afterResume();
	}

	protected void afterResume() {
	}

	@Override
	protected final void onDestroy() {
		onDestroyVu();
		vu = null;
		super.onDestroy();
	}

	@Override
	public final void onBackPressed() {
		// A subclass returns true from handleBackPressed to consume the key; false keeps the
		// default back behaviour.
		if (!handleBackPressed()) {
			super.onBackPressed();
		}
	}

	public boolean handleBackPressed() {
		return false;
	}

	protected void onBindVu() {
	}

	protected void onDestroyVu() {
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition takes effect when called right after finish or startActivity,
		// so it follows the super call.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Goes straight to Activity.onBackPressed and skips handleBackPressed, then applies the given
	 * transition.
	 */
	public void onBackPressed(int enterAnim, int outAnim) {
		super.onBackPressed();
		overridePendingTransition(enterAnim, outAnim);
	}

	@Override
	public void startActivity(Intent intent) {
		startActivity(intent, R.anim.right_in, R.anim.left_out);
	}

	public void startActivity(Intent intent, int enterAnim, int outAnim) {
		// Each start also passes this Activity to BaseApp.put, both here and in
		// startActivityForResult.
		super.startActivity(intent);
		((BaseApp) getApplication()).put(this);
		overridePendingTransition(enterAnim, outAnim);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode, R.anim.right_in, R.anim.left_out);
	}

	public void startActivityForResult(Intent intent, int requestCode, int enterAnim, int outAnim) {
		super.startActivityForResult(intent, requestCode);
		((BaseApp) getApplication()).put(this);
		overridePendingTransition(enterAnim, outAnim);
	}
}
