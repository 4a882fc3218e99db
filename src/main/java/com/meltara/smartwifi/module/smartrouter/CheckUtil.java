/*
 * Input checks for the router settings screens. Each check returns true on valid input; otherwise
 * it shows a toast naming the problem and returns false, so callers only need to stop on false.
 * The name and password checks first reject null or empty text and then leave the format rule to
 * NumberUtil. isNetworkErrorException shows nothing and only classifies an SDK ActionException by
 * its error code.
 */
package com.meltara.smartwifi.module.smartrouter;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.lt.wokuan.util.MobileUtil;
import com.meltara.smartwifi.utils.NumberUtil;

/**
 + * @Describe:校验工具类
 + */
public class CheckUtil {

    /**
     + * 判断字符串是否为空
     + *
     + * @param str 字符串
     + * @return boolean
     */
    public static boolean isStringEmpty(String str) {
        // Whitespace-only text is not empty here, so "  " passes this step and reaches the format
        // check.
        return str == null || str.isEmpty();
    }

    /**
     + * wifi名校验
     + *
     + * @param name    wifi名
     + * @param tipInfo tip提示名
     + * @return boolean
     */
    public static boolean checkWifiNameValid(String name, String tipInfo) {
        if (isStringEmpty(name)) {
            // A null tipInfo leaves the gap in the prompt empty instead of inserting the text
            // "null".
            MobileUtil.showToast("请输入" + (tipInfo == null ? "" : tipInfo) + "信息");
            return false;
        } else if (!NumberUtil.isValidName(name)) {
            MobileUtil.showToast("输入内容仅支持1-15个字母、下划线、数字");
            return false;
        }

        return true;
    }

    /**
     + * WIFI昵称或广播名校验
     + *
     + * @param name    wifi昵称
     + * @param tipInfo tip提示名
     + * @return boolean
     */
    public static boolean checkNameValid(String name, String tipInfo) {
        if (isStringEmpty(name)) {
            MobileUtil.showToast("请输入" + (tipInfo == null ? "" : tipInfo) + "信息");
            return false;
        } else if (!NumberUtil.isNotSpecialWord(name)) {
            MobileUtil.showToast("输入内容仅支持1-15个字母、中文、数字");
            return false;
        }
        return true;
    }

    /**
     + * 密码校验
     + *
     + * @param pass WIFI密码
     + * @return boolean
     */
    public static boolean checkPasswordValid(String pass) {
        if (isStringEmpty(pass)) {
            MobileUtil.showToast("WiFi密码信息不能为空");
            return false;
        } else if (!NumberUtil.isValidWifiPass(pass)) {
            MobileUtil.showToast("密码输入内容仅支持8-15个字母和数字");
            return false;
        }
        return true;
    }

    /**
     + * 时间校验
     + *
     + * @param startHours   开始小时
     + * @param startMinute  开始分钟
     + * @param endHours     结束小时
     + * @param endMinute    结束分钟
     + * @return boolean
     */
    public static boolean checkTimeValid(String startHours, String startMinute, String endHours, String endMinute) {
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, so all four
        // arguments must be digit strings.
        int sh = Integer.parseInt(startHours);
        int sm = Integer.parseInt(startMinute);
        int eh = Integer.parseInt(endHours);
        int em = Integer.parseInt(endMinute);


        // Compares minutes since midnight. 08:30 to 09:00 gives 510 < 540 and passes, equal times
        // fail, and a range across midnight such as 23:00 to 01:00 gives 1380 >= 60 and is
        // rejected.
        if ((sh * 60 + sm) >= (eh * 60 + em)) {
            MobileUtil.showToast("开始时间必须小于结束时间");
            return false;
        }
        return true;
    }

    /**
     + * 判断是否是网络异常
     + * @param e 异常
     + * @return boolean
     */
    public static boolean isNetworkErrorException(ActionException e) {
        // A null exception counts as not a network error; only the three listed codes count, and
        // they are matched as exact strings.
        if (e != null) {
            String strErrCode = e.getErrorCode();
            if ("-2".equals(strErrCode)
                    || "-3".equals(strErrCode)
                    || "9999".equals(strErrCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     + * 检测网络连接
     + * @return boolean
     */
    public static boolean checkInternetConnection() {

        if (!MobileUtil.isNetworkConnected()) {
            MobileUtil.showToast("未连接网络,请打开WiFi或者移动网络");
            return false;
        }
        return true;
    }
}
