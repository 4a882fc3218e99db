/*
 * Runs the router's Wi‑Fi settings through one shared controller. Each public action shows the
 * waiting dialog and makes an asynchronous NetOpenApi call. Its callback then either hides the
 * dialog and passes the result to the registered WifiSettingEventListener, or reports the error
 * text. The controller keeps the last queried WifiInfo and the parsed Wi‑Fi timer as shared state,
 * and the save methods send these back, so a query should come before the matching save. queryInfo
 * starts four queries at once and uses four flags to hide the dialog only after all of them have
 * answered. Set the dialog and listener before calling anything, or progress and results are not
 * shown.
 */
package com.meltara.smartwifi.module.smartrouter.WifiSetting;

import android.view.View;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RebootResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTimerResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTransmitPowerLevelResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTimer;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTransmitPowerLevel;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.UnbindGatewayResult;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.HwNetOpen.NetOpenCallBack;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.meltara.smartwifi.module.smartrouter.Home.ControlSmartRouterHome;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.meltara.smartwifi.net.SmartGateway.ModUnbindGateway;
import com.meltara.smartwifi.net.SmartGateway.SmartGatewayApi;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.jalneto.httpcore.OnHttpListener;

public class ControlWifiSetting {


    /**
     * Editable form of the router's Wi‑Fi timer, with hours and minutes kept as separate strings.
     * parseWifiTimer fills it from a query, and saveWifiTimerInfo joins the parts back into
     * "HH:MM" strings.
     */
    public static class WifiTimerItem {
        public  boolean    bEnable;
        public String startHours;
        public String startMinute;
        public String endHours;
        public String endMinute;
    }

    private static ControlWifiSetting sInstance = null;
    private ControlWifiSetting()
    {
    }
    /**
     * Creates the single instance on first use while holding the class lock, so every caller
     * shares the same listener, dialog, timer and WifiInfo state.
     */
    public static ControlWifiSetting getObj()
    {
        synchronized (ControlWifiSetting.class)
        {
            if (sInstance == null)
            {
                sInstance= new ControlWifiSetting();
            }
        }
        return sInstance;
    }



    /**
     * Holds the timer values that saveWifiTimerInfo sends. queryWifiTimerInfo overwrites its
     * fields, and setTimerItem replaces the whole object.
     */
    private WifiTimerItem mTimerItem = new WifiTimerItem();
    public WifiTimerItem getTimerItem()
    {
        return mTimerItem;
    }
    public void setTimerItem(WifiTimerItem item)
    {
        mTimerItem = item;
    }





    /**
     * Set only by a successful queryWifiInfo and stays null until then. saveWifiInfo sends this
     * same object, so edits made to the instance returned by getWifiInfo are what get saved.
     */
    private WifiInfo mWifiInfo;
    public WifiInfo getWifiInfo()
    {
        return mWifiInfo;
    }

    /**
     * Builds a new WifiInfo from the seven properties copied here. A caller can edit the copy
     * without touching the held one and then compare the two.
     */
    public static WifiInfo cloneWifiInfo(WifiInfo info)
    {
        WifiInfo retInfo = new WifiInfo();
        retInfo.setPassword(info.getPassword());
        retInfo.setSsid(info.getSsid());
        retInfo.setChannel(info.getChannel());
        retInfo.setEnable(info.isEnable());
        retInfo.setEncrypt(info.getEncrypt());
        retInfo.setPowerLevel(info.getPowerLevel());
        retInfo.setWifiStatus(info.getWifiStatus());
        return retInfo;
    }

    /**
     * Optional. The notify helpers skip it when it is null, but setWaitDlgStatu and the success
     * path of unbindRouter use it directly.
     */
    WaitingDialog mWaitDlg = null;
    public void setWaitDlg(WaitingDialog waitDlg)
    {
       mWaitDlg = waitDlg;
    }
    private WifiSettingEventListener mListener;

    public void setWifiSettingEventListener(WifiSettingEventListener listener) {
        this.mListener = listener;
    }


    /**
     * Only onError is abstract. The other callbacks default to doing nothing, so a screen
     * overrides just the results it shows.
     */
    public static abstract class WifiSettingEventListener {

        public abstract void onError(String errorInfo);

        public void onGetName(String routerName)
        {

        }

        public void onWifiInfo(WifiInfo wifiInfo)
        {

        }

        public void onGetMAC(String strMAC)
        {

        }

