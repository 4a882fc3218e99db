/*
 * Drives the old app's entry flow under Robolectric. On a first run, Welcome hands off to
 * GuideNav, whose pager leads to the Wokuan3Layer shell, and a second Welcome then goes straight
 * to the shell. The regional test switches the shell's work mode through a WebView prompt call,
 * which opens Wokuan3LayerHN, then checks its tab URLs and its pop-up page. OldApp's next, url and
 * prompt helpers reach each screen, read a WebView's address and send page calls.
 */
package com.lt.wokuan.web;

import static com.lt.wokuan.OldApp.next;
import static com.lt.wokuan.OldApp.prompt;
import static com.lt.wokuan.OldApp.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.lt.wokuan.OldApp;
import com.lt.wokuan.R;
import com.lt.wokuan.Wokuan3Layer;
import com.melsanor.wokuan.Wokuan3LayerHN;
import com.quarador.share.KUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void firstRunGuidesToTheShellWhoseTabsLoadTheirPages() {
        // Both must be set before buildActivity, because Robolectric's setup() runs Welcome's
        // create, start and resume at once.
        stubs.Stubs.startAll();
        KUtil.g_blInit = false;
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Advances the main looper's clock by two seconds so that work Welcome posts with a delay
        // runs before the next screen is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GuideNav guide = next(welcome, GuideNav.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Index 2 is the third page; idle() lets the pager settle before the view tagged 2 is
        // looked up and tapped to leave the guide.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewWithTag(2).performClick();

        Wokuan3Layer shell = next(guide, Wokuan3Layer.class);
        WebView web = shell.findViewById(R.id.webview2);
        // The shell's first load is Main/index, and tapping imgtab_b0 must move the same WebView
        // to QueryInfo/index.
        assertEquals("http://home.example/index.php?s=/Main/index", url(web));
        shell.findViewById(R.id.imgtab_b0).performClick();
        assertEquals("http://home.example/index.php?s=/QueryInfo/index", url(web));

        // A second launch in the same test checks that the first run was recorded: after the same
        // two-second idle, Welcome opens the shell and not GuideNav.
        Welcome again = Robolectric.buildActivity(Welcome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(again, Wokuan3Layer.class);
    }

    @Test
    public void regionalModeOpensTheRegionalShellOnItsServer() {
        Wokuan3Layer shell = OldApp.shell();
        // The value 100 sent with SwitchTabWork is what GetTabWork must hand back further down.
        prompt(shell.findViewById(R.id.webview2), "SwitchTabWork", "100");
        Wokuan3LayerHN hn = next(shell, Wokuan3LayerHN.class);

        // The regional shell must have written reconnect.html into its home files directory by the
        // time it is open.
        assertTrue(new File(Wokuan3LayerHN.GetHomeFilesPath(), "reconnect.html").isFile());
        WebView web = hn.findViewById(R.id.webview2);
        assertEquals("http://127.0.0.1/webApp/", url(web));
        hn.findViewById(R.id.imgtab_b1).performClick();
        assertEquals("http://127.0.0.1/webApp/find", url(web));
        assertEquals("100", prompt(web, "GetTabWork", "[]"));
        // PopupWeb takes a title and a URL joined by an underscore; the WebCommon page it opens
        // must load the part after the underscore.
        prompt(web, "PopupWeb", "发现_http://127.0.0.1/webApp/find");
        com.melsanor.wokuan.WebCommon page = next(hn, com.melsanor.wokuan.WebCommon.class);
        assertEquals("http://127.0.0.1/webApp/find", url(page.findViewById(R.id.webview)));
    }
}
