/*
 * Puts a save item on the action bar. Tapping it trims the text field and refuses empty input with
 * a toast; otherwise it returns RESULT_OK with the address and closes.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkTerminal.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lt.wokuan.util.MobileUtil;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.WifiActionBar;

/**
 * Adds a site to a parent-control template's blacklist: the entered address comes back as extra
 * url.
 */
public class AddUrlActivity extends BaseWifiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_url);
        final EditText url = (EditText) findViewById(R.id.url);
        WifiActionBar bar = (WifiActionBar) findViewById(R.id.wifiActionBar);
        bar.setActionItemTitle(getString(R.string.add_url_save));
        bar.setActionItemOnClickListener(v -> {
            String text = url.getText().toString().trim();
            // Trimming first means input of only spaces counts as empty, and the screen stays open
            // for another try.
            if (TextUtils.isEmpty(text)) {
                MobileUtil.showToast(getString(R.string.add_url_empty));
                return;
            }
            // Callers read the address from extra url; a back press instead leaves the default
            // cancelled result.
            setResult(RESULT_OK, new Intent().putExtra("url", text));
            finish();
        });
    }
}
