/*
 * Checks WebViewEx inside the app shell under Robolectric. Pages reach WebViewAPI both through the
 * wokuan interface and through signed prompts, and load errors switch to the bundled fallback
 * pages. A confirm dialog returns the user's choice to the page, and a PopupWeb prompt opens
 * another screen. OldApp helpers send prompts and read the WebView's current URL.
 */
package com.lt.wokuan;

import static com.lt.wokuan.OldApp.next;
import static com.lt.wokuan.OldApp.prompt;
import static com.lt.wokuan.OldApp.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewExTest {

    @Test
    public void pagesReachTheAppByBothChannelsAndFallBackWhenOffline() {
        Wokuan3Layer shell = OldApp.shell();
        WebView web = shell.findViewById(R.id.webview2);
        WebViewAPI api = (WebViewAPI) shadowOf(web).getJavascriptInterface("wokuan");
        assertEquals("0", api.GetTabWork());
        assertEquals("2.3.1(2558)", prompt(web, "GetVersion", "[]"));
        // An unknown method name still answers 0 instead of failing.
        assertEquals("0", prompt(web, "NoSuchMethod", "[]"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Failing the home address loads the home fallback, which here is reconnect.html.
        client.onReceivedError(web, -2, "offline", Pager3Home.strUrl);
        assertEquals("file:///android_asset/reconnect.html", url(web));
        // Clicking a tab loads a new address, which becomes the one to restore.
        shell.findViewById(R.id.imgtab_b0).performClick();
        String query = url(web);
        client.onReceivedError(web, -2, "offline", query);
        assertEquals("file:///android_asset/notconnect.html", url(web));
        client.onPageFinished(web, "file:///android_asset/notconnect.html");
        // Finishing the not-connected page hands it the remembered address as a quoted script
        // argument.
        assertEquals("javascript:SetLastUrl('" + query + "')", url(web));
        prompt(web, "reconnect", "[]");
        // The reconnect prompt then returns to that address.
        assertEquals(query, url(web));
    }

    @Test
    public void aPageAsksTheUserAndGetsTheChoice() {
        Wokuan3Layer shell = OldApp.shell();
        WebView web = shell.findViewById(R.id.webview2);
        JsResult result = new JsResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsConfirm(web, url(web), "确定退出吗？", result);
        // The negative button must cancel the JsResult. idleUntil waits because the choice comes
        // back on a background thread.
        OldApp.dialog("确定退出吗？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        OldApp.idleUntil(() -> shadowOf(result).wasCancelled());
    }

    @Test
    public void aPageOpensAnotherPageInWebCommon() {
        Wokuan3Layer shell = OldApp.shell();
        // The argument string splits on the underscore into a title and a page path, as the
        // assertions below show.
        prompt(shell.findViewById(R.id.webview2), "PopupWeb", "续费_assets/reconnect");
        WebCommon page = next(shell, WebCommon.class);
        assertEquals("续费", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/reconnect.html", url(web));
        prompt(web, "CloseWindow", "[]");
        // CloseWindow finishes the opened screen.
        assertTrue(page.isFinishing());
    }
}
