/*
 * Edits a device name that arrives as the `name` extra and returns the trimmed result to the
 * caller. This only happens when `CheckUtil.checkNameValid` accepts the value.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkTerminal.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.WifiActionBar;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.lt.wokuan.util.MobileUtil;

public class ModifyDeviceNameActivity extends BaseWifiActivity implements View.OnClickListener {
    EditText mEditText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_modify);
        MobileUtil.setToolbarsColor(this,0);

        Intent i = getIntent();
        String strName = i.getStringExtra("name");

        mEditText = (EditText)findViewById(R.id.editText);
        mEditText.setText(strName);
        mEditText.setHint("请输入设备名称");

        WifiActionBar wifiActionBar = (WifiActionBar)findViewById(R.id.wsActionBar);
        wifiActionBar.setTitle("修改设备名称");
        findViewById(R.id.wmnModify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.wmnModify) {
            onSave();
        }
    }

    private void onClear() {
        mEditText.setText("");
    }

    private void onSave() {
        // Trimming happens before validation, so leading or trailing spaces never reach the
        // caller.
        EditText editText = (EditText)findViewById(R.id.editText);
        String strName = editText.getText().toString();
        strName = strName.trim();

        if(CheckUtil.checkNameValid(strName,"设备名称"))
        {
            Intent intent = new Intent();
            intent.putExtra("name", strName);
            // The result code is the layout resource id masked to its low 16 bits, and the caller
            // must compare against the same expression.
            setResult(R.layout.activity_modify_device_name&0xFFFF,intent);
            finish();
        }
    }

}
