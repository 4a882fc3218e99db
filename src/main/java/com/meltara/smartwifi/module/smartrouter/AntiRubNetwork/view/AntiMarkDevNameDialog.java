/*
 * Dialog for editing a device's note name. The text comes in through setContent or show(content)
 * and is put into the edit field with the cursor at its end. On OK, the field is trimmed and
 * validated, and the result is kept in mContent for the caller to read with getContent.
 */
package com.meltara.smartwifi.module.smartrouter.AntiRubNetwork.view;

import android.app.FragmentManager;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.DialogBase;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;

public class AntiMarkDevNameDialog extends DialogBase
{

    private String           mContent;
    EditText                 mEditContent  = null;
    FragmentManager          mFragmentManager = null;
    /**
     * Set once the view exists; decides whether setContent must write the text into the field
     * itself.
     */
    boolean                  isCreate = false;
    Handler                  mHandler = new Handler();

    public void setContent(String content)
    {
        this.mContent = content;
        // Before the view exists, the text is only stored, and onAfterCreateView applies it.
        // Afterwards, a runnable posted 10 ms later finds the field again and writes the text.
        if (isCreate){
            mHandler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    mEditContent = (EditText) mView.findViewById(R.id.amnContent);
                    mEditContent.setText(mContent);
                    if (mContent != null) {
                        // Selecting at the text length puts the cursor after the last character,
                        // e.g. at 5 for "Phone".
                        mEditContent.setSelection(mContent.length());
                    }
                }
            }, 10);
        }
    }

    public String getContent()
    {
        return mContent;
    }

    public void setFragmentManager(FragmentManager fg){
        mFragmentManager = fg;
    }

    @Override
    protected int getDialogLayoutId()
    {
        return R.layout.dialog_anti_mark_dev_name;
    }

    @Override
    protected int getDialogShapeResId()
    {
        return R.drawable.shape_msg_dialog;
    }

    @Override
    protected void onAfterCreateView(View v)
    {
        mEditContent = (EditText) v.findViewById(R.id.amnContent);
        mEditContent.setText(mContent);

        if (mContent != null) {
            mEditContent.setSelection(mContent.length());
        }

        setViewOnClick(v, this);
        isCreate = true;
    }

    @Override
    protected boolean isCanCancel()
    {
        return true;
    }

    public static AntiMarkDevNameDialog buildDialog(FragmentManager fg)
    {
        AntiMarkDevNameDialog dlg = new AntiMarkDevNameDialog();
        dlg.setFragmentManager(fg);
        return dlg;
    }

    public void show(String content){
        setContent(content);
        // The content is set first, so a dialog whose view already exists also shows the new text.
        show(mFragmentManager,content);
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.amnBtnOk){
            // The trimmed text is stored before validation, so getContent returns it even when the
            // check below rejects it.
            mContent = mEditContent.getText().toString();
            mContent = mContent.trim();
            // A failed check returns before super.onClick, so this OK tap isn't passed on and the
            // dismiss in defaultOnClick isn't reached here.
            if (!CheckUtil.checkNameValid(mContent,"设备名称"))
                return;
        }
        super.onClick(v);
    }

    @Override
    protected void defaultOnClick(View v)
    {
        int vid = v.getId();
        // OK and Cancel both close the dialog; any other view id leaves it open.
        if (vid == R.id.amnBtnOk || vid == R.id.amnBtnCancel)
            dismiss();
    }
}
