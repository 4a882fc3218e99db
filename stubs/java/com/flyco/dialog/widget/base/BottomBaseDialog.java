package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;

/** Stand-in for FlycoDialog (not served here): a BaseDialog shown full width at the bottom. */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
    }

    @Override
    protected float widthScale() {
        return 1f;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }
}
