/*
 * Shows a phone-number prompt dialog whose only button closes it, bouncing in from the top and
 * sliding out at the bottom.
 */
package com.lt.wokuan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lt.wokuan.R;

/**
 * 拨打电话——>提示弹框
 */
public class CustomBaseDialog extends BaseDialog<CustomBaseDialog> {
    /**
     * Set in onCreateView; setUiBeforShow relies on it, so the view must be created before the
     * dialog is set up for showing.
     */
    private TextView confirm;

    public CustomBaseDialog(Context context) {
        super(context);
    }



    @Override
    public View onCreateView() {
        showAnim(new BounceTopEnter());
        dismissAnim(new SlideBottomExit());

        View inflate = View.inflate(context, R.layout.view_phonenum_prompt, null);
        confirm = (TextView) inflate.findViewById(R.id.confirm);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is all the button does; no result is reported to the caller.
                dismiss();
            }
        });
    }

}
