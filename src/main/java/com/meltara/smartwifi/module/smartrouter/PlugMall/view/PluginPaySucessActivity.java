/*
 * Shows a result page for both the pay and try screens, with the action-bar title and message
 * taken from the "mName" and "mSummary" extras. Its single button opens PluginMallActivity with
 * "mine" set to "true".
 */
package com.meltara.smartwifi.module.smartrouter.PlugMall.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.WifiActionBar;
import com.lt.wokuan.util.MobileUtil;

/**
 * 购买插件,支付成功后的界面
 */
public class PluginPaySucessActivity extends BaseWifiActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_pay_sucess);
        MobileUtil.setToolbarsColor(this, 0x00000000);

        findViewById(R.id.ppsaBtnMyPlugin).setOnClickListener(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("mName");   // actionBar title
        String content = intent.getStringExtra("mSummary"); //result content

        WifiActionBar actionBar =  (WifiActionBar)findViewById(R.id.payResultActionBar);
        // The null checks let the page open even when the layout lacks either view.
        if(actionBar!=null) actionBar.setTitle(title);
        TextView resultView = (TextView)findViewById(R.id.ppsaResult);
        if(resultView!=null) resultView.setText(content);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ppsaBtnMyPlugin){
            onClickMyPlugin();
        }
    }

    // 查看我的插件
    void onClickMyPlugin(){
        Bundle bundle = new Bundle();
        bundle.putString("mine", "true");
        MobileUtil.startActivity(this, PluginMallActivity.class, bundle, true);
    }
}
