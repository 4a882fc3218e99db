/*
 * Lists the gateways found by the last search, as returned by ControlBindGateway.getGateways(),
 * and opens BindGatewayLoginActivity for the tapped one. Each row shows the MAC formatted by
 * NetOpenApi.macToHumanRead and the same default gateway name, so rows differ only by MAC.
 */
package com.meltara.smartwifi.module.smartrouter.BindGateway.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.module.smartrouter.BindGateway.ControlBindGateway;
import com.lt.wokuan.util.MobileUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class GatewayDeviceScanResultActivity extends BaseWifiActivity {

    ListView    mListView   = null;
    List<SearchedUserGateway>  mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_device_scan_result);
        MobileUtil.setToolbarsColor(this,0);
        mListView = (ListView) findViewById(R.id.gdsrGatewayList);
        mList = ControlBindGateway.getObj().getGateways();
        mListView.setAdapter(new QuickAdapter<SearchedUserGateway>(this, R.layout.gateway_device_item, mList) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchedUserGateway item)
            {
                String mac= NetOpenApi.macToHumanRead(item.getDeviceMac());
                helper.setText(R.id.gdiMac,"MAC: " +mac);
                helper.setText(R.id.gdiName,MobileUtil.loadString(R.string.default_gateway_name));
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent  intent  = new Intent(GatewayDeviceScanResultActivity.this,BindGatewayLoginActivity.class);
                // The raw device MAC, not the formatted one shown in the row, is passed as the
                // "mac" extra that the login screen uses as its lookup key. mList is the same list
                // given to the adapter, so the tapped position indexes the right entry.
                intent.putExtra("mac",mList.get(position).getDeviceMac());
                startActivity(intent);
            }
        });
    }
}
