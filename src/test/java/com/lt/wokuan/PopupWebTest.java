/*
 * Checks two page-driven paths from the shell. The advert PopupWeb, which the shell starts on its
 * own, closes itself and opens its offer in the shell's webview2. Sharing by tag shows texts taken
 * from share.json once the app has saved that file.
 */
package com.lt.wokuan;

import static com.lt.wokuan.OldApp.idleUntil;
import static com.lt.wokuan.OldApp.next;
import static com.lt.wokuan.OldApp.prompt;
import static com.lt.wokuan.OldApp.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.lt.util.KFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PopupWebTest {

    @Test
    public void theShellsAdOpensItsOfferInATab() {
        Wokuan3Layer shell = OldApp.shell();
        // The shell starts this advert by itself at launch; the test does not trigger it.
        PopupWeb ad = next(shell, PopupWeb.class);
        WebView adWeb = ad.findViewById(R.id.webview);
        assertEquals("http://portal.example/AppAdvert/advert", url(adWeb));
        // The argument is a tab index and a URL joined by an underscore. "2_" plus the URL opens
        // that URL in the shell's webview2 and closes the advert.
        prompt(adWeb, "FinishADAndOpen", "2_http://home.example/index.php?s=/NewSales/index");
        assertTrue(ad.isFinishing());
        assertEquals("http://home.example/index.php?s=/NewSales/index", url(shell.findViewById(R.id.webview2)));
    }

    @Test
    public void shareTakesTheServersTextsForTheTag() {
        WebView web = OldApp.shell().findViewById(R.id.webview2);
        // Sharing reads the saved share.json, so the test first waits for the file to exist.
        idleUntil(() -> new File(KFile.getFilePath("share.json")).isFile());
        idleUntil(() -> {
            // The prompt is repeated on every poll because the texts may load after the file
            // appears; each attempt shows a fresh toast.
            prompt(web, "PopShareByTag", "home");
            return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("首页分享\n首页上的提速活动");
        });
    }
}
