/*
 * Adds nothing to View beyond the plain and the attribute constructors, so its whole appearance
 * and size come from the attributes it is inflated with.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A mask laid over an animation (its look, a colour or drawable, comes from the layout); screens
 * only show, hide and move it.
 */
public class MaskView extends View {

    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
