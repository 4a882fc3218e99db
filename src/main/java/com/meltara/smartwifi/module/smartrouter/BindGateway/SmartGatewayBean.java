/*
 * Holds shared gateway state for the app in one lazily created instance. A local list of
 * GatewayDeviceInfo records with a selected MAC is filled from a fixed built-in scan list. A
 * second selection, mCurSelectDevMac, picks from the bound gateways that SmartGatewayApi's
 * ModGetBindGateways module holds. Both selection lookups fall back to the first entry and
 * remember its MAC. It also keeps SDK scan results, guest Wi-Fi name and password, a re-query
 * flag, a WifiInfo, and a mapping between speed-limit modes and down/up values.
 */
package com.meltara.smartwifi.module.smartrouter.BindGateway;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.meltara.smartwifi.net.SmartGateway.ModGetBindGateways;
import com.meltara.smartwifi.net.SmartGateway.SmartGatewayApi;

import java.util.ArrayList;
import java.util.List;

public class SmartGatewayBean
{

    /**
     * A mutable record for one gateway, matched everywhere by exact, case-sensitive devMac.
     */
    public static final class GatewayDeviceInfo
    {
        public String devMac;
        public String devName;
        public int devType;
        public String wifiName;
        public String wifiPass;
        public int devCount;
        public String devIp;

        /**
         * Overwrites MAC, name, type, Wi-Fi name, password and count from other, which must be
         * non-null.
         */
        public void Copy(GatewayDeviceInfo other)
        {
            devMac = other.devMac;
            devName = other.devName;
            devType = other.devType;
            wifiName = other.wifiName;
            wifiPass = other.wifiPass;
            devCount = other.devCount;
        }
    }

    /**
     * Created on first getObj call with no locking.
     */
    private static SmartGatewayBean mInstance = null;

    private String mGuestWifiName = "Guest";
    private String mGuestWifiPass = "123456";
    private String mSelectGatewayMac;

    public static SmartGatewayBean getObj()
    {
        if (mInstance == null)
        {
            mInstance = new SmartGatewayBean();
        }
        return mInstance;
    }

    public static boolean isHaveBindDevice()
    {
        return !getObj().isEmpty();
    }

    public boolean isEmpty()
    {
        return mBindGatewayDeviceInfos.isEmpty();
    }

    public int getBindGatewayDeviceCount()
    {
        return mBindGatewayDeviceInfos.size();
    }

    /**
     * With a selected MAC, this returns its bound entry, or null if that entry was removed. With
     * no selection, it picks the first bound entry and stores its MAC, so later calls return the
     * same one. With an empty list it returns null.
     */
    public GatewayDeviceInfo getSelectedGateway()
    {
        GatewayDeviceInfo info = null;
        if (mSelectGatewayMac != null && !mSelectGatewayMac.isEmpty())
        {
            info = getBindGatewayDevice(mSelectGatewayMac);
        } else
        {
            if (!mBindGatewayDeviceInfos.isEmpty())
            {
                info = mBindGatewayDeviceInfos.get(0);
                mSelectGatewayMac = info.devMac;
            }
        }

        return info;
    }

    /**
     * Ignores a null, empty or unbound MAC and keeps the earlier selection.
     */
    public void setSelectGatewayMac(String mac)
    {
        if (mac != null && !mac.isEmpty())
        {
            GatewayDeviceInfo info = getBindGatewayDevice(mac);
            if (info != null)
            {
                mSelectGatewayMac = mac;
            }
        }
    }

    ArrayList<GatewayDeviceInfo> mBindGatewayDeviceInfos = new ArrayList<>();

    /**
     * When nothing is bound, the list is replaced by the scan list. Because removeIfBind filters
     * against the still-empty bound list, every scanned entry becomes bound. The returned list is
     * the live one.
     */
    public List<GatewayDeviceInfo> getBindGatewayList()
    {
        if (mBindGatewayDeviceInfos.isEmpty())
        {
            mBindGatewayDeviceInfos = (ArrayList<GatewayDeviceInfo>) getScanGatewayList();
        }

        return mBindGatewayDeviceInfos;
    }

    /**
     * Only the upper bound is checked, so iIndex must not be negative.
     */
    public GatewayDeviceInfo getBindGatewayDevice(int iIndex)
    {
        return iIndex < mBindGatewayDeviceInfos.size() ? mBindGatewayDeviceInfos.get(iIndex) : null;
    }

