/*
 * Shows a sign-in gift pop-up. onCreateView inflates the layout, sets the bounce-in and slide-out
 * animations and keeps six text views. setUiBeforShow routes confirm and cancel clicks to onClick,
 * and setInfo fills in the texts. Cancel dismisses the dialog, but confirm only forwards to the
 * OnConfirmClicked callback and leaves the dialog open.
 */
package com.lt.wokuan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lt.wokuan.R;

public class SignGetGiftDialog extends BaseDialog<SignGetGiftDialog> implements View.OnClickListener {
    private TextView giftInfo, confirm, value, info, content, cancel;
    /**
     * Optional, set either through the constructor or through setOnConfirmClicked; while it is
     * null, confirm does nothing.
     */
    private OnConfirmClicked onConfirmClicked;

    public SignGetGiftDialog(Context context) {
        super(context);
    }

    public SignGetGiftDialog(Context context, OnConfirmClicked onConfirmClicked) {
        super(context);
        this.onConfirmClicked = onConfirmClicked;
    }

    public void setOnConfirmClicked(OnConfirmClicked onConfirmClicked) {
        this.onConfirmClicked = onConfirmClicked;
    }


    @Override
    public View onCreateView() {
        showAnim(new BounceTopEnter());
        dismissAnim(new SlideBottomExit());
        View inflate = View.inflate(context, R.layout.dialog_sign_get_gift, null);
        giftInfo = (TextView) inflate.findViewById(R.id.giftInfo);
        confirm = (TextView) inflate.findViewById(R.id.confirm);
        value = (TextView) inflate.findViewById(R.id.value);
        info = (TextView) inflate.findViewById(R.id.info);
        content = (TextView) inflate.findViewById(R.id.content);
        cancel = (TextView) inflate.findViewById(R.id.cancel);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The dialog is not dismissed here, so the callback owner must close it if that is
                // wanted.
                if (onConfirmClicked!=null){
                    onConfirmClicked.confirmClicked();
                }

                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * Each view stays null until onCreateView runs, so a call made before that sets nothing. A
     * totalDay of "7" gives the heading 累计签到7天领大奖, and unit and type are joined with no separator,
     * so "1" and "天" show as "1天".
     */
    public void setInfo(String totalDay, String totalNum, String unit, String type, String description) {
        if (giftInfo != null) {
            giftInfo.setText("累计签到" + totalDay + "天领大奖");
        }
        if (value != null) {
            value.setText(totalNum);
        }
        if (info != null) {
            info.setText(unit + type);
        }
        if (content != null) {
            content.setText(description);
        }

    }

    /**
     * Receives confirm clicks; the implementation decides whether the dialog should close.
     */
    public   interface OnConfirmClicked{
        void confirmClicked();
    }
}
