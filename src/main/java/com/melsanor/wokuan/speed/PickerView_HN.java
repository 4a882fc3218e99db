/*
 * Adds nothing to the speedbag PickerView: both constructors pass straight through, so the wheel
 * behaves exactly as that class does.
 */
package com.melsanor.wokuan.speed;

import android.content.Context;
import android.util.AttributeSet;

import com.lt.wokuan.speedbag.PickerView;

/**
 * The regional time picker's wheel: the same wheel as the bag screens'.
 */
public class PickerView_HN extends PickerView {
	public PickerView_HN(Context context) {
		super(context);
	}

	public PickerView_HN(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
