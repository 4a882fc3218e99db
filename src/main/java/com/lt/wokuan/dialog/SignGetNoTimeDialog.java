/*
 * Shows one message with a single confirm button. onCreateView inflates the layout and sets the
 * bounce-in and slide-out animations, setUiBeforShow makes confirm dismiss the dialog, and setInfo
 * puts the given text into the content view.
 */
package com.lt.wokuan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lt.wokuan.R;

public class SignGetNoTimeDialog extends BaseDialog<SignGetNoTimeDialog> {
    private TextView confirm;
    private TextView content;
    public SignGetNoTimeDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new BounceTopEnter());
        dismissAnim(new SlideBottomExit());

        View inflate = View.inflate(context, R.layout.dialog_sign_get_no_time, null);
        confirm = (TextView) inflate.findViewById(R.id.confirm);
        content = (TextView) inflate.findViewById(R.id.content);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * content is assigned only in onCreateView, so calling this before the view exists throws a
     * NullPointerException.
     */
    public void setInfo(String contentInfo) {

        content.setText(contentInfo);
    }
}
