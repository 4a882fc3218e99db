/*
 * Static helpers used across the app for time stamps, random IDs, MAC and hex formatting,
 * file-type checks by extension, device network and package info, stream and socket closing,
 * byte-array joining, resource-path lookup, screen unit conversion and a stored HTTPS flag. Every
 * method is stateless apart from the read of shared preferences in isOntSupportSSL and the Android
 * system services reached through a Context. getPhoneMac depends on the private getLocalIpAddress
 * to choose which interface to read, and hexDecode reverses hexEncode through byte2String.
 */
package com.huawei.netopen.common.util;

import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.Hex;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 工具类
 */
public final class Util {

    /**
     * Toast消息显示时间
     */
    public static final int TOAST_TIME = 2000;

    /**
     * 没有添加SD卡
     */
    public static final String SD_CARD_NOT_EXIST = "no";

    /**
     * Used as the log tag by most methods here; closeSocket and add log under their own fixed tags
     * instead.
     */
    private static final String className = Util.class.getName();

    /**
     * Private so the class is never instantiated; all members are static.
     */
    private Util() {
    }

    /**
     * 返回当前系统时间，格式：yyyy-MM-dd HH:mm:ss
     * 
     * @return 当前系统时间
     */
    public static String getTime() {
        // A new formatter per call, because SimpleDateFormat keeps mutable state and is not safe
        // to share between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date());
    }

    /**
     * 按给定格式返回当前系统时间
     *
     * @param pattern 时间格式
     * @return 当前系统时间
     */
    public static String getTime(String pattern) {
        // A pattern that SimpleDateFormat cannot parse throws IllegalArgumentException to the
        // caller.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 将字符串转换为long，若不能转换则返回0
     */
    public static long fomartStrToLong(String str) {
        // Trimming lets " 42 " parse as 42. Null (NullPointerException), "4.2" and values beyond
        // the long range (NumberFormatException) all give 0.
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0L;
        }
    }

    /**
     * 创建ID
     * 
     * @return ID
     */
    @SuppressLint("TrulyRandom")
    public static int createID() {
        SecureRandom r = new SecureRandom();
        // nextDouble is in [0, 1), so the result is 0 to 99,999,999, which fits in an int.
        return (int) Math.floor(r.nextDouble() * 100000000);
    }

    /**
     * 创建16进制数字串
     * 
     * @return 16进制数字串
     */
    public static String createSequenceID() {
        StringBuffer sb = new StringBuffer();
        // Builds exactly eight characters, each one random hex digit from 0 to F.
        for (int i = 0; i < 8; i++) {
            SecureRandom r = new SecureRandom();
            // nextFloat is in [0, 1), so letter is 0 to 15; for example 0.8 * 16 = 12.8 floors to
            // 12, which the switch maps to "C".
            int letter = (int) Math.floor(r.nextFloat() * 16);
            String word = letter + "";
            if (letter > 9) {
                switch (letter) {
                case 10:
                    word = "A";
                    break;
                case 11:
                    word = "B";
                    break;
                case 12:
                    word = "C";
                    break;
                case 13:
                    word = "D";
                    break;
                case 14:
                    word = "E";
                    break;
                case 15:
                    word = "F";
                    break;
                default:
                    word = "0";
                    break;
                }
            }
            sb.append(word);
        }
        return sb.toString();
    }

    /**
     * 格式化MAC
     * 
     * @param Mac String
     * @return 格式化后的MAC String
     */
    public static String formatMac(String Mac) {
        StringBuffer mac = new StringBuffer("");
        // Text after the first "/" is treated as a prefix. For example "001122AABBCC/eth0" yields
        // "00:11:22:AA:BB:CC:", then becomes "eth0 00:11:22:AA:BB:CC:". An odd trailing character
        // is dropped because the loop runs length / 2 times.
        String macSplit = Mac.split("/")[0];
        for (int i = 0; i < macSplit.length() / 2; i++) {
            mac.append(macSplit.substring(i * 2, i * 2 + 2)).append(':');
        }
        if (Mac.split("/").length > 1) {
            mac.insert(0, " ").insert(0, Mac.split("/")[1]);
        }
        // Drops the final character, which is the ':' appended after the last pair.
        return mac.substring(0, mac.length() - 1);
    }

