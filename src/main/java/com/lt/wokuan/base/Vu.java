/*
 * Contract for a view holder: inflate a layout, expose its root view, and forward clicks.
 */
package com.lt.wokuan.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Vu {

	void init(LayoutInflater inflater, ViewGroup parent);

	void registerClickListener(View.OnClickListener listener);

	View getView();

}
