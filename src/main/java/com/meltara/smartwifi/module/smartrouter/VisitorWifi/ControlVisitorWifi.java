/*
 * One shared controller that reads and writes the guest WiFi settings through NetOpenApi and
 * reports progress to a single registered listener. It keeps two GuestWifiInfo copies. Screens
 * stage edits in mTempInfo, and mWifiInfo holds the last state the router accepted. A query fills
 * both copies from the router. saveWifi sends mTempInfo and, on success, copies it into mWifiInfo.
 * Each request calls onNeedPause with a wait message, then onNeedResume when the callback arrives,
 * before onUpdateWifi or an error toast.
 */
package com.meltara.smartwifi.module.smartrouter.VisitorWifi;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GuestWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGuestWifiInfoResult;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.HwNetOpen.NetOpenCallBack;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;

public class ControlVisitorWifi
{
    /**
     * Single listener slot: the last setter wins, and null silences every notification, so a
     * screen clears it when it goes away.
     */
    private VisitorWifiEventListener    mListener;
    private static ControlVisitorWifi sInstance;

    public static abstract class VisitorWifiEventListener
    {
        public abstract void onNeedPause(String info);
        public abstract void onNeedResume();
        public abstract void onUpdateWifi(GuestWifiInfo bean);
    }

    /**
     * Lazily creates the shared instance; the class lock stops two threads from each building one.
     */
    public static ControlVisitorWifi getObj()
    {
        synchronized (ControlVisitorWifi.class)
        {
            if(sInstance == null)
            {
                sInstance = new ControlVisitorWifi();
            }
        }

        return  sInstance;
    }
    private  ControlVisitorWifi()
    {

    }

    public  void setVisitorWifiEventListener(VisitorWifiEventListener l)
    {
        mListener = l;
    }

    private void notifyPause(String info)
    {
        if(mListener != null)
        {
            mListener.onNeedPause(info);
        }
    }
    private void notifyResume()
    {
        if(mListener != null)
        {
            mListener.onNeedResume();
        }
    }

    /**
     * Copies the six fields into the existing target, so references already handed out by
     * getWifiInfo and getTempInfo stay valid and see the new values. Any other field of
     * GuestWifiInfo is not copied.
     */
    private void copyWifiInfo(GuestWifiInfo to, GuestWifiInfo form)
    {
        to.setSsid(form.getSsid());
        to.setPassword(form.getPassword());
        to.setDuration(form.getDuration());
        to.setEnabled(form.isEnabled());
        to.setRemaining(form.getRemaining());
        to.setSsidIndex(form.getSsidIndex());
    }
    /**
     * Committed state: within this class it changes only after a successful query or save, never
     * from edits to mTempInfo.
     */
    GuestWifiInfo   mWifiInfo = new GuestWifiInfo();
    /**
     * Staging copy that screens edit through getTempInfo before calling saveWifi; it is not rolled
     * back when a save fails.
     */
    GuestWifiInfo   mTempInfo = new GuestWifiInfo();

    public GuestWifiInfo getWifiInfo()
    {
        return  mWifiInfo;
    }
    public GuestWifiInfo getTempInfo()
    {
        return  mTempInfo;
    }

    /**
     * Read inside the save callback rather than captured, so it holds the value from the most
     * recent saveWifi call at the time the result arrives.
     */
    boolean mIsModify = false;
    public  void saveWifi(boolean bModify)
    {
        mIsModify = bModify;

        // Wait text: a modify uses the shared default message; otherwise the staged enabled flag
        // picks the creating text or the closing text.
        String strInfo = null;
        if(mIsModify)
        {
            strInfo = MobileUtil.loadString(R.string.default_wait_msg);
        }
        else
        {
            if(mTempInfo.isEnabled())
            {
                strInfo = "正在创建访客网络…";
            }
            else
            {
                strInfo = "正在关闭访客网络…";
            }
        }


        notifyPause(strInfo);
        // Duration is sent as a decimal string, for example 180 becomes "180".
        NetOpenApi.getInstance().setGuestWifiInfo(mTempInfo.getSsid(), mTempInfo.getPassword(),
                Integer.toString(mTempInfo.getDuration()), mTempInfo.isEnabled(), new NetOpenCallBack<SetGuestWifiInfoResult>()
                {
                    @Override
                    public void handle(SetGuestWifiInfoResult obj, ActionException e)
                    {
                        // Resume comes first so the wait dialog is gone before any update or
                        // toast.
                        notifyResume();
                        LogManager.log(LogType.I, "sxh_NetOpenApi", "setGuestWifiInfo " + NetOpenApi.getExceptionInfo(e));
                        if(obj != null && obj.isSuccess())
                        {
                            copyWifiInfo(mWifiInfo,mTempInfo);
                            if(mListener != null)
                            {
                                mListener.onUpdateWifi(mWifiInfo);
                            }
                        }
                        else if(obj == null && CheckUtil.isNetworkErrorException(e))
                        {
                            copyWifiInfo(mWifiInfo,mTempInfo);

                            if(mListener != null)
                            {
                                mListener.onUpdateWifi(mWifiInfo);
                            }
                        }
                        else
                        {
                            // Failure toast: a modify shows NetOpenApi's error string, while a
                            // create or close names which of the two failed.
                            if(mIsModify)
                            {
                                MobileUtil.showToast("修改失败 " + NetOpenApi.getErrorString(e));
                            }
                            else
                            {
                                MobileUtil.showToast(mTempInfo.isEnabled() ? "开启访客WiFi失败" : "关闭访客WiFi失败");
                            }
                        }
                    }
                });
    }

    public void queryVisitorWifiInfo()
    {
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        NetOpenApi.getInstance().getGuestWifiInfo(new NetOpenCallBack<GuestWifiInfo>()
        {
            @Override
            public void handle(GuestWifiInfo obj, ActionException e)
            {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "getGuestWifiInfo "+ NetOpenApi.getExceptionInfo(e));
                notifyResume();
                if(obj != null)
                {
                    // Both copies are overwritten and any staged edits are discarded, so the next
                    // save starts from the router's current state.
                    copyWifiInfo(mWifiInfo, obj);
                    copyWifiInfo(mTempInfo, obj);

                    LogManager.log(LogType.I, "sxh_NetOpenApi","wifi信息: "+ "SSID:" + obj.getSsid() + " duration:"+obj.getDuration() +" remain:"+obj.getRemaining());
                    if(mListener != null)
                    {
                        mListener.onUpdateWifi(obj);
                    }
                }
                else
                {
                    MobileUtil.showToast(NetOpenApi.getErrorString(e));
                }
            }
        });
    }
}
