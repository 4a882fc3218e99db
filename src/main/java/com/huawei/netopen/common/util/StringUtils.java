/*
 * Provides static string helpers: blank checks, whole-string email matching, numbered placeholder
 * substitution, null defaulting, integer parsing with a fallback, and uppercase hex conversion in
 * both directions. isEmpty treats whitespace-only text as empty, and the other helpers here and in
 * SecurityUtils use it as their guard.
 */
package com.huawei.netopen.common.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public final class StringUtils {
    /**
     * EMAIL正则表达式
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * 私有构造
     */
    private StringUtils() {
    }

    /**
     * 字符串是否为空
     *
     * @param str str
     * @return true空 false不空
     */
    public static boolean isEmpty(String str) {
        // trim() removes every character up to U+0020, so spaces, tabs or newlines alone count as
        // empty.
        return str == null || str.trim().isEmpty();
    }

    /**
     * 字符串是否为邮箱格式
     *
     * @param str str
     * @return true邮箱 false不是邮箱格式
     */
    public static boolean isEmail(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // matches() requires the whole string to fit, so an address surrounded by other text is
        // rejected.
        Matcher matcher = EMAIL_PATTERN.matcher(str);
        return matcher.matches();
    }

    /**
     * 国际化的数据进行拼装
     *
     * @param value  需要填充的值
     * @param values 拼接的值
     * @return 最终拼接的字符串
     */
    public static String getI18nString(String value, String[] values) {
        String newValue = value;
        // values is only read when value is non-blank. Placeholders are replaced in index order,
        // so "{0} of {1}" with ["3","5"] gives "3 of 5", and a "{1}" inserted for {0} is replaced
        // in turn.
        if (!isEmpty(value) && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                newValue = newValue.replace("{" + i + "}", values[i]);
            }
        }
        return newValue;
    }

    /**
     * 若value为null，则返回empty
     *
     * @param value value
     * @return 处理过的字符串
     */
    public static String getValue(String value) {
        String result;
        if (value == null) {
            result = "";
        } else {
            result = value;
        }
        return result;
    }

    /**
     * 字符串转整型
     *
     * @param value        字符串值
     * @param defaultValue 默认值
     * @return 最终结果值
     */
    public static int str2int(String value, int defaultValue) {
        int result;
        if (value != null) {
            try {
                // Unparsable text, including surrounding spaces or numbers outside int range,
                // falls back to defaultValue.
                result = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                result = defaultValue;
            }
        } else {
            result = defaultValue;
        }
        return result;
    }

    /**
     * 把字节数组转为字符串
     *
     * @param bytes 外面传入的字节数组
     * @return 数组转成的大写16进制字符串，格式如：55AA
     */
    public static String encode(byte[] bytes) {
        String result;
        if (bytes == null) {
            result = "";
        } else {
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                // The high nibble comes first, so 0x5A gives "5A". Masking with 240 and 15 keeps
                // negative bytes in range: -1 gives "FF".
                sb.append("0123456789ABCDEF".charAt((bytes[i] & 240) >> 4));
                sb.append("0123456789ABCDEF".charAt((bytes[i] & 15) >> 0));
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * 将16进制的字符串解析为字节数组
     *
     * @param hexString 16进制字符串
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        // A null argument throws here. An odd length drops the last character because the length
        // is halved by integer division, and a non-hex character has indexOf -1, which ORs into a
        // byte without raising an error.
        hexString = hexString.toUpperCase(Locale.getDefault());
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] =
                    (byte) (("0123456789ABCDEF".indexOf(hexChars[pos]) << 4) | ("0123456789ABCDEF".indexOf(hexChars[pos
                            + 1])));
        }
        return d;
    }
}
