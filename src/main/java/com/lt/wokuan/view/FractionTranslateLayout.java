/*
 * Converts a fraction of the layout's current width or height into a pixel translation and back,
 * so property animators can target xFraction and yFraction.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that can be moved by fractions of its own size (xFraction, yFraction), so an
 * animator can slide it in and out whatever its size.
 */
public class FractionTranslateLayout extends LinearLayout {

    public FractionTranslateLayout(Context context) {
        super(context);
    }

    public FractionTranslateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getXFraction() {
        // Before the first layout the width is 0, so the getter reports 0 instead of dividing by
        // zero; width 400 with translationX -200 gives -0.5.
        return getWidth() == 0 ? 0 : getTranslationX() / getWidth();
    }

    public void setXFraction(float fraction) {
        setTranslationX(getWidth() * fraction);
    }

    public float getYFraction() {
        return getHeight() == 0 ? 0 : getTranslationY() / getHeight();
    }

    public void setYFraction(float fraction) {
        setTranslationY(getHeight() * fraction);
    }
}
