/*
 * A dialog built on BaseDialog. onCreateView sets the bounce-in and slide-out animations and
 * inflates the layout, setUiBeforShow wires the two buttons, and onClick handles both. Either
 * button closes the dialog; only 设置 first launches the system's app details screen for this
 * package.
 */
package com.lt.wokuan.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lt.wokuan.R;

/**
 * Tells the user which permission a refused action needs; "设置" opens the app's page in the
 * system settings, where it can be granted.
 */
public class PermissionDialog extends BaseDialog<PermissionDialog> implements View.OnClickListener {
    /**
     * All three views are null until onCreateView runs; setContentInfo checks content for that.
     */
    private TextView content;
    private TextView cancel;
    private TextView setting;

    public PermissionDialog(Context context) {
        super(context);
    }

    /** Takes effect once the dialog is shown. */
    public void setContentInfo(String info) {
        // Before the view exists the text is dropped, not kept for later.
        if (content != null) {
            content.setText(info);
        }
    }

    @Override
    public View onCreateView() {
        showAnim(new BounceTopEnter());
        dismissAnim(new SlideBottomExit());
        View inflate = View.inflate(context, R.layout.dialog_permission, null);
        content = (TextView) inflate.findViewById(R.id.content);
        cancel = (TextView) inflate.findViewById(R.id.cancel);
        setting = (TextView) inflate.findViewById(R.id.setting);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        cancel.setOnClickListener(this);
        setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
        dismiss();
    }
}
