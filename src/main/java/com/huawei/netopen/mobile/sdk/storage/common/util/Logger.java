/*
 * A static front end over android.util.Log. It writes only after setToDebug(true), masks the
 * values of sensitive keys in messages, and replaces the caller's tag with the calling class's
 * simple name and line number. Every public log method follows the same order: find the caller
 * frame, override the tag, then check the flag, mask and write. Throwables are written through
 * SafeText.safeExceptionLog rather than raw. The masking patterns are compiled once, in the static
 * block, by crossing FILTER_SET with the two templates.
 */
package com.huawei.netopen.mobile.sdk.storage.common.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * log log file tool
 */

public abstract class Logger {
    /**
     * Off by default, so every log call is silent until setToDebug(true) is called.
     */
    private static boolean debugEnabled = false;

    private static final String TAG = Logger.class.getName();

    /**
     * Public and mutable, but keys added after the class has loaded change nothing, because the
     * patterns are compiled only once.
     */
    public static final Set<String> FILTER_SET = new HashSet<>();
    /**
     * The first template matches a whole-word key, an optional double quote, then '=' or ':', and
     * the value up to ',', '&', '}' or ']'. The second matches an XML-style opening tag ending in
     * the key, and the text up to the next '<'.
     */
    private static final String[] filterTemplates = {"(\\bfilterstr\\b[\"]?[=:])([^,&\\}\\]]*)",
            "(<[^</]*?filterstr>)([^<]*)",};
    private static final List<Pattern> filterPatterns;

    // init the sensitive information
    static {
        FILTER_SET.add("appSecret");
        FILTER_SET.add("client_id");
        FILTER_SET.add("clientId");
        FILTER_SET.add("client_secret");
        FILTER_SET.add("pword");
        FILTER_SET.add("certPassword");
        FILTER_SET.add("token");
        FILTER_SET.add("phone");
        FILTER_SET.add("account");
        FILTER_SET.add("price");
        FILTER_SET.add("Password");
        FILTER_SET.add("Username");
        FILTER_SET.add("UserName");
        FILTER_SET.add("oldpassword");
        FILTER_SET.add("newpasswordkey");
        FILTER_SET.add("renewpasswordkey");
        FILTER_SET.add("oldPassword");
        FILTER_SET.add("newPassword");
        FILTER_SET.add("reNewPassword");
        FILTER_SET.add("psw");
        FILTER_SET.add("repsw");
        FILTER_SET.add("pwd");
        FILTER_SET.add("repwd");
        FILTER_SET.add("email");
        FILTER_SET.add("address");
        FILTER_SET.add("contacts");
        FILTER_SET.add("user");
        FILTER_SET.add("password");
        FILTER_SET.add("telIMEI");
        FILTER_SET.add("Account");
        FILTER_SET.add("username");
        FILTER_SET.add("nickname");
        FILTER_SET.add("nickName");
        FILTER_SET.add("photoNum");
        FILTER_SET.add("name");
        FILTER_SET.add("bindingParam");
        FILTER_SET.add("returnToken");
        FILTER_SET.add("returnClientId");
        FILTER_SET.add("User-Name");
        FILTER_SET.add("userPassword");
        FILTER_SET.add("sessionID");
        FILTER_SET.add("securityCode");
        FILTER_SET.add("verifyCode");
        FILTER_SET.add("receivePhone");
        FILTER_SET.add("MAC");
        FILTER_SET.add("return_Parameter");
        FILTER_SET.add("Parameter");
        FILTER_SET.add("familyName");
        FILTER_SET.add("appIDs");
        FILTER_SET.add("appID");
        FILTER_SET.add("DeviceMAC");
        FILTER_SET.add("emailAddr");
        FILTER_SET.add("questionKey");
        FILTER_SET.add("answer");
        FILTER_SET.add("oldMAC");
        FILTER_SET.add("newMAC");
        FILTER_SET.add("attachMAC");
        FILTER_SET.add("familyAccount");
        FILTER_SET.add("tyAccount");
        FILTER_SET.add("woAccount");
        FILTER_SET.add("deviceMatchIdentity");
        FILTER_SET.add("MACAttachList");
        FILTER_SET.add("IMEI");
        FILTER_SET.add("curPassword");
        FILTER_SET.add("PassWD");
        FILTER_SET.add("registerAccount");
        FILTER_SET.add("accountID");
        FILTER_SET.add("USER");
        FILTER_SET.add("access_token");
        FILTER_SET.add("rtsp");
        // Each template is combined with each key, so every key gets both forms. Keys are inserted
        // into the regex without quoting.
        filterPatterns = new ArrayList<>();
        for (String filterTemplate : filterTemplates) {
            for (String filterstr : FILTER_SET) {
                filterPatterns.add(Pattern.compile(filterTemplate.replace("filterstr", filterstr)));
            }
        }
    }

