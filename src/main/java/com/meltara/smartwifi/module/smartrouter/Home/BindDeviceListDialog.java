/*
 * Shows the bound gateways in a list dialog anchored to the top-left of the screen, marking the
 * row whose MAC equals mSelectItemMac. The rows come from ControlSmartRouterHome's bound gateway
 * list. A tap looks up the device at the same position in SmartGatewayBean, stores its MAC,
 * reports the position to the listener, refreshes the rows and dismisses. Dismissal in turn
 * reports onDialogDismiss, and onStart sizes the window to the full screen width at vertical
 * offset mShowTop.
 */
package com.meltara.smartwifi.module.smartrouter.Home;

import android.content.DialogInterface;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.DialogBase;
import com.meltara.smartwifi.module.smartrouter.BindGateway.SmartGatewayBean;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

public class BindDeviceListDialog extends DialogBase {
    //region 被绑定的网关图标

    int[] resGatewayImgs = new int[]{
            R.mipmap.icon_tp_link_a,
            R.mipmap.icon_tp_link_b,
            R.mipmap.bat_router,
            R.mipmap.icon_tp_d_link,
            R.mipmap.icon_mi,
            R.mipmap.bat_huawei,
            R.mipmap.btn_sike
    };
    /**
     * Any index outside the table falls back to the first icon.
     */
    int getGatewayImgId( int iIndex ){
        if( iIndex >= 0 && iIndex < resGatewayImgs.length ){
            return resGatewayImgs[iIndex];
        }
        return resGatewayImgs[0];
    }

    //endregion

    BaseAdapter mAdapter = null;
    ListView mListView = null;
    /**
     * Read only in onStart as the window's y offset, so it has to be set before the dialog starts.
     */
    int mShowTop = 0;// 显示在屏幕的那个位置, 默认是高度为0

    public void setShowTop( int showTop ){
        mShowTop = showTop;
    }

    String mSelectItemMac; // 选中条目的MAC地址
    public String getSelectItemMac() {
        return mSelectItemMac;
    }
    public void setSelectItemMac(String selectItemMac) {
        mSelectItemMac = selectItemMac;
    }


    // 网关选中回调
    public interface OnBindGatewayEventListener{
        // 选中网关
        void onSelectedGateway( int iIndex);
        // 界面关闭
        void onDialogDismiss();
    }
    OnBindGatewayEventListener mGatewayEventListener;
    public void setGatewayEventListener(OnBindGatewayEventListener gatewayEventListener) {
        mGatewayEventListener = gatewayEventListener;
    }
    @Override
    protected int getDialogLayoutId() {
        return R.layout.bind_device_list_dialog;
    }

    @Override
    protected int getDialogShapeResId() {
        return 0;
    }

    @Override
    protected void onAfterCreateView(View v) {
        mListView = (ListView)v.findViewById(R.id.bddDeviceListView);
        mAdapter = new QuickAdapter<SystemInfo>(getActivity(), R.layout.bind_gateway_item, ControlSmartRouterHome.getObj().getBindedGateways()) {
            @Override
            protected void convert(BaseAdapterHelper helper, SystemInfo item) {

                // 根据MAC地址判断是否为选中条目
                boolean bCheck=false;
                String devMac = item.getMAC();
                // A null mSelectItemMac, the initial state, marks no row.
                bCheck = devMac.equals(mSelectItemMac);

                final int pos = helper.getPosition();
                // Hides the divider only on the last row.
                helper.setVisible(R.id.bgiLine, (pos+1) != getCount()); // 分割线
                helper.setText(R.id.bgiName,item.getGponSn()); // 名称
                helper.setBackgroundColor(R.id.bgiPane, bCheck?0xFFF4F4F4:0xFFFFFFFF); // 背景颜色
                helper.getView(R.id.bgiCheck).setVisibility(bCheck ? View.VISIBLE : View.INVISIBLE);
                // Index 0 is passed for every row, so all rows show the first icon.
                helper.setImageResource(R.id.bgiImage, getGatewayImgId(0)); // 图标

            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int iIndex, long id) {

                SmartGatewayBean.GatewayDeviceInfo info =  SmartGatewayBean.getObj().getBindGatewayDevice(iIndex);
                // With no device at that index the previous MAC is kept, but the listener is still
                // told the position.
                if( info != null ){
                    mSelectItemMac = info.devMac;
                }

                // 发送切换网关消息
                if(mGatewayEventListener != null )
                    mGatewayEventListener.onSelectedGateway(iIndex);

                // Redraws the rows so the highlight follows the new MAC before the dialog closes.
                mAdapter.notifyDataSetChanged();// 刷新界面
                dismiss();
            }
        });
    }

    @Override
    protected boolean isCanCancel() {
        return true;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports the close before the base class handles the dismissal.
        if ( mGatewayEventListener !=null)
        {
            mGatewayEventListener.onDialogDismiss();
        }
        super.onDismiss(dialog);
    }
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // With gravity LEFT|TOP, the x and y set below are offsets from the screen's top-left
        // corner.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params= window.getAttributes();

        Point winSize   = new Point(0,0);
        getActivity().getWindowManager().getDefaultDisplay().getSize(winSize);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Logs the display size next to the display metrics for comparison.
        Log.i("dev", String.format("(%d,%d)(%d,%d)",winSize.x,winSize.y,dm.widthPixels,dm.heightPixels));

        params.y = mShowTop;
        params.x = 0;
        params.width = winSize.x;
        window.setAttributes(params);
        // Width is forced to the full display width while the height keeps the window's current
        // layout value.
        window.setLayout(winSize.x, params.height);//设置宽高
    }

}
