/*
 * Sends the speed-up or change-duration request and walks the user through the result. onBindVu
 * registers on the bus and starts the progress animation, and initData builds the request events
 * and sends one based on speedupType. A "SUC" reply starts status polling through delayed
 * runnables that share temp_count. "APPLY_OK" drives the progress to 100, saves the account to the
 * recent list and reports the status to HomeActivity. Failures go through getErrorMsg and
 * showResult. showResult delays the final animation so that at least MIN_TIME passes from
 * startTime. The ProgressView completed callback is the path that shows success.
 */
package com.lt.wokuan.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.activity.HomeActivity;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterFragment;
import com.lt.wokuan.event.SpeedupEvent;
import com.lt.wokuan.event.SpeedupFgSpeedStausEvent;
import com.lt.wokuan.event.UpdateSpeedupEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.AccountInfo;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.view.ProgressView;
import com.lt.wokuan.vu.SpeedupFgVu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpeedupFragment extends BasePresenterFragment<SpeedupFgVu> implements
        ProgressView.ProgressCompleted {
    public static final String TAG = SpeedupFragment.class.getSimpleName();
    private String selectedBbAccount; //选中的宽带账号
    private String errorMsg; //错误信息

    /**
     * Set when a request (or a retry) starts. showResult compares it with endTime to enforce
     * MIN_TIME.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * This value also decides, in saveAccount, whether the account is saved.
     */
    private int speedupType;  //提速类型 0 提速 1 修改提速

    /**
     * Count of status polls sent so far. It is read when a poll is scheduled, increased inside the
     * posted runnable, and reset by startSpeedup.
     */
    private int temp_count = 0; //尝试次数
    public static final int TRY_COUNT = 6;//最多尝试几次

    /**
     * Minimum time in milliseconds between starting a request and showing its result.
     */
    public static final long MIN_TIME = 4000 ;

    private long rate ; //带宽信息
    private long speedRate ; //提速后的具体的速率
    /**
     * Duration in minutes, as a string, taken from SelectTimeFragment's "left_speedup_time"
     * argument.
     */
    private String speedupTime ; //提速时长

    private SpeedupEvent speedupEvent ;
    private SpeedupFgSpeedStausEvent speedupFgSpeedStausEvent ;
    private UpdateSpeedupEvent updateSpeedupEvent ;

    private String distCode ;
    private String dist ;

    private AccountInfo accountInfo ;

    @Override
    protected Class<SpeedupFgVu> getVuClass() {
        return SpeedupFgVu.class;
    }

    public static SpeedupFragment newInstance() {
        return new SpeedupFragment();
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        // Registration happens before initData sends the first request, so the reply can't be
        // missed. Unregistering waits until onDestroyVu, so replies arriving while paused are
        // still handled.
        bus.registerSticky(this);
        vu.progressView.setProgressCompleted(this);
        vu.progressView.startProgress();
        startProgress();
        initData();
    }

    private void initData(){
        selectedBbAccount = getArguments().getString("bbAccount");
        speedupTime = getArguments().getString("left_speedup_time");
        speedupType = getArguments().getInt("speedup_type");
        distCode = getArguments().getString("distCode");
        dist = getArguments().getString("dist");
        // The event objects are built once and reused for every retry. Only the body parameters
        // are set again per request.
        speedupEvent = new SpeedupEvent();
        speedupEvent.setGetParams();
        speedupFgSpeedStausEvent = new SpeedupFgSpeedStausEvent();
        speedupFgSpeedStausEvent.setBodyParams();
        speedupFgSpeedStausEvent.setGetParams();
        updateSpeedupEvent = new UpdateSpeedupEvent();
        updateSpeedupEvent.setGetParams();

        // May be null when nothing has been saved yet. saveAccount creates a new AccountInfo in
        // that case.
        accountInfo = (AccountInfo) MobileUtil.readObject("file_accountInfo", "accountInfo");

        startTime = System.currentTimeMillis();
        vu.startSpeedupAnim(speedupType);

        startSpeedup();
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v) ;
        switch (v.getId()) {
            case R.id.complete:
            case R.id.goHome:
                // Both buttons hand control back to HomeActivity's step animation.
                if(getActivity()!=null && getActivity() instanceof HomeActivity){
                    ((HomeActivity)getActivity()).stepComAnim(false);
                }
                break;
            case R.id.tryAgain:
                if(MobileUtil.checkNet()){
                    vu.repeateSpeedupAnim();
                    vu.progressView.initProgress();
                    startProgress();
                    // The timer restarts so MIN_TIME is counted from the retry, not from the first
                    // attempt.
                    startTime = System.currentTimeMillis();
                    startSpeedup();
                }
                break;
            default:
                break;
        }
    }

    private void startSpeedup() {
        // Resets the poll counter so each attempt gets the full TRY_COUNT polls. setEnable(false)
        // then tells HomeActivity that a request is running.
        temp_count = 0 ;
        setEnable(false);
        LogManager.log(LogType.E, TAG, "判断提速类型，是提速还是修改提速");
        if (speedupType == 0){   //普通提速
            LogManager.log(LogType.E, TAG, "提速");
            speedup();
        }else{
            //修改提速
            LogManager.log(LogType.E, TAG, "修改提速");
            updateSpeedup() ;
        }
    }

    /**
     * 普通提速
     */
    private void speedup() {
        speedupEvent.setBodyParams(selectedBbAccount, distCode, speedupTime);
        VolleyRequestUtil.RequestPost("speedup", speedupEvent);
    }

    /**
     * 修改提速
     */
    private void updateSpeedup() {
        updateSpeedupEvent.setBodyParams(speedupTime);
        VolleyRequestUtil.RequestPost("updateSpeedup", updateSpeedupEvent);
    }

    /**
     * 获取提速状态
     */
    private void getSpeedupStatus(){
        // Without a connection the attempt fails at once with a fixed message and no poll is
        // scheduled.
        if (!MobileUtil.checkNetworkIsConnect()) {
            errorMsg = "请连接网络";
            showResult(false);
        } else {
            if (temp_count < TRY_COUNT) {
                // The delay shrinks with the attempt count through integer division. Counts 0 and
                // 1 wait 5000 ms, 2 and 3 wait 4000 ms, and 4 and 5 wait 3000 ms. Once the counter
                // reaches TRY_COUNT, the next call reports failure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogManager.log(LogType.E, TAG, "尝试 " + temp_count + " 次");
                        VolleyRequestUtil.RequestPost("speedupFgSpeedStausEvent", speedupFgSpeedStausEvent);
                        // The counter is raised only after the request is posted, so the poll sent
                        // at count 2 moves the bar to 90 and the one at count 4 moves it to 95.
                        if(temp_count==2){
                            vu.progressView.setProgress(90);
                        }else if(temp_count==4){
                            vu.progressView.setProgress(95);
                        }
                        temp_count++;
                    }
                }, 5000 - temp_count/2 * 1000 );
            } else {
                showResult(false);
            }
        }
    }

    /**
     * 提速成功之后 保存本地
     */
    private void saveAccount() {
        //判断提速的宽带账号是否在支持远程提速的区域
        if(!NetUtil.remoteAble(distCode)){
            LogManager.log(LogType.E, TAG, "宽带账号区域不支持远程提速，故不保存网络、账号信息");
            return ;
        }
        if(TextUtils.isEmpty(selectedBbAccount) || speedupType ==1 ){
            LogManager.log(LogType.E, TAG, "宽带账号为空，为修改提速时长，故不保存网络、账号信息");
            return ;
        }
        if(getActivity()!=null){
            // Records the current Wi-Fi SSID in "base_info" before the account list is updated.
            getActivity().getSharedPreferences("base_info", 0).edit().putString("wifiInfo",MobileUtil.getWifiSsid()).commit();
        }

        LogManager.log(LogType.E, TAG, "判断是否保存该宽带账号");
        if(accountInfo == null){
            accountInfo = new AccountInfo() ;
        }
        if (accountInfo.getAccountList() != null) {
            int i = 0;
            // Keeps the list most-recent-first. A matching bbAccount is removed and a fresh entry
            // is put at index 0. The break leaves i below the size, so the add-new branch below is
            // skipped.
            for (i = 0; i < accountInfo.getAccountList().size(); i++) {
                if (selectedBbAccount.equals(accountInfo.getAccountList().get(i).getBbAccount())) {
                    accountInfo.getAccountList().remove(i);
                    accountInfo.getAccountList().add(0,initAccount());
                    break;
                }
            }
            // i equals the size only when the loop found no match.
            if (i == accountInfo.getAccountList().size()) {
                //保存当前账号
                accountInfo.getAccountList().add(0, initAccount());
            }
            //将最后一个移除掉
            if (accountInfo.getAccountList().size() > 5) {
                // Only one entry is dropped, which is enough because at most one was added. For
                // example, 5 entries plus a new one gives 6, and trimming brings it back to 5.
                accountInfo.getAccountList().remove(accountInfo.getAccountList().size() - 1);
            }
        } else {
            List<AccountInfo.Account> accounts = new ArrayList<>() ;
            accountInfo.setAccountList(accounts);
            //保存当前账号
            accountInfo.getAccountList().add(initAccount());
        }
        LogManager.log(LogType.E, TAG, accountInfo.getAccountList().toString());
        MobileUtil.saveObject(accountInfo, "file_accountInfo", "accountInfo");
    }

    private AccountInfo.Account initAccount(){
        LogManager.log(LogType.E, TAG, "保存当前宽带");
        // Account is an inner class, so it needs the AccountInfo instance that saveAccount
        // guarantees is non-null.
        AccountInfo.Account account = accountInfo.new Account();
        if (MobileUtil.isWifi()) {
            account.setSsid(MobileUtil.getWifiSsid());
            account.setBbAccount(selectedBbAccount);
        }else{
            // A single space stands in for the SSID when not on Wi-Fi.
            account.setSsid(" ");
            account.setBbAccount(selectedBbAccount);
        }
        account.setDistCode(distCode);
        account.setDist(dist);
        return account ;
    }

    /**
     * 启动progress动画
     */
    private void startProgress() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms the bar jumps to a random value from 75 to 89, since nextInt(15)
                // gives 0–14.
                vu.progressView.setProgress(75 + (new Random()).nextInt(15));
            }
        },500);
    }

    /**
     * The result animation waits for the rest of MIN_TIME, e.g. 1500 ms elapsed gives a 2500 ms
     * delay, and 6000 ms elapsed gives none. errorMsg must already be set for a failure.
     */
    private void showResult(final boolean suc) {
        endTime = System.currentTimeMillis();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setEnable(true);
                vu.speedupCompeleteAnim(suc, speedupType, errorMsg);
            }
        }, (endTime - startTime) > MIN_TIME ? 0 : MIN_TIME - (endTime - startTime));
    }

    private void setEnable(boolean enableSet) {
        // Passes the negation to HomeActivity, so disabling here marks a request as running.
        if (vu != null && getActivity()!=null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setSpeedupState(!enableSet);
        }
    }

    /**
     * 普通提速 返回
     *
     * @param event
     */
    public void onEvent(SpeedupEvent event) {
        LogManager.log(LogType.E, TAG, "SpeedupEvent");
        // A "SUC" reply only means the request was accepted. The outcome comes from status
        // polling.
        if (event != null) {
            if ("SUC".equals(event.getErrCode())) {
                getSpeedupStatus();
            } else {
                getErrorMsg(event);
                showResult(false);
            }
        } else {
            // With a null event, getErrorMsg falls back to the generic server-error string.
            getErrorMsg(event);
            showResult(false);
        }
    }

    /**
     * 修改提速 返回
     *
     * @param event
     */
    public void onEvent(UpdateSpeedupEvent event) {
        LogManager.log(LogType.E, TAG, "UpdateSpeedupEvent");
        if (event != null) {
            if ("SUC".equals(event.getErrCode())) {
                getSpeedupStatus();
            } else {
                getErrorMsg(event);
                showResult(false);
            }
        } else {
            getErrorMsg(event);
            showResult(false);
        }
    }

    /**
     * 获取提速状态 返回
     *
     * @param event
     */
    public void onEvent(SpeedupFgSpeedStausEvent event) {
        LogManager.log(LogType.E, TAG, "SpeedupFgSpeedStausEvent");
        // Success here does not call showResult directly. The bar is set to 100, and the
        // completed() callback shows the result.
        if (event != null && "SUC".equals(event.getErrCode()) && event.getData() != null) {
            if ("APPLY_OK".equals(event.getData().getStatus())) {
                LogManager.log(LogType.E, TAG, "SpeedupSuc");
                vu.progressView.setProgress(100);
                if (event.getData() != null) {
                    try {
                        // If parsing fails, rate and speedRate keep their previous values.
                        rate = Long.parseLong(event.getData().getRate());
                        speedRate = Long.parseLong(event.getData().getSpeedRate());
                    } catch (Exception e) {
                        LogManager.log(LogType.E, TAG, "带宽转换错误");
                    }
                }
                saveAccount();
                // speedRate is converted to whole megabits by dividing by 1024 twice, e.g.
                // 104857600 becomes 100.
                vu.setResult(event.getData().isShowLogoWhenSuccess(),event.getData().getSuccessTips(), (int) (speedRate / 1024 / 1024));
                //保存提速之后的相关信息，如预约时间、LANID等
                if (getActivity() != null) {
                    ((HomeActivity)getActivity()).setSpeedupStatus("APPLY_OK",
                            event.getData().getReservedResetTime(),
                            event.getData().getLanId());
                }
            }else{
                getErrorMsg(event);
                // Only a status equal to this exact literal ends the attempt with failure. Any
                // other status polls again and uses up the remaining tries.
                if ("APPLY_ERROR ".equals(event.getData().getStatus())) {
                    //提速异常
                    showResult(false);
                }else{
                    //其他状态 继续尝试获取提速状态
                    getSpeedupStatus();
                }
            }
        } else {
            LogManager.log(LogType.E, TAG, "getSpeedupStatus");
            // After the last try, the latest status is reported to HomeActivity and errorMsg is
            // set. The getSpeedupStatus call below then shows failure because the counter is
            // exhausted.
            if (temp_count >= TRY_COUNT) {
                if (event != null && event.getData() != null) {
                    ((HomeActivity) getActivity()).setSpeedupStatus(event.getData().getStatus(), null, event.getData().getLanId());
                }
                getErrorMsg(event);
            }
            getSpeedupStatus();
        }
    }

    /**
     * 失败提示
     * @param event
     */
    private void getErrorMsg(VolleyListener event){
        // Uses the server's message when present, otherwise the generic net_server_error string.
        if(event != null){
            String msg = event.getErrMsg() ;
            if(!TextUtils.isEmpty(msg)){
                errorMsg = msg ;
            }else{
                errorMsg = BaseApp.getInstance().getResources().getString(R.string.net_server_error);
            }
        }else{
            errorMsg = BaseApp.getInstance().getResources().getString(R.string.net_server_error);
        }
    }

    @Override
    public void afterResume() {
        MobclickAgent.onPageStart("fgSpeedup");
    }

    @Override
    public void beforePause() {
        MobclickAgent.onPageEnd("fgSpeedup");
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        bus.unregister(this);
    }

    @Override
    public void completed() {
        showResult(true);
    }
}
