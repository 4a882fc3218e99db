/*
 * Pays from the shell's webview2 page through the bridge, once with WeChat and once with Alipay,
 * and checks that the page learns the payment did not go through. WeChat's answer arrives later on
 * the same prompt result and is polled for. Alipay's answer arrives as a javascript: URL loaded
 * into the page.
 */
package com.lt.wokuan;

import static com.lt.wokuan.OldApp.idleUntil;
import static com.lt.wokuan.OldApp.next;
import static com.lt.wokuan.OldApp.prompt;
import static com.lt.wokuan.OldApp.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.lt.wokuan.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.old.HomeServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void weChatPayTellsThePageItWasNotPaid() throws Exception {
        Wokuan3Layer shell = OldApp.shell();
        shell.findViewById(R.id.imgtab_b2).performClick();
        WebView web = shell.findViewById(R.id.webview2);
        assertEquals("0", prompt(web, "CheckAsWeixin", "[]"));
        JsPromptResult pay = OldApp.ask(web, "PayAsWeixin", HomeServer.newOrder());
        // No immediate answer: the prompt stays open until the WeChat pay entry reports back.
        assertNull(pay.getStringResult());
        // The pay entry activity the shell starts finishes itself straight away, and only after
        // that does the answer come.
        assertTrue(next(shell, WXPayEntryActivity.class).isFinishing());
        // The delayed answer that reaches the page is "-2".
        idleUntil(() -> "-2".equals(pay.getStringResult()));
    }

    @Test
    public void alipayTellsThePageItWasNotPaid() {
        WebView web = OldApp.shell().findViewById(R.id.webview2);
        assertEquals("1", prompt(web, "CheckAsZifubao", "[]"));
        // The prompt answers "0" immediately. The payment's outcome comes separately as
        // NotifyPayResult with code 6001 loaded into the page.
        assertEquals("0", prompt(web, "PayAsZifubao", "order-1"));
        idleUntil(() -> "javascript:NotifyPayResult('6001')".equals(url(web)));
    }
}
