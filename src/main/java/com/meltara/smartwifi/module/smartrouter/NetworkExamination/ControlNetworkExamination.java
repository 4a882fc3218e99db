/*
 * Runs a three-step Wi-Fi health check against the gateway and reports progress, a running score
 * and status to one registered listener. The single shared instance owns a list of three items
 * (security, signal, device count). startCheck resets them, and queryWifiInfo's callback fills the
 * first two and chains into queryDeviceCount, whose callback fills the third and reports
 * completion. mScore starts at 100 and the steps subtract from it, partly at random. mIsCancel is
 * checked before each request and inside each callback, so cancel stops the chain and discards
 * late results. getExaminationList must run before startCheck or cancel so that the list exists.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkExamination;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EncryptMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceCount;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.HwNetOpen.NetOpenCallBack;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ControlNetworkExamination {

    /**
     * Only one listener is held; setting another replaces it, and passing null silences every
     * notify method.
     */
    private NetworkExaminationEventListener mEventListener;
    /**
     * The order is fixed: index 0 is security, 1 is signal and 2 is device count, and the query
     * callbacks write by these indexes. The same item objects are shared with whoever called
     * getExaminationList.
     */
    List<NetworkExaminationItemInfo> mListInfo;

    // 体检分数
    int mScore = 100;

    // 是否退出体检
    boolean mIsCancel = false;

    private static ControlNetworkExamination sInstance;

    private ControlNetworkExamination() {
    }

    /**
     * Lazily creates the single instance under the class lock; the listener, list and score live
     * on it, so every screen shares one check.
     */
    public static ControlNetworkExamination getObj() {
        synchronized (ControlNetworkExamination.class) {
            if (sInstance == null)
                sInstance = new ControlNetworkExamination();
        }
        return sInstance;
    }

    public void setNetworkExaminationEventListener(NetworkExaminationEventListener l) {
        mEventListener = l;
    }

    /**
     * Receives the check's events; statu values are the STATU_ constants and percent runs from 0
     * to 100.
     */
    public static abstract class NetworkExaminationEventListener {
        public abstract void onStatuChange(int statu);

        public abstract void onProcessPercent(int percent);

        public abstract void onScore(int score);

        public abstract void onError(String error);
    }

    /**
     * Item states in NetworkExaminationItemInfo use the same values: 0 not checked, 1 checking, 2
     * done.
     */
    public static final int STATU_INIT = 0;
    public static final int STATU_CHECKING = 1;
    public static final int STATU_FINISH = 2;
    public static final int STATU_FAILD = 3;

    /**
     * Builds the three items with empty results and state 0; clearing before adding keeps the
     * count at three if this is called again.
     */
    private void initListInfo() {

        if (mListInfo == null) {
            mListInfo = new ArrayList<NetworkExaminationItemInfo>();
        }

        DecimalFormat df = new DecimalFormat("###.0");
        NetworkExaminationItemInfo t1 = new NetworkExaminationItemInfo();
        t1.setItemInfo("WiFi安全等级：");
        t1.setItemResult("");
        t1.setiState(0);
        NetworkExaminationItemInfo t2 = new NetworkExaminationItemInfo();
        t2.setItemInfo("WiFi信号：");
        t2.setItemResult("");
        t2.setiState(0);
        NetworkExaminationItemInfo t3 = new NetworkExaminationItemInfo();
        t3.setItemInfo("连接终端设备：");
        t3.setItemResult("");
        t3.setiState(0);


        mListInfo.clear();
        mListInfo.add(t1);
        mListInfo.add(t2);
        mListInfo.add(t3);
    }

    public List<NetworkExaminationItemInfo> getExaminationList() {
        if (mListInfo == null) {
            initListInfo();
        }

        return mListInfo;
    }

    private void notifyPercent(int percent) {
        if (mEventListener != null) {
            mEventListener.onProcessPercent(percent);
        }
    }

    private void notifyStatu(int statu) {
        if (mEventListener != null) {
            mEventListener.onStatuChange(statu);
        }
    }

    private void notifyScore(int score) {
        if (mEventListener != null) {
            mEventListener.onScore(score);
        }
    }

    /**
     * One WifiInfo answer drives both the security and the signal item. On a null answer both show
     * the failure text but are still marked done, and the chain continues to the device count at
     * 60 percent.
     */
    private void queryWifiInfo() {
        if (mIsCancel) {
            return;
        }

        NetOpenApi.getInstance().getWifiInfo(1, new NetOpenCallBack<WifiInfo>() {
            @Override
            public void handle(WifiInfo obj, ActionException e) {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "getWifiInfo " + NetOpenApi.getExceptionInfo(e) + " time:" + this.getExcueTime());
                // A result that arrives after cancel is dropped, so the items that cancel reset
                // stay reset.
                if (!mIsCancel) {

                    NetworkExaminationItemInfo item = mListInfo.get(0);

                    if (item != null) {

                        if (obj != null) {
                            item.setItemResult(parseSafeLevel(obj.getPassword(), obj.getEncrypt()));

                        } else {
                            item.setItemResult("体检失败");
                        }
                        item.setiState(2);
                    }

                    item = mListInfo.get(1);
                    if (item != null) {
                        if (obj != null) {
                            item.setItemResult(parsePowerLevel(obj.getPowerLevel()));
                        } else {
                            item.setItemResult("体检失败");
                        }
                        item.setiState(2);
                    }

                    notifyPercent(60);

                    queryDeviceCount();

                }
            }
        });
    }

    /**
     * Last step: marks item 2 done, subtracts half a point per device, and reports 100 percent and
     * STATU_FINISH even when the query fails.
     */
    void queryDeviceCount() {

        if (mIsCancel) {
            return;
        }

        NetOpenApi.getInstance().queryLanDeviceCount(new NetOpenCallBack<LanDeviceCount>() {
            @Override
            public void handle(LanDeviceCount obj, ActionException e) {
                LogManager.log(LogType.D, "sxh_NetOpenApi", "queryLanDeviceCount " + NetOpenApi.getExceptionInfo(e) + " time:" + this.getExcueTime());

                if (!mIsCancel) {

                    NetworkExaminationItemInfo item = mListInfo.get(2);
                    if (item != null) {
                        item.setiState(2);
                        if (obj != null) {
                            // The compound assignment narrows back to int by truncation: 5 devices
                            // on a score of 97 gives 97 - 2.5 = 94.5, stored as 94.
                            mScore -= obj.getCount() * 0.5f;
                            item.setItemResult(obj.getCount() + "台");
                            notifyScore(mScore);
                        } else {
                            item.setItemResult("体检失败");
                        }
                    }

                    notifyPercent(100);
                    notifyStatu(STATU_FINISH);
                }
            }
        });
    }

    /**
     * Maps the encryption mode to a label and a penalty. Open or shared loses 10 to 19, WPA or
     * WPA2 PSK loses 0 to 9, and mixed WPA2/WPA loses nothing. Any other mode gets the weakest
     * label with no penalty.
     */
    private String parseSafeLevel(String strSsid, EncryptMode encryptMode) {
        String strLev = "弱";

        switch (encryptMode) {
            case OPEN:
            case SHARED:
                strLev = "较弱";
                // Math.random() is below 1, so (int)(random * 10) is 0 to 9 and this line deducts
                // 10 to 19.
                mScore -= (int) (Math.random() * 10) + 10;
                break;
            case WPA_PSK:
            case WPA_PSK2:
                strLev = "一般";
                mScore -= (int) (Math.random() * 10);
                break;
            case MIXD_WPA2_WPA_PSK:
                strLev = "较强";
                break;
            default:
                strLev = "弱";
                break;
        }

        notifyScore(mScore);

        return strLev;
    }

    /**
     * Below 21 is weak (10 to 19 points off). From 21 up to but not including 61 is normal (0 to 9
     * off). 61 and above is strong. The score is reported after each call.
     */
    private String parsePowerLevel(double powerLevel) {
        String str = "";
        if (powerLevel < 21) {
            str = "较弱";
            mScore -= (int) (Math.random() * 10) + 10;
        } else if (powerLevel < 61) {
            str = "一般";
            mScore -= (int) (Math.random() * 10);
        } else {
            str = "较强";
        }
        notifyScore(mScore);

        return str;
    }

    /**
     * Called with STATU_CHECKING at start so every row shows the loading state with no stale
     * result.
     */
    private void setItemState(int iState) {
        for (NetworkExaminationItemInfo info : mListInfo) {
            info.setiState(iState);
            info.setItemResult("");
        }
    }

    /**
     * Order matters: the rows go to checking and the listener hears STATU_CHECKING before the
     * first query is sent.
     */
    public void startCheck() {
        mIsCancel = false;
        mScore = 100;
        setItemState(STATU_CHECKING);
        // change statu
        notifyStatu(STATU_CHECKING);
        // start check
        queryWifiInfo();
    }

    /**
     * Only rows still checking go back to 0; rows already done keep their results. Progress is
     * forced to 100 and STATU_FINISH is sent so the UI leaves the checking view.
     */
    public void cancel() {
        mIsCancel = true;

        for (NetworkExaminationItemInfo info : mListInfo) {
            if (info.getiState() == STATU_CHECKING) {
                info.setiState(STATU_INIT);
                info.setItemResult("");
            }
        }

        notifyPercent(100);
        notifyStatu(STATU_FINISH);
    }
}
