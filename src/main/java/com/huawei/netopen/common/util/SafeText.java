/*
 * Filters strings against character allow-lists, screens SQL text for mixed statement keywords,
 * and formats exception stack traces as plain text. Each filter builds a fresh map from
 * createSafeCharMap (ASCII letters, digits and space), adds its own punctuation, and passes it to
 * filterByMap. filterByMap drops every character not in the map rather than replacing it. Null
 * input gives "" from safePath, safeHeader, safeLog, safeResponse and safeExceptionLog.
 */
package com.huawei.netopen.common.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
*
* String sanitizing utils class
* 
**/
public final class SafeText {
    
    private SafeText() {
    }
    
    public static <T> T safeObj(T obj) {
        return obj;
    }
    
    
    /**
     * 
     * response file validation
     */
    public static String safeResponse(String response) {
        // Turns null into "" and returns any other string unchanged, so the result can be used
        // without a null check.
        return response == null ? "" : response;
    }
    
    /**
     * The path of the string verification
     * @param string the path to filter
     * @return the path with only allowed characters
     */
    public static String safePath(String string) {
        // Besides letters, digits and space, this keeps path and query punctuation such as : / ? &
        // = and the platform File.separator; for example "a;b c" becomes "ab c".
        Map<String, String> rightList = createSafeCharMap();
        rightList.put(":", ":");
        rightList.put("_", "_");
        rightList.put(".", ".");
        rightList.put("/", "/");
        rightList.put("-", "-");
        rightList.put("(", "(");
        rightList.put(")", ")");
        rightList.put(",", ",");
        rightList.put("@", "@");
        rightList.put("?", "?");
        rightList.put("&", "&");
        rightList.put("=", "=");
        // Where File.separator is "/" this repeats the entry above; where it is "\" it also lets
        // backslashes through.
        rightList.put(File.separator, File.separator);
        return filterByMap(rightList, string);
    }
    
    /**
     * The sql statements injection verification
     * @param sql the statement to check
     * @return the normalized statement, or empty if it mixes statement keywords
     */
    public static String safeSql(String sql) {
        // Normalization is done by Util.normalizerText. A null result becomes "" below; otherwise
        // the normalized text, in its original case, is what is returned.
        String temp = Util.normalizerText(sql);
        
        if(null == temp){
            temp = "";
        }
        else{
            // The upper-cased copy is used only for the keyword checks. Each branch keys on the
            // leading keyword and empties the result if another listed keyword followed by a space
            // appears. The lists differ: INSERT, UPDATE and DELETE do not list SELECT, so "insert
            // into t select x from u" passes, while "select a from t; drop table t" contains "DROP
            // " and becomes "".
            String tempUpper = Util.normalizerText(temp.toUpperCase(Locale.CHINESE));
            if(tempUpper.startsWith("SELECT") && containsKeyword(tempUpper,"UPDATE","DELETE","DROP","CREATE","INSERT"))
            {
                temp = "";
            }
            else if(tempUpper.startsWith("INSERT") && containsKeyword(tempUpper,"UPDATE","DELETE","DROP","CREATE"))
            {
                temp = "";
            }
            else if(tempUpper.startsWith("UPDATE") && containsKeyword(tempUpper,"INSERT","DELETE","DROP","CREATE"))
            {
                temp = "";
            }
            else if(tempUpper.startsWith("DROP") && containsKeyword(tempUpper,"INSERT","DELETE","SELECT","CREATE","UPDATE"))
            {
                temp = "";
            }
            else if(tempUpper.startsWith("CREATE") && containsKeyword(tempUpper,"INSERT","DELETE","SELECT","DROP","UPDATE"))
            {
                temp = "";
            }
            else if(tempUpper.startsWith("DELETE") && containsKeyword(tempUpper,"INSERT","CREATE","DROP","UPDATE"))
            {
                temp = "";
            }
            
        }
        
        
        return temp;
    }
    
    /**
     * 
     * judging keyword 
     * 
     * @param sourStr
     *            string
     * @param subStrArray
     *            keyword array
     * @return true:keyword occurs, false:other cases
     */
    private static boolean containsKeyword(final String sourStr, final String... subStrArray) {
        boolean bContain = false;
        for (final String subStr : subStrArray) {
            // A match needs the keyword followed by one space anywhere in the text, including
            // inside a longer word ("RECREATE " matches CREATE). A keyword at the very end, with
            // nothing after it, does not match.
            if (sourStr.indexOf(subStr + " ") != -1) {
                bContain = true;
                break;
            }
        }
        return bContain;
    }
    
