/*
 * Runs every gateway request on one shared background thread, in the order submitted. Each request
 * is always answered through dispatchResponse, with either a reply string or an ActionException. A
 * bind search writes the SSL preference, and each later request reads Util.isOntSupportSSL to
 * choose between SSL and plain TCP.
 */
package com.huawei.netopen.mobile.sdk.network;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.util.NetworkUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.TCPUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queue of the requests sent straight to the gateway of the phone's Wi-Fi (its DHCP gateway address), framed by
 * {@link TCPUtils} on {@link #ONT_PORT}. A bind search first tries SSL and falls back to plain TCP when the
 * gateway has no SSL; the outcome is kept in the preference "OntSupportSSL" for the requests that follow.
 */
public final class TCPQueue extends AbstractQueue {

    /**
     * Port of the gateway's local plugin.
     */
    public static final int ONT_PORT = 17998;

    private static TCPQueue instance = null;

    /**
     * With a single thread, a bind search finishes and its preferences are written before the next
     * queued request picks SSL or TCP.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TCPQueue() {
    }

    public static synchronized TCPQueue getQueue() {
        if (instance == null) {
            instance = new TCPQueue();
        }
        return instance;
    }

    public void add(final Request<?> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The callback, service number and tour params are copied so the service can match
                // the response to its call.
                Response<?> response = new Response<>();
                response.setCallback(request.getCallback());
                response.setServiceNumber(request.getServiceNumber());
                response.setTourParams(request.getTourParams());
                String ip = NetworkUtils.getWifiHost(MobileSDKInitalCache.getInstance().getCtx());
                if (StringUtils.isEmpty(ip)) {
                    response.setException(new ActionException("-3", "no Wi-Fi gateway"));
                } else if (request.isBindSearchFlag()) {
                    String reply = TCPUtils.sendSSLRequest(ip, ONT_PORT, request.getBody());
                    // A reply of "911" from the SSL attempt is read as the gateway lacking SSL,
                    // and any other reply is kept as the answer.
                    boolean ssl = !"911".equals(reply);
                    BaseSharedPreferences.setString("OntSupportSSL", ssl ? "1" : "0");
                    BaseSharedPreferences.setString("IsOntBindsearch", "1");
                    // Without SSL, the same body is resent over plain TCP, and that reply replaces
                    // the 911.
                    response.setResponseStr(ssl ? reply : TCPUtils.sendTCPRequest(ip, ONT_PORT, request.getBody()));
                } else if (Util.isOntSupportSSL()) {
                    response.setResponseStr(TCPUtils.sendSSLRequest(ip, ONT_PORT, request.getBody()));
                } else {
                    response.setResponseStr(TCPUtils.sendTCPRequest(ip, ONT_PORT, request.getBody()));
                }
                // Every branch reaches this line, including the no-Wi-Fi error, so each request
                // gets exactly one response.
                dispatchResponse(request, response);
            }
        });
    }
}
