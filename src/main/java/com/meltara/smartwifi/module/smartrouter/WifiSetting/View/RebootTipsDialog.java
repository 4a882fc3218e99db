/*
 * A cancelable tip dialog built on DialogBase and created through buildDialog, which stores the
 * FragmentManager that show needs. The title, content and button labels are kept in fields by the
 * setters. onAfterCreateView copies them into the layout, so they must be set before the dialog's
 * view is built. show(boolean, String) either displays the dialog with the given text or dismisses
 * it, and any click handled here also dismisses it.
 */
package com.meltara.smartwifi.module.smartrouter.WifiSetting.View;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.view.View;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.DialogBase;

public class RebootTipsDialog extends DialogBase{

    /**
     * These fields stay null until their setters run; onAfterCreateView passes them to setViewText
     * exactly as they are.
     */
    private String mTitle           = null;
    private String mContent         = null;
    private String mBtnOkTitle      = null;
    private String mBtnCancelTitle  = null;

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setBtnOkTitle(String btnConfirmTitle) {
        this.mBtnOkTitle = btnConfirmTitle;
    }

    public void setBtnCancelTitle(String btnCancelTitle) {
        this.mBtnCancelTitle = btnCancelTitle;
    }

    private FragmentManager mFragmentManager;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    /**
     * The info string replaces the content. When showing, it also serves as the fragment tag and
     * then the title. Without a FragmentManager, a show request does nothing.
     */
    public void show(boolean bShow,String info){
        mContent = info;
        if(bShow){
            if (mFragmentManager != null) {
                show(mFragmentManager, mContent);
                setTitle(mContent);
            }
        }else{
            dismiss();
        }
    }

    public static RebootTipsDialog buildDialog(FragmentManager fg) {
        RebootTipsDialog dlg = new RebootTipsDialog();
        dlg.setFragmentManager(fg);

        return  dlg;
    }

    /**
     * Every click closes the dialog once the base class has handled it, so the OK and cancel
     * buttons both end it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.wifi_reboot_tips_dialog;
    }

    @Override
    protected int getDialogShapeResId() {
        return R.drawable.shape_tips_dialog;
    }

    @Override
    protected void onAfterCreateView(View v) {
        setViewText(v, R.id.msgDlgTitle, mTitle);
        setViewText(v, R.id.msgDlgContent, mContent);
        setViewText(v, R.id.msgBtnOk, mBtnOkTitle);
        setViewText(v, R.id.msgBtnCancel, mBtnCancelTitle);

        // One click listener covers all the dialog's views, which routes every button to onClick
        // above.
        setViewOnClick(v, this);
    }

    @Override
    protected boolean isCanCancel() {
        return true;
    }
}
