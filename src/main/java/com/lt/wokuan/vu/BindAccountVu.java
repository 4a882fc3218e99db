/*
 * Builds the broadband-account binding screen and checks its input. init must run first: it
 * inflates the layout and looks up every widget, and registerClickListener, setPsdHint and
 * checkInfo would fail on null fields without it. The controller calls setPsdHint with an auth
 * type to set up the second field, then calls checkInfo with the same type before submitting. Both
 * methods branch on the same three strings: OPENNAME, PWD and NONE.
 */
package com.lt.wokuan.vu;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.LoadingView;

public class BindAccountVu implements Vu {

    public View  view;
    public View  ispLayout;
    public EditText   account;
    public TextView   getAccount;
    public TextView   fieldName;
    public View  psdLayout;
    public EditText   psd;
    public Button sure;
    public LoadingView loadingView;
    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_bind_account, container, false);
        ispLayout = view.findViewById(R.id.ispLayout);
        account = (EditText) view.findViewById(R.id.account);
        getAccount = (TextView) view.findViewById(R.id.getAccount);
        fieldName = (TextView) view.findViewById(R.id.fieldName);
        psdLayout = view.findViewById(R.id.psdLayout);
        psd = (EditText) view.findViewById(R.id.psd);
        sure = (Button) view.findViewById(R.id.sure);
        loadingView = (LoadingView)view.findViewById(R.id.loadingView);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        ispLayout.setOnClickListener(listener);
        getAccount.setOnClickListener(listener);
        sure.setOnClickListener(listener);
    }

    /**
     * OPENNAME shows the second field as plain text and asks for the account holder name. PWD
     * masks the field as a password. NONE hides the whole row. Any other value, including null,
     * leaves the field as it was.
     */
    public void setPsdHint(String authType){
        if ("OPENNAME".equals(authType)) {
            psdLayout.setVisibility(View.VISIBLE);
            psd.setHint("请输入开户名");
            psd.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            psd.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if ("PWD".equals(authType)) {
            psdLayout.setVisibility(View.VISIBLE);
            psd.setHint("请输入密码");
            psd.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            psd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("NONE".equals(authType)) {
            psdLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast: network first, then
     * a non-empty account, then a non-empty second field unless the type is NONE. For example,
     * type PWD with the account filled and the password empty shows the password prompt and
     * returns false. With an unknown type and an empty second field, no toast appears, but the
     * method still returns false.
     */
    public boolean checkInfo(Context context,String authType){
        if (!MobileUtil.checkNet()) {
            return false;
        }
        if (TextUtils.isEmpty(account.getText())) {
            MobileUtil.showToast("请输入宽带账号");
        } else if (!"NONE".equals(authType)
                && TextUtils.isEmpty(psd.getText())) {
            if ("OPENNAME".equals(authType)) {
                MobileUtil.showToast("请输入开户名");
            } else if ("PWD".equals(authType)) {
                MobileUtil.showToast("请输入密码");
            }
        } else {
            return true;
        }
        return false;
    }

}
