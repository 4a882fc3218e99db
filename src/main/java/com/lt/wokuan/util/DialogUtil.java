/*
 * Builds configured Dialog objects. Each factory picks a theme, sets the content view, sets
 * whether touch-outside and the back key may cancel, and optionally wraps a dismiss listener. The
 * variants differ only in theme, cancelability and window layout. None of them shows the dialog,
 * so the caller must call show().
 */
package com.lt.wokuan.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lt.wokuan.R;

/**
 * description：创建各种Dialog
 */

public class DialogUtil {

    /**
     * cancel picks both the theme and the behaviour. With true, the center theme is used and the
     * dialog closes on touch outside, the back key, or a tap on the content. With false, the other
     * theme is used and none of these close it.
     */
    public static Dialog createDialog(Context ct, View v, boolean cancel, DialogInterface.OnDismissListener dismissListener) {
        final Dialog mDialog = new Dialog(ct, cancel ? R.style.DialogCenterTheme : R.style.DialogTheme);
        if (cancel) {
            // The click listener sits on the root content view, so a tap that no child view
            // consumes dismisses the dialog.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(cancel);
        mDialog.setCancelable(cancel);
        // The caller's listener is wrapped so that null is allowed and simply ignored on dismiss.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
        return mDialog;
    }

    /*更新dialog*/
    public static Dialog createDialog(Context ct, View v, boolean isMustUpdate) {
        // isMustUpdate is not read, so this dialog can never be cancelled. CheckUpdateUtils shows
        // or hides its own cancel button for that choice instead.
        final Dialog mDialog = new Dialog(ct, R.style.DialogDownTheme);
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        return mDialog;
    }

    /**
     * This overload is the cancellable form of the first factory, with the center theme,
     * tap-to-dismiss on the content and the wrapped listener.
     */
    public static Dialog createDialog(Context ct, View v, DialogInterface.OnDismissListener dismissListener) {
        return createDialog(ct, v, true, dismissListener);
    }

    /**
     * The caller chooses the theme, and the dialog is always cancellable. Unlike the first
     * factory, tapping the content does not dismiss it.
     */
    public static Dialog createDialog(Context ct, View v, int styleId, DialogInterface.OnDismissListener dismissListener) {
        final Dialog mDialog = new Dialog(ct, styleId);
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
        return mDialog;
    }

    public static Dialog createFullDialog(Context ct, View v) {
        final Dialog mDialog = new Dialog(ct, R.style.DialogBottomTheme);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.x = 0;
        // Setting y to the screen height, together with the bottom theme, places the window at the
        // bottom edge.
        windowParams.y = MobileUtil.getScreenHeight();
        window.setAttributes(windowParams);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.setContentView(v);
        // Full width with wrapped height makes the dialog a bottom sheet across the screen. The
        // layout is set after setContentView.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return mDialog;
    }

    /**
     * The window is centred and wraps its content, and the listener is set directly, so null
     * simply means there is no listener.
     */
    public static Dialog createFullDialog(Context ct, View v, int offsetWidth, DialogInterface.OnDismissListener dismissListener) {
        final Dialog mDialog = new Dialog(ct, R.style.DialogBottomTheme);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.width = 250;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.setContentView(v);
        mDialog.setOnDismissListener(dismissListener);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return mDialog;
    }
}