    /**
     * Base allow-list shared by every filter: 26 lower-case and 26 upper-case ASCII letters, the
     * digits and the space, each mapped to itself. A new map is returned on every call, so callers
     * can add entries without affecting each other.
     */
    private static Map<String, String> createSafeCharMap() {
        Map<String, String> rightList = new HashMap<String, String>();
        for (char c = 'a'; c <= 'z'; c++) {
            rightList.put(String.valueOf(c), String.valueOf(c));
        }
        for (char c = 'A'; c <= 'Z'; c++) {
            rightList.put(String.valueOf(c), String.valueOf(c));
        }
        // An int loop works here because String.valueOf on 0 to 9 yields the digit strings "0" to
        // "9".
        for (int c = 0; c <= 9; c++) {
            rightList.put(String.valueOf(c), String.valueOf(c));
        }
        rightList.put(" ", " ");
        return rightList;
    }
    
    /**
     * The header filter keeps letters, digits, space, : ; - = . and File.separator. For example,
     * "Content-Type: a/b" keeps the slash only where File.separator is "/".
     */
    public static String safeHeader(String particularFilter) {
        Map<String, String> rightList = createSafeCharMap();
        rightList.put(":", ":");
        rightList.put(";", ";");
        rightList.put("-", "-");
        rightList.put("=", "=");
        rightList.put(".", ".");
        rightList.put(File.separator, File.separator);
        return filterByMap(rightList, particularFilter);
    }
    
    private static String filterByMap(Map<String, String> map, String string) {
        if (string == null) {
            return "";
        }
        final StringBuilder nString = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            // Each UTF-16 char is looked up as a one-character string. Characters missing from the
            // map, such as non-ASCII letters or a newline, are dropped, so the output can be
            // shorter than the input.
            final String cc = map.get(string.charAt(i) + "");
            if (cc != null) {
                nString.append(cc);
            }
        }
        final String rString = nString.toString();
        return rString;
    }

    /**
     * The log filter keeps a wider punctuation set, including quotes, braces and angle brackets,
     * but not newline, tab, "-", "/" or "\". So "a\nb-c" becomes "abc" and the output stays on one
     * line.
     */
    public static String safeLog(String tmp) {
        Map<String, String> rightList = createSafeCharMap();
        rightList.put(":", ":");
        rightList.put("_", "_");
        rightList.put("(", "(");
        rightList.put(")", ")");
        rightList.put("<", "<");
        rightList.put(">", ">");
        rightList.put("{", "{");
        rightList.put("}", "}");
        rightList.put("!", "!");
        rightList.put("*", "*");
        rightList.put("|", "|");
        rightList.put(".", ".");
        rightList.put(",", ",");
        rightList.put("=", "=");
        rightList.put("\"", "\"");
        rightList.put("?", "?");
        return filterByMap(rightList, tmp);
    }

    public static String safeExceptionLog(Throwable t) {
        // Null yields "" instead of an exception, which also ends the recursion through getCause
        // below.
        if(t == null) return "";
        // An IOException, whether at the top or anywhere in the cause chain, is replaced by the
        // fixed text "Invalid file!" with no class name or stack frames.
        if(t instanceof IOException){
            return "Invalid file!";
        }
        StringBuffer buf  = new StringBuffer();
        // The text starts with "Exception:" and the class name, without the exception message.
        // Each frame then adds a line like "\t\tat p.C.run(C.java:42)", where the file name prints
        // as "null" when it is not available.
        buf.append("Exception:"+t.getClass().getName() + "\n");
        
        for (final StackTraceElement e : t.getStackTrace()) {
            buf.append("\t\tat ").append(e.getClassName());
            buf.append('.').append(e.getMethodName());
            buf.append('(').append(e.getFileName());
            buf.append(':').append(e.getLineNumber());
            buf.append(')').append('\n');
        }
        
        // The cause is appended after this exception's frames, starting with its own "Exception:"
        // header, and its causes follow it in turn.
        if (t.getCause() != null) {
            buf.append(safeExceptionLog(t.getCause()));
        }
        return buf.toString();
    }

}
