/*
 * Lets the user edit their nickname. The complete button first runs the view's local checks, then
 * has NetUtil verify the name with this activity as listener; only a successful verifyResult sends
 * the edit request. The reply arrives as an EditUserInfoEvent on the bus, which this activity
 * listens to between afterResume and beforePause. On success the new name goes back to the caller
 * with RESULT_OK and is stored in preferences with nickChanged set. The community login is then
 * refreshed with the new name, and the screen finishes.
 */
package com.lt.wokuan.activity;

import android.content.Intent;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.event.EditUserInfoEvent;
import com.lt.wokuan.interfaces.VerifyNameListener;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.vu.ModifyNickVu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * 修改昵称页面
 */
public class ModifyNickActivity extends BasePresenterActivity<ModifyNickVu> implements VerifyNameListener {

    public static final String TAG = ModifyNickActivity.class.getSimpleName();
    public static final String MODIFY_NICK = "modify_nickName";
    public static final int NICK_REQUEST_CODE = 0x208;

    private EditUserInfoEvent editUserInfoEvent;

    @Override
    protected Class<ModifyNickVu> getVuClass() {
        return ModifyNickVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        BaseApp.getInstance().put(this);
        PushAgent.getInstance(this).onAppStart();
        editUserInfoEvent = new EditUserInfoEvent();
        // GET parameters are set once; the body is set again on each submit in modifyNickName.
        editUserInfoEvent.setGetParams();
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()) {
            case R.id.complete:
                // If the local check fails, nothing is sent and no analytics event is recorded.
                if (vu.checkInfo()) {
                    NetUtil.verifyUserNameValid(vu.nickName.getText().toString(), this);
                    MobclickAgent.onEvent(ModifyNickActivity.this, "ModifyNick");
                }
                break;
        }

    }

    //*********************************************
    //**************请求数据***************************
    //*********************************************

    private void modifyNickName() {
        vu.loadingView.loading();
        // The body is passed as one string: the field name "nickName", a comma, then the typed
        // text.
        editUserInfoEvent.setBodyParams("nickName," + vu.nickName.getText().toString());
        VolleyRequestUtil.RequestPost("EditUserInfoEvent", editUserInfoEvent);
    }

    //**************************************
    //**************订阅方法**************
    //***************************************

    public void onEvent(EditUserInfoEvent event) {
        LogManager.log(LogType.E, TAG, "EditUserInfoEvent");
        vu.loadingView.dismiss();
        if (event != null && "SUC".equals(event.getErrCode())) {
            MobileUtil.showToast(ModifyNickActivity.this, "修改昵称成功");
            Intent intent = new Intent();
            // The name is read from the input again at reply time, and the caller receives it
            // under MODIFY_NICK.
            intent.putExtra(MODIFY_NICK, vu.nickName.getText().toString());
            setResult(RESULT_OK, intent);

            //更新昵称
            HashMap<String, Object> map = new HashMap<>();
            map.put("nick", vu.nickName.getText().toString());
            // Setting nickChanged to true stops MineActivity from recomputing the flag from server
            // data.
            map.put("nickChanged", true);
            MobileUtil.writeToSharedPreferences("base_info", map);
            NetUtil.umengCommunityLogin(vu.nickName.getText().toString(), (String) MobileUtil.getShareValue("base_info",
                    "uid", "0"));
            finish();
        } else {
            // On failure the screen stays open and the input is kept, so the user can edit and
            // submit again.
            NetUtil.showToast(event);
        }
    }

    //*****************************************
    //**********生命周期*******************************
    //*********************************************
    @Override
    protected void afterResume() {
        super.afterResume();
        bus.registerSticky(this);
        MobclickAgent.onPageStart("modifyNick");
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforePause() {
        bus.unregister(this);
        MobclickAgent.onPageEnd("modifyNick");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        vu.loadingView.dismiss();
    }

    @Override
    public void verifyResult(boolean suc, String msg) {
        // msg is not used here. When verification fails, no request is sent and the spinner is
        // never shown.
        if (suc) {
            modifyNickName();
        }
    }
}
