/*
 * Pairs a PickerView with a text field that shows its current value. Touches go to a
 * GestureDetector: a press notifies the click listener and expands the picker by animating its
 * height from 0 to this view's measured height, and a fling is handed to the PickerView 200 ms
 * later. The PickerView reports value changes through onNumChanged, which shows the text and
 * forwards it as an int to OnGetNumListener. view_height is captured on every measure, and both
 * the expand animation and setInvisible use it.
 */
package com.lt.wokuan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.R;

import java.util.List;

/**
 * 选择器
 */
public class Picker extends FrameLayout implements PickerView.OnNumChangedListener, GestureDetector.OnGestureListener {
    public static final String TAG = Picker.class.getSimpleName();
    public static final int SELECTED_NUM_COLOR = Color.parseColor("#F87682");
    public static final int DURATION = 400;
    private PickerView pickerView;
    private TextView num;
    private Context context;
    private OnCVClickedListener onCvClickedListener;
    private ValueAnimator valueAnimator = null;
    private int view_height = 0;//整个Picker控件高度
    private OnGetNumListener onGetNumListener;

    public Picker(Context context) {
        super(context);
        init(context, null);
    }

    public Picker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Picker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnGetNumListener(OnGetNumListener onGetNumListener) {
        this.onGetNumListener = onGetNumListener;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.picker_layout, this);
        pickerView = (PickerView) findViewById(R.id.pickerView);
        num = (TextView) findViewById(R.id.num);
        pickerView.setOnNumChangedListener(this);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Being long-clickable makes the view's own touch handling claim the gesture, so move and
        // up events keep reaching the detector even though onDown returns false.
        setLongClickable(true);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gDetector.onTouchEvent(event);
            }
        });
        // The detector is created after the touch listener is set, and it is only read once a
        // touch arrives.
        gDetector = new GestureDetector(context, this);
    }

    public void setOnCVClickedListener(OnCVClickedListener onCvClickedListener) {
        this.onCvClickedListener = onCvClickedListener;
    }

    /**
     * 设置数据Item
     */
    public void setData(List<String> dataList) {
        if (pickerView != null) {
            pickerView.setData(dataList);
        }

    }

    /**
     * Selects by number and writes that number to the text field directly, without going through
     * onNumChanged.
     */
    public void setSelected(int selected) {
        if (pickerView != null) {
            pickerView.setSelected(selected);
        }
        if(num!=null){
            num.setText(selected+"");
        }
    }

    public void setSelected(String mSelectItem) {
        if (pickerView != null) {
            pickerView.setSelected(mSelectItem);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        view_height = getMeasuredHeight();
    }

    public void doAnimation() {
        setNumColor(SELECTED_NUM_COLOR);
        // Expands only from the hidden state. A running animation is cancelled first so two never
        // drive the height at once, and each animated value, from 0 up to view_height over 400 ms,
        // becomes the picker's layout height.
        if (pickerView.getVisibility() == INVISIBLE) {
            pickerView.setVisibility(VISIBLE);
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            valueAnimator = ValueAnimator.ofInt(0, view_height)
                    .setDuration(DURATION);
            valueAnimator.start();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    setPickerViewHeight((int) animation.getAnimatedValue());
                }
            });
        }

    }


    private void setPickerViewHeight(int height) {
        FrameLayout.LayoutParams layoutParams = (LayoutParams) pickerView.getLayoutParams();
        layoutParams.height = height;
        pickerView.setLayoutParams(layoutParams);
    }

    /**
     * Hides the picker and resets its height to view_height, so no partial height is left from an
     * interrupted expand.
     */
    public void setInvisible() {
        if (getVisibility() == VISIBLE) {
            pickerView.setVisibility(INVISIBLE);
            setPickerViewHeight(view_height);
        }

    }

    public void setNumColor(int color) {
        if (num != null) {
            num.setTextColor(color);
        }
    }

    @Override
    public void onNumChanged(String text) {
        num.setText(text);
        if (onGetNumListener != null) {
            // Text that isn't an integer is logged and not forwarded, but the text field still
            // shows it.
            try {
                onGetNumListener.onGetNum(Integer.parseInt(text));
            } catch (Exception e) {
                LogManager.log(LogType.E, TAG, "onNumChanged-->" + e.getMessage());
            }
        }
    }

    public interface OnCVClickedListener {
        void onCVClicked(Picker picker);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (onCvClickedListener != null) {
            onCvClickedListener.onCVClicked(this);
        }
        doAnimation();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // The fling is replayed on the PickerView 200 ms later on the current thread's looper,
        // using the same event objects and velocities.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pickerView.onFling(e1, e2, velocityX, velocityY);
            }
        },200) ;
        return false;
    }

    //GestureDetector
    private GestureDetector gDetector;

    /**
     * Receives the picker's value as an int whenever its text parses.
     */
    public interface OnGetNumListener {
        void onGetNum(int num);
    }
}
