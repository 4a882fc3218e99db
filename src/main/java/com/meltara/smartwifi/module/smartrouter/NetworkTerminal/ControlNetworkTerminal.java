/*
 * A single shared controller runs the router SDK calls for LAN terminals and reports each outcome
 * to one listener. Listing is a chain: the online device list, then the blacklist (whose MACs are
 * then removed from the online list), then names for the blacklisted MACs. A pause is signalled at
 * the start of the chain and a resume when it ends or fails. Per-device detail works on the MAC
 * stored by setOptMac: bandwidth limit, then speed-up state, then the parental-control query.
 * While mIsActivity is true, traffic is re-queried every 5 seconds, and the download speed is
 * derived from the previous sample.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkTerminal;

import android.os.Handler;
import android.util.Log;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControl;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceBandWidth;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceName;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameLanDeviceResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLanDeviceBandWidthLimitResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLanDeviceSpeedupStateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SpeedupStateInfo;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.HwNetOpen.NetOpenCallBack;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every caller shares this instance's listener, device lists, current MAC and traffic baseline, so
 * a second screen using it changes what the first one sees.
 */
public class ControlNetworkTerminal {

    /**
     * Set by onActivityResume and cleared by onActivityPause; startGetTraffic and the polling
     * runnable only schedule or query while it is true.
     */
    boolean mIsActivity = false;

    private static ControlNetworkTerminal sIntance;
    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still get one
     * object.
     */
    public static ControlNetworkTerminal getObj() {
        synchronized (ControlNetworkTerminal.class) {
            if (sIntance == null) {
                sIntance = new ControlNetworkTerminal();
            }
        }
        return sIntance;
    }

    private ControlNetworkTerminal() {
    }

    /**
     * Only one listener is held; a new one replaces the old, and while it is null every
     * notification is dropped.
     */
    private NetworkTerminalEventListener mListener;

    public void setNetworkTerminalEventListener(NetworkTerminalEventListener mNetworkTerminalEvent) {
        this.mListener = mNetworkTerminalEvent;
    }

    /**
     * Both lists are replaced by query results, and the getters return these live lists, so
     * callers also see later in-place edits from removeBlackLocal and renameDeviceLocal.
     */
    private List<LanDevice> mLanDevices = new ArrayList<>();
    private List<LanDevice> mBlackDevices = new ArrayList<>();

    /**
     * Read at call time by queryLimitSpeed, querySpeedupState, processSpeedup and
     * queryDeviceTraffic, so it must be set before any of them runs.
     */
    private String mCurOptMac;
    //设置当前要操作的MAC
    public void setOptMac(String mac) {
        mCurOptMac = mac;
    }


    /**
     * Also sends a resume, so an error message always ends the pause the UI is showing.
     */
    private void notifyError(ActionException exception) {
        if(mListener != null) {
            mListener.onError(NetOpenApi.getErrorString(exception));
            mListener.onNeedResume();
        }
    }

    private void notifyPause(String info) {
        if(mListener != null) {
            mListener.onNeedPause(info);
        }
    }

    private void notifyResume() {
        if(mListener != null) {
            mListener.onNeedResume();
        }
    }

    /**
     * Only pause and resume must be implemented; every other callback defaults to a no-op, so a
     * screen overrides just what it shows.
     */
    public abstract static class NetworkTerminalEventListener {

        public  void onOptSuccess(String info){}

        public void onError(String info) {}

        public void onOnlineDeviceList() {}

        public void onBlckDeviceList() {}

        public abstract void onNeedPause(String info);
        public abstract void onNeedResume();

        public void onGetTraffic(String upFlow, String downFlow, String downSpeed) {}

        public void onQueryLimitSpeed(LanDeviceBandWidth lanDeviceBandWidth) {}

        public void onQuerySpeedupState(SpeedupStateInfo obj) {}

        public void onSpeedup() {}

        public void onRename(String newName) {}

        public void onSaveLimitMode(int iMode) {}

    }

