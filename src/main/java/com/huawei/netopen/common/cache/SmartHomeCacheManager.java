/*
 * Caches smart-home devices by SN in insertion order, with every map access behind the class lock.
 * It also resolves which device class of a device's plugin product offers an action.
 * setSmartDeviceCache replaces the whole map, while updateDevice and deleteDevice change single
 * entries. getDevClassBySn reads the device through the locked getter and then asks PluginManager
 * for the product outside the lock.
 */
package com.huawei.netopen.common.cache;

import com.huawei.netopen.mobile.sdk.plugin.PluginManager;
import com.huawei.netopen.mobile.sdk.plugin.model.DeviceClass;
import com.huawei.netopen.mobile.sdk.plugin.model.product.Product;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SmartHomeDevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The smart-home devices of the last device-list answer, by SN, kept while the app runs.
 */
public final class SmartHomeCacheManager {

    private static final Map<String, SmartHomeDevice> DEVICES = new LinkedHashMap<>();

    private SmartHomeCacheManager() {
    }

    public static synchronized void setSmartDeviceCache(List<SmartHomeDevice> devices) {
        DEVICES.clear();
        for (SmartHomeDevice device : devices) {
            // A later device with the same SN overwrites the earlier one but keeps the earlier
            // position. A null list throws at the loop after the map has already been cleared.
            DEVICES.put(device.getSn(), device);
        }
    }

    public static synchronized SmartHomeDevice getSmartHomeDevice(String sn) {
        return DEVICES.get(sn);
    }

    public static synchronized void updateDevice(String sn, SmartHomeDevice device) {
        DEVICES.put(sn, device);
    }

    public static synchronized void deleteDevice(String sn) {
        DEVICES.remove(sn);
    }

    /**
     * @return the name of the device class of the device that has the action, or "" when none has it
     */
    public static String getDevClassBySn(String actionName, String sn) {
        SmartHomeDevice device = getSmartHomeDevice(sn);
        Product product = device == null ? null
                : PluginManager.getInstance().getSmartHomeProduct(device.getBrand(), device.getProductName());
        if (product == null) {
            return "";
        }
        List<DeviceClass> classes = new ArrayList<>(product.getDeviceClasses().values());
        if (product.getDefaultClass() != null) {
            // The default class goes to the front, so it is searched before the others. If both it
            // and another class have the action, the default class's name is returned.
            classes.add(0, product.getDefaultClass());
        }
        for (DeviceClass deviceClass : classes) {
            if (deviceClass.getActions().containsKey(actionName)) {
                return deviceClass.getName();
            }
        }
        return "";
    }
}
