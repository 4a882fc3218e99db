/*
 * Runs as a coordinator thread that starts threadNum worker threads, then reports once a second
 * until totalMs passes or stopMeasure is called. The workers share the bytes counter and the stop
 * flag; the coordinator samples the counter, sends each second's difference, and at the end sets
 * stop itself so the workers wind down. Subclasses change only the transfer and the result key.
 */
package com.lt.wokuan.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Measures the download speed: threads fetch the node URLs over and over for totalMs, and each
 * second the handler gets a message with the KB moved in that second in arg2 and, in arg1, 0 during
 * the first delayMs (the warm-up) or the second counted after it. At the end arg1 is 10086 with the
 * KB moved after the warm-up in the Bundle (downloadSize). A failed thread sends arg1 -1 with its
 * HTTP status (or -1) in arg2.
 */
public class MultiThreadDownload extends Thread {
    public static final int FINISH = 10086;

    private final Handler handler;
    private final List<String> urls;
    private final int threadNum;
    private final int totalMs;
    private final int delayMs;
    /**
     * Shared by all workers and atomic, so additions made at the same time are not lost.
     */
    private final AtomicLong bytes = new AtomicLong();
    /**
     * Volatile, so workers and the sampling loop see stopMeasure, and the end of the run,
     * promptly.
     */
    private volatile boolean stop;

    public MultiThreadDownload(Handler handler, List<String> urls, int threadNum, int totalMs, int delayMs) {
        this.handler = handler;
        this.urls = urls;
        this.threadNum = threadNum;
        this.totalMs = totalMs;
        this.delayMs = delayMs;
    }

    public void stopMeasure() {
        stop = true;
    }

    /** The name of the Bundle value of the final message. */
    protected String sizeKey() {
        return "downloadSize";
    }

    /** Moves data to or from the URL once, adding each byte moved to the counter as it goes. */
    protected void transfer(HttpURLConnection conn, AtomicLong counter) throws IOException {
        byte[] buf = new byte[16 * 1024];
        try (InputStream in = conn.getInputStream()) {
            // Checks stop before each read, so a transfer ends mid-stream once stopped; end of
            // stream (-1) ends the loop, and the worker then opens the URL again.
            for (int n; !stop && (n = in.read(buf)) > 0; ) {
                counter.addAndGet(n);
            }
        }
    }

    /** The HTTP status of a failed transfer, -1 when there was none. */
    private static int status(HttpURLConnection conn) {
        try {
            // getResponseCode can itself throw, for example when no connection was made, and that
            // case also reports -1.
            return conn == null ? -1 : conn.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    private void send(int arg1, int arg2, Bundle data) {
        Message msg = handler.obtainMessage();
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }

    @Override
    public void run() {
        for (int i = 0; i < threadNum; i++) {
            // Spreads the workers round-robin over the URLs: 5 threads on 2 URLs use URL 0, 1, 0,
            // 1, 0.
            final String url = urls.get(i % urls.size());
            new Thread(() -> {
                // Each worker opens a fresh connection for every pass until stop is set.
                while (!stop) {
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(8000);
                        conn.setReadTimeout(8000);
                        transfer(conn, bytes);
                        // The status is read after the transfer; for uploads this is where a
                        // rejected POST shows up, since writing the body does not read the reply.
                        if (conn.getResponseCode() >= 400) {
                            throw new IOException("HTTP " + conn.getResponseCode());
                        }
                    } catch (IOException e) {
                        // Failures after stopping stay silent; a failing worker ends for good
                        // while the others keep running.
                        if (!stop) {
                            send(-1, status(conn), null);
                        }
                        return;
                    }
                }
            }).start();
        }
        long start = System.currentTimeMillis();
        long last = 0;
        long measured = 0;
        int second = 0;
        // Runs one tick per second while tick-1 seconds is under totalMs: totalMs 10000 gives
        // ticks 1 to 10.
        for (int tick = 1; !stop && (tick - 1) * 1000 < totalMs; tick++) {
            try {
                // Tick n wakes at start plus n seconds, counted from the start rather than from
                // the last wake, so sleep drift does not add up.
                Thread.sleep(Math.max(0, start + tick * 1000L - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
            long now = bytes.get();
            // KB are truncated each second and last moves to now, so bytes under 1 KB are dropped
            // from that second and from the total.
            int kb = (int) ((now - last) / 1024);
            last = now;
            // With delayMs 3000, ticks 1 to 3 are warm-up (arg1 0) and tick 4 goes out as second
            // 1; only KB after the warm-up go into measured.
            if (tick * 1000 <= delayMs) {
                send(0, kb, null);
            } else {
                measured += kb;
                send(++second, kb, null);
            }
        }
        // Remembers whether stopMeasure ended the run before forcing stop for the workers; a run
        // ended by stopMeasure sends no FINISH.
        boolean stopped = stop;
        stop = true;
        if (!stopped) {
            Bundle data = new Bundle();
            data.putLong(sizeKey(), measured);
            send(FINISH, 0, data);
        }
    }
}
