/*
 * Keeps the router's online devices and its black-listed devices in one shared instance, and keeps
 * both lists in step with the router through NetOpenApi calls. query() runs a chain of three
 * asynchronous requests: the device list, then the black list, whose members are then dropped from
 * the device list, then the names of the black-listed devices. Each step starts from the previous
 * step's callback. Adding, removing and renaming send one request each and, on success, apply the
 * same change to the local lists before telling the listener. Each public request first asks the
 * listener to pause with a wait message, and each of its end paths calls a resume, while failures
 * also show a toast.
 */
package com.meltara.smartwifi.module.smartrouter.AntiRubNetwork;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AddLanDeviceToBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteLanDeviceFromBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceName;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameLanDeviceResult;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.HwNetOpen.NetOpenCallBack;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 控制不良网络接入
 */

public class ControlAntiRubNetwork
{

    /**
     * Single instance created lazily by getObj. Its lists outlive any one screen, so a newly
     * opened screen sees the last loaded data until query() replaces it.
     */
    private static ControlAntiRubNetwork sIntance;

    /**
     * Devices not on the black list. It starts empty and is only ever replaced by a non-null query
     * result, so getLanDevices never returns null.
     */
    private List<LanDevice>              mLanDevices   = new ArrayList<LanDevice>();
    /**
     * Black-listed devices, kept under the same rule: it starts empty and is only replaced by a
     * non-null result.
     */
    private List<LanDevice>              mBlackDevices = new ArrayList<LanDevice>();

    /**
     * Receiver of progress and result events. It may be null, and every notify helper and callback
     * checks for that before calling it.
     */
    private AntiRubNetworkEventListener  mListener;

    private ControlAntiRubNetwork()
    {
    }

    public static ControlAntiRubNetwork getObj()
    {
        // Locking on the class means the instance is created at most once, even when several
        // threads call getObj at the same moment.
        synchronized (ControlAntiRubNetwork.class)
        {
            if (sIntance == null)
                sIntance = new ControlAntiRubNetwork();
        }
        return sIntance;
    }

    /** 设置监听器 */
    public void setAntiRubNetworkEventListener(AntiRubNetworkEventListener listener)
    {
        mListener = listener;
    }

    /**
     * Passes the readable error text to the listener and then ends the wait state, so reporting an
     * error also dismisses the wait indicator.
     */
    private void notifyError(ActionException cause)
    {
        if (mListener != null)
        {
            mListener.onError(NetOpenApi.getErrorString(cause));
            mListener.onNeedResume();
        }
    }

    private void notifyPause(String info)
    {
        if (mListener != null)
            mListener.onNeedPause(info);
    }

    private void notifyResume()
    {
        if (mListener != null)
            mListener.onNeedResume();
    }

    /** 获取不在黑名单的列表 */
    public List<LanDevice> getLanDevices()
    {
        // Returns the live list, not a copy. The caller sees later local edits, and a query swaps
        // in a whole new list reference.
        return mLanDevices;
    }

    /** 获取黑名单的列表 */
    public List<LanDevice> getBlackDevices()
    {
        return mBlackDevices;
    }

    /**
     * Entry point for loading both lists. The wait message stays up until one of the chain's end
     * paths calls notifyResume.
     */
    public void query()
    {
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        queryDeviceList();
    }

