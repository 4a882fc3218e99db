/*
 * Shows a value, a unit label and a description, with a confirm button that dismisses the dialog.
 * onCreateView inflates the layout, keeps the four text views and sets the animations, and
 * setUiBeforShow attaches the dismiss handler.
 */
package com.lt.wokuan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lt.wokuan.R;

public class SignGetTimeDialog extends BaseDialog<SignGetTimeDialog> {
    private TextView confirm;
    private TextView value;
    private TextView info;
    private TextView content;

    public SignGetTimeDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new BounceTopEnter());
        dismissAnim(new SlideBottomExit());

        View inflate = View.inflate(context, R.layout.dialog_sign_get_time, null);
        confirm = (TextView) inflate.findViewById(R.id.confirm);
        value = (TextView) inflate.findViewById(R.id.value);
        info = (TextView) inflate.findViewById(R.id.info);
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
     * The views are not null-checked, so onCreateView must have run first. unit and type are
     * joined with no separator, so "30" and "天" give "30天", and a null part appears as the text
     * null.
     */
    public void setInfo(String valueInfo, String unit,String type, String contentInfo) {
        value.setText(valueInfo);
        info.setText(unit+type);
        content.setText(contentInfo);
    }
}
