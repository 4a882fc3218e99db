/*
 * Holds the change-password screen with three password fields, a submit button and a loading view.
 * registerClickListener wires the button and also registers this object as the text watcher of all
 * three fields, so a warning appears while the user types. checkInfo does the full validation on
 * submit.
 */
package com.lt.wokuan.vu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.LoadingView;

public class ModifyPsdVu implements Vu, TextWatcher {
    public View view;

    public EditText oldPsd;

    public EditText newPsd;

    public EditText confirmPsd;

    public Button complete;

    public LoadingView loadingView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_modify_psd, container, false);

        oldPsd = (EditText) view.findViewById(R.id.oldPsd);
        newPsd = (EditText) view.findViewById(R.id.newPsd);
        confirmPsd = (EditText) view.findViewById(R.id.confirmPsd);
        complete = (Button) view.findViewById(R.id.complete);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        complete.setOnClickListener(listener);
        oldPsd.addTextChangedListener(this);
        newPsd.addTextChangedListener(this);
        confirmPsd.addTextChangedListener(this);
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing one toast: all three fields
     * filled, each 6 to 16 characters long, then the confirmation equal to the new password.
     * Example: old "abc123", new "abcdefg" and confirm "abcdefh" pass the length test and fail on
     * the mismatch. The null guard returns false with no toast before init.
     */
    public boolean checkInfo() {
        boolean result = false;
        if(oldPsd == null || newPsd == null || confirmPsd == null) {
            return result;
        }

        if(TextUtils.isEmpty(oldPsd.getText())) {
            MobileUtil.showToast("请输入原密码");
        } else if (TextUtils.isEmpty(newPsd.getText())) {
            MobileUtil.showToast("请输入新密码");
        } else if (TextUtils.isEmpty(confirmPsd.getText())) {
            MobileUtil.showToast("请确认新密码");
        } else if (oldPsd.getText().toString().length() < 6
                || newPsd.getText().toString().length() < 6
                || confirmPsd.getText().toString().length() < 6
                ||oldPsd.getText().toString().length() > 16
                || newPsd.getText().toString().length() > 16
                || confirmPsd.getText().toString().length() > 16) {
            // passwords must be 6 to 16 characters long
            MobileUtil.showToast(String.format(BaseApp.getInstance().getString(R.string.psd_len_err),
                                               6,
                                               16));
        } else if(!confirmPsd.getText().toString().equals(newPsd.getText().toString())) {
            MobileUtil.showToast("输入的新密码不一致");
        } else {
            result = true;
        }

        return  result;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!TextUtils.isEmpty(s) && s.length() > 16) {
            MobileUtil.showToast(String.format(BaseApp.getInstance().getString(R.string.psd_len_max),
                                               16));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
