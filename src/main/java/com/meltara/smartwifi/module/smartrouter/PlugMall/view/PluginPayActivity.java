/*
 * Lets the user pick a tariff package and a payment method for the plugin named by the "mId"
 * extra, then places the order. onCreate builds the two list adapters, whose rows highlight the
 * positions held in mTariffSelected and mPaywaySelected. It then calls init, which fetches the
 * broadband account and the payment methods, and closes the screen if the methods cannot be
 * loaded. onBtnOk either orders at once or first looks up the account by IP; addOrder sends the
 * order and, on success, records the plugin as ordered and opens the result screen. All of these
 * requests share the waiting dialog mWaitDlg.
 */
package com.meltara.smartwifi.module.smartrouter.PlugMall.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lt.wokuan.Lru.DiskLruImageCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.module.smartrouter.PlugMall.PluginInfoBean;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.meltara.smartwifi.net.PlugMall.ModAddOrder;
import com.meltara.smartwifi.net.PlugMall.ModGetAccountByIP;
import com.meltara.smartwifi.net.PlugMall.ModPaywayList;
import com.meltara.smartwifi.net.PlugMall.PluginMallAPI;
import com.lt.wokuan.util.MobileUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.jalneto.httpcore.OnHttpListener;

import java.util.ArrayList;

/**
 * 插件时长/支付界面
 */
public class PluginPayActivity extends BaseWifiActivity implements View.OnClickListener {
    ListView mTariffList;
    ListView mPaywayList;
    TextView    mMoney;
    CheckBox    mCheckInvoice;
    RequestQueue mQuery;
    ImageLoader  mImageLoader;
    /**
     * Rows come from the shared PluginInfoBean tariff package list.
     */
    QuickAdapter<PluginInfoBean.TariffPackageInfo> mTariffAdapter;
    QuickAdapter<ModPaywayList.PaywayItem> mPaywayAdapter;
    /**
     * Row index drawn as selected. It starts at 1, so the second package is highlighted, and with
     * fewer than two packages no row is highlighted at first.
     */
    int mTariffSelected = 1;    // 套餐 默认选项
    /**
     * Index into mPaywayAdapter that onBtnOk and addOrder read; 0 picks the first method the
     * server returned.
     */
    int mPaywaySelected = 0;
    int[] paywayImgId = {R.mipmap.list_wzf, R.mipmap.list_wxzf, R.mipmap.list_zfb};
    /**
     * Defaults to 0 when the intent carries no "mId" extra.
     */
    int mPluginId = 0;
    WaitingDialog       mWaitDlg    = null;
    /**
     * Account from the last getAccountByIp answer, or empty if that lookup failed.
     */
    String              mAccount    =  "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_pay);
        mTariffList = (ListView)findViewById(R.id.ppaPackageList);
        mPaywayList = (ListView)findViewById(R.id.ppaPayWayList);
        mMoney = (TextView)findViewById(R.id.ppaMoney);
        mCheckInvoice = (CheckBox) findViewById(R.id.needInvoice);

        MobileUtil.setToolbarsColor(this, 0x00000000);
        ButterKnife.bind(this);
        // The Volley queue and the disk-cached ImageLoader supply the payment logos in the payway
        // rows.
        mQuery = Volley.newRequestQueue(this);
        mImageLoader = new ImageLoader(mQuery, DiskLruImageCache.getInstance());

        Intent intent = getIntent();
        mPluginId = intent.getIntExtra("mId", 0);


