/*
 * Holds the nickname-edit screen: init finds the text field, the submit button and a loading view,
 * registerClickListener wires only the button, and checkInfo validates the input before it is
 * sent.
 */
package com.lt.wokuan.vu;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.LoadingView;

public class ModifyNickVu implements Vu {
    public View view;

    public EditText nickName;

    public Button complete;

    public LoadingView loadingView;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_modify_nick, container, false);
        nickName = (EditText) view.findViewById(R.id.nickName);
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
    }

    /**
     * Returns true only when the network is connected and the field is non-empty; otherwise it
     * shows one toast and returns false. Text made only of spaces passes, because
     * TextUtils.isEmpty tests length alone.
     */
    public boolean checkInfo() {
        boolean result = false;
        if(!MobileUtil.checkNetworkIsConnect()) {
            MobileUtil.showToast("请连接网络");
        } else {
            if(TextUtils.isEmpty(nickName.getText())) {
                MobileUtil.showToast("请输入昵称");
            } else {
                result = true;
            }
        }

        return result;
    }
}
