/*
 * Pings the servers one after another on this thread and keeps the lowest delay; the whole result
 * goes out in one message.
 */
package com.lt.wokuan.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Pings each server (NetUtil.ping, the system's ping) and sends the fastest one to the handler:
 * Bundle pingMinIp and pingDelay (ms; 9999 when none answered). setStopPing stops before the next
 * server and sends nothing.
 */
public class PingThread extends Thread {
    private final Handler handler;
    private final List<String> ips;
    private volatile boolean stop;

    public PingThread(Handler handler, List<String> ips) {
        this.handler = handler;
        this.ips = ips;
    }

    public void setStopPing() {
        stop = true;
    }

    @Override
    public void run() {
        // The first server stands when none replies, paired with delay 9999.
        String minIp = ips.isEmpty() ? " " : ips.get(0);
        float minDelay = 9999;
        for (String ip : ips) {
            if (stop) {
                return;
            }
            try {
                // The ping result is text, and anything that does not parse as a number counts as
                // no answer, skipping that server.
                float delay = Float.parseFloat(NetUtil.ping(ip));
                // Strictly less, so on a tie the earlier server wins.
                if (delay < minDelay) {
                    minDelay = delay;
                    minIp = ip;
                }
            } catch (NumberFormatException e) {
                // no answer from this server
            }
        }
        // A stop that comes during the last ping still holds back the message.
        if (!stop) {
            Message msg = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("pingMinIp", minIp);
            data.putFloat("pingDelay", minDelay);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
}
