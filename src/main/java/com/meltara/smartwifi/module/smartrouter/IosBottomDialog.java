/*
 * Bottom sheet dialog on DialogBase whose layout is chosen at build time. builder stores the
 * context, fragment manager and layout ID in fields, and also puts the layout ID into the
 * arguments bundle. When the view is created, the view is made at least as wide as the display and
 * the window is pinned to the bottom-left corner with zero offset, so it spans the screen bottom.
 */
package com.meltara.smartwifi.module.smartrouter;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.DialogBase;

/**
 + * @Describe:底部弹出DialogBase
 + */
public class IosBottomDialog extends DialogBase {

    protected int mLayoutResId = 0;
    protected Context mContext;
    protected FragmentManager mFragmentManager;

    @Override
    protected int getDialogLayoutId() {
        // Fields set by builder are lost when the system re-creates the fragment, but its
        // arguments are restored, so a zero ID is recovered from the bundle.
        if (mLayoutResId == 0 && getArguments() != null) {
            mLayoutResId = getArguments().getInt("layoutResId");
        }
        return mLayoutResId;
    }

    @Override
    protected int getDialogShapeResId() {
        return 0;
    }

    @Override
    protected void onAfterCreateView(View v) {

        // mContext is set only by builder, so this falls back to the host activity when it is
        // null.
        Context context = mContext != null ? mContext : getActivity();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point pt = new Point();
        display.getSize(pt);
        v.setMinimumWidth(pt.x);
        v.requestLayout();

        Window dialogWindow = getDialog().getWindow();

        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        setViewOnClick(v, this);
    }

    @Override
    protected boolean isCanCancel() {
        return true;
    }


    /**
     + 创建对话框
     + @param  context 环境
     + @param  fg fragment
     + @param  layoutResId 布局id
     + @return IosBottomDialog
     */
    public static IosBottomDialog builder(Context context, FragmentManager fg, int layoutResId) {
        IosBottomDialog dialog = new IosBottomDialog();
        dialog.mContext = context;
        dialog.mFragmentManager = fg;
        dialog.mLayoutResId = layoutResId;
        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public int getTheme() {
        return R.style.ActionSheetDialogStyle;
    }

    /**
     + 显示
     + @return void
     */
    public void show() {
        // Skips the call while the dialog is already visible, so the same fragment is not shown a
        // second time.
        if (!isVisible()) {
            show(mFragmentManager, "");
        }
    }
}
