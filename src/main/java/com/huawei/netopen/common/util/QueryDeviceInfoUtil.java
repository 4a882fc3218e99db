/*
 * Parses the attached-device text into DeviceInfo objects, keeping their order in the text.
 */
package com.huawei.netopen.common.util;

import com.huawei.netopen.common.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the gateway's attached-device list: entries "Name:MAC:IP:Online" joined by "/", Online "1" for a device
 * that is on line.
 */
public final class QueryDeviceInfoUtil {

    private QueryDeviceInfoUtil() {
    }

    public static List<DeviceInfo> dealAttachDevInfo(String attachDevInfo) {
        List<DeviceInfo> list = new ArrayList<>();
        if (StringUtils.isEmpty(attachDevInfo)) {
            return list;
        }
        for (String entry : attachDevInfo.split("/")) {
            String[] parts = entry.split(":", -1);
            // Entries with fewer than four fields are skipped, such as the empty entry between two
            // "/" signs.
            if (parts.length < 4) {
                continue;
            }
            DeviceInfo info = new DeviceInfo();
            info.setName(parts[0]);
            info.setMac(parts[1]);
            info.setIp(parts[2]);
            info.setOnline("1".equals(parts[3]));
            list.add(info);
        }
        return list;
    }
}