    /**
     * 判断是否是图片
     * 
     * @param name String
     * @return true：是图片 false：不是图片
     */
    public static boolean ifContainsPic(String name) {
        String[] pics = {".png", ".jpg", ".bmp", ".gif", ".jpeg"};
        for (String pic : pics) {
            // Lower-casing with Locale.US makes ".JPG" match. endsWith means "a.png.txt" is not a
            // picture. A null name throws NullPointerException.
            if (name.toLowerCase(Locale.US).endsWith(pic)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是视频
     * 
     * @param name String
     * @return true：是视频 false：不是视频
     */
    public static boolean isVideo(String name) {
        // ".rm" and ".rmvb" are separate entries because a name ending in ".rmvb" does not end in
        // ".rm".
        String[] music = {".mp4", ".3gp", ".rmvb", ".rm", ".mkv", ".avi", ".mpeg", ".wmv"};
        for (String m : music) {
            if (name.toLowerCase(Locale.US).endsWith(m)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是音乐
     * 
     * @param name String
     * @return true：是音乐 false：不是音乐
     */
    public static boolean isMusic(String name) {
        String[] music = {".mp3", ".wma", ".wav"};
        for (String m : music) {
            if (name.toLowerCase(Locale.US).endsWith(m)) {
                return true;
            }
        }
        return false;

    }

    /**
     * 判断是否插入SD卡
     * 
     * @return 是否插入SD卡
     */
    public static boolean isSdcardExist() {
        // True only for MEDIA_MOUNTED; a card mounted read-only reports MEDIA_MOUNTED_READ_ONLY
        // and gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 关闭Socket链接
     * 
     * @param socket
     *            Socket
     */
    public static void closeSocket(Socket socket) {
        // Accepts null. A close failure is logged and not rethrown, so this can be called from
        // cleanup code.
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Logger.error("Util.java", "ERROR when close Socket", e);
        }

    }

    /**
     * 获取app版本号
     * 
     * @param context
     *            应用上下文
     * @return 返回App版本号
     */
    public static String getAppVersion(Context context) {
        String pkName = context.getPackageName();
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(pkName, 0);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
            // On failure versionName stays "", so callers get an empty string rather than an
            // exception.
            Logger.error(className, "get app version failed with NameNotFoundException", e);
        }
        return versionName;

    }

    /**
     * 字节数组按UTF-8转为字符串
     *
     * @param b
     *            byte[]
     * @return String
     */
    public static String byte2String(byte[] b) {
        // Null gives "" rather than null; bytes are always decoded as UTF-8, whatever the platform
        // default charset.
        return b == null ? "" : new String(b, Charset.forName("UTF-8"));
    }

    /**
     * 获取本机第一个非回环的IPv4地址，获取不到时返回0.0.0.0
     */
    private static String getLocalIpAddress() {
        try {
            // getNetworkInterfaces returns null when the machine has no interfaces, so this guard
            // keeps the loop from dereferencing null.
            if (null != NetworkInterface.getNetworkInterfaces()) {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Loopback is skipped, and IPv6 addresses fail the IPv4 check. The first
                        // match in enumeration order wins.
                        if (!inetAddress.isLoopbackAddress()) {
                            String ipAddress = inetAddress.getHostAddress();
                            if (InetAddressUtils.isIPv4Address(ipAddress)) {
                                return ipAddress;
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Logger.error(className, "", e);
        }
        // Reached when no interface has a non-loopback IPv4 address or listing interfaces failed.
        return "0.0.0.0";
    }

    /**
     * 获取本机的Mac地址
     *
     * @param context
     *            应用上下文
     * @return Mac地址
     */
    public static String getPhoneMac(Context context) {
        String macAddress = "";
        try {
            // The argument is an address literal, so getByName parses it without a DNS lookup.
            InetAddress inetAddress = InetAddress.getByName(getLocalIpAddress());
            if (null != inetAddress) {
                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(inetAddress);
                if (networkInterface != null) {
                    byte[] mac = networkInterface.getHardwareAddress();
                    if (null != mac) {
                        StringBuffer buf = new StringBuffer(mac.length);
                        for (byte bt : mac) {
                            // Masking with 0xFF stops sign extension: byte -1 gives "ff" instead
                            // of "ffffffff". Single digits are zero-padded, so 0x0A gives "0a".
                            // The result is lower-case with no separators, such as "0011aabbccdd".
                            String str = Integer.toHexString(bt & 0xFF);
                            if (str.length() == 1) {
                                buf.append('0').append(str);
                            } else {
                                buf.append(str);
                            }
                        }
                        macAddress = buf + "";
                    }
                }
            }
        } catch (SocketException | UnknownHostException e) {
            Logger.error(className, "", e);
        }

        // "" when no interface or hardware address was found or a lookup threw.
        return macAddress;

    }

    /**
     * 在UI线程中运行
     *
     * @param callback
     *            callback
     * @param error
     *            error
     * @param <T>
     *            T
     */
    public static <T> void runOnUIThread(final Callback<T> callback, final ActionException error) {
        // Posting to a Handler on the main Looper runs callback.exception on the UI thread later,
        // even if this is called from the UI thread itself.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.exception(error);
            }
        });
    }

    /**
     * hex编码
     *
     * @param str
     *            str
     * @return hex编码后的值
     */
    public static String hexEncode(String str) {
        final String digits = "0123456789ABCDEF";
        byte[] bytes = null;
        String hexEncode = null;
        try {
            // A null str throws NullPointerException here, because only
            // UnsupportedEncodingException is caught.
            bytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.debug(className, "", e);
        }
        if (bytes != null) {
            StringBuilder sb = new StringBuilder(2 * bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                // Each byte becomes two upper-case digits, high nibble first: "A" (0x41) gives
                // "41", and "é" (UTF-8 C3 A9) gives "C3A9".
                sb.append(digits.charAt((bytes[i] & 0xF0) >> 4)).append(digits.charAt((bytes[i] & 0x0F) >> 0));
            }
            hexEncode = sb.toString();
        }
        return hexEncode;
    }

    /**
     * hex解码
     *
     * @param hexString
     *            hexString
     * @return hex解码后的值
     */
    @SuppressLint("DefaultLocale")
    public static String hexDecode(String hexString) {
        final String digits = "0123456789ABCDEF";
        // Upper-casing lets "4a" decode like "4A". The input needs an even length, because each
        // step reads two characters; an odd length makes charAt(i + 1) throw.
        String upperCase = hexString.toUpperCase(Locale.US);
        ByteArrayOutputStream os = new ByteArrayOutputStream(upperCase.length() / 2);
        for (int i = 0; i < upperCase.length(); i += 2) {
            char c1 = upperCase.charAt(i);
            char c2 = upperCase.charAt(i + 1);
            // The high digit is shifted into the top nibble and ORed with the low one: "48" gives
            // 0x48 and "69" gives 0x69, so "4869" decodes to "Hi".
            os.write(digits.indexOf(c1) << 4 | digits.indexOf(c2));
        }
        return byte2String(os.toByteArray());
    }

    /**
     * Unicode 规范一化
     *
     * @param src
     *            需要处理的字符串
     * @return Unicode 规范一化 后的字符串
     */
    public static String normalizerText(String src) {
        // NFKC folds compatibility forms, so full-width "Ａ" becomes "A". Null is returned
        // unchanged.
        return src != null ? Normalizer.normalize(src, Normalizer.Form.NFKC) : src;
    }

    /**
     * 关闭io流
     *
     * @param iStream
     *            iStream
     */
    public static void closeIoStream(Closeable iStream) {
        try {
            if (iStream != null) {
                // Like closeSocket, but the exception itself is not passed to the logger.
                iStream.close();
            }
        } catch (IOException e) {
            /**
             * 关闭异常，记录异常即可
             */
            Logger.error(className, "close fail.");
        }
    }

    /**
     * 字节数组拼接
     *
     * @param buf
     *            buf
     * @param realRead
     *            realRead
     * @param head
     *            head
     * @return 拼接后的字节数组
     */
    public static byte[] add(byte[] buf, int realRead, byte... head) {

        // Appends the first realRead bytes of buf to head. With head {1, 2}, buf {9, 8, 7} and
        // realRead 2, the result is {1, 2, 9, 8}. If buf is null, head is returned as given; if
        // head is null, the result is just the copied bytes. realRead must not exceed buf.length,
        // or System.arraycopy throws.
        byte[] bytes = buf;
        if (bytes != null) {
            if (head == null) {
                head = copy(realRead, bytes);
            } else {
                byte[] newByte = new byte[head.length + realRead];
                // Logs the hex of head as it was before this append.
                Logger.debug("Util", "head = " + new String(Hex.encodeHex(head)));
                System.arraycopy(head, 0, newByte, 0, head.length);
                System.arraycopy(bytes, 0, newByte, head.length, realRead);
                head = newByte;
            }
        }
        return head;
    }

    /**
     * copy
     *
     * @param realRead
     *            realRead
     * @param bytes
     *            bytes
     * @return copy 字节
     */
    public static byte[] copy(int realRead, byte[] bytes) {
        // Null gives an empty array. A realRead that is negative or larger than bytes.length makes
        // the array allocation or the copy throw.
        byte[] newByte;
        if (bytes == null) {
            newByte = new byte[0];
        } else {
            newByte = new byte[realRead];
            System.arraycopy(bytes, 0, newByte, 0, realRead);
        }
        return newByte;
    }

    /**
     * 获取资源包地址
     *
     * @param apkPath
     *            apkPath
     * @return 获取资源包地址
     */
    public static String getResourcePath(final String apkPath) {
        String searchPath = apkPath;
        String path;
        String tempPath;
        // Each pass cuts the last "/" segment off searchPath. The loop stops with "" once the path
        // is empty or has no "/" left; for example "/a" trims to "", and the next pass returns "".
        while (true) {
            String normalizerPath = Normalizer.normalize(searchPath, Normalizer.Form.NFKC);
            if (StringUtils.isEmpty(normalizerPath) || normalizerPath.lastIndexOf("/") < 0) {
                path = "";
                break;
            }
            tempPath = normalizerPath.substring(0, normalizerPath.lastIndexOf("/"));
            searchPath = tempPath;
            // A parent that is not a directory is skipped, and the walk moves up one more level.
            if (!new File(tempPath).isDirectory()) {
                continue;
            }
            // The candidate is built from normalizerPath, the path before this pass cut it, and is
            // returned once that file exists.
            path = normalizerPath + File.separator + "resource" + File.separator + "resource.properties";
            if (new File(path).exists()) {
                break;
            }
        }
        return path;
    }

    /**
     * px转dip
     *
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest integer. At density
        // 3, 31 px gives 10.33 + 0.5, which is 10, while 32 px gives 10.67 + 0.5, which is 11.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp转px
     *
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so sp values follow text scaling
        // while dip values do not.
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }

    /**
     * dip转px
     *
     */

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将字符串转换为int，若字符串不能转为int则默认返回-1
     */
    public static int stringToInt(String str) {
        // -1 marks null, empty and unparseable input, so an input of "-1" cannot be told apart
        // from a failure. Unlike fomartStrToLong, there is no trimming, so " 5" gives -1.
        int res = -1;
        if (!StringUtils.isEmpty(str)) {
            try {
                res = Integer.valueOf(str);
            } catch (NumberFormatException e) {
                res = -1;
            }

        }
        return res;
    }

    /**
     * 是否ont支持https协议
     *
     */
    public static boolean isOntSupportSSL() {
        boolean res = false;
        String result = BaseSharedPreferences.getString("OntSupportSSL");

        // Only the exact stored string "1" enables SSL; null, a missing key or any other value
        // gives false.
        if ("1".equals(result)) {
            res = true;
        }
        return res;
    }
}
