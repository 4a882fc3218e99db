/*
 * The SDK's result channel for asynchronous calls; the engine service calls handle on the main
 * thread after an install.
 */
package com.huawei.netopen.mobile.sdk;

/**
 * Answer of an SDK call: handle(result) on success, exception(error) otherwise.
 *
 * @param <T> result type
 */
public interface Callback<T> {

    void handle(T result);

    void exception(ActionException exception);
}