        public void onUnbind()
        {

        }

        public void onGetWifiTime(String strTime)
        {

        }

        public void onWifiSignal(WifiTransmitPowerLevel wifiTransmitPowerLevel)
        {

        }


    }

    /**
     * Shows the waiting dialog with the given message before an asynchronous call. The matching
     * hide comes from notifyResume or notifyError in the callback.
     */
    private void notifyPause(String strAction)
    {
        if (mWaitDlg != null)
            mWaitDlg.show(true,strAction);
    }

    private void notifyResume()
    {
        if (mWaitDlg != null)
            mWaitDlg.hide();
    }

    /**
     * When a listener is set, converts the SDK exception to a message with
     * NetOpenApi.getErrorString, passes it to onError, and closes the dialog.
     */
    private void notifyError(ActionException e)
    {
        if (mListener != null) {
            mListener.onError(NetOpenApi.getErrorString(e));
            if (mWaitDlg != null)
            {
                mWaitDlg.hide();
            }
        }
    }

    /**
     * Switches the dialog between the loading layout (false: image and shadow shown, tick hidden)
     * and the success layout (true: only the tick shown). Requires mWaitDlg to be set.
     */
    void setWaitDlgStatu(boolean bSuccess)
    {

        mWaitDlg.findView(R.id.mainImageFrame).setVisibility(bSuccess?View.GONE:View.VISIBLE);
        mWaitDlg.findView(R.id.loadingShadow).setVisibility(bSuccess?View.GONE:View.VISIBLE);
        mWaitDlg.findView(R.id.idSuccess).setVisibility(bSuccess?View.VISIBLE:View.GONE);
    }