    /**
     * The caller frame is looked up on every call, even when logging is off. The tag argument is
     * used only when that lookup fails.
     */
    public static void verbose(String tag, String msg) {
        StackTraceElement element = getCallerElement();
        if (element != null) {
            tag = formatElement(element);
        }
        if (debugEnabled) {
            Log.v(tag, maskSensitive(msg));
        }
    }

    public static void verbose(String tag, String msg, Throwable thr) {
        StackTraceElement element = getCallerElement();
        if (element != null) {
            tag = formatElement(element);
        }
        if (debugEnabled) {
            Log.v(tag, maskSensitive(msg) + ":" + SafeText.safeExceptionLog(thr));
        }
    }

    public static void debug(String tag, String msg) {
        StackTraceElement element = getCallerElement();

        if (element != null) {
            tag = formatElement(element);
        }

        if (debugEnabled) {
            Log.d(tag, maskSensitive(msg));
        }
    }

    public static void debug(String tag, String msg, Throwable thr) {
        StackTraceElement element = getCallerElement();
        if (element != null) {
            tag = formatElement(element);
        }
        if (debugEnabled) {
            Log.d(tag, maskSensitive(msg) + ":" + SafeText.safeExceptionLog(thr));
        }
    }

    public static void info(String tag, String msg) {
        StackTraceElement element = getCallerElement();
        if (element != null) {
            tag = formatElement(element);
        }
        if (debugEnabled) {
            Log.i(tag, maskSensitive(msg));
        }
    }

    public static void info(String tag, String msg, Throwable thr) {
        StackTraceElement element = getCallerElement();
        if (element != null) {
            tag = formatElement(element);
        }
        if (debugEnabled) {
            Log.i(tag, maskSensitive(msg) + ":" + SafeText.safeExceptionLog(thr));
        }
    }

    public static void warn(String tag, String msg) {
        StackTraceElement element = getCallerElement();
        if (element != null) {
            tag = formatElement(element);
        }
        if (debugEnabled) {
            Log.w(tag, maskSensitive(msg));
        }
    }

    public static void warn(String tag, String msg, Throwable thr) {
        StackTraceElement element = getCallerElement();
        if (element != null) {
            tag = formatElement(element);
        }
        if (debugEnabled) {
            Log.w(tag, maskSensitive(msg) + ":" + SafeText.safeExceptionLog(thr));
        }
    }

    /**
     * Has no message, so nothing is masked; only the throwable text is written.
     */
    public static void warn(String tag, Throwable thr) {
        StackTraceElement element = getCallerElement();
        if (element != null) {
            tag = formatElement(element);
        }
        if (debugEnabled) {
            Log.w(tag, SafeText.safeExceptionLog(thr));
        }
    }

    public static void error(String tag, String msg) {
        StackTraceElement element = getCallerElement();
        if (element != null) {
            tag = formatElement(element);
        }
        if (debugEnabled) {
            Log.e(tag, maskSensitive(msg));
        }
    }

    public static void error(String tag, String msg, Throwable thr) {
        StackTraceElement element = getCallerElement();
        if (element != null) {
            tag = formatElement(element);
        }
        if (debugEnabled) {
            Log.e(tag, maskSensitive(msg) + ":" + SafeText.safeExceptionLog(thr));
        }
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void setToDebug(boolean debug) {
        debugEnabled = debug;
    }

    /**
     * Index 4 is taken as the code that called the public Logger method, which depends on this
     * exact call depth. getCallerElement must stay a direct call from each public method, because
     * an extra layer would shift the frame.
     */
    private static StackTraceElement getCallerElement() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length < 5) {
            error(TAG, "The stack trace elements is less than five.");
            return null;
        }
        return stackTraceElements[4];
    }

    private static String formatElement(StackTraceElement element) {
        String className = element.getClassName();
        int locate = className.lastIndexOf(".");
        return String.format("%s[%d]", className.substring(locate + 1), element.getLineNumber());
    }

    /**
     * Filtering sensitive information while printing logs
     *
     */
    private static String maskSensitive(String logMsg) {
        // Each pattern runs on the output of the one before, and a null message passes through
        // unchanged. The whole match, key included, is replaced. For example, "token=abc&x=1"
        // becomes "******&x=1", and {"token":"abc","x":1} becomes {"******,"x":1}.
        String msg = logMsg;
        if (null != msg) {
            for (Pattern pattern : filterPatterns) {
                Matcher matcher = pattern.matcher(msg);
                StringBuffer strBuffer = new StringBuffer();
                while (matcher.find()) {
                    // The replacement contains no '$' or '\', so appendReplacement inserts it
                    // literally.
                    matcher.appendReplacement(strBuffer, "******");
                }
                matcher.appendTail(strBuffer);
                msg = strBuffer.toString();
            }
        }

        return msg;
    }

}
