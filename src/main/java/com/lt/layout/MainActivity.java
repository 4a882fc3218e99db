package com.lt.layout;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quarador.share.CommonActivity;
import com.lt.wokuan.R;

/**
 * layoutID is set in the constructor so it is in place before onCreate runs.
 */
public class MainActivity extends CommonActivity {

    public MainActivity() {
        layoutID = R.layout.scrollpicker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 切换到全屏
        SwitchToFullScreen(R.id.fullscreen_content);

        // Set up the user interaction to manually show or hide the system UI.
        findViewById(R.id.dummy_button).setOnTouchListener(mDelayHideTouchListener);
    }

    @Override
    protected void DoClear() {
    }

    @Override
    public void OnViewVisibilityChange(boolean isVisible) {
        // The in-layout controls follow the visibility reported here.
        SetViewVisible(R.id.fullscreen_content_controls, isVisible);
    }

    /**
     * Touch listener for in-layout UI controls that toggles the system UI.
     */
    View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The system UI is toggled only when mSystemUiHider has been set.
            if (mSystemUiHider != null)
                // Toggle the system UI visibility.
                mSystemUiHider.toggle();

            // Returning false lets the touch reach the button's normal handling too.
            return false;
        }
    };
}