    public void renameRouter(String newName)
    {
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        // The new name is bound to the callback, so the reply reports the name that was actually
        // requested, read back with getBindObject.
        NetOpenApi.getInstance().rename(newName, new NetOpenCallBack<RenameResult>(newName) {
            @Override
            public void handle(RenameResult obj, ActionException e) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "重命名路由器:" + NetOpenApi.getExceptionInfo(e));
                if (obj != null && obj.isSuccess()) {
                    notifyResume();
                    String strName = (String)getBindObject();
                    if (mListener != null) {
                        mListener.onGetName(strName);
                    }
                }
                else {
                    notifyError(e);
                }
            }
        });
    }

    /**
     * One flag per query that queryInfo starts. Each is set to true when that query's reply
     * arrives.
     */
    private boolean mIsQueryReturnGatewayName = false;
    private boolean mIsQueryReturnWififo  = false;
    private boolean mIsQueryReturnRounterInfo  = false;
    private boolean mIsQueryReturnWifiTimer = false;

    /**
     * Called with false to start a round. Called with true after the first failure, which stops
     * later failures from raising more errors and lets checkQueryFinish pass.
     */
    private void queryFlagInit(boolean bFlag)
    {
        mIsQueryReturnGatewayName = bFlag;
        mIsQueryReturnRounterInfo = bFlag;
        mIsQueryReturnWififo = bFlag;
        mIsQueryReturnWifiTimer = bFlag;
    }
    /**
     * Hides the dialog only after all four replies are in. With replies arriving in any order, the
     * last one to land is the one that closes it.
     */
    private void checkQueryFinish()
    {
        if (mIsQueryReturnGatewayName && mIsQueryReturnWififo && mIsQueryReturnRounterInfo && mIsQueryReturnWifiTimer)
        {
            notifyResume();
        }
    }
    /**
     * Clears the flags before starting the queries, so replies left over from an earlier round
     * cannot end this one early. The four calls run concurrently, not in sequence.
     */
    public void queryInfo()
    {
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        queryFlagInit(false);
        queryGatewayName();
        queryRouterInfo();
        queryWifiInfo();
        queryWifiTimerInfo();
    }

    private void  queryWifiInfo()
    {
        // Stores the reply as mWifiInfo before notifying the listener, so saveWifiInfo later sends
        // back this same object.
        NetOpenApi.getInstance().getWifiInfo(1, new NetOpenCallBack<WifiInfo>() {
            @Override
            public void handle(WifiInfo obj, ActionException e) {

                LogManager.log(LogType.I, "sxh_NetOpenApi", "查询wifi信息 " + NetOpenApi.getExceptionInfo(e));
                if (obj != null) {
                    mIsQueryReturnWififo = true;
                    mWifiInfo = obj;
                    if (mListener != null)
                        mListener.onWifiInfo(mWifiInfo);
                    checkQueryFinish();
                }
                else if (!mIsQueryReturnWififo) {
                    // Marks every query as returned so that only this first failure reports an
                    // error. Any later success still runs checkQueryFinish.
                    queryFlagInit(true);
                    notifyError(e);
                }
            }
        });
    }

    private void queryGatewayName()
    {
        // Needs the current device id from ControlSmartRouterHome. Without one, no request is
        // made, and a toast is shown and the dialog closed instead.
        String strDevId = ControlSmartRouterHome.getObj().getCurDeviceId();
        if (strDevId != null && !strDevId.isEmpty()) {
            NetOpenApi.getInstance().getGatewayName(strDevId, new NetOpenCallBack<String>() {
                @Override
                public void handle(String obj, ActionException e) {

                    LogManager.log(LogType.I, "sxh_NetOpenApi", "查询路由器信息 " + NetOpenApi.getExceptionInfo(e));
                    if (obj != null) {
                        mIsQueryReturnGatewayName = true;
                        if (mListener != null)
                            mListener.onGetName(obj);
                        checkQueryFinish();
                    }
                    else if (!mIsQueryReturnGatewayName) {
                        queryFlagInit(true);
                        notifyError(e);
                    }
                }
            });
        }
        else
        {
            MobileUtil.showToast("设备信息异常");
            notifyResume();
        }

    }

    private void queryRouterInfo()
    {
        String strDevId = ControlSmartRouterHome.getObj().getCurDeviceId();
        if (strDevId != null && !strDevId.isEmpty()) {
            NetOpenApi.getInstance().getSystemInfo(strDevId, new NetOpenCallBack<SystemInfo>() {
                @Override
                public void handle(SystemInfo obj, ActionException e) {

                    // A null reply is replaced with a placeholder SystemInfo whose MAC is the
                    // current device id. This way the query always counts as answered and the MAC
                    // line still shows.
                    if( null == obj ){
                        //居然没有返回数据??
                        obj = new SystemInfo();
                        obj.setGponSn("华为设备");
                        obj.setHdVersion("1.0");
                        obj.setMAC(ControlSmartRouterHome.getObj().getCurDeviceId());
                        // Clears the exception so the log line that follows records the
                        // placeholder reply as a normal one.
                        e = null;
                    }
                    LogManager.log(LogType.I, "sxh_NetOpenApi", "查询路由器信息 " + NetOpenApi.getExceptionInfo(e));
                    if (obj != null) {
                        if (mListener != null) {
                            // The listener receives the MAC formatted by
                            // NetOpenApi.macToHumanRead, with "MAC:" in front.
                            mListener.onGetMAC("MAC:"+NetOpenApi.macToHumanRead(obj.getMAC()));
                        }
                        mIsQueryReturnRounterInfo = true;
                        checkQueryFinish();
                    }
                    else if ( !mIsQueryReturnGatewayName ) {
                        queryFlagInit(true);
                        notifyError(e);
                    }
                }
            });
        }
        else
        {
            notifyResume();
        }
    }


    /**
     * Both a success reply and a network error with no reply show the success layout for 1000 ms
     * and then close the dialog. Any other failure goes to notifyError.
     */
    public void rebootRouter()
    {
        notifyPause("正在重启...");
        NetOpenApi.getInstance().reboot(new NetOpenCallBack<RebootResult>() {
            @Override
            public void handle(RebootResult obj, ActionException e) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "重启路由器 " + NetOpenApi.getExceptionInfo(e));
                if (obj != null && obj.isSuccess()) {
                    if (mWaitDlg != null)
                    {
                        mWaitDlg.setInfo("操作成功");
                        setWaitDlgStatu(true);
                        mWaitDlg.delayClose(1000, new Runnable() {
                            @Override
                            public void run() {

                                // Restores the loading layout before hiding, so the next time the
                                // dialog opens it shows the spinner rather than the tick.
                                setWaitDlgStatu(false);
                                mWaitDlg.hide();
                            }
                        });
                    }
                }
                else if ( obj == null && CheckUtil.isNetworkErrorException(e)){
                    //这种情况，很有可能是 “路由器已离线”的情况
                    if (mWaitDlg != null)
                    {
                        // Shows the same success handling as a real success reply.
                        mWaitDlg.setInfo("操作成功");
                        setWaitDlgStatu(true);
                        mWaitDlg.delayClose(1000, new Runnable() {
                            @Override
                            public void run() {

                                setWaitDlgStatu(false);
                                mWaitDlg.hide();
                            }
                        });
                    }
                }
                else {
                    notifyError(e);
                }
            }
        });
    }

    /**
     * Starts two unbind requests back to back: the SDK unbindGateway call and a SmartGatewayApi
     * HTTP call using the current device id. The success dialog is driven only by the SDK reply.
     */
    public void unbindRouter()
    {
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        NetOpenApi.getInstance().unbindGateway(new NetOpenCallBack<UnbindGatewayResult>() {
            @Override
            public void handle(UnbindGatewayResult obj, ActionException e) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "解绑路由器 " + NetOpenApi.getExceptionInfo(e));
                if (obj != null && obj.isSuccess()) {

                    mWaitDlg.setInfo("操作成功");
                    setWaitDlgStatu(true);
                    mWaitDlg.delayClose(1000, new Runnable() {
                        @Override
                        public void run() {

                            setWaitDlgStatu(false);
                            mWaitDlg.hide();
                            // After unbinding, asks the home controller to initialise the SDK
                            // again and to query the bound device again, before telling the
                            // listener.
                            ControlSmartRouterHome.getObj().setNeedInitSDK(true);
                            ControlSmartRouterHome.getObj().setNeedQueryBinddevice(true);
                            if (mListener != null)
                                mListener.onUnbind();
                        }
                    });
                }
                else {
                    notifyError(e);
                }
            }
        });

        // The HTTP reply is only passed to the listener's default handling, so its result has no
        // effect on the dialog or the callbacks.
        SmartGatewayApi.unbindGateway(ControlSmartRouterHome.getObj().getCurDeviceId(), new OnHttpListener<ModUnbindGateway>() {
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModUnbindGateway mod) {
                return super.onHttpResponse(bHttpOk, mod);
            }
        });
    }

    /**
     * Splits a "HH:MM" string at the colon into the two buffers, clearing them first. For example,
     * "07:45" gives "07" and "45". Null, empty or colon‑free input leaves both buffers empty.
     */
    void parseTime(String time,StringBuffer strHours,StringBuffer strMinute){
        strHours.setLength(0);
        strMinute .setLength(0);

        if (time != null && !time.isEmpty()){
            String[] strArray = time.split(":");
            if (strArray.length>1){
                strHours.append(strArray[0]);
                strMinute.append(strArray[1]);
            }
        }
    }

    void parseWifiTimer(WifiTimer wt){
        StringBuffer start = new StringBuffer();
        StringBuffer end = new StringBuffer();
        mTimerItem.bEnable = wt.isEnabled();

        // The buffer named end receives the minutes here. Both buffers are reused for the end
        // time, which works because parseTime clears them first.
        parseTime(wt.getStartTime(),start,end);

        mTimerItem.startHours = start.toString();
        mTimerItem.startMinute = end.toString();

        parseTime(wt.getEndTime(),start,end);

        mTimerItem.endHours = start.toString();
        mTimerItem.endMinute = end.toString();
    }
    /**
     * Fills mTimerItem from the reply. The listener gets "start~end", for example "08:00~22:00",
     * when the timer is enabled, and an empty string when it is disabled.
     */
    private void queryWifiTimerInfo() {
        NetOpenApi.getInstance().getWifiTimer(new NetOpenCallBack<WifiTimer>() {
            @Override
            public void handle(WifiTimer obj, ActionException e) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "getWifiTimer " + NetOpenApi.getExceptionInfo(e));
                if (obj != null) {
                    mIsQueryReturnWifiTimer = true;
                    parseWifiTimer(obj);
                    if( obj.isEnabled() ){
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(obj.getStartTime());
                        buffer.append("~");
                        buffer.append(obj.getEndTime());

                        if (mListener != null) {
                            mListener.onGetWifiTime(buffer.toString());
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onGetWifiTime("");
                        }
                    }

                    checkQueryFinish();
                }
                else if ( !mIsQueryReturnWifiTimer ) {
                    queryFlagInit(true);
                    notifyError(e);
                }
            }
        });
    }


    public void saveWifiTimerInfo(){
        notifyPause("正在设置...");
        // Joins the separate parts into the form the SDK takes. For example, hours "23" and minute
        // "30" give "23:30".
        String startTime = String.format("%s:%s",mTimerItem.startHours,mTimerItem.startMinute);
        String endTime = String.format("%s:%s",mTimerItem.endHours,mTimerItem.endMinute);
        NetOpenApi.getInstance().setWifiTimer(mTimerItem.bEnable, startTime, endTime, new NetOpenCallBack<SetWifiTimerResult>() {
            @Override
            public void handle(SetWifiTimerResult obj, ActionException e) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "setWifiTimer " + NetOpenApi.getExceptionInfo(e));
                if (obj != null && obj.isSuccess()) {
                    notifyResume();
                    String str = "";
                    // Builds the same "start~end" text that queryWifiTimerInfo reports. It reads
                    // mTimerItem when the reply arrives, so any edit made during the request is
                    // what gets shown.
                    if ( mTimerItem.bEnable ){
                    str = String.format("%s:%s~%s:%s",mTimerItem.startHours,mTimerItem.startMinute,mTimerItem.endHours,mTimerItem.endMinute);
                    }
                    if (mListener != null) {
                        mListener.onGetWifiTime(str);
                    }
                }
                else {
                    notifyError(e);
                }
            }
        });
    }

    /**
     * Does nothing, not even show the dialog, until queryWifiInfo has stored a WifiInfo. On
     * success, the listener receives the object that was sent.
     */
    public void saveWifiInfo(){
        if (mWifiInfo != null) {
            notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
            NetOpenApi.getInstance().setWifiInfo(1, mWifiInfo, new NetOpenCallBack<SetWifiInfoResult>() {
                @Override
                public void handle(SetWifiInfoResult obj, ActionException e) {
                    LogManager.log(LogType.I, "sxh_NetOpenApi", "setWifiInfo " + NetOpenApi.getExceptionInfo(e));
                    if (obj != null && obj.isSuccess()) {
                        notifyResume();
                        if (mListener != null){
                            mListener.onWifiInfo(mWifiInfo);
                        }
                    }
                    else if ( obj == null && CheckUtil.isNetworkErrorException(e)){
                        // 这种情况没法区分是离线还是真的异常，所以先按照 成功走吧 :)
                        notifyResume();
                        if (mListener != null){
                            mListener.onWifiInfo(mWifiInfo);
                        }
                    }
                    else {
                        notifyError(e);
                    }
                }
            });


        }
    }


    /**
     * Reads the transmit power level, closes the dialog, and hands the result to onWifiSignal. A
     * null reply goes to notifyError.
     */
    public void queryWifiSignal(){
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        NetOpenApi.getInstance().getWifiTransmitPowerLevel(new NetOpenCallBack<WifiTransmitPowerLevel>() {
            @Override
            public void handle(WifiTransmitPowerLevel obj, ActionException e) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "getWifiTransmitPowerLevel"+ NetOpenApi.getExceptionInfo(e));
                if (obj != null ) {
                    notifyResume();
                    if (mListener != null){
                        mListener.onWifiSignal(obj);
                    }
                }
                else {
                    notifyError(e);
                }
            }
        });
    }

    public  void  saveWifiSignal(WifiTransmitPowerLevel obj){
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        // The requested level is bound to the callback, so onWifiSignal reports the value that was
        // sent, not one returned by the router. A reply with isSuccess false is treated as an
        // error.
        NetOpenApi.getInstance().setWifiTransmitPowerLevel(obj,new NetOpenCallBack<SetWifiTransmitPowerLevelResult>(obj) {
            @Override
            public void handle(SetWifiTransmitPowerLevelResult result, ActionException e) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "setWifiTransmitPowerLevel"+ NetOpenApi.getExceptionInfo(e));
                if (result != null ) {
                    if( result.isSuccess()){
                        notifyResume();
                        if (mListener != null) {
                            mListener.onWifiSignal((WifiTransmitPowerLevel) getBindObject());
                        }
                    }
                    else {
                        notifyError(e);
                    }
                }
                else if ( result == null && CheckUtil.isNetworkErrorException(e)){
                    // 这种情况没法区分是离线还是真的异常，所以先按照 成功走吧 :)
                    notifyResume();
                    if (mListener != null) {
                        mListener.onWifiSignal((WifiTransmitPowerLevel) getBindObject());
                    }
                }
                else {
                    notifyError(e);
                }
            }
        });
    }
}