    /**
     * Builds a fresh list on each call from parallel arrays, setting devType to the array index,
     * and drops entries whose MAC is already bound. With nothing bound this gives two entries.
     */
    public List<GatewayDeviceInfo> getScanGatewayList()
    {
        int tempCount = ((int)(Math.random() * 10) % 5) + 1;

        ArrayList<GatewayDeviceInfo> arrayList = new ArrayList<>();
        String[] devName = {"北京联通智能网关设备A", "北京联通智能网关设备B"};

        String[] devMacs = {"6A-11-13-66-E8-99", "12-11-13-66-E8-30"};

        String[] devIp = {"192.168.1.1", "192.168.33.1"};

        String[] wifiNames = {"home_wifi A", "home_wifi B"};

        int[] nCounts = {6, 5};

        // The count is limited by three of the arrays, but nCounts and devIp are read at the same
        // index, so they must be at least as long.
        int nCount = Math.min(devName.length, devMacs.length);
        nCount = Math.min(nCount, wifiNames.length);
        for (int index = 0; index < nCount; ++index )
        {
            GatewayDeviceInfo deviceInfo = new GatewayDeviceInfo();
            deviceInfo.devType = index;
            deviceInfo.devName = devName[index];
            deviceInfo.devMac = devMacs[index];
            deviceInfo.wifiName = wifiNames[index];
            deviceInfo.wifiPass = "123456";
            deviceInfo.devCount = nCounts[index];
            deviceInfo.devIp = devIp[index];
            arrayList.add(deviceInfo);
        }

        removeIfBind(arrayList);
        return arrayList;
    }

    /**
     * Rebuilds the scan list on each call, so a MAC that is already bound is never found here.
     */
    public GatewayDeviceInfo getScanDeviceInfo(String devMac)
    {
        List<GatewayDeviceInfo> gatewayDeviceInfos = getScanGatewayList();
        for (GatewayDeviceInfo device : gatewayDeviceInfos) {

            if (device.devMac.equals(devMac)) {
                return device;
            }
        }
        return null;
    }
    /**
     * Edits itemLists in place, removing at most one entry per bound item. The break right after
     * remove keeps the loop from reading past the shrunken list, since nSize was taken before it.
     */
    public void removeIfBind(List<GatewayDeviceInfo> itemLists)
    {

        for (GatewayDeviceInfo item : mBindGatewayDeviceInfos)
        {
            int nSize = itemLists.size();
            for (int i = 0; i < nSize; ++i )
            {
                GatewayDeviceInfo info = itemLists.get(i);
                if (info.devMac.equals(item.devMac))
                {
                    itemLists.remove(i);
                    break;
                }
            }
        }
    }

    public GatewayDeviceInfo getBindGatewayDevice(String devMac)
    {
        GatewayDeviceInfo deviceInfo = null;

        for (GatewayDeviceInfo item : mBindGatewayDeviceInfos)
        {
            if (item.devMac.equals(devMac))
            {
                deviceInfo = item;
                break;
            }
        }

        return deviceInfo;
    }

    /**
     * Reads mSelectGatewayMac directly, so it returns 0 until a selection has been made.
     */
    public int getDevCount()
    {
        GatewayDeviceInfo deviceInfo = getBindGatewayDevice(mSelectGatewayMac);
        if (deviceInfo != null)
        {
            return deviceInfo.devCount;
        }
        return 0;
    }


    public void removeSelectedBindDevice()
    {
        removeBindDevice(mSelectGatewayMac);
    }

    /**
     * The break right after remove keeps the for-each from going on over the changed list. Only
     * the first entry with that MAC is removed.
     */
    public void removeBindDevice(String devMac)
    {
        int iIndex = 0;
        for (GatewayDeviceInfo item : mBindGatewayDeviceInfos)
        {
            if (item.devMac.equals(devMac))
            {
                mBindGatewayDeviceInfos.remove(iIndex);
                break;
            }
            ++iIndex;
        }
    }

    public void addBindDevice(GatewayDeviceInfo info)
    {
        mBindGatewayDeviceInfos.add(info);
    }

    public void clear()
    {
        mBindGatewayDeviceInfos.clear();
    }


    /**
     * Divides 110 into (size + 1) slices. With 2 scan entries each slice is 110 / 3 = 36, so 50%
     * gives 1 and 72% and 100% give 2. With 1 entry a slice is 55, so 100% gives 1; with none it
     * returns 0.
     */
    public int getScanCountByPercent(int nPercent)
    {
        int nCount = 0;

        int nSize = getScanGatewayList().size();
        if (nSize > 0)
        {
            int nPerPer = 110 / (nSize + 1);
            nCount = nPercent / nPerPer;
        }

        return nCount;
    }

    public void setGuestWifiName(String mGuestWifiName)
    {
        this.mGuestWifiName = mGuestWifiName;
    }

    public String getGuestWifiName()
    {
        return mGuestWifiName;
    }

    public void setGuestWifiPass(String mGuestWifiPass)
    {
        this.mGuestWifiPass = mGuestWifiPass;
    }

