/*
 * Holds the login fragment's phone and password fields and checks them in checkInfo before a login
 * is tried. No click listeners are registered here.
 */
package com.lt.wokuan.vu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;

public class LoginFgVu implements Vu {

    public View view;
    public EditText phoneNum,password;

    @Override
    public void init(LayoutInflater inflater, ViewGroup root) {
        view = inflater.inflate(R.layout.fragment_login, root,false);
        phoneNum = (EditText) view.findViewById(R.id.phoneNum);
        password = (EditText) view.findViewById(R.id.password);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener onClickListener) {

    }

    public boolean checkInfo() {
        boolean isOk = false;
        // If NetUtil.verifyPhoneNum fails, isOk stays false with no toast from this method, and
        // the password check after it is skipped. Unlike the forgot-password screen, there is no
        // length or connectivity check.
        if(TextUtils.isEmpty(phoneNum.getText()))
            MobileUtil.showToast("手机号不能为空");
        else if(!NetUtil.verifyPhoneNum(phoneNum, false)){
        }else if(TextUtils.isEmpty(password.getText()))
            MobileUtil.showToast("密码不能为空");
        else
            isOk = true;
        return isOk;
    }

}
