/*
 * Holds string codes for API results and turns some of them into short English messages.
 * getErrorMessage has text only for "-1" through "-8". Every other code, including "0", "999",
 * "911", "020" and "30000118", falls to the default branch, which returns the code inside
 * brackets.
 */
package com.huawei.netopen.mobile.sdk.storage.common.util;

/**
 * API Error code and function
 */

public final class ErrorCode {

    // Success
    public static final String ERROR_OK = "0";

    // ONT Failed
    public static final String ERROR_ONT_FAILED = "-1";

    // Connect Timeout
    public static final String ERROR_CONNECT_TIMEOUT = "-2";

    // Connect Failed
    public static final String ERROR_CONNECT_FAILED = "-3";

    // No ReturnParameter
    public static final String ERROR_NO_RETURNPARAMETER = "-4";

    // Invalid parameter
    public static final String ERROR_INVALID_PARAMETER = "-5";

    // Empty return
    public static final String ERROR_EMPTY_RETURN = "-6";

    // SDK Exception
    public static final String ERROR_SDK_EXCEPTION = "-7";

    public static final String ERROR_NOT_SUPPORT = "-8";

    // All error 999
    public static final String ERROR_FAILED = "999";

    public static final String ONT_SSL_FAILED = "911";

    // Device Offline
    public static final String ERROR_DEVICE_OFFLINE = "020";

    public static final String ERROR_DEVICE_OFFLINE_30000118 = "30000118";

    // Error undefined code
    public static final String ERROR_UNDEFIND_CODE = "-99999";

    // Error undefined tip
    public static final String ERROR_UNDEFIND = "undefind error";

    /**
     * Private so the class stays a holder of constants and a static method.
     */
    private ErrorCode() {
    }

    /**
     * A switch on a String throws NullPointerException when the argument is null, so callers must
     * pass a non-null code. For example, "-2" gives "timeout" and "999" gives "undefind
     * error[999]".
     */
    public static String getErrorMessage(String message) {
        switch (message) {
            case "-1":
                message = "error in ONT";
                break;
            case "-2":
                message = "timeout";
                break;
            case "-3":
                message = "connect failed";
                break;
            case "-4":
                message = "no returnParameter";
                break;
            case "-5":
                message = "invalid parameter";
                break;
            case "-6":
                message = "empty return";
                break;
            case "-7":
                message = "java exception";
                break;
            case "-8":
                message = "unimplement";
                break;
            default:
                // This branch also catches "0", the success code, and returns "undefind error[0]".
                message = "undefind error[" + message + "]";
                break;
        }
        return message;
    }

}
