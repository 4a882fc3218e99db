/*
 * Message dialog with a title, content, an OK button and an optional cancel button. A caller gets
 * one from buildDialog, which stores the FragmentManager, and then calls show with the four texts.
 * onAfterCreateView copies the texts into the layout and wires its clickable views back to
 * onClick, which dismisses the dialog after any listener or default handling.
 */
package com.meltara.smartwifi.common;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.view.View;

import com.meltara.smartwifi.R;

public class IosMessageDialog extends DialogBase {

    private String mTitle = null;
    private String mContent = null;
    private String mBtnOkTitle = null;
    private String mBtnCancelTitle = null;
    
    
    public void setTitle(final String title) {
    	mTitle = title;
    }
    
    public void setContent(final String content) {
	mContent = content;
    }
    
    public void setBtnOkTitle(final String btnConfirmTitle) {
    	mBtnOkTitle = btnConfirmTitle;
    }
    
    public void setBtnCancelTitle(final String btnCancelTitle) {
    	mBtnCancelTitle = btnCancelTitle;
    }
    
    /**
     * Needs the FragmentManager set by buildDialog; the title also serves as the fragment tag.
     */
    public void show(final String title, final String content, final String btnOk, final String btnCancel) {
    	setTitle(title);
    	setContent(content);
    	setBtnOkTitle(btnOk);
    	setBtnCancelTitle(btnCancel);
    	show(mFragmentManager, mTitle);
    }
    
    FragmentManager mFragmentManager;
    
    public static IosMessageDialog buildDialog(final FragmentManager fgm) {
    	final IosMessageDialog dlg = new IosMessageDialog();
    	dlg.mFragmentManager = fgm;
    	return dlg;
    }

    @Override
    public void onClick(View v) {
    	// Every click on a wired view dismisses the dialog, after the item listener or
    	// defaultOnClick has run.
    	super.onClick(v);
    	this.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    	super.onDismiss(dialog);
    }

    @Override
    protected boolean isCanCancel() {
    	return true;
    }

    @Override
    protected int getDialogLayoutId() {
    	return R.layout.msg_dialog;
    }

    @Override
    protected int getDialogShapeResId() {
    	return R.drawable.shape_msg_dialog;
    }

	@Override
	protected void onAfterCreateView(View v) {
		// setViewText skips null or empty texts, so the layout's own texts stay in place.
		setViewText(v, R.id.msgDlgTitle, mTitle);
		setViewText(v, R.id.msgDlgContent, mContent); 
		setViewText(v, R.id.msgBtnOk, mBtnOkTitle);
		setViewText(v, R.id.msgBtnCancel, mBtnCancelTitle);
		
		// With no cancel title, both the cancel button and its divider are removed from the layout
		// (GONE).
		if(mBtnCancelTitle == null) {
			v.findViewById(R.id.msgVerticalLine).setVisibility(View.GONE);
			v.findViewById(R.id.msgBtnCancel).setVisibility(View.GONE);
		}
		
	    setViewOnClick(v, this);
	}
    
}
