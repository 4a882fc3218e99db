/*
 * Process-wide crash reporter. getInstance returns the single instance, and init stores a Context
 * and installs the handler as the thread default, so init must run before any crash can be caught.
 * On an uncaught throwable it logs the time, phone info, the thread's name and id and the message,
 * prints the stack trace, then kills the process.
 */
package com.lt.wokuan.handler;

import android.content.Context;

import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;

import java.util.Date;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final static String TAG = ExceptionHandler.class.getSimpleName();
    private Context context;

    /**
     * Holder class: the JVM creates the instance when getInstance first touches this class, and
     * class initialisation is thread-safe, so no locking is needed.
     */
    private static class CrushHandler {
        private static ExceptionHandler exceptionHandler = new ExceptionHandler();
    }

    private ExceptionHandler() {

    }

    public static ExceptionHandler getInstance() {
        return CrushHandler.exceptionHandler;
    }

    public void init(Context context) {
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String data = "----->  ";
        data += MobileUtil.formatData(new Date(System.currentTimeMillis()));
        data += " " + "\n" + MobileUtil.getPhoneInfo();
        data += "\n" + "thread:{ name=" + thread.getName() + " , id=" + thread.getId() + " }";
        data += "\n" + "Exception-->" + ex.getMessage() + "\n";
        LogManager.log(LogType.E, TAG, data);
        ex.printStackTrace();
        if ("main".equalsIgnoreCase(thread.getName())) {
        }
        // The previous default handler was replaced rather than chained, so it never runs; the
        // process ends here.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
