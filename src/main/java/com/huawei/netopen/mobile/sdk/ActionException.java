/*
 * Carries an error code and a message from an SDK call to the caller's Callback. The one-argument
 * constructor looks up the standard text for the code, and the two-argument constructor takes the
 * text as given.
 */
package com.huawei.netopen.mobile.sdk;

import com.huawei.netopen.mobile.sdk.storage.common.util.ErrorCode;

/**
 * SDK error handed to {@link Callback#exception}: a code ("-1" .. "-10" from the SDK, or the platform's errCode)
 * and a message (the code's standard text when none is given).
 */
public class ActionException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errorCode;

    private final String errorMessage;

    public ActionException(String errorCode) {
        // Looks up the text with ErrorCode, e.g. for "-5" it uses whatever
        // ErrorCode.getErrorMessage("-5") returns.
        this(errorCode, ErrorCode.getErrorMessage(errorCode));
    }

    public ActionException(String errorCode, String errorMessage) {
        // The message also goes to Exception, so getMessage() and getErrorMessage() return the
        // same text.
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
