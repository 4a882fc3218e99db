/*
 * Front queue that sorts requests by transport. Requests go into a static queue of capacity 30,
 * and start runs one Dispatcher on a single-thread executor unless one is already running. The
 * dispatcher drains the queue, sending TCP requests to TCPQueue and all others to OkHttpQueue. The
 * dispatching flag is read and written only under the class lock, in start and hasPending.
 */
package com.huawei.netopen.mobile.sdk.network;

import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/***
 * Request执行队列
 * 
 *
 */
public class RequestQueue {

    private static final String TAG = RequestQueue.class.getName();
    /**
     * 等待执行的请求，线程安全队列
     */
    private static LinkedBlockingQueue<Request<?>> requestQueue = new LinkedBlockingQueue<>(30);

    /**
     * 请求调度执行器
     */
    private static ExecutorService dispatcherExecutor = null;

    /**
     * 标识Dispatcher是否正在工作，同一时间只能有一个Dispatcher在工作
     */
    private static boolean dispatching = false;

    /**
     * 添加请求
     * 
     * @param request 请求
     */
    public void add(Request<?> request) {
        // A request only waits here until start is called. When 30 requests are already queued,
        // add throws IllegalStateException.
        requestQueue.add(request);
    }

    /**
     * 开启队列调度
     */
    public void start() {
        // The lock pairs with hasPending. If start sees the flag still set, the running dispatcher
        // has not yet found the queue empty, so it will pick up a request added before this call.
        // If the flag is clear, a new dispatcher is launched.
        synchronized (RequestQueue.class) {
            if (dispatching) {
                Logger.info(TAG, "dispatcher has already been working ");
            } else {
                if (dispatcherExecutor == null) {
                    dispatcherExecutor = Executors.newSingleThreadExecutor();
                }
                dispatching = true;
                dispatcherExecutor.execute(new Dispatcher());
            }
        }
    }

    /**
     * The emptiness check and the clearing of the flag happen under one lock. This makes a later
     * start launch a new dispatcher rather than skip one that has just stopped.
     */
    private static boolean hasPending() {
        synchronized (RequestQueue.class) {
            if (requestQueue.isEmpty()) {
                dispatching = false;
                return false;
            }
            return true;
        }
    }

    /***
     * 请求调度处理器，执行请求，不需要返回任何结果<br>
     * 
     * 自动将请求分发到不同的网络接口队列
     * 
     *
     */
    private static final class Dispatcher implements Runnable {

        private Dispatcher() {
            // 不需要特殊构造器
        }

        // 重写run方法
        @Override
        public final void run() {

            while (hasPending()) {
                try {
                    // Only the dispatcher removes requests, and hasPending has just found one, so
                    // take returns without waiting.
                    Request<?> request = requestQueue.take();

                    // Only TCP requests go to TCPQueue. GET, POST and a null method all go to
                    // OkHttpQueue.
                    if (Request.Method.TCP == request.getMethod()) {
                        TCPQueue queue = TCPQueue.getQueue();
                        queue.add(request);
                    } else {
                        OkHttpQueue queue = OkHttpQueue.getQueue();
                        queue.add(request);
                    }
                } catch (InterruptedException e) {
                    Logger.error(RequestQueue.TAG, "error when take request from requestQueue", e);
                }
            }
        }
    }

}
