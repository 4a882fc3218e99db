/*
 * Dialog that shows a new version number. build stores a fragment manager, and the version string
 * is stored before showing and copied into the version text view when the view is created. Any
 * click routed to onClick closes the dialog after DialogBase has handled it.
 */
package com.meltara.smartwifi.module.smartrouter;

import android.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.DialogBase;

/**
 + * @Describe: 新版本提示对话框
 + */
public class NewVersionDialog extends DialogBase {

    private FragmentManager mFragmentManager;
    private String mNewVersion;
    private String mNewVersionContent;
    private TextView mNewVersionTV;
    private TextView mNewVersionContentTV;


    static public NewVersionDialog build(FragmentManager frg) {
        NewVersionDialog dlg = new NewVersionDialog();
        dlg.setFragmentManager(frg);
        return dlg;
    }

    /**
     + 设置新版本号
     + @param  newVersion 新版本号
     + @return void
     */
    public void setNewVersion(String newVersion) {
        // Takes effect only if called before the view is created, since onAfterCreateView reads
        // the field once.
        mNewVersion = newVersion;
    }

    /**
     + 显示对话框
     + @param  newVersion 新版本号
     + @return void
     */
    public void show(String newVersion) {
        // Without a fragment manager nothing happens, and the version is not stored either.
        if (mFragmentManager != null) {
            mNewVersion = newVersion;
            show(mFragmentManager, "newVersion");
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.dialog_new_version;
    }

    @Override
    protected int getDialogShapeResId() {
        return R.drawable.shape_msg_dialog;
    }

    @Override
    protected void onAfterCreateView(View v) {
        mNewVersionTV = (TextView) v.findViewById(R.id.newVersion);
        mNewVersionTV.setText(mNewVersion);
        mNewVersionContentTV = (TextView) v.findViewById(R.id.newVersionContent);
        setViewOnClick(v, this);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the dialog closes for every click that reaches here.
        super.onClick(v);
        dismiss();
    }

    @Override
    protected boolean isCanCancel() {
        return true;
    }
}
