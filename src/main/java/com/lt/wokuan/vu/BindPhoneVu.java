/*
 * Builds the phone-binding screen and checks its phone, code and password fields before
 * submission. init inflates the layout and caches the widgets. registerClickListener then sends
 * taps on the action bar, the get-code text and the complete button to one listener, and adds a
 * watcher that warns when the password passes 16 characters. checkInfo reads the same fields and
 * applies the same 16-character limit, plus a 6-character minimum that only applies when isReg is
 * "0".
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

public class BindPhoneVu implements Vu {
    public View view;
    public ActionBar actionBar;
    public EditText phoneNum;
    public EditText code;
    public TextView getCode;
    public View psdLayout;
    public EditText password;
    public Button   complete;
    public LoadingView   loadingView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_bind_phone, container, false);
        actionBar = (ActionBar)view.findViewById(R.id.actionBar);
        phoneNum = (EditText)view.findViewById(R.id.phoneNum);
        code = (EditText)view.findViewById(R.id.code);
        getCode = (TextView)view.findViewById(R.id.getCode);
        psdLayout = view.findViewById(R.id.psdLayout);
        password = (EditText)view.findViewById(R.id.password);
        complete = (Button)view.findViewById(R.id.complete);
        loadingView = (LoadingView)view.findViewById(R.id.loadingView);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        actionBar.setActionOnClickListener(listener);
        getCode.setOnClickListener(listener);
        complete.setOnClickListener(listener);

        // The watcher only warns and does not trim the text, so an over-long password still
        // reaches checkInfo, which rejects it. A toast appears on every change while the length
        // stays above 16.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && s.length() > 16) {
                    MobileUtil.showToast(String.format(BaseApp.getInstance()
                                    .getString(R.string.psd_len_max),
                            16));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * An isReg of "0" requires a password; any other value lets the password be empty. Returns
     * false without a toast if the phone or code field is null. Example: isReg "1" with a
     * 5-character password passes, but a 17-character password fails the length check whatever
     * isReg is.
     */
    public boolean checkInfo(String isReg){
        if(phoneNum != null && code != null){
            if (TextUtils.isEmpty(phoneNum.getText().toString())) {
                MobileUtil.showToast("请输入手机号");
            } else if (TextUtils.isEmpty(code.getText().toString())) {
                MobileUtil.showToast("请输入验证码");
            } else if ("0".equals(isReg)
                    && TextUtils.isEmpty(password.getText().toString())) {
                MobileUtil.showToast("请输入密码");
            } else if (("0".equals(isReg)
                    && password.getText().toString().length() < 6)
                    || password.getText().toString().length() > 16) {
                MobileUtil.showToast(String.format(BaseApp.getInstance()
                                .getString(R.string.psd_len_err),
                        6, 16));
            } else{
                return true;
            }
        }
        return false;
    }
}
