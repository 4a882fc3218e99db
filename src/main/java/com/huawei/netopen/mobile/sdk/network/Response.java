/*
 * Carries the outcome of one Request back to its service. TCPQueue sets either responseStr or
 * exception, and copies the callback, service number and tour params from the request.
 */
package com.huawei.netopen.mobile.sdk.network;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;

import java.util.Map;

/**
 * Answer to a {@link Request}: the reply text, or the exception that stopped it.
 *
 * @param <T> result type of the request's callback
 */
public class Response<T> {

    private String responseStr;

    private ActionException exception;

    /**
     * Copied from the request's service number.
     */
    private int serviceNumber;

    private Callback<T> callback;

    /**
     * Extra data from the request, handed back untouched.
     */
    private Map<Object, Object> tourParams;

    public String getResponseStr() {
        return responseStr;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }

    public ActionException getException() {
        return exception;
    }

    public void setException(ActionException exception) {
        this.exception = exception;
    }

    public int getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(int serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public Callback<T> getCallback() {
        return callback;
    }

    /**
     * Takes a raw Callback so a queue can pass request.getCallback() of unknown type; the caller
     * must keep T matching.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Map<Object, Object> getTourParams() {
        return tourParams;
    }

    public void setTourParams(Map<Object, Object> tourParams) {
        this.tourParams = tourParams;
    }
}
