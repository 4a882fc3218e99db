/*
 * Holds one success flag; a new instance reports false until setSuccess(true) is called.
 */
package com.huawei.netopen.mobile.sdk;

/**
 * Result of an SDK call that carries only whether it succeeded.
 */
public class BaseResult {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
