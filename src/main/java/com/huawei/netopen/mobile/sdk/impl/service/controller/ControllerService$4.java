/*
 * Decides whether a gateway is on the local network from the gateways a search returned, and
 * reports the outcome through the captured LocalNetworkInfo. A search failure goes unchanged to
 * the caller's callback. A MAC match sets status YES and hands control to
 * ControllerService.access$7300 with a ControllerService$4$1 built on this object; this class then
 * does not answer the caller itself. With no match, status NO is set and the info object goes
 * straight to the caller.
 */
package com.huawei.netopen.mobile.sdk.impl.service.controller;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LocalNetworkInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;

import java.util.Iterator;
import java.util.List;

final class ControllerService$4
    implements Callback<List<SearchedUserGateway>>
{
    final ControllerService this$0;
    final Callback val$callback;
    final LocalNetworkInfo val$info;
    final String val$mac;
    
    ControllerService$4(final ControllerService this$0, final String val$mac, final LocalNetworkInfo val$info, final Callback val$callback) {
        this.this$0 = this$0;
        this.val$mac = val$mac;
        this.val$info = val$info;
        this.val$callback = val$callback;
    }
    
    @Override
    public final void exception(final ActionException ex) {
        this.val$callback.exception(ex);
    }
    
    @Override
    public final void handle(final List<SearchedUserGateway> list) {
        // An empty list leaves the loop at once and falls through to the NO branch.
        final Iterator<SearchedUserGateway> iterator = list.iterator();
        // the gateway is in the local network if one of the searched gateways has its MAC
        while (true) {
            final boolean hasNext = iterator.hasNext();
            boolean b = false;
            if (hasNext) {
                // The match ignores case, so "AA:BB" equals "aa:bb"; a gateway with a null MAC
                // never matches, but a null val$mac throws.
                if (!this.val$mac.equalsIgnoreCase(iterator.next().getDeviceMac())) {
                    continue;
                }
                b = true;
            }
            // b becomes true only on a match; once the iterator is exhausted, b stays false and
            // the loop breaks.
            if (b) {
                this.val$info.setLocalNetworkStatus(LocalNetworkInfo.LocalNetworkStatus.YES);
                ControllerService.access$7300(this.this$0, new ControllerService$4$1(this));
                return;
            }
            break;
        }
        // Reached only after every searched gateway has been compared without a match.
        this.val$info.setLocalNetworkStatus(LocalNetworkInfo.LocalNetworkStatus.NO);
        this.val$callback.handle(this.val$info);
    }
}