    private void queryDeviceList()
    {
        // 查询终端列表
        NetOpenApi.getInstance().queryLanDeviceList(new NetOpenCallBack<List<LanDevice>>()
        {
            @Override
            public void handle(List<LanDevice> obj, ActionException cause)
            {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "queryLanDeviceList " + NetOpenApi.getExceptionInfo(cause) + " time:" + getExcueTime());
                // No resume on success, because the chain goes on to the black list. The wait
                // indicator stays up until that step or the name step ends.
                if (obj != null)
                {
                    // The result replaces the list wholesale. Any black-listed devices it contains
                    // are removed later by removeBlackLocal, once the black list arrives.
                    mLanDevices = obj;
                    // 通知成功
                    if (mListener != null)
                        mListener.onOnlineDeviceList();
                    // 进行下一步
                    queryBlackList();
                }
                else
                {
                    // A failed device query ends the chain here: no black-list request is made and
                    // the listener gets no list event.
                    MobileUtil.showToast(NetOpenApi.getErrorString(cause));
                    notifyResume();
                }
            }
        });
    }

    private void queryBlackList()
    {
        NetOpenApi.getInstance().getLanDeviceBlackList(new NetOpenCallBack<List<LanDevice>>()
        {
            @Override
            public void handle(List<LanDevice> obj, ActionException cause)
            {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "getLanDeviceBlackList " + NetOpenApi.getExceptionInfo(cause) + " time:" + getExcueTime());
                if (obj != null)
                {
                    // Stored before the emptiness check, so an empty black list still clears any
                    // entries left from an earlier query.
                    mBlackDevices = obj;
                    // 同时移除黑名单终端
                    removeBlackLocal();
                    // 如果没有黑名单不触发查询名字操作
                    if (obj.isEmpty())
                    {
                        // With an empty black list there are no names to fetch, so the chain ends
                        // here with the list event followed by the resume.
                        if (mListener != null)
                            mListener.onBlckDeviceList();
                        // 通知完成
                        notifyResume();
                    }
                    else
                    {
                        // A non-empty list goes on to the name lookup, which sends the list event
                        // and the final resume itself.
                        queryBlackListName();
                    }
                }
                else
                {
                    notifyResume();
                    MobileUtil.showToast(NetOpenApi.getErrorString(cause));
                }
            }
        });
    }

    private void queryBlackListName()
    {
        // Collects the MAC of every black-listed device to fetch all of their names in one
        // request.
        List<String> macs = new ArrayList<String>();
        if (mBlackDevices != null)
        {
            for (LanDevice e : mBlackDevices)
                macs.add(e.getMac());
        }
        // 此时一个都没有
        if (macs.isEmpty())
        {
            notifyResume();
            return;
        }
        NetOpenApi.getInstance().getLanDeviceName(macs, new NetOpenCallBack<Map<String, LanDeviceName>>()
        {
            @Override
            public void handle(Map<String, LanDeviceName> obj, ActionException cause)
            {
                // Resumes before the result is checked, so the wait dialog is dismissed whether
                // the name lookup succeeded or failed.
                notifyResume();
                LogManager.log(LogType.I, "sxh", "getLanDeviceName " + NetOpenApi.getExceptionInfo(cause) + " time:" + getExcueTime());
                if (obj != null)
                {
                    if (mBlackDevices != null)
                    {
                        for (LanDevice e : mBlackDevices)
                        {
                            String mac = e.getMac();
                            String devName = e.getName();
                            // The name map is read with the lower-case MAC, so a device reported
                            // as "AA:BB" is looked up under "aa:bb".
                            mac = mac.toLowerCase();
                            LanDeviceName obj_name = obj.get(mac);
                            // A name from the router wins. Otherwise the existing name is kept,
                            // and only a null or empty name is replaced with the unknown-device
                            // text.
                            if (obj_name != null)
                                e.setName(obj_name.getName());
                            else if (devName == null || devName.length() == 0)
                                e.setName(MobileUtil.loadString(R.string.unknowTerminate));
                        }
                    }
                    if (mListener != null)
                        mListener.onBlckDeviceList();
                }
                else
                {
                    // On failure the listener gets no list event, so a screen that refreshes on
                    // onBlckDeviceList keeps showing what it had before.
                    MobileUtil.showToast(NetOpenApi.getErrorString(cause));
                }
            }
        });
    }

    // 将此用户解黑
    public void deleteFromBlackList(LanDevice info)
    {
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        // The device is passed to the callback's constructor and read back with getBindObject in
        // handle, so the handler works on the same object the caller passed in.
        NetOpenApi.getInstance().deleteLanDeviceFromBlackList(info.getMac(), new NetOpenCallBack<DeleteLanDeviceFromBlackListResult>(info)
        {
            @Override
            public void handle(DeleteLanDeviceFromBlackListResult obj, ActionException cause)
            {
                // Resumes before the result check, so the wait state ends on both success and
                // failure.
                notifyResume();
                LogManager.log(LogType.I, "sxh_NetOpenApi", "解黑:" + NetOpenApi.getExceptionInfo(cause));
                if (obj != null && obj.isSuccess())
                {
                    LanDevice info = (LanDevice) getBindObject();
                    // Updates the local lists instead of querying again, so the screen can refresh
                    // right away from onDeleteFromBlack.
                    removeFromBlackLocal(info);

                    if (mListener != null)
                        mListener.onDeleteFromBlack();
                }
                else
                {
                    MobileUtil.showToast(NetOpenApi.getErrorString(cause));
                }
            }
        });
    }

    public void addToBlack(LanDevice info)
    {
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));
        // Same pattern as deleteFromBlackList: the device rides along in the callback, and the
        // local lists change only if the router reports success.
        NetOpenApi.getInstance().addLanDeviceToBlackList(info.getMac(), new NetOpenCallBack<AddLanDeviceToBlackListResult>(info)
        {
            @Override
            public void handle(AddLanDeviceToBlackListResult obj, ActionException cause)
            {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "添加黑名单: " + NetOpenApi.getExceptionInfo(cause));
                notifyResume();
                if (obj != null && obj.isSuccess())
                {
                    LanDevice info = (LanDevice) getBindObject();
                    addToBlackLocal(info);
                    if (mListener != null)
                        mListener.onAddToBlack();
                }
                else
                {
                    MobileUtil.showToast(NetOpenApi.getErrorString(cause));
                }
            }
        });
    }

    public void renameLanDevice(String mac, String newName)
    {
        notifyPause(MobileUtil.loadString(R.string.default_wait_msg));

        // The new name is bound to the callback, and mac is captured from the parameter, so the
        // handler renames the device the request was sent for.
        NetOpenApi.getInstance().renameLanDevice(mac, newName, new NetOpenCallBack<RenameLanDeviceResult>(newName)
        {
            @Override
            public void handle(RenameLanDeviceResult obj, ActionException cause)
            {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "renameLanDevice " + NetOpenApi.getExceptionInfo(cause));
                notifyResume();
                if (obj != null && obj.isSuccess())
                {
                    String newName = (String) getBindObject();
                    renameDeviceLocal(mac, newName);
                    if (mListener != null)
                        mListener.onRename(newName);
                }
                else
                {
                    MobileUtil.showToast(NetOpenApi.getErrorString(cause));
                }
            }
        });
    }

    /** 本地移除终端 */
    private void removeFromBlackLocal(LanDevice lanDevice)
    {
        // Appends the device to the online list, then scans that list for the first entry whose
        // MAC matches ignoring case and removes that entry from the black list. Because the device
        // was just appended, the scan finds a match no later than the last entry.
        mLanDevices.add(lanDevice);
        for (LanDevice item : mLanDevices)
        {
            String mac = lanDevice.getMac();
            String itemMac = item.getMac();
            mac = mac.toLowerCase();
            itemMac = itemMac.toLowerCase();
            if (mac.equals(itemMac))
            {
                mBlackDevices.remove(item);
                break;
            }
        }
    }

    /** 本地添加终端 */
    private void addToBlackLocal(LanDevice lanDevice)
    {
        // Appends the device to the black list, then drops the first online entry with the same
        // lower-case MAC. The break right after the removal matters: going on to iterate
        // mLanDevices after changing it would throw ConcurrentModificationException.
        mBlackDevices.add(lanDevice);
        for (LanDevice item : mLanDevices)
        {
            String mac = lanDevice.getMac();
            String itemMac = item.getMac();
            mac = mac.toLowerCase();
            itemMac = itemMac.toLowerCase();
            if (mac.equals(itemMac))
            {
                mLanDevices.remove(item);
                break;
            }
        }
    }

    /** 从终端列表中移除已在黑名单中的终端 */
    private void removeBlackLocal()
    {
        // 遍历黑名单列表
        for (LanDevice black : mBlackDevices)
        {
            // Removes at most one matching online entry per black-listed device, and breaks at
            // once because it changes the list it iterates. Example: online A, B, C with black
            // list B leaves online A, C.
            for (LanDevice device : mLanDevices)
            {
                if (black.getMac().compareToIgnoreCase(device.getMac()) == 0)
                {
                    mLanDevices.remove(device);
                    break;
                }
            }
        }
    }

    /**
     * The black list is searched first, and only the first device whose MAC matches ignoring case
     * is renamed across both lists. If none matches, nothing changes.
     */
    private void renameDeviceLocal(String mac, String newName)
    {
        for (LanDevice black : mBlackDevices)
            if (mac.compareToIgnoreCase(black.getMac()) == 0)
            {
                black.setName(newName);
                return;
            }
        for (LanDevice device : mLanDevices)
            if (mac.compareToIgnoreCase(device.getMac()) == 0)
            {
                device.setName(newName);
                return;
            }
    }

    /**
     * Callback contract: onNeedPause and onNeedResume bracket each request, and the three list
     * events must be implemented, while onOnlineDeviceList, onError and onRename have empty
     * defaults.
     */
    public static abstract class AntiRubNetworkEventListener
    {
        public abstract void onNeedPause(String info);

        public abstract void onNeedResume();

        public void onOnlineDeviceList()
        {
        }

        public void onError(String msg)
        {
        }

        public void onRename(String newName)
        {

        }

        public abstract void onBlckDeviceList();

        public abstract void onAddToBlack();

        public abstract void onDeleteFromBlack();

    }
}
