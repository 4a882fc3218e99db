/*
 * Adds no behaviour to MaskView: both constructors pass straight through, the attribute one being
 * the constructor layout inflation calls.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mask over the error screen's falling star.
 */
public class ErrorMaskView extends MaskView {

    public ErrorMaskView(Context context) {
        super(context);
    }

    public ErrorMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
