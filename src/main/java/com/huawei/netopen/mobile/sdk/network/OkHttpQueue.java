/*
 * Runs HTTP requests on a lazily created pool of three threads. add puts the request in a static
 * queue of capacity 10 and submits one RequestWorker, so queued requests and workers stay equal in
 * number. A worker takes whichever request is at the head, which need not be the one added with
 * it. It runs that request through HwHttpUrlConnecttion, turns failures into ActionException codes
 * and passes the pair to dispatchResponse.
 */
package com.huawei.netopen.mobile.sdk.network;

import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.mobile.sdk.ActionException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/***
 * HTTP请求执行队列
 * 
 *
 */
public final class OkHttpQueue extends AbstractQueue {

    private static final String TAG = OkHttpQueue.class.getName();
    /**
     * OkHttpQueue实例
     */
    private static OkHttpQueue instance = null;

    /**
     * 等待执行的请求，线程安全队列
     */
    private static volatile LinkedBlockingQueue<Request<?>> pendingRequests = new LinkedBlockingQueue<>(10);

    /**
     * 请求执行器
     */
    private static volatile ExecutorService executor = null;

    private OkHttpQueue() {

    }

    /**
     * 获取当前请求队列
     * 
     * @return OKHttpQueue
     */
    public static OkHttpQueue getQueue() {
        // The single instance is created on first use and returned on every later call.
        if (instance == null) {
            instance = new OkHttpQueue();
        }
        return instance;
    }

    /**
     * 添加请求
     * 
     * @param request 请求
     */
    final public void add(Request<?> request) {
        // LinkedBlockingQueue.add throws IllegalStateException when 10 requests are already
        // waiting. No worker is submitted then, so the count of workers still matches the count of
        // requests.
        pendingRequests.add(request);
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        // One worker per request: it waits in the pool's queue while all three threads are busy.
        executor.execute(new RequestWorker());
    }

    /***
     * 请求处理器，执行请求，不需要返回任何结果
     * 
     *
     */
    private final class RequestWorker implements Runnable {
        // 重写run方法
        @Override
        public final void run() {
            Request<?> request = null;
            try {
                // take blocks until a request is available. Because every worker has a matching
                // request, the wait is normally short.
                request = pendingRequests.take();
            } catch (InterruptedException e) {
                Logger.error(TAG, "deal request InterruptedException", e);
            }

            if (null != request) {
                HwHttpUrlConnecttion httpConnection = new HwHttpUrlConnecttion();

                // The callback and service number are copied every time, but tourParams are copied
                // only when the request succeeds.
                Response<?> response = new Response<>();
                response.setCallback(request.getCallback());
                response.setServiceNumber(request.getServiceNumber());
                // 请求处理
                try {
                    String responseStr = httpConnection.performRequest(request);
                    response.setResponseStr(responseStr);
                    response.setTourParams(request.getTourParams());
                } catch (ActionException e) {
                    response.setException(e);
                } catch (SocketTimeoutException e) {
                    Logger.error(TAG, "deal request via okhttp to server", e);
                    response.setException(new ActionException("-2"));
                } catch (IOException e) {
                    Logger.error(TAG, "deal request via okhttp to server", e);
                    response.setException(new ActionException("-3"));
                }
                // Dispatch also runs for failures, so the callback learns of them through the
                // exception set on the response.
                OkHttpQueue.dispatchResponse(request, response);
            }

        }
    }

}
