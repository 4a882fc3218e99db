/*
 * Builds the registration form from fragment_register and validates it before the caller submits
 * it. init must run first, since registerClickListener and check use the fields it fills. check
 * tests phone, password, code and recommender in that order and stops at the first failure.
 */
package com.lt.wokuan.vu;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;

public class RegisterFgVu implements Vu {

    public View view;
    public EditText recommendPhoneNum, password, phoneNum, code;
    public TextView getCode, contacts,msg;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_register, container, false);
        phoneNum = (EditText) view.findViewById(R.id.phoneNum);
        password = (EditText) view.findViewById(R.id.password);
        code = (EditText) view.findViewById(R.id.code);
        getCode = (TextView) view.findViewById(R.id.getCode);
        recommendPhoneNum = (EditText) view.findViewById(R.id.recommendPhoneNum);
        contacts = (TextView) view.findViewById(R.id.contacts);
        msg=(TextView) view.findViewById(R.id.msg);
        // Reads the hint under key regWord in base_info through MobileUtil.getShareValue, with the
        // built-in text as the third argument, and casts the result to String.
        msg.setText((String)MobileUtil.getShareValue("base_info","regWord","成功注册后推荐人将获得200积分，没有推荐人可不填"));
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        getCode.setOnClickListener(listener);
        contacts.setOnClickListener(listener);

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text as it was before the edit, so the toast fires
                // when a field that already holds more than 16 characters is edited again.
                if(!TextUtils.isEmpty(s)&&s.length()>16){
                    MobileUtil.showToast(String.format(BaseApp.getInstance().getString(R.string.psd_len_max), 16));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Returns true only when every check passes; a failure shows at most one toast here. When
     * verifyPhoneNum rejects a number, this method shows no toast of its own.
     */
    public boolean check() {
        boolean result = false;
        if (TextUtils.isEmpty(phoneNum.getText())){
            MobileUtil.showToast("手机号不能为空");
        }else if (NetUtil.verifyPhoneNum(phoneNum, false)){
            if (TextUtils.isEmpty(password.getText())){
                MobileUtil.showToast("密码不能为空");
            }else if (!(password.getText().toString().length() < 6||password.getText().toString().length()>16)) {
                if (TextUtils.isEmpty(code.getText())){
                    MobileUtil.showToast("验证码不能为空");
                }else if (!(!TextUtils.isEmpty(recommendPhoneNum.getText())&&recommendPhoneNum.getText().toString().equals(phoneNum.getText().toString()))){
                         if (NetUtil.verifyPhoneNum(recommendPhoneNum, true)){
                             result = true;
                         }
                }else MobileUtil.showToast("推荐人不能是自己，请重新输入推荐人手机号码");
            }else MobileUtil.showToast(String.format(BaseApp.getInstance().getString(R.string.psd_len_err), 6, 16));
        }
        return result;
    }
}
