package com.lt.wokuan.util;

import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Measures the upload speed the same way MultiThreadDownload measures the download: threads post
 * random data to the node URLs; the final Bundle value is uploadSize.
 */
public class MultiThreadupload extends MultiThreadDownload {
    private static final int POST_SIZE = 64 * 1024;

    public MultiThreadupload(Handler handler, List<String> urls, int threadNum, int totalMs, int delayMs) {
        super(handler, urls, threadNum, totalMs, delayMs);
    }

    @Override
    protected String sizeKey() {
        return "uploadSize";
    }

    @Override
    protected void transfer(HttpURLConnection conn, AtomicLong counter) throws IOException {
        byte[] buf = new byte[16 * 1024];
        new Random().nextBytes(buf);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setFixedLengthStreamingMode(POST_SIZE);
        try (OutputStream out = conn.getOutputStream()) {
            for (int sent = 0; sent < POST_SIZE; sent += buf.length) {
                out.write(buf);
                counter.addAndGet(buf.length);
            }
        }
        conn.getInputStream().close();
    }
}
