/*
 * Hands tasks to one shared cached pool, which reuses idle threads and starts new ones when all
 * are busy; execute returns at once.
 */
package com.huawei.netopen.mobile.sdk.storage.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work (downloads) off the caller's thread.
 */
public final class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
