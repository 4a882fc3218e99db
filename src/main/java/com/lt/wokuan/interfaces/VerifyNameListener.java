package com.lt.wokuan.interfaces;

/**
 * Listener that receives a boolean verification result plus a verification code string.
 */
public interface VerifyNameListener {
    void verifyResult(boolean verify, String verifyCode);
}
