/*
 * Shows the trial screen for the plugin named by the "mId" extra, and makes no network request. If
 * the plugin's bInstall flag is already set, the button is disabled and relabelled. Otherwise a
 * tap sets bInstall on the bean's shared item and opens the result page with the trial texts.
 */
package com.meltara.smartwifi.module.smartrouter.PlugMall.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.module.smartrouter.PlugMall.PluginInfoBean;
import com.lt.wokuan.util.MobileUtil;

/**
 * 试用插件 .  => 激活
 */

public class PluginTryActivity extends BaseWifiActivity {
    PluginInfoBean.PluginItemInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileUtil.setToolbarsColor(this, 0x00000000);
        setContentView(R.layout.activity_plugin_try);

        Intent intent = getIntent();
        int pluginId = intent.getIntExtra("mId", 0);

        Button btn = (Button)findViewById(R.id.ptaBtnOk);
        mInfo = PluginInfoBean.getInstance().getPlugInfo(pluginId);
        // A missing plugin leaves the button enabled.
        if( mInfo!=null && mInfo.bInstall){
            btn.setEnabled(false);
            btn.setText("已试用");
        }
        btn.setOnClickListener(new View.OnClickListener() {  // 试用插件
            @Override
            public void onClick(View v) {
                // The result page still opens when no plugin info was found; only the flag update
                // is skipped.
                if(mInfo!=null) mInfo.bInstall = true;
                Bundle bundle = new Bundle();
                bundle.putString("mName", "申请试用");
                bundle.putString("mSummary", "申请成功");
                MobileUtil.startActivity(PluginTryActivity.this, PluginPaySucessActivity.class, bundle, true);
            }
        });
    }
}
