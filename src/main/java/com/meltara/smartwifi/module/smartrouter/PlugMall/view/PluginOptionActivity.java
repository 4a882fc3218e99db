/*
 * Shows the management screen for one ordered plugin, chosen by the "mId" intent extra, and lets
 * the user install, uninstall, enable, disable or upgrade it on the plugin's host. onCreate binds
 * the views and, if the plugin is found, registers the click handlers and asks the host for the
 * current status; otherwise it shows a toast and closes. Every operation goes through
 * pluginOperate, and a successful operation triggers queryPluginStatu again, so the widgets are
 * always redrawn from the host's reported state. The last status is kept in mPluginStatu, which
 * onUninstall reads to choose between install and uninstall.
 */
package com.meltara.smartwifi.module.smartrouter.PlugMall.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.module.smartrouter.PlugMall.PluginInfoBean;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.meltara.smartwifi.net.PlugMall.ModPluginOperate;
import com.meltara.smartwifi.net.PlugMall.ModPluginStatu;
import com.meltara.smartwifi.net.PlugMall.PluginMallAPI;
import com.lt.wokuan.util.MobileUtil;
import com.jalneto.httpcore.OnHttpListener;

/**
 * 这个类 负责几个功能
 * 1.安装/卸载/启用/禁用 对应 install/uninstall/enable/disable
 * 2.查询状态:　安装/卸载/启用/禁用/升级
 */