    /**
     * stopGetTraffic drops the pending poll and zeroes the baseline, so the first sample after
     * resuming shows no speed.
     */
    public void onActivityPause() {
        mIsActivity = false;
        stopGetTraffic();
    }

    /**
     * Starts one immediate traffic query; its callback schedules the next poll through
     * startGetTraffic.
     */
    public void onActivityResume() {
        mIsActivity = true;
        mInnerTest =0;
        queryDeviceTraffic();
    }

    public List<LanDevice> getLanDevices() {
        return mLanDevices;
    }

    public List<LanDevice> getBlackDevices() {
        return mBlackDevices;
    }

    public void queryTerminalList() {
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        queryDeviceList();
    }

    /**
     * queryLimitSpeed signals a pause again, so the listener receives two pause calls for one
     * request.
     */
    public void queryTerminalInfo(String mac) {
        setOptMac(mac);
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        queryLimitSpeed();
    }

    /**
     * On success the list is stored and the chain continues to the blacklist without a resume; on
     * a null result a toast is shown and a resume ends the chain.
     */
    private void queryDeviceList() {
        NetOpenApi.getInstance().queryLanDeviceList(new NetOpenCallBack<List<LanDevice>>() {

            @Override
            public void handle(List<LanDevice> obj, ActionException exception) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "queryLanDeviceList " +
                        NetOpenApi.getExceptionInfo(exception) + " time:" +
                        getExcueTime());
                if(obj != null) {
                    mLanDevices = obj;
                    if(mListener != null) {
                        // Fired before blacklisted entries are removed; a listener reading
                        // getLanDevices at this point sees the unfiltered list, which
                        // removeBlackLocal then edits in place.
                        mListener.onOnlineDeviceList();
                    }
                    queryBlackList();
                } else {
                    MobileUtil.showToast(NetOpenApi.getErrorString(exception));
                    notifyResume();
                }
            }
        });
    }

    //查询黑名单设备
    private void queryBlackList() {
        NetOpenApi.getInstance().getLanDeviceBlackList(new NetOpenCallBack<List<LanDevice>>() {
            @Override
            public void handle(List<LanDevice> obj, ActionException exception) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "getLanDeviceBlackList " +
                        NetOpenApi.getExceptionInfo(exception) + " time:" +
                        getExcueTime());
                if (obj != null) {
                    mBlackDevices = obj;
                    // Runs before the empty check, so the online list is filtered even when the
                    // blacklist is empty.
                    removeBlackLocal();
                    // An empty blacklist has no names to fetch, so the chain ends here with its
                    // own resume.
                    if(obj.isEmpty()) {
                        if(mListener != null) {
                            mListener.onBlckDeviceList();
                        }
                        notifyResume();
                    } else {
                        queryBlackListName();
                    }
                } else {
                    notifyResume();
                    MobileUtil.showToast(NetOpenApi.getErrorString(exception));
                }
            }
        });
    }

    /**
     * Collects the blacklisted MACs for one batch name lookup; an empty set resumes at once
     * without calling the SDK.
     */
    private void queryBlackListName() {
        List<String> macs = new ArrayList<>();
        if (mBlackDevices != null) {
            for (LanDevice device : mBlackDevices) {
                macs.add(device.getMac());
            }
        }

        if(macs.isEmpty()) {
            notifyResume();
        } else {
            //查询设备名称
            NetOpenApi.getInstance().getLanDeviceName(macs, new NetOpenCallBack<Map<String, LanDeviceName>>() {

                public void handle(Map<String, LanDeviceName> obj, ActionException exception) {
                    // Resumes first, whatever the result, because this is the last step of the
                    // listing chain.
                    notifyResume();
                    LogManager.log(LogType.I, "sxh", "getLanDeviceName " +
                            NetOpenApi.getExceptionInfo(exception) + " time:" +
                            getExcueTime());
                    if (obj != null) {
                        if (mBlackDevices != null) {
                            for (LanDevice device : mBlackDevices) {
                                String strMac = device.getMac();
                                // The returned map is looked up with the lower-case MAC, e.g.
                                // "AA:BB" becomes "aa:bb", so an entry keyed in upper case is not
                                // found.
                                strMac = strMac.toLowerCase();
                                String devName = device.getName();
                                LanDeviceName name = obj.get(strMac);
                                // A returned name always overwrites the device name; without one,
                                // only a null or empty name is replaced by the unknown-terminal
                                // string, and an existing name is kept.
                                if (name != null) {
                                    device.setName(name.getName());
                                } else {
                                    if (devName == null || devName.length() == 0) {
                                        device.setName(MobileUtil.loadString(R.string.unknowTerminate));
                                    }
                                }
                            }
                        }
                        if(mListener != null) {
                            mListener.onBlckDeviceList();
                        }
                    } else {
                        // On failure onBlckDeviceList is not fired, so the listener keeps its
                        // previous blacklist view.
                        MobileUtil.showToast(NetOpenApi.getErrorString(exception));
                    }
                }
            });
        }
    }

    /**
     * For each blacklisted device, removes the first online device whose MAC matches ignoring
     * case; the inner loop breaks right after the removal, so that list is no longer iterated once
     * changed. When the online list holds duplicates, only one copy per blacklist entry is
     * removed.
     */
    private void removeBlackLocal() {
        for (LanDevice black : mBlackDevices) {
            for (LanDevice device : mLanDevices) {
                if(black.getMac().compareToIgnoreCase(device.getMac()) == 0){
                    mLanDevices.remove(device);
                    break;
                }
            }
        }
    }

    /**
     * Case-insensitive search of the online list that returns the first match or null; mac must
     * not be null, because it is the receiver of the comparison.
     */
    public LanDevice findDevice(String mac) {
        LanDevice retDevice = null;
        for (LanDevice device : mLanDevices) {
            if (mac.compareToIgnoreCase(device.getMac()) == 0) {
                retDevice = device;
                break;
            }
        }
        return retDevice;
    }

    /**
     * Cached from queryLimitSpeed and updated by saveLimitMode after success; saveLimitMode
     * dereferences it, so a limit query must have succeeded first.
     */
    private LanDeviceBandWidth mLanDeviceBandWidth;

    public LanDeviceBandWidth getLanDeviceBandWidth() {
        return mLanDeviceBandWidth;
    }

    /**
     * On success the chain moves on to the speed-up state without a resume; only the failure path
     * resumes here.
     */
    private void queryLimitSpeed() {
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        NetOpenApi.getInstance().getLanDeviceBandWidthLimit(mCurOptMac, new NetOpenCallBack<LanDeviceBandWidth>() {
            @Override
            public void handle(LanDeviceBandWidth obj, ActionException exception) {
                if (obj != null) {
                    mLanDeviceBandWidth = obj;
                    //通知更新限速
                    if (mListener != null) {
                        mListener.onQueryLimitSpeed(obj);
                    }
                    querySpeedupState();
                } else {
                    notifyResume();
                    MobileUtil.showToast(NetOpenApi.getErrorString(exception));
                }
            }
        });
    }

    /**
     * On success it notifies the listener and hands off to the parental-control query, leaving the
     * resume to that step; a failure resumes and shows a toast.
     */
    void querySpeedupState() {
        NetOpenApi.getInstance().getLanDeviceSpeedupState(mCurOptMac, new NetOpenCallBack<SpeedupStateInfo>() {
            @Override
            public void handle(SpeedupStateInfo obj, ActionException exception) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "setLanDeviceSpeedupState " +
                        NetOpenApi.getExceptionInfo(exception));
                if (obj != null) {
                    //通知更新加速状态
                    if (mListener != null) {
                        mListener.onQuerySpeedupState(obj);
                    }
                    ControlParentTemplate.getObj().queryAttachParentControlList();
                } else {
                    notifyResume();
                    MobileUtil.showToast(NetOpenApi.getErrorString(exception));
                }
            }
        });
    }

    /**
     * Success needs a non-null result that reports isSuccess; that path calls onSpeedup and
     * onOptSuccess but no resume, while the failure path resumes and shows a toast.
     */
    public void processSpeedup(final boolean isSpeedup) {
        notifyPause(isSpeedup?"正在加速...":"正在取消...");
        NetOpenApi.getInstance().setLanDeviceSpeedupState(mCurOptMac, isSpeedup, new NetOpenCallBack<SetLanDeviceSpeedupStateResult>() {
            public void handle(SetLanDeviceSpeedupStateResult obj, ActionException exception) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "setLanDeviceSpeedupState " +
                        NetOpenApi.getExceptionInfo(exception));
                if (obj != null && obj.isSuccess()) {
                    if (mListener != null) {
                        mListener.onSpeedup();
                        mListener.onOptSuccess(isSpeedup?"完成加速":"取消成功");
                    }
                } else {
                    notifyResume();
                    MobileUtil.showToast(NetOpenApi.getErrorString(exception));
                }
            }
        });
    }

    /**
     * Received-KB total from the previous sample; 0 means there is no baseline yet, so no speed is
     * shown.
     */
    int mLastDownFlow = 0;

    //查询设备流量
    public void queryDeviceTraffic() {
        List<String> srcMac = new ArrayList<>();
        srcMac.add(mCurOptMac);
        NetOpenApi.getInstance().getDeviceTraffic(srcMac, new NetOpenCallBack<Map<String, LanDeviceTraffic>>() {

            @Override
            public void handle(Map<String, LanDeviceTraffic> obj, ActionException exception) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "查询设备流量 " +
                        NetOpenApi.getExceptionInfo(exception));
                if (obj != null && !obj.isEmpty()) {
                    // Tries the MAC as stored and then in upper case, e.g. "aa:bb" and then
                    // "AA:BB"; the lower-case form is not tried.
                    String strMac = mCurOptMac;
                    LanDeviceTraffic traffic = obj.get(strMac);
                    if (traffic == null) {
                        strMac = strMac.toUpperCase();
                        traffic = obj.get(strMac);
                    }
                    if (traffic != null) {
                        LogManager.log(LogType.I, "sxh", "getDeviceTraffic down:" + traffic.getRecvKBytes() + " up:" + traffic.getSendKBytes());
                        // Received KB is passed as download and sent KB as upload.
                        setTraffic(traffic.getRecvKBytes(), traffic.getSendKBytes());
                        startGetTraffic();
                    }
                }
            }
        });
    }

    /**
     * 重命名设备
     *
     * @param mac     设备MAC
     * @param newName 新名称
     */
    public void renameLanDevice(final String mac, final String newName) {
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        // The new name is bound to the callback and read back with getBindObject; the given mac is
        // used here, not mCurOptMac.
        NetOpenApi.getInstance().renameLanDevice(mac, newName, new NetOpenCallBack<RenameLanDeviceResult>(newName) {
            @Override
            public void handle(RenameLanDeviceResult obj, ActionException exception) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "renameLanDevice " +
                        NetOpenApi.getExceptionInfo(exception));
                // Resumes before checking the result, so both outcomes end the pause.
                notifyResume();
                if (obj != null && obj.isSuccess()) {
                    String newName = (String) getBindObject();
                    // Only the online list is updated; blacklisted entries keep their old name.
                    renameDeviceLocal(mac, newName);
                    if (mListener != null) {
                        mListener.onRename(newName);
                    }
                } else {
                    MobileUtil.showToast(NetOpenApi.getErrorString(exception));
                }
            }
        });
    }

    /**
     * 保存设备限速模式
     * @param mode 限速模式（0：取消限速，其他：限速）
     */
    public void saveLimitMode(final int mode) {
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        // getLimitSpeed fills speed[0] with download and speed[1] with upload for the mode; the
        // target MAC comes from the cached bandwidth, not from mCurOptMac.
        final int[] speed = new int[2];
        getLimitSpeed(mode, speed);
        // The mode is bound to the callback and read back through getBindObject, so the listener
        // gets the mode that was sent. The cached bandwidth takes the new values once the router
        // has accepted them.
        NetOpenApi.getInstance().setLanDeviceBandWidthLimit(mLanDeviceBandWidth.getMac(), speed[0], speed[1], new NetOpenCallBack<SetLanDeviceBandWidthLimitResult>(Integer.valueOf(mode)) {
            @Override
            public void handle(SetLanDeviceBandWidthLimitResult obj, ActionException exception) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "设置限速模式 " +
                        NetOpenApi.getExceptionInfo(exception));
                notifyResume();
                if (obj != null && obj.isSuccess()) {
                    mLanDeviceBandWidth.setDsBandwidth(speed[0]);
                    mLanDeviceBandWidth.setUsBandwidth(speed[1]);
                    Integer iMode = (Integer) getBindObject();
                    if(mListener != null) {
                        mListener.onSaveLimitMode(iMode);
                    }
                    // Mode 0 shows the cancel message and any other mode the limit message.
                    MobileUtil.showToast((iMode == 0) ? "取消成功" : "限速成功");
                } else {
                    MobileUtil.showToast(NetOpenApi.getErrorString(exception));
                }
            }
        });
    }

    //把流量格式化
    String formatTraffic(int KBytes) {
        String strTraffic;
        if (KBytes < 1024) {
            strTraffic = String.format("%d KB", KBytes);
        } else if (KBytes < (1024 * 1024)) {
            strTraffic = String.format("%.02f MB", (float) (KBytes) / 1024);
        } else {
            strTraffic = String.format("%.02f GB", (float) (KBytes) / 1024 / 1024);
        }
        return strTraffic;
    }

    //设置流量
    void setTraffic(int downFlow, int upFlow) {
        String strDw = "----";
        String strUp = "----";
        String down_Speed = "----";
        if (mLastDownFlow > 0) {
            //流量是递增的
            if (downFlow >= mLastDownFlow) {
                int down = downFlow - mLastDownFlow;
                down = down / 5;
                down_Speed = formatTraffic(down);
                down_Speed += "/s";
            }
        }
        if (downFlow >= 0) {
            strDw = formatTraffic(downFlow);
        }
        if (upFlow >= 0) {
            strUp = formatTraffic(upFlow);
        }
        if (mListener != null){
            mListener.onGetTraffic(strUp, strDw, down_Speed);
        }
        // The baseline is always replaced, so a sample of 0 leaves no baseline and the next sample
        // shows no speed.
        mLastDownFlow = downFlow;
    }

    //开始定时读取流量
    Runnable mGetTrafficRunable;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getObj, and the
     * polling runnable runs on that thread.
     */
    Handler mHandler = new Handler();

    void startGetTraffic() {
        if (mIsActivity) {
            if (mGetTrafficRunable == null) {
                mGetTrafficRunable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the runnable runs, because the screen may have paused
                        // after it was posted.
                        if (mIsActivity) {
                            queryDeviceTraffic();
                        }
                    }
                };
            }
            // Removing before posting keeps at most one poll pending, even if an immediate query
            // and a scheduled one both finish.
            mHandler.removeCallbacks(mGetTrafficRunable);
            mHandler.postDelayed(mGetTrafficRunable, 5000);
        }
    }

    //停止读取流量
    void stopGetTraffic() {
        // Resetting the baseline keeps a stale sample from the last session out of the next speed
        // value.
        if (mGetTrafficRunable != null) {
            mHandler.removeCallbacks(mGetTrafficRunable);
        }
        mLastDownFlow = 0;
    }

    /**
     * 根据设备获取对应的限速模式
     * @return 限速模式标识（0：取消限速，1、2：限速）
     */
    public int getLimitSpeedMode() {
        // Returns 0 when no bandwidth has been cached yet.
        int limitMode = 0;
        if (mLanDeviceBandWidth != null) {
            limitMode = getLimitSpeedMode(mLanDeviceBandWidth.getDsBandwidth(), mLanDeviceBandWidth.getUsBandwidth());
        }
        return limitMode;
    }

    /**
     * 根据限速值获取相应的限速模式标识
     * @param dsBandwidth 下行带宽
     * @param usBandwidth 上行带宽
     * @return 限速模式标识（0：取消限速，1、2：限速）
     */
    private int getLimitSpeedMode(int dsBandwidth, int usBandwidth) {
        // Only the download value decides, and the upload is ignored: 0 gives mode 0, any value up
        // to 256 (negatives included) gives mode 1, and larger values give mode 2, e.g. 1024 gives
        // 2.
        int limitMode = 0;
        if (dsBandwidth == 0) {
            //取消限速
            limitMode = 0;
        } else if (dsBandwidth <= 256) {
            limitMode = 1;
        } else {
            limitMode = 2;
        }

        return limitMode;
    }

    /**
     * Any mode other than 0 or 1 gets 1024/256; mode 1 writes 256, which getLimitSpeedMode reads
     * back as 1, and mode 2 writes 1024, which reads back as 2. The array needs at least two
     * slots.
     */
    public void getLimitSpeed(int limitMode, int[] speed) {
        if (limitMode == 0) {
            speed[0] = 0;
            speed[1] = 0;
        } else if (limitMode == 1) {
            speed[0] = 256;
            speed[1] = 128;
        } else {
            speed[0] = 1024;
            speed[1] = 256;
        }
    }

    /**
     * Renames the first online device whose MAC matches ignoring case.
     */
    private void renameDeviceLocal(String mac, String newName) {
        for (LanDevice device : mLanDevices) {
            if (mac.compareToIgnoreCase(device.getMac()) == 0) {
                device.setName(newName);
                break;
            }
        }
    }

    /**
     * The counter is reset on every resume; the 3rd and 4th calls show how many calls remain, and
     * the 5th resets it and fetches the attached parental-control list.
     */
    int mInnerTest = 0;
    private void onInnerTest() {
        mInnerTest++;
        if(mInnerTest > 2 && mInnerTest < 5) {
            MobileUtil.showToast("再点击"+(5 - mInnerTest)+"次清空全部控制模板");
        }
        if(mInnerTest >= 5) {
            mInnerTest = 0;
            NetOpenApi.getInstance().getAttachParentControlList(new NetOpenCallBack<List<AttachParentControl>>() {
                @Override
                public void handle(List<AttachParentControl> apcs, ActionException exception) {
                    Log.i("sxh", "queryParentControlTemplate:" + ((exception != null)? exception.getMessage():""));
                    if(apcs != null && !apcs.isEmpty()) {
                        // For each entry, the unbind and the template delete are sent at the same
                        // time without waiting for each other, and their results are only logged.
                        for(AttachParentControl item:apcs) {
                            //解绑模板
                            NetOpenApi.getInstance().deleteAttachParentControl(item.getMac(),
                                    item.getTemplateName(), new NetOpenCallBack<DeleteAttachParentControlResult>() {
                                        @Override
                                        public void handle(DeleteAttachParentControlResult deleteAttachParentControlResult, ActionException exception) {
                                            Log.i("sxh", "deleteAttachParentControl:" + ((exception != null)? exception.getMessage():""));
                                            super.handle(deleteAttachParentControlResult, exception);
                                        }
                                    });

                            //删除模板
                            NetOpenApi.getInstance().deleteAttachParentControlTemplate(item.getTemplateName(),
                                    new NetOpenCallBack<DeleteAttachParentControlTemplateResult>() {
                                        @Override
                                        public void handle(DeleteAttachParentControlTemplateResult obj, ActionException exception) {
                                            Log.i("sxh", "deleteAttachParentControlTemplate:" + ((exception != null)? exception.getMessage():""));
                                            super.handle(obj, exception);
                                        }
                                    });
                        }

                    }

                }
            });
        }
    }
}
