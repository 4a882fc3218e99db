/*
 * A dialog fragment with a title and one editable text field. Callers create it via `buildDialog`,
 * which stores the `FragmentManager` that `show(title, content)` needs. Before the view exists,
 * `setTitle` and `setContent` only store strings, which `onAfterCreateView` then copies into the
 * widgets. Once `isCreate` is set, later calls push the new text to the views through a short
 * handler delay. Pressing OK copies the edited text back into `mContent` for `getContent`.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkTerminal.view;

import android.app.FragmentManager;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.DialogBase;

public class ModifyDialog extends DialogBase {
    private String mContent="";
    private String mTitle="";
    EditText mEditContent = null;
    TextView mTextTitle = null;
    FragmentManager mFragmentManager = null;
    boolean isCreate = false;
    Handler mHandler = new Handler();

    public void setContent(String content) {
        mContent = content;
        // Before creation the value is only stored, and `onAfterCreateView` applies it. After
        // creation, the update is posted 10 ms later and the field is looked up again from
        // `mView`.
        if(isCreate) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEditContent = (EditText) mView.findViewById(R.id.amnContent);
                    mEditContent.setText(mContent);
                    // The cursor goes to the end of the text; a null content skips this step.
                    if(mContent!=null)
                        mEditContent.setSelection(mContent.length());
                }
            },10);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        if(isCreate) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTextTitle = (TextView) mView.findViewById(R.id.amnTitle);
                    mTextTitle.setText(mTitle);
                }
            },10);
        }
    }

    /**
     * This holds the edited text only after OK was pressed; a cancel leaves the last value set by
     * `setContent`.
     */
    public String getContent() {
        return mContent;
    }
    public void setFragmentManager(FragmentManager fg) { mFragmentManager = fg; }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.dialog_anti_mark_dev_name;
    }

    @Override
    protected int getDialogShapeResId() {
        return R.drawable.shape_msg_dialog;
    }

    @Override
    protected void onAfterCreateView(View v) {
        mEditContent = (EditText) v.findViewById(R.id.amnContent);
        mEditContent.setText(mContent);
        if(mContent!=null)
            mEditContent.setSelection(mContent.length());

        mTextTitle = (TextView) v.findViewById(R.id.amnTitle);
        mTextTitle.setText(mTitle);
        setViewOnClick(v, this);

        // From here on, `setTitle` and `setContent` update the live views instead of only storing
        // values.
        isCreate = true;
    }

    @Override
    protected boolean isCanCancel() {
        return true;
    }

    public static ModifyDialog buildDialog(FragmentManager fg) {
        ModifyDialog dlg = new ModifyDialog();
        dlg.setFragmentManager(fg);
        return dlg;
    }

    public void show(String title,String content) {
        setContent(content);
        setTitle(title);
        // The content string also serves as the fragment tag, and `mFragmentManager` must already
        // be set by `buildDialog`.
        show(mFragmentManager, content);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.amnBtnOk) {
            // The edited text is captured before `super.onClick`, so any handler that runs there
            // already sees the new content.
            mContent = mEditContent.getText().toString();
        }
        super.onClick(v);
    }

    @Override
    protected void defaultOnClick(View v) {
        int vid = v.getId();
        if (vid == R.id.amnBtnOk || vid == R.id.amnBtnCancel) {
           dismiss();
        }
    }

}