public class PluginOptionActivity extends BaseWifiActivity implements View.OnClickListener {
    TextView         mTitle;
    CheckBox        mSwitch;     // => 启用/禁用
    Button          mBtnInstall; // => 安装/卸载
    Button          mBtnUpdate;
    WaitingDialog   mWait;
    TextView        mCurVersion;
    /**
     * Stays -1 when the intent carries no "mId" extra, and that value is then used for the lookup.
     */
    int             mPluginId = -1;
    /**
     * Holds the last status response. It is null until the first query answers, and while it is
     * null onUninstall does nothing.
     */
    ModPluginStatu  mPluginStatu;
    PluginInfoBean.PluginItemInfo   mPluginInfo;
    /**
     * These five codes index the optTitle and operateTypes arrays in pluginOperate, so they must
     * stay 0 to 4 in this order.
     */
    final static private int    INSTALL   = 0;
    final static private int    UNINSTALL = 1;
    final static private int    ENABLE    = 2;
    final static private int    DISABLE   = 3;
    final static private int    UPGRADE   = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_option);
        MobileUtil.setToolbarsColor(this, 0x00000000);

        mTitle = (TextView)findViewById(R.id.action_bar_title);
        mSwitch = (CheckBox) findViewById(R.id.poaOnOff);
        mBtnInstall = (Button)findViewById(R.id.poaUninstall);
        mBtnUpdate = (Button)findViewById(R.id.update);
        mCurVersion = (TextView)findViewById(R.id.curVersion);
        // One waiting dialog is shared by status queries and operations.
        mWait = WaitingDialog.buildDialog(getFragmentManager());

        Intent intent = getIntent();
        mPluginId = intent.getIntExtra("mId", -1);
        // Only the ordered-plugin list is searched. A null result means the plugin is not there,
        // so the screen closes without querying.
        mPluginInfo = PluginInfoBean.getInstance().getOrderedPlugInfo(mPluginId);
        if(mPluginInfo != null) {
            mTitle.setText(mPluginInfo.mName);
            mSwitch.setChecked(mPluginInfo.isEnable);
            // Listeners are attached only when mPluginInfo is non-null, so these clicks never run
            // without plugin info.
            addClickListener(R.id.poaOnOff);
            addClickListener(R.id.poaUninstall);
            addClickListener(R.id.update);
            queryPluginStatu();
        }else{
            MobileUtil.showToast("插件已下架");
            finish();
        }
    }

    protected void addClickListener(int vId){
        View tv = findViewById(vId);
        if(tv!=null)
            tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.poaOnOff ){
            switchOnOff(v);
        }else if(id == R.id.poaUninstall) {
            onUninstall();
        } else if (id == R.id.update){
            onUpdate();
        }
    }

    private void onUpdate() {
        pluginOperate(UPGRADE);
    }

    /**
     * The click has already toggled the box, so bCheck is the state the user asked for. Setting it
     * back keeps the box showing the host's state until a new status arrives. For example, with
     * the box off, a tap makes isChecked true; the box is reset to off and ENABLE is sent.
     */
    void switchOnOff(View v){
        CheckBox ch = (CheckBox)v;
        boolean bCheck = ch.isChecked();
        ch.setChecked(!bCheck); // 防止状态被更改
        pluginOperate(bCheck?ENABLE:DISABLE);
    }

    /** 安装/卸载 */
    void onUninstall(){
        // Acts only when a status is known and the host reports no operation in progress
        // ("false"). It sends INSTALL when the status says the plugin is installable, and
        // UNINSTALL otherwise.
        if(mPluginStatu != null && "false".equals(mPluginStatu.getDoing()))  // 没有在做事的时候才能进行操作
            pluginOperate(mPluginStatu.isInstallAble()?INSTALL:UNINSTALL);
    }

    private void queryPluginStatu(){
        if(mPluginInfo ==null ){
            MobileUtil.showToast("插件已下载");
            return ;
        }
        mWait.show(true, MobileUtil.loadString(R.string.systemp_processing));
        // The callback redraws every control from the returned status and then hides the dialog.
        PluginMallAPI.queryPluginStatu(mPluginId, mPluginInfo.mHost, new OnHttpListener<ModPluginStatu>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModPluginStatu mod) {
                mPluginStatu = mod;
                // The switch can be used only when the status reports the plugin as uninstallable.
                mSwitch.setEnabled(mod.isUnistallAble());
                mSwitch.setChecked(mod.isEnabled());
                mBtnUpdate.setVisibility(mod.isUpdateAble()?View.VISIBLE:View.GONE); // 升级
                mBtnUpdate.setText("升级("+mod.getNextVersion()+")");

                mBtnInstall.setVisibility(View.VISIBLE);
                mCurVersion.setText(mod.getCurVersion());

                // This default is kept when the host is idle but the plugin is neither installable
                // nor uninstallable.
                String btnText = "安装插件";
                if("false".equals(mod.getDoing())){
                    if(mod.isInstallAble())
                        btnText = "安装插件";
                    else if( mod.isUnistallAble()){
                        btnText = "卸载插件";
                    }
                }else {
                    // The doing string is mapped to an operation code and then to a progress
                    // label. An unlisted value leaves optType at -1, so the label stays at its
                    // default.
                    int optType = -1;
                    switch ( mod.getDoing() ){
                        case "installing":   optType = INSTALL;   break;
                        case "uninstalling": optType = UNINSTALL; break;
                        case "enabling":     optType = ENABLE;    break;
                        case "disabling":    optType = DISABLE;   break;
                        case "upgrating":    optType = UPGRADE;   break;
                    }
                    switch (optType){
                        case INSTALL:   btnText = "安装中..."; break;
                        case UNINSTALL: btnText = "卸载中..."; break;
                        case ENABLE:    btnText = "启用中..."; break;
                        case DISABLE:   btnText = "禁用中..."; break;
                        case UPGRADE:   btnText = "升级中..."; break;
                    }
                }
                mBtnInstall.setText(btnText);
                mWait.hide();
                return true;
            }
        });
    }
    /**
     * type indexes both arrays below, so a value outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException. For example, DISABLE (3) shows "禁用中..." and sends "DISABLE".
     */
    private void pluginOperate(final int type){
        if(mPluginInfo ==null ){
            MobileUtil.showToast("插件已下载");
            return ;
        }
        final String[] optTitle = {"安装", "卸载", "启用", "禁用", "升级" };
        mWait.show(true, optTitle[type]+"中...");
        String[] operateTypes = {"INSTALL", "UNINSTALL", "ENABLE", "DISABLE", "UPGRADE" };
        PluginMallAPI.pluginOperate(mPluginId, mPluginInfo.mHost, operateTypes[type], new OnHttpListener<ModPluginOperate>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModPluginOperate mod) {
                // The dialog is hidden before either branch. On success, queryPluginStatu shows it
                // again while it fetches the new state.
                mWait.hide();
                if(bHttpOk && mod.isSuccess()){
                    queryPluginStatu();
                }else{
                    MobileUtil.showToast(optTitle[type]+"失败!! code:" + mod.getErrorMsg() + " msg:"+mod.getErrorMsg());
                }
                return true;
            }
        });
    }
}
