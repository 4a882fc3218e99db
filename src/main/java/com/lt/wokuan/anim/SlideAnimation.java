/*
 * Grows a view's layout height from 0 up to a given distance over 500 ms, resizing the real layout
 * on every animation frame rather than only transforming how the view is drawn.
 */
package com.lt.wokuan.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SlideAnimation extends Animation {
	
	private int distance;
	public static final long DURATIONMILLIS = 500;
	private View view; 
	
	public SlideAnimation(View view,int distance) {
		this.view = view;
		this.distance = distance;
	}

	@Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        
        setFillAfter(true);
        setDuration(DURATIONMILLIS);
    }
	
	@Override 
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        moveView(interpolatedTime);
    }
	
	private void moveView(float interpolatedTime) {
		 ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
		 // The cast truncates, so with distance 300 at interpolatedTime 0.5 the height is 150, and
		 // at 1.0 it is exactly 300.
		 layoutParams2.height = (int) (distance*interpolatedTime);
		 view.setLayoutParams(layoutParams2);
	}
}
