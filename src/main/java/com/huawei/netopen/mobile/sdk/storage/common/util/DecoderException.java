/*
 * A checked exception that adds nothing to Exception beyond four constructors, each passing its
 * message and cause straight to the superclass.
 */
package com.huawei.netopen.mobile.sdk.storage.common.util;

public class DecoderException extends Exception {

    public DecoderException() {
        super();
    }

    public DecoderException(final String message) {
        super(message);
    }

    public DecoderException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public DecoderException(final Throwable cause) {
        super(cause);
    }
}
