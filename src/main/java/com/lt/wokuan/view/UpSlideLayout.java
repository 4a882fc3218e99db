/*
 * Closes the hosting activity on an upward swipe. It keeps the SlideLayout logic with the axes
 * swapped: sideways drift must stay small and upward travel must be large. onInterceptTouchEvent
 * takes the gesture from the children once that test passes during a move. onTouchEvent then
 * receives the rest of the gesture, repeats the test on release and calls onBackPressed. Both
 * measure from the start point stored on ACTION_DOWN.
 */
package com.lt.wokuan.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class UpSlideLayout extends FrameLayout {

    private static final float SLIDE_RATE = 4.5f;// 适应SLIDE_X阈值增量
    private static final float SLIDE_X= 20f;// 水平方向滑动阈值
    private static final float DENSITY = 3f;// 机型密度基准

    private Context context;
    private float init_x = 0f;
    private float cur_x = 0f;
    private float init_y = 0f;
    private float cur_y = 0f;
    private boolean slide=false;
    /**
     * Density scale from init; dividing it by DENSITY gives a factor of 1 at density 3.
     */
    private float density=1f;

    public UpSlideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public UpSlideLayout(Context context) {
        this(context,null);
    }

    public UpSlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init(Context context) {
        this.context=context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                init_x=ev.getRawX();
                init_y=ev.getRawY();
                slide=false;
                break;
            case MotionEvent.ACTION_UP:
                slide=false;
                break;
            case MotionEvent.ACTION_MOVE:
                cur_x=ev.getRawX();
                cur_y=ev.getRawY();
                // Horizontal tolerance is factor × 4.5 × 20 px: 90 px at density 3 and 60 px at
                // density 2.
                if(Math.abs(cur_x-init_x)<(density / DENSITY) *SLIDE_RATE*  SLIDE_X){
                    // Screen y grows downward, so init_y − cur_y is positive only for upward
                    // motion. It must exceed factor × 4.5 × the scaled touch slop, more than 108
                    // px with a 24 px slop at density 3.
                    if(init_y - cur_y>(density / DENSITY) *SLIDE_RATE*ViewConfiguration.get(context).getScaledTouchSlop()){
                        slide=true;
                    }else {
                        slide=false;
                    }
                }else{
                    slide=false;
                }
                break;
        }
        return slide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                init_x=event.getRawX();
                init_y=event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                cur_x=event.getRawX();
                cur_y=event.getRawY();
                if(Math.abs(cur_x-init_x)<(density / DENSITY) *SLIDE_RATE* SLIDE_X){
                    if(init_y - cur_y>(density / DENSITY) *SLIDE_RATE*ViewConfiguration.get(context).getScaledTouchSlop()){
                        ((Activity)context).onBackPressed();
                    }
                }
                break;
        }
        // Claiming every event keeps the gesture here when no child takes the DOWN; onBackPressed
        // is reached through a cast that needs the context to be an Activity.
        return true;
    }

}
