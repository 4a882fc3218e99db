/*
 * Builds the forgot-password screen from its layout and exposes its widgets as public fields.
 * Clicks on the complete button, the get-code text and the action bar all go to one listener
 * supplied by the caller. A watcher on the password field warns as soon as the input passes 16
 * characters, and checkInfo does the full validation a caller runs before submitting. init must
 * run before any other method, because every other method uses the fields it fills.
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
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.LoadingView;

public class ForgetPwdVu implements Vu {

    public View view;
    public ActionBar actionBar;
    public EditText phoneNum,code,password;
    public TextView getCode;
    public Button complete;
    public LoadingView loadingView;
    @Override
    public void init(LayoutInflater inflater, ViewGroup root) {
        // Inflated with attachToRoot false, so the caller decides where the returned view goes.
        view = inflater.inflate(R.layout.activity_forget_pwd,root,false);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        phoneNum = (EditText) view.findViewById(R.id.phoneNum);
        code = (EditText) view.findViewById(R.id.code);
        getCode = (TextView) view.findViewById(R.id.getCode);
        password = (EditText) view.findViewById(R.id.password);
        complete = (Button) view.findViewById(R.id.complete);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener onClickListener) {
    	complete.setOnClickListener(onClickListener);
    	getCode.setOnClickListener(onClickListener);
        actionBar.setActionOnClickListener(onClickListener);
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows a toast on every change while the text is over 16 characters, so typing a
                // 17th and then an 18th character shows it twice. The input itself is not trimmed.
                if(!TextUtils.isEmpty(s)){
                    if(s.length()>16)
                        MobileUtil.showToast(String.format(BaseApp.getInstance().getString(R.string.psd_len_max)
                                ,16));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setActionText(String strRight) {
        actionBar.setActionText(strRight);
    }

    public void setActionTitle(String title) {
        actionBar.setTitle(title);
    }

    public boolean checkInfo() {
        boolean isOk = false;
        // Checks run in order and stop at the first failure, so only one toast appears. For
        // example, with phone and code filled and a 5-character password, the length message is
        // shown, formatted with 6 and 16.
        if(TextUtils.isEmpty(phoneNum.getText()))
            MobileUtil.showToast("手机号不能为空");
        else if(TextUtils.isEmpty(code.getText()))
            MobileUtil.showToast("验证码不能为空");
        else if(TextUtils.isEmpty(password.getText()))
            MobileUtil.showToast("密码不能为空");
        else if(password.getText().toString().length()<6
                ||password.getText().toString().length()>16){
            MobileUtil.showToast(String.format(BaseApp.getInstance().getString(R.string.psd_len_err),
                    6, 16));
        }else if(!MobileUtil.checkNetworkIsConnect()){
            MobileUtil.showToast("请连接网络");
        } else {
            isOk = true;
        }
        return isOk;
    }

}
