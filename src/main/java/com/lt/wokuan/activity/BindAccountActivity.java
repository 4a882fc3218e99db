/*
 * Lets the user bind a broadband account to the selected area and returns the bound account to the
 * caller. On bind, it reads the saved area name, area code and stored field list, and uses the
 * matching field's auth type to set the password hint. The user can pick another area through
 * SelectFieldActivity, with the answer arriving in onActivityResult. The user can also fill the
 * account from the external IP with getAccountByIp, or submit with bindAccount; each request's
 * response comes back through the matching onEvent while the activity is registered on the bus
 * between afterResume and beforePause. A successful bind saves the account and area code to
 * base_info and finishes with RESULT_OK.
 */
package com.lt.wokuan.activity;

import android.content.Intent;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.event.BindAccountEvent;
import com.lt.wokuan.event.BindGetAccountByIpEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.Field;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.vu.BindAccountVu;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 绑定宽带账号
 */
public class BindAccountActivity extends BasePresenterActivity<BindAccountVu> {


    public static final String TAG = BindAccountActivity.class.getSimpleName();
    /**
     * Area code sent with the bind request. It starts from the saved curDistCode, or UNICOM_BJ
     * when nothing is saved, and is replaced whenever a new area is picked.
     */
    private String distCode;
    private String authType;//账号密码验证类型
    private String distName;
    /**
     * Field list read from the file_fieldInfo store; it is used only in onBindVu to look up the
     * auth type for distName.
     */
    private List<Field> fieldList;
    private BindAccountEvent bindAccountEvent;
    private BindGetAccountByIpEvent bindGetAccountByIpEvent;
    /**
     * Intent extra key under which the bound account is handed back to the caller in the RESULT_OK
     * intent.
     */
    public static final String ACCOUNT = "account";
    /**
     * Account last sent or filled in from the IP lookup; it appears in the success log, while the
     * saved value is read from the text field.
     */
    private String curAccount;


    @Override
    protected Class<BindAccountVu> getVuClass() {
        return BindAccountVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        //传activity实例到BaseApp中，使退出、获取权限时能够finish全部
        BaseApp.getInstance().put(this);

        distName = (String) MobileUtil.getShareValue("base_info", "curDist", "北京市");
        distCode = (String) MobileUtil.getShareValue("base_info", "curDistCode", "UNICOM_BJ");
        fieldList = (List<Field>) MobileUtil.readObject("file_fieldInfo", "fieldInfo");

        vu.fieldName.setText(distName);

        // When distName is not found (negative index), authType stays null and the password hint
        // is left as it is until an area is picked.
        int index = NetUtil.getIndexOfField(fieldList, distName);
        if (index >= 0) {
            authType = fieldList.get(index).getAuthType();//获取验证类型（账号密码、只需账号、无需账号密码）--决定验证方式
            vu.setPsdHint(authType);

        }
    }

    /**
     * 根据外网ip获取宽带账号
     */
    private void getAccountByIp() {
        // Nothing happens when checkNet fails, so the loading view is shown only when a request is
        // actually posted.
        if (MobileUtil.checkNet()) {
            vu.loadingView.loading();
            bindGetAccountByIpEvent = new BindGetAccountByIpEvent();
            bindGetAccountByIpEvent.setBodyParams();
            bindGetAccountByIpEvent.setGetParams();
            VolleyRequestUtil.RequestPost("bindGetAccountByIpEvent", bindGetAccountByIpEvent);
        }
    }


    private void bindAccount() {
        // checkInfo validates the inputs against authType first; when it fails, nothing is sent
        // and the loading view is not shown.
        if (vu.checkInfo(this, authType)) {
            curAccount = vu.account.getText().toString();
            vu.loadingView.loading();
            bindAccountEvent = new BindAccountEvent();
            // For the NONE auth type the password field is not read, and a single space is sent in
            // its place.
            if ("NONE".equals(authType)) {
                bindAccountEvent.setBodyParams(distCode, curAccount, " ");
            } else {
                bindAccountEvent.setBodyParams(distCode, curAccount, vu.psd.getText().toString());
            }

            bindAccountEvent.setGetParams();
            VolleyRequestUtil.RequestPost("bindAccountEvent", bindAccountEvent);
        }
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()) {
            case R.id.ispLayout:
                if (MobileUtil.checkNet()) {
                    Intent intent = new Intent(this, SelectFieldActivity.class);
                    intent.putExtra("selected_field_name", distName);
                    // The picker gets the current area name so it can mark it as selected; 1027
                    // must match the request code checked in onActivityResult.
                    startActivityForResult(intent, 1027);
                }
                break;
            case R.id.getAccount:
                getAccountByIp();
                break;
            case R.id.sure:
                bindAccount();
                // The analytics event is recorded on every tap of sure, whether or not validation
                // let the request go out.
                MobclickAgent.onEvent(this, "BindBBAccount");
                break;
            default:
                break;
        }
    }


    public void onEvent(BindGetAccountByIpEvent event) {
        LogManager.log(LogType.E, TAG, "BindGetAccountByIpEvent");
        vu.loadingView.dismiss();

        // Only an error code of SUC counts as success, and a SUC without data leaves the account
        // field untouched; any other result, including a null event, is passed to
        // NetUtil.showToast.
        if (event != null && "SUC".equals(event.getErrCode())) {
            if (event.getData() != null) {
                curAccount = event.getData().getLanId();
                vu.account.setText(curAccount);
            }
        } else {
            NetUtil.showToast(event);
        }
    }

    public void onEvent(BindAccountEvent event) {
        LogManager.log(LogType.E, TAG, "BindAccountEvent");
        vu.loadingView.dismiss();

        if (event != null && "SUC".equals(event.getErrCode())) {
            LogManager.log(LogType.E, TAG, "绑定宽带账号成功： distName=" + distName + "    ,     distCode=" + distCode + "    ,    account=" + curAccount);
            MobileUtil.showToast(this, "绑定宽带成功");
            HashMap<String, Object> saveParams = new HashMap<>();
            // The account that is saved and returned is read from the text field at this moment,
            // so edits made after the IP lookup are kept.
            saveParams.put("bindLanId", vu.account.getText().toString());
            saveParams.put("bindLanIdDistCode", distCode);
            MobileUtil.writeToSharedPreferences("base_info", saveParams);

            Intent intent = new Intent();
            intent.putExtra(ACCOUNT, vu.account.getText().toString());
            setResult(RESULT_OK, intent);

            finish();
        } else {
            NetUtil.showToast(event);
        }

    }

    @Override
    protected void afterResume() {
        super.afterResume();
        bus.registerSticky(this);
        MobclickAgent.onPageStart("bind");
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforePause() {
        // Unregistering here pairs with the registration in afterResume.
        bus.unregister(this);
        MobclickAgent.onPageEnd("bind");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 1027 changes the area. Name, code and auth type are
        // replaced together, so the next bind sends a matching code and auth type.
        if (requestCode == 1027 && resultCode == RESULT_OK) {
            Field field = (Field) (data.getExtras().getSerializable("field"));
            LogManager.log(LogType.E, TAG, "fieldInfo=" + field.toString());
            distName = field.getDistName();
            distCode = field.getDistCode();
            authType = field.getAuthType();
            vu.setPsdHint(authType);
            vu.fieldName.setText(distName);
        }
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        // Dismisses the loading view so it is not left showing if the activity is destroyed while
        // a request is pending.
        vu.loadingView.dismiss();
    }
}