        // The tariff list starts hidden, so the shown price comes from the plugin's mPrice unless
        // a tariff row is clicked.
        mTariffList.setVisibility(View.GONE);
        // 套餐选择
        mTariffAdapter = new QuickAdapter<PluginInfoBean.TariffPackageInfo>(this, R.layout.item_tariff_package, PluginInfoBean.getInstance().getTariffPackageList() ) {
            @Override
            protected void convert(BaseAdapterHelper helper, PluginInfoBean.TariffPackageInfo item) {
                helper.setText(R.id.itpName, item.title);
                // Each row compares its position with the selection, so changing the selection
                // needs notifyDataSetChanged to move the highlight.
                helper.setBackgroundRes(R.id.itpPane, helper.getPosition() == mTariffSelected ? R.color.colorListSelect : R.color.transparent);
                helper.getView(R.id.itpCheck).setVisibility(helper.getPosition() == mTariffSelected ? View.VISIBLE:View.INVISIBLE);
            }
        };
        mTariffList.setAdapter(mTariffAdapter);
        mTariffList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTariffSelected = position;
                mTariffAdapter.notifyDataSetChanged();
                PluginInfoBean.TariffPackageInfo info = mTariffAdapter.getItem(position);
                // The cast drops any fractional part of money, so a value of 9.9 shows as 9元.
                if(info!=null) mMoney.setText((int)info.money+"元");
            }
        });

        // 支付方式
        mPaywayAdapter = new QuickAdapter<ModPaywayList.PaywayItem>(this, R.layout.item_pay_way, new ArrayList<ModPaywayList.PaywayItem>()) {
            @Override
            protected void convert(BaseAdapterHelper helper, ModPaywayList.PaywayItem item) {
                helper.setText(R.id.ippName, item.mPayDesc);
                helper.setBackgroundRes(R.id.ippPane, helper.getPosition() == mPaywaySelected ? R.color.colorListSelect : R.color.transparent);
                helper.getView(R.id.ippCheck).setVisibility(helper.getPosition() == mPaywaySelected ? View.VISIBLE:View.INVISIBLE);
                NetworkImageView img = helper.getView(R.id.ippImage);
                // The same bundled icon is shown while the logo loads and if it fails to load.
                img.setDefaultImageResId(R.mipmap.list_wxzf);
                img.setErrorImageResId(R.mipmap.list_wxzf);
                img.setImageUrl(item.mLogoUrl, mImageLoader);
            }
        };
        mPaywayList.setAdapter(mPaywayAdapter);
        mPaywayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPaywaySelected = position;
                mPaywayAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.ppaBtnOk).setOnClickListener(this);

        PluginInfoBean.PluginItemInfo info = PluginInfoBean.getInstance().getPlugInfo(mPluginId);
        // Sets the starting price from the plugin info; clicking a tariff row replaces it.
        if(info!=null) mMoney.setText(""+info.mPrice+"元");
        init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ppaBtnOk){
            onBtnOk();
        }
    }

    /**
     * The account sent is the text in the accountName field. mAccount and the bandAccount field
     * are not read here. The selected method supplies mBillNum, and the invoice flag is read from
     * the checkbox.
     */
    void addOrder(){
        boolean isNeedInvoice = mCheckInvoice.isChecked();
        // 支付方式
        final ModPaywayList.PaywayItem item = mPaywayAdapter.getItem(mPaywaySelected);
        EditText accountView = ((EditText)findViewById(R.id.accountName));
        String accountName = accountView.getText().toString();

        PluginMallAPI.addOrder(mPluginId, item.mBillNum, isNeedInvoice, accountName, new OnHttpListener<ModAddOrder>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModAddOrder mod) {
                // The dialog may still be showing from onBtnOk, so it is hidden whichever way the
                // order turns out.
                if(mWaitDlg != null ) mWaitDlg.hide();
                if(bHttpOk && mod.isSuccess()){
                    PluginInfoBean.PluginItemInfo info = PluginInfoBean.getInstance().getPlugInfo(mPluginId);
                    Bundle bundle = new Bundle();
                    bundle.putString("mName", "支付结果");
                    bundle.putString("mSummary", "支付成功");
                    // The plugin is added to the bean's ordered list before the result screen
                    // opens.
                    if(info!=null) PluginInfoBean.getInstance().addOrderedPlugin(info);
                    MobileUtil.startActivity(PluginPayActivity.this, PluginPaySucessActivity.class, bundle, true);
                }else{
                    String errMsg = "支付失败";
                    // Falls back to a generic message when there is no response object.
                    if(mod!=null)
                        errMsg = mod.getErrorMsg();
                    MobileUtil.showToast(errMsg);
                }
                return true;
            }
        });
    }

    /**
     * Shows the dialog and then picks a path. With the invoice unchecked and a method type other
     * than "1", addOrder runs at once. With the invoice checked or type "1", the account is looked
     * up first, and a failed lookup stops with a toast and places no order.
     */
    void onBtnOk(){
        if(mWaitDlg==null) mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());
        mWaitDlg.show(true, MobileUtil.loadString(R.string.systemp_processing));

        ModPaywayList.PaywayItem item = mPaywayAdapter.getItem(mPaywaySelected);
        boolean isNeedInvoice = mCheckInvoice.isChecked();

        if(!isNeedInvoice && !"1".equals(item.mType)){
           addOrder();
        }else{
           PluginMallAPI.getAccountByIp(new OnHttpListener<ModGetAccountByIP>() {
               @Override
               public boolean onHttpResponse(boolean bHttpOk, ModGetAccountByIP mod) {
                   if(bHttpOk && mod.isSuccess()){
                       mAccount = mod.getBandAccount();
                       addOrder();
                   }else{
                       mAccount = "";
                       mWaitDlg.hide();
                       MobileUtil.showToast("需要发票,必须在联通宽带网络下");
                   }
                   ((EditText) findViewById(R.id.bandAccount)).setText(mAccount);
                   return true;
               }
           });
       }
    }

    /**
     * The two requests are sent without waiting on each other. Only the payway response hides the
     * dialog, so it may close before the account arrives.
     */
    void init(){
        if(mWaitDlg==null) mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());
        mWaitDlg.show(true, MobileUtil.loadString(R.string.systemp_processing));
        // 获取宽带账号
        PluginMallAPI.getAccountByIp(new OnHttpListener<ModGetAccountByIP>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModGetAccountByIP mod) {
                if(bHttpOk && mod.isSuccess()){
                    mAccount = mod.getBandAccount();
                }else{
                    mAccount = "";
                }
                ((EditText) findViewById(R.id.bandAccount)).setText(mAccount);
                return true;
            }
        });

        PluginMallAPI.queryPaywayList(new OnHttpListener<ModPaywayList>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModPaywayList mod) {
                mWaitDlg.hide();
                if(bHttpOk && mod.isSuccess()){
                    mPaywayAdapter.replaceAll(mod.getPayways());
                }else{
                    MobileUtil.showToast("支付方式获取失败");
                    // The screen closes because an order cannot be placed without a payment
                    // method.
                    finish();
                }
            return true;
            }
        });
    }
}
