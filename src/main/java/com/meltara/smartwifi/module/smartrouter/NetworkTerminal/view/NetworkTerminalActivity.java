/*
 * Lists LAN devices reported by the `ControlNetworkTerminal` singleton and opens a detail screen
 * for the tapped one. In `onCreate`, the activity starts with an empty adapter, registers
 * `mListener` and asks the controller to query the terminal list. When the controller calls
 * `onBlckDeviceList`, the adapter takes the controller's current `getLanDevices` list and toggles
 * between the list and the empty-state view. The controller also drives a waiting dialog through
 * `onNeedPause` and `onNeedResume`. `onDestroy` unregisters the listener so the singleton stops
 * calling into a finished activity.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkTerminal.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SpeedupState;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.module.smartrouter.NetworkTerminal.ControlNetworkTerminal;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.lt.wokuan.util.MobileUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class NetworkTerminalActivity extends BaseWifiActivity implements AdapterView.OnItemClickListener {
    ListView mInternetTerminalListview;
    QuickAdapter<LanDevice> mAdapter;
    WaitingDialog mWaitDlg = null;
    View mNoItemTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_terminal);
        mInternetTerminalListview = (ListView) findViewById(R.id.internet_terminal_listview);
        MobileUtil.setToolbarsColor(this,0);

        mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());
        mNoItemTips = findViewById(R.id.noItemTips);

        // The adapter exists before the query is sent, so a quick callback can safely call
        // `replaceAll`.
        initListAdapter(new ArrayList<LanDevice>());

        ControlNetworkTerminal.getObj().setNetworkTerminalEventListener(mListener);
        ControlNetworkTerminal.getObj().queryTerminalList();
    }

    private void initListAdapter(List<LanDevice> lanDeviceList) {
        mAdapter = new QuickAdapter<LanDevice>(this, R.layout.item_internet_terminal, lanDeviceList) {
            @Override
            protected void convert(BaseAdapterHelper helper, LanDevice item) {
                String name = item.getName();
                // A null or empty device name falls back to the localized unknown-terminal string.
                if (TextUtils.isEmpty(name)) {
                    name = MobileUtil.loadString(R.string.unknowTerminate);
                }
                helper.setText(R.id.it_item_name, name);

                // The MAC is passed through `NetOpenApi.macToHumanRead` and appended to a
                // localized label; the IP on the next lines is appended unchanged.
                String mac = getResources().getString(R.string.it_mac) + NetOpenApi.macToHumanRead(item.getMac());
                helper.setText(R.id.it_item_mac, mac);

                String ip = getResources().getString(R.string.it_ip) + item.getIp();
                helper.setText(R.id.it_item_ip, ip);

                if (item.getSpeedupState() == SpeedupState.ON) {
                    int swzd_icon_plus = R.mipmap.swzd_icon_plus;
                }
                // With `resState` at 0, the state icon is hidden and no image is set; any nonzero
                // drawable id would show it.
                int resState = 0;
                helper.setVisible(R.id.it_item_state, resState != 0);
                if (resState != 0) {
                    helper.setImageResource(R.id.it_item_state, resState);
                }
            }
        };

        mInternetTerminalListview.setAdapter(mAdapter);
        mInternetTerminalListview.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If no adapter exists, the empty-state tip is shown. Otherwise the current adapter
        // contents decide which of the two views is visible.
        boolean isListEmpty = true;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            isListEmpty = mAdapter.isEmpty();
        }
        mNoItemTips.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
        mInternetTerminalListview.setVisibility(!isListEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener on the shared controller keeps it from holding or calling into
        // this destroyed activity.
        ControlNetworkTerminal.getObj().setNetworkTerminalEventListener(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LanDevice info = mAdapter.getItem(position);

        Bundle bundle = new Bundle();
        // Only the device MAC is passed, so the detail screen must identify the device by that
        // key.
        bundle.putString("mac", info.getMac());
        MobileUtil.startActivity(this, NetworkTerminalDetailActivity.class, bundle, false);

    }

    ControlNetworkTerminal.NetworkTerminalEventListener mListener = new ControlNetworkTerminal.NetworkTerminalEventListener() {
        @Override
        public void onOnlineDeviceList() {
        }

        @Override
        public void onBlckDeviceList() {

            // The list comes from the controller's cache, and `replaceAll` swaps the adapter
            // contents for it. Visibility is set from the same list, so an empty result shows the
            // tip instead of the list.
            List<LanDevice> list = ControlNetworkTerminal.getObj().getLanDevices();
            mInternetTerminalListview.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            mNoItemTips.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.replaceAll(list);
        }

        @Override
        public void onOptSuccess(String info) {

        }

        @Override
        public void onNeedPause(String info) {
            // The waiting dialog shows the controller's message while an operation is in progress;
            // `onNeedResume` dismisses it.
            mWaitDlg.show(true, info);
        }

        @Override
        public void onNeedResume() {
            mWaitDlg.dismiss();
        }
    };

}
