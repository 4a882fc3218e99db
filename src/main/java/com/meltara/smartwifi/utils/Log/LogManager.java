/*
 * Writes a log line through android.util.Log at the level given by LogType. Before that, it
 * appends the same text, with a timestamp, to log2.txt under /meltara/wifiLog/ through
 * MobileUtil.saveInfo2Sd.
 */
package com.meltara.smartwifi.utils.Log;

import android.text.TextUtils;
import android.util.Log;

import com.lt.wokuan.util.MobileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志管理工具
 */
public class LogManager {
    //调试模式开关
    public static boolean DEBUG_FLAG = true;
    //日志打印开关
    public static boolean LOG_FLAG = true;

    /**
     * 日志 level 最终分5级
     * VERBOSE, DEBUG, INFO, WARN, ERROR
     */
    public static void log(LogType logLevel, String tag, String content) {
        // With LOG_FLAG false nothing is written to either the file or logcat. A null level
        // reaches only logcat, as an error, and is never written to the file.
        if (LOG_FLAG == true) {
            if (logLevel != null) {
                if (TextUtils.isEmpty(content)) {
                    // Null or empty content is replaced, so both the file and logcat get a
                    // non-empty message.
                    content = "未知异常";
                }
                // The file line is prefixed with the current time in the yyyy-MM-dd  HH:mm:ss
                // pattern; the tag and level are not written to the file.
                MobileUtil.saveInfo2Sd("/meltara/wifiLog/", "log2.txt", new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss    ").format(new Date(System.currentTimeMillis())) + content + "\n");
                switch (logLevel) {
                    case V:
                        Log.v(tag, content);
                        break;
                    case D:
                        Log.d(tag, content);
                        break;
                    case I:
                        Log.i(tag, content);
                        break;
                    case W:
                        Log.w(tag, content);
                        break;
                    case E:
                        Log.e(tag, content);
                        break;
                    default:
                        // Reached only if LogType gains a value that has no case above.
                        Log.e(tag, "ERROR:logType not found!");
                        break;
                }
            } else {
                Log.e(tag, "ERROR:logType should not equal null!");
            }
        }
    }
}
