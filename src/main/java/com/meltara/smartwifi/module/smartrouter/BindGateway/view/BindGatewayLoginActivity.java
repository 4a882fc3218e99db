/*
 * Collects an account name and password for one gateway and asks ControlBindGateway to bind it,
 * then shows a success dialog that leads to SmartGatewayHomeActivity. The gateway's MAC arrives as
 * the "mac" intent extra and is looked up in SmartGatewayBean's scan results. A found entry
 * supplies both the action bar title and the MAC that is actually sent. Progress and the outcome
 * come back through mListener, which drives the waiting dialog and the success dialog.
 */
package com.meltara.smartwifi.module.smartrouter.BindGateway.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.DialogBase;
import com.meltara.smartwifi.common.IosMessageDialog;
import com.meltara.smartwifi.common.WifiActionBar;
import com.meltara.smartwifi.module.smartrouter.BindGateway.ControlBindGateway;
import com.meltara.smartwifi.module.smartrouter.BindGateway.SmartGatewayBean;
import com.meltara.smartwifi.module.smartrouter.Home.ControlSmartRouterHome;
import com.meltara.smartwifi.module.smartrouter.Home.SmartGatewayHomeActivity;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.lt.wokuan.util.MobileUtil;

public class BindGatewayLoginActivity extends BaseWifiActivity implements View.OnClickListener {

    String mCurMac;
    EditText mEditName;
    EditText mEditPass;
    WaitingDialog   mWait   = null;

    /**
     * Null when the scan-result lookup finds nothing for the extra; the plain extra is then sent
     * as the MAC and the action bar keeps the title from the layout.
     */
    SearchedUserGateway mGatewayDeviceInfo  = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mac  = getIntent().getStringExtra("mac");
        mCurMac = mac;
        mGatewayDeviceInfo = SmartGatewayBean.getObj().getScanResult(mac);
        setContentView(R.layout.activity_bind_gateway_login);

        mEditName = (EditText) findViewById(R.id.bglLoginName);
        mEditPass = (EditText) findViewById(R.id.bglLoginPass);

        MobileUtil.setToolbarsColor(this,0);
        findViewById(R.id.bglLoginBtn).setOnClickListener(this);
        mWait  = WaitingDialog.buildDialog(getFragmentManager());
        WifiActionBar   bar = (WifiActionBar) findViewById(R.id.bglAction);

        if(mGatewayDeviceInfo!=null){
            bar.setTitle(MobileUtil.loadString(R.string.default_gateway_name));
        }
        // The listener is registered here and in onResume, and cleared in onPause, so events that
        // arrive while the activity is paused are dropped.
        ControlBindGateway.getObj().setBindGatewayEventListener(mListener);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        ControlBindGateway.getObj().setBindGatewayEventListener(mListener);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ControlBindGateway.getObj().setBindGatewayEventListener(null);
    }

    @Override
    public void onClick(View v) {
        int     ctrlId  = v.getId();
        switch(ctrlId)
        {
            case R.id.bglLoginBtn:
                onLogin();
                break;
        }

    }

    private void onLogin() {
        // The name is checked before the password is read, so an empty name shows the toast
        // without looking at the password. Both empty cases show the same message, and no bind
        // request is sent.
        String  tempName    = mEditName.getText().toString();
        if(tempName.isEmpty())
            MobileUtil.showToast(this,"账号或密码信息不能为空");
        else {
            String  tempPass    = mEditPass.getText().toString();
            if(tempPass.isEmpty())
                MobileUtil.showToast(this,"账号或密码信息不能为空");
            else{
                bindUseNetOpenApi(tempName,tempPass);
            }
        }
    }

    void    bindUseNetOpenApi(String name,String pass){
        String  mac = mCurMac;
        // A MAC taken from the scan result wins over the intent extra whenever the lookup in
        // onCreate succeeded.
        if(mGatewayDeviceInfo != null)
            mac = mGatewayDeviceInfo.getDeviceMac();
        ControlBindGateway.getObj().bindGateway(mac,name,pass);
    }

    void    showBindOKMessage(){
        String  content = "恭喜您智能网关已经绑定成功！\n";
        IosMessageDialog  dlg = IosMessageDialog.buildDialog(getFragmentManager());
        dlg.setOnDialogEventListener(new DialogBase.OnDialogEventListener() {
            @Override
            public void onDialogDismiss(DialogBase dlg) {
                // Runs when the dialog is dismissed, whatever closes it. The two
                // ControlSmartRouterHome flags are set before SmartGatewayHomeActivity is started.
                ControlSmartRouterHome.getObj().setNeedInitSDK(true);
                ControlSmartRouterHome.getObj().setNeedQueryBinddevice(true);
                MobileUtil.startActivity(BindGatewayLoginActivity.this, SmartGatewayHomeActivity.class);
            }
        });
        dlg.show("提示",content,"确定",null);
    }

    /**
     * Built by a field initializer, so it already exists when onCreate registers it; mWait is also
     * built before that registration. onNeedPause shows the waiting dialog with the given text,
     * onNeedResume hides it, and a completed bind opens the success dialog.
     */
    ControlBindGateway.BindGatewayEventListener mListener = new ControlBindGateway.BindGatewayEventListener() {
        @Override
        protected void onNeedPause(String info) {
            mWait.show(true,info);
        }
        @Override
        protected void onNeedResume() {
            mWait.hide();
        }

        @Override
        protected void onBindGateway() {
            showBindOKMessage();
        }

    };
}
