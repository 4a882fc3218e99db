/*
 * Hosts the Umeng community main screen and signs the app's user into it. When the view binds, the
 * SDK is initialized and the community fragment is put into the content container. If a uid other
 * than "0" is saved, the user then logs in with the nick and uid stored in the base_info
 * preferences. Before that login, a pending nickname change is pushed to the community profile and
 * its flag is cleared on success. A pending portrait change is handed to NetUtil.
 */
package com.lt.wokuan.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BasePresenterFragmentActivity;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.vu.CommunityVu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.simplify.ui.fragments.CommunityMainFragment;

import java.util.HashMap;

/**
 * 社区界面
 */
public class CommunityActivity extends BasePresenterFragmentActivity<CommunityVu> {
    public static final String TAG = CommunityActivity.class.getSimpleName();
    /**
     * Set in initUmengCommunity and used by the profile update and login that follow; it stays
     * null until onBindVu runs.
     */
    private CommunitySDK mCommSDK = null;

    @Override
    protected Class<CommunityVu> getVuClass() {
        return CommunityVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        initUmengCommunity();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent held by the activity, so later getIntent calls return the newest
        // intent and not the launching one.
        setIntent(intent);
    }

    //初始化友盟社区
    private void initUmengCommunity() {
        // 获取SDK实例， 本文件中所有后面出现的mCommSDK，均指代此变量
        mCommSDK = CommunityFactory.getCommSDK(this);
        mCommSDK.initSDK(this);

        // 打开"友盟+"的社区主界面
        CommunityMainFragment fragment = new CommunityMainFragment();
        // The fragment is this screen's root, so its own back button is hidden.
        fragment.setBackButtonVisibility(View.GONE);

        //把社区主界面添加到activity中
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The fragment is added only when the container holds none yet. commit() is asynchronous, so the fragment is
        // not attached yet when the next line runs.
        if (fragmentManager.findFragmentById(R.id.contentLayout) == null) {
            fragmentTransaction.add(R.id.contentLayout, fragment);
            fragmentTransaction.commit();
        }
        // The stored uid defaults to "0" when absent, so the login runs only once some other uid
        // has been saved.
        if(!"0".equals(MobileUtil.getShareValue("base_info","uid","0"))) {
            umengCommunityLogin();
        }
    }

    //登录到友盟社区
    private void umengCommunityLogin(){
        // The community account is keyed by the app's own uid and named by the saved nick, both
        // read from base_info.
        CommUser user = new CommUser();
        user.name = (String) MobileUtil.getShareValue("base_info","nick","");
        user.id = (String)MobileUtil.getShareValue("base_info","uid","0");
        // Both flags default to false, so nothing is re-sent unless an earlier edit has set them.
        Boolean nickChanged = (Boolean)MobileUtil.getShareValue("base_info","nickChanged",false);
        Boolean portraitChanged = (Boolean)MobileUtil.getShareValue("base_info","portraitChanged",false);
        LogManager.log(LogType.E,TAG,"name="+user.name+"   ,   id="+user.id+"    ,     nickChanged="+nickChanged);
        if(nickChanged){ //修改昵称成功
            mCommSDK.updateUserProfile(user, new Listeners.CommListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(Response response) {
                    // The flag is reset only on errCode 0. On failure it stays true, so the next
                    // time this screen binds it tries the update again.
                    if(response.errCode == 0){ //更新成功
                        LogManager.log(LogType.E,TAG,"修改用户信息（昵称）成功");
                        HashMap<String,Object> map = new HashMap<String, Object>();
                        map.put("nickChanged",false);
                        MobileUtil.writeToSharedPreferences("base_info",map);
                    }else{ //更新失败，下次再更新
                        LogManager.log(LogType.E,TAG,"修改用户信息（昵称）失败");
                    }
                }
            });
        }
        if(portraitChanged){ //修改头像成功
            // Sends the saved portraitUrl, or an empty string if none is saved; this method does
            // not reset portraitChanged.
            NetUtil.changeUmPortraitImg((String)MobileUtil.getShareValue("base_info","portraitUrl",""));
        }

        // The login starts without waiting for the profile update's callback, so the two requests
        // can overlap.
        mCommSDK.loginToUmengServerBySelfAccount(this, user, new LoginListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int stCode, CommUser commUser) {
                // stCode 0 counts as success. Either way the outcome is only logged and there is
                // no retry.
                if (stCode == 0) {
                    LogManager.log(LogType.E,TAG,"登录到社区成功");
                } else {
                    LogManager.log(LogType.E,TAG,"登录到社区失败");
                }

            }
        });
    }

    @Override
    protected void afterResume() {
        super.afterResume();
        // These calls pair with onPageEnd and onPause in beforePause, so the page is timed under
        // the name "community".
        MobclickAgent.onPageStart("community");
        MobclickAgent.onResume(this);
    }
    @Override
    public void beforePause() {
        MobclickAgent.onPageEnd("community");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
    }
}
