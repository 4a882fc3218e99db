/*
 * Shows a confirm dialog with a message and two buttons. It bounces in from the top and slides out
 * at the bottom. onCreateView inflates the layout and keeps the three text views, setUiBeforShow
 * points both buttons at this class, and onClick reports the choice to the optional
 * ConfirmListener. The text setters only work once onCreateView has run; before that they do
 * nothing. Neither button closes the dialog, so it stays open unless the listener dismisses it.
 */
package com.lt.wokuan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lt.wokuan.R;

public class ConfirmDialog extends BaseDialog<ConfirmDialog> implements
        View.OnClickListener {
    private TextView content;
    private TextView cancel;
    private TextView ok;

    /**
     * Optional; when it is null, button clicks do nothing.
     */
    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, ConfirmListener confirmListener) {
        super(context);
        this.confirmListener = confirmListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setContentInfo(String info) {
        if (content != null) {
            content.setText(info);
        }
    }

    public void setCancelText(String info) {
        if (cancel != null) {
            cancel.setText(info);
        }
    }

    public void setOkText(String info) {
        if (ok != null) {
            ok.setText(info);
        }
    }

    @Override
    public View onCreateView() {
        showAnim(new BounceTopEnter());
        dismissAnim(new SlideBottomExit());

        View inflate = View.inflate(context, R.layout.dialog_confirm, null);
        content = (TextView) inflate.findViewById(R.id.content);
        ok = (TextView) inflate.findViewById(R.id.ok);
        cancel = (TextView) inflate.findViewById(R.id.cancel);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel reports isCanal as true and the ok branch below reports false, so the flag is
            // what tells the two buttons apart.
            case R.id.cancel:
                if (confirmListener != null) {
                    confirmListener.confirm(ok, true);
                }
                break;
            case R.id.ok:
                if (confirmListener != null) {
                    confirmListener.confirm(ok, false);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Gets a view and a flag that is true for the cancel button and false for the ok button.
     */
    public interface ConfirmListener {
        void confirm(View v, boolean isCanal);
    }
}
