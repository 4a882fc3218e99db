/*
 * Static text filters for strings headed for SQL, file paths and logs. safeSql normalises text
 * through Util.normalizerText. It returns an empty string for a statement that starts with one SQL
 * keyword and also contains a conflicting one, which containsAnyKeyword detects. safePath and
 * safeLog each take a fresh letters-digits-space whitelist from createSafeCharMap and add their
 * own symbols. filterByCharMap then drops every character not in that whitelist. safeExceptionLog
 * renders a throwable and its cause chain as class names and stack frames, never including the
 * message text.
 */
package com.huawei.netopen.mobile.sdk.storage.common.util;

import com.huawei.netopen.common.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SafeText
{
    
    private SafeText()
    {
        
    }
    
    /**
     * Turns null into "" so callers can use the result without a null check; any other value
     * passes through unchanged.
     */
    public static String safeResponse(String paraStr)
    {
        if (paraStr == null)
        {
            return "";
        }
        return paraStr;
    }
    
    /**
     * Returns its argument exactly as given, null included.
     */
    public static <T> T safeObj(T para)
    {
        
        return para;
    }
    
    /**
     * Example: "select * from t; drop table t" uppercases to text starting with SELECT and
     * containing "DROP ", so "" is returned; "select name from t" contains none of the listed
     * words followed by a space and comes back normalised, in its original case.
     */
    public static String safeSql(String str)
    {
        String result = Util.normalizerText(str);
        if (result == null)
        {
            return "";
        }
        // The uppercased copy is used only for matching and is dereferenced without a null check;
        // a leading verb is never in its own list, so text repeating the same verb is not
        // rejected.
        String preStr = Util.normalizerText(result.toUpperCase(Locale.CHINESE));
        if (preStr.startsWith("SELECT") && containsAnyKeyword(preStr, "UPDATE", "DELETE", "DROP", "CREATE", "INSERT"))
        {
            return "";
        }
        else if (preStr.startsWith("INSERT") && containsAnyKeyword(preStr, "UPDATE", "DELETE", "DROP", "CREATE"))
        {
            return "";
        }
        else if (preStr.startsWith("UPDATE") && containsAnyKeyword(preStr, "INSERT", "DELETE", "DROP", "CREATE"))
        {
            return "";
        }
        else if (preStr.startsWith("DROP") && containsAnyKeyword(preStr, "INSERT", "DELETE", "SELECT", "CREATE", "UPDATE"))
        {
            return "";
        }
        else if (preStr.startsWith("CREATE") && containsAnyKeyword(preStr, "INSERT", "DELETE", "SELECT", "DROP", "UPDATE"))
        {
            return "";
        }
        else if (preStr.startsWith("DELETE") && containsAnyKeyword(preStr, "INSERT", "CREATE", "DROP", "UPDATE"))
        {
            return "";
        }
        return result;
    }
    
    /**
     * A keyword counts only when a space follows it, so a keyword at the very end of the string
     * does not match; matching is by substring, so "WHERE C='DELETE ME'" after SELECT matches
     * "DELETE " and causes rejection.
     */
    private static boolean containsAnyKeyword(String str, String... keywords)
    {
        for (String item : keywords)
        {
            if (str.indexOf(item + " ") != -1)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Keeps letters, digits, space and the listed URL and path punctuation, silently dropping
     * everything else; for example "../x;rm" becomes "../xrm". Adding File.separator repeats the
     * "/" key on systems where that is the separator.
     */
    public static String safePath(String str)
    {
        Map<String, String> keyMap = createSafeCharMap();
        keyMap.put(":", ":");
        keyMap.put("_", "_");
        keyMap.put(".", ".");
        keyMap.put("/", "/");
        keyMap.put("-", "-");
        keyMap.put("(", "(");
        keyMap.put(")", ")");
        keyMap.put(",", ",");
        keyMap.put("@", "@");
        keyMap.put("?", "?");
        keyMap.put("&", "&");
        keyMap.put("=", "=");
        keyMap.put(File.separator, File.separator);
        
        return filterByCharMap(keyMap, str);
    }
    
    /**
     * Unlike safePath this keeps < > { } ! * | and the double quote, but drops / - @ & and line
     * breaks, so "a\nb" is logged as "ab".
     */
    public static String safeLog(String str)
    {
        Map<String, String> map = createSafeCharMap();
        
        map.put(":", ":");
        map.put("_", "_");
        map.put("(", "(");
        map.put(")", ")");
        map.put("<", "<");
        map.put(">", ">");
        map.put("{", "{");
        map.put("}", "}");
        map.put("!", "!");
        map.put("*", "*");
        map.put("|", "|");
        map.put(".", ".");
        map.put(",", ",");
        map.put("=", "=");
        map.put("\"", "\"");
        map.put("?", "?");
        
        return filterByCharMap(map, str);
    }
    
    /**
     * Any IOException, including subclasses, collapses to the fixed text "Invalid file!"; other
     * throwables contribute only their class name and frames, and each non-null cause is appended
     * by recursion in the same format.
     */
    public static String safeExceptionLog(Throwable exception)
    {
        if (exception == null)
        {
            return "";
        }
        if (exception instanceof IOException)
        {
            return "Invalid file!";
        }
        
        // Each frame becomes "\t\tat Class.method(File:line)"; a null file name is appended as the
        // text "null".
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("Exception:" + exception.getClass().getName() + "\n");
        StackTraceElement[] stacks = exception.getStackTrace();
        for (StackTraceElement stackTraceElement : stacks)
        {
            strBuf.append("\t\tat ").append(stackTraceElement.getClassName());
            strBuf.append('.').append(stackTraceElement.getMethodName());
            strBuf.append('(').append(stackTraceElement.getFileName());
            strBuf.append(':').append(stackTraceElement.getLineNumber());
            strBuf.append(')').append('\n');
        }
        if (exception.getCause() != null)
        {
            strBuf.append(safeExceptionLog(exception.getCause()));
        }
        return strBuf.toString();
        
    }
    
    /**
     * A new map per call because callers add entries to it; every key is a one-character string
     * mapped to itself, 63 in all (26 + 26 + 10 + space).
     */
    private static Map<String, String> createSafeCharMap()
    {
        Map<String, String> map = new HashMap<>();
        
        for (char i = 'a'; i <= 'z'; i++)
        {
            map.put(String.valueOf(i), String.valueOf(i));
        }
        
        for (char i = 'A'; i <= 'Z'; i++)
        {
            map.put(String.valueOf(i), String.valueOf(i));
        }
        
        for (int i = 0; i <= 9; i++)
        {
            map.put(String.valueOf(i), String.valueOf(i));
        }
        
        map.put(" ", " ");
        
        return map;
    }
    
    /**
     * Kept characters stay in their original order; the string is scanned one UTF-16 unit at a
     * time, so non-ASCII letters and both halves of surrogate pairs are dropped, and an empty
     * input gives "".
     */
    private static String filterByCharMap(Map<String, String> map, String str)
    {
        if (str == null)
        {
            return "";
        }
        StringBuilder strTemp = new StringBuilder();
        for (int i = 0; i < str.length(); i++)
        {
            String item = "" + str.charAt(i);
            String value = map.get(item);
            if (value != null)
            {
                strTemp.append(value);
            }
        }
        return strTemp.toString();
    }
}
