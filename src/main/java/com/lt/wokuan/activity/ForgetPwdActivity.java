/*
 * Resets a forgotten password in two requests. The first asks for a verification code for the
 * entered phone number. The second carries the phone number, the code and the MD5 of the new
 * password. Both are posted through VolleyRequestUtil, and their replies arrive as onEvent calls
 * from the event bus. The activity joins that bus in afterResume and leaves it in beforePause.
 * After a code request succeeds, a countdown feeds the handler, which shows the count on the
 * button and allows a new request once a negative value arrives.
 */
package com.lt.wokuan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.event.CodeEvent;
import com.lt.wokuan.event.ForgetPwdEvent;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.vu.ForgetPwdVu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BasePresenterActivity<ForgetPwdVu>{
    private CodeEvent codeEvent;
    private ForgetPwdEvent forgetPwdEvent;
    /**
     * False from a successful code request until the handler gets a negative count, so taps during
     * the countdown do nothing.
     */
    private boolean canGetCode = true;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Non-negative values are shown on the button as they come, for example 5 shows "5";
            // any negative value ends the countdown.
            if(msg.what  >= 0){
                // A message can arrive after the view is gone, so vu and its button are checked
                // before use.
                if(vu != null && vu.getCode != null){
                    vu.getCode.setText(msg.what +"");
                }
            }else{
                canGetCode = true;
                if(vu != null && vu.getCode != null){
                    vu.getCode.setText("重新获取");
                }
            }
        }
    };

    @Override
    protected Class<ForgetPwdVu> getVuClass() {
        return ForgetPwdVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        BaseApp.getInstance().put(this);
        PushAgent.getInstance(this).onAppStart();

        initEvent();
    }

    private void initEvent(){
        codeEvent = new CodeEvent();
        forgetPwdEvent = new ForgetPwdEvent();
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()){
            case R.id.getCode:
                getCode();
                MobclickAgent.onEvent(this,"GetVerCode");
                break;
            case R.id.complete:
                complete();
                break;
            case R.id.action_bar_action:
                Intent regisIntent = new Intent(this,LoginActivity.class);
                regisIntent.putExtra(LoginActivity.FRAGMENT_NAME,LoginActivity.FRAGMENT_REGISTER);
                startActivity(regisIntent);
                break;
        }
    }

    //获取验证码
    public void getCode() {
        if(canGetCode){
            // An empty phone field stops here with a toast; the number gets no other check before
            // the request.
            if(TextUtils.isEmpty(vu.phoneNum.getText())){
                MobileUtil.showToast(this,"手机号不能为空");
            }else {
                // The same event object is reused, so its parameters are refilled before each
                // post.
                codeEvent.setGetParams();
                codeEvent.setBodyParams(vu.phoneNum.getText().toString());
                if(MobileUtil.checkNetworkIsConnect()){
                    // The loading view stays up until onEvent(CodeEvent) dismisses it.
                    vu.loadingView.loading();
                    VolleyRequestUtil.RequestPost("getCode",codeEvent);
                }else{
                    MobileUtil.showToast(this,"请连接网络");
                }
            }
        }
    }

    //点击完成
    private void complete() {
        if (vu.checkInfo()) {
            vu.loadingView.loading();
            forgetPwdEvent.setGetParams();
            // The password is hashed with MobileUtil.md5 before sending; the phone number and code
            // go as typed.
            forgetPwdEvent.setBodyParams(vu.phoneNum.getText().toString(), vu.code.getText().toString(), MobileUtil.md5(vu.password.getText().toString()));
            VolleyRequestUtil.RequestPost("forgetPwd", forgetPwdEvent);

        }
    }

    //请求验证码的回调
    public void onEvent(CodeEvent event) {
        vu.loadingView.dismiss();
        // Success is the literal errCode "SUC". A null event or any other code is passed to
        // NetUtil.showToast.
        if(event != null && "SUC".equals(event.getErrCode())){
            // The countdown starts and fetching is blocked until the handler sees the negative
            // value.
            MobileUtil.countDown(handler);
            canGetCode = false;
            MobileUtil.showToast(this,"获取验证码成功");
        }else{
            NetUtil.showToast(event);
        }
    }

    //请求忘记密码的回调
    public void onEvent(ForgetPwdEvent event) {
        vu.loadingView.dismiss();
        if(event != null && "SUC".equals(event.getErrCode())){
            MobileUtil.showToast(this,"设置密码成功");
            // This screen finishes before the login screen opens, so going back from login does
            // not return here.
            finish();
            startActivity(new Intent(this,LoginActivity.class));
        }else {
            NetUtil.showToast(event);
        }
    }

    @Override
    public void afterResume() {
        // Replies are received only between this call and the unregister in beforePause;
        // registerSticky also delivers any sticky event already posted for these types.
        bus.registerSticky(this);

        MobclickAgent.onPageStart("forgetPwd");
        MobclickAgent.onResume(this);
    }
    @Override
    public void beforePause() {
        bus.unregister(this);

        MobclickAgent.onPageEnd("forgetPwd");
        MobclickAgent.onPause(this);
    }
    @Override
    public boolean handleBackPressed() {
        // Pending countdown messages are dropped on back, so the handler stops updating the screen
        // being left.
        handler.removeCallbacksAndMessages(null);
        return super.handleBackPressed();
    }
}
