/*
 * Base for presenter Fragments of android.app. onCreateView builds the Vu from getVuClass inside
 * the given container, lets the subclass bind it, routes its clicks to onClick and returns its
 * root view. onResume and onPause are final: afterResume runs after the framework and beforePause
 * before it. onDestroyView calls onDestroyVu first, and unlike the Activity version the vu field
 * is not cleared afterwards.
 */
package com.lt.wokuan.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;

import de.greenrobot.event.EventBus;

/**
 * A presenter on android.app.Fragment: creates its Vu from getVuClass, binds it and maps the
 * lifecycle to the same hooks as BasePresenterActivity.
 */
public abstract class BasePresenterFragment<V extends Vu> extends Fragment implements View.OnClickListener {

	public static final String TAG = BasePresenterFragment.class.getSimpleName();

	protected V vu;

	protected EventBus bus;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		bus = EventBus.getDefault();
		try {
			// If the Vu cannot be created, the failure is only logged and null is returned, so the
			// fragment has no view.
			vu = getVuClass().newInstance();
			vu.init(inflater, container);
			onBindVu();
			vu.registerClickListener(this);
			return vu.getView();
		} catch (java.lang.InstantiationException e) {
			LogManager.log(LogType.E, TAG, "[onCreateView]      InstantiationException-->" + e.getMessage());
		} catch (IllegalAccessException e) {
			LogManager.log(LogType.E, TAG, "[onCreateView]      IllegalAccessException-->" + e.getMessage());
		}
		return null;
	}

	protected abstract Class<V> getVuClass();

	@Override
	public final void onResume() {
		super.onResume();
		afterResume();
	}

	protected void afterResume() {
	}

	@Override
	public final void onPause() {
		beforePause();
		super.onPause();
	}

	protected void beforePause() {
	}

	/**
	 * Not final, so a subclass that overrides it must call super to keep onDestroyVu running.
	 */
	@Override
	public void onDestroyView() {
		onDestroyVu();
		super.onDestroyView();
	}

	protected void onBindVu() {
	}

	protected void onDestroyVu() {
	}
}