    public String getGuestWifiPass()
    {
        return mGuestWifiPass;
    }

    /**
     * Starts true so the first check asks for a query.
     */
    private boolean mIsNeedQueryBindDevice = true;

    public void setNeedQueryBindDevice(boolean bNeed)
    {
        mIsNeedQueryBindDevice = bNeed;
    }

    public boolean isNeedQueryBindDevice()
    {
        return mIsNeedQueryBindDevice;
    }

    /**
     * Starts as "" to mean no selection. getSelectedDev calls isEmpty on it, so it must stay
     * non-null.
     */
    private String mCurSelectDevMac = "";

    public String getCurSelectDevMac()
    {
        return mCurSelectDevMac;
    }

    public void setCurSelectDevMac(String curSelectDevMac)
    {
        this.mCurSelectDevMac = curSelectDevMac;
    }

    public boolean isBindDevice()
    {
        ModGetBindGateways modGetBindGateways = (ModGetBindGateways) SmartGatewayApi.getModule(ModGetBindGateways.class);
        List<ModGetBindGateways.ItemGateWay> gateways = modGetBindGateways.getGateWays();
        return !gateways.isEmpty();
    }

    public ModGetBindGateways.ItemGateWay getSelectedDev()
    {
        ModGetBindGateways.ItemGateWay selectGateWay = null;
        // This relies on the module and its gateway list being non-null; an empty list returns
        // null before any selection is made.
        ModGetBindGateways modGetBindGateways = (ModGetBindGateways) SmartGatewayApi.getModule(ModGetBindGateways.class);
        List<ModGetBindGateways.ItemGateWay> gateways = modGetBindGateways.getGateWays();
        if (gateways.isEmpty())
        {
            return null;
        }

        if (!mCurSelectDevMac.isEmpty())
        {
            for (ModGetBindGateways.ItemGateWay gateWay : gateways)
            {
                if (mCurSelectDevMac.equals(gateWay.mMac))
                {
                    selectGateWay = gateWay;
                    break;
                }
            }
        }

        // fall back to the first gateway when none is selected or the selected one is gone
        if (selectGateWay == null)
        {
            selectGateWay = gateways.get(0);
            mCurSelectDevMac = selectGateWay.mMac;
        }

        return selectGateWay;
    }

    private List<SearchedUserGateway> mScanResult = new ArrayList<>();

    /**
     * Copies into the bean's own list instead of keeping the caller's, and a null result just
     * clears it.
     */
    public void setScanResult(List<SearchedUserGateway> result)
    {
        mScanResult.clear();
        if (result != null) {
            mScanResult.addAll(result);
        }
    }

    public List<SearchedUserGateway> getScanResult() {
        return mScanResult;
    }

    /**
     * Exact, case-sensitive match, unlike findGateway in ControlBindGateway; deviceMac must be
     * non-null.
     */
    public SearchedUserGateway getScanResult(String deviceMac)
    {
        SearchedUserGateway searchedUserGateway = null;

        for (SearchedUserGateway gw : mScanResult)
        {
            if (deviceMac.equals(gw.getDeviceMac()))
            {
                searchedUserGateway = gw;
                break;
            }
        }

        return searchedUserGateway;
    }

    public void setWifoInfo(WifiInfo wifoInfo)
    {
        this.mWifiInfo = wifoInfo;
    }

    public WifiInfo getWifiInfo()
    {
        return mWifiInfo;
    }

    WifiInfo mWifiInfo = null;

    // 0 不限速 1 普通 2 高速
    public int getLimitSpeedMode(int nDown, int nUp)
    {
        // Only nDown decides the mode and nUp is ignored: 0 gives 0, 200 or 256 gives 1, 512 gives
        // 2, and any negative value gives 1.
        int nMode = 0;
        if (nDown == 0)
        {
            nMode = 0;
        } else
        {
            if (nDown <= 256)
            {
                nMode = 1;
            } else
            {
                nMode = 2;
            }
        }

        return nMode;
    }


    /**
     * Writes the download value to arrVal[0] and the upload value to arrVal[1], so arrVal needs at
     * least two slots. Any mode other than 0 or 1 gets 1024/256. The values map back to their
     * mode: 256 gives 1 and 1024 gives 2 in getLimitSpeedMode.
     */
    public void getLimitSpeed(int nMode, int[] arrVal)
    {
        if (nMode == 0)
        {
            arrVal[0] = 0;
            arrVal[1] = 0;
        } else
        {
            if (nMode == 1)
            {
                arrVal[0] = 256;
                arrVal[1] = 128;
            } else
            {
                arrVal[0] = 1024;
                arrVal[1] = 256;
            }
        }
    }
}
