/*
 * Drives the older shell's option-menu actions through prompts from its web page: update checks
 * and installing the download, feedback, the status-bar icon, the about popup and logout. The
 * static version and the feedback list on PhoneServer decide the update answer and record
 * submissions. A test that changes the version restores it in finally.
 */
package com.lt.wokuan.web;

import static com.lt.wokuan.OldApp.dialog;
import static com.lt.wokuan.OldApp.idleUntil;
import static com.lt.wokuan.OldApp.prompt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lt.wokuan.OldApp;
import com.lt.wokuan.R;
import com.lt.wokuan.Wokuan3Layer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.old.PhoneServer;

@RunWith(RobolectricTestRunner.class)
public class OptionMenuTest {

    @Test
    public void theShellOffersTheNewVersionAndInstallsItsDownload() throws Exception {
        Wokuan3Layer shell = OldApp.shell();
        prompt(shell.findViewById(R.id.webview2), "DoUpdate", "[]");
        // The offered version appears in the dialog, and the positive button starts the download.
        dialog("2.3.2").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // Started activities are drained one by one until a view intent appears; the one-element
        // array lets the lambda keep the last intent it saw.
        idleUntil(() -> (install[0] = shadowOf(shell).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installed file must match the server's package byte for byte.
        assertArrayEquals(PhoneServer.APK, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    @Test
    public void aCheckWithNothingNewerSaysSo() {
        // With the server reporting this version, the check finds nothing newer.
        PhoneServer.version = "v2.3.1";
        try {
            Wokuan3Layer shell = OldApp.shell();
            prompt(shell.findViewById(R.id.webview2), "DoUpdate", "[]");
            dialog("已是最新版");
        } finally {
            PhoneServer.version = "v2.3.2";
        }
    }

    /**
     * Fills the feedback popup that the DoFeedBack prompt opens and submits it; only the phone
     * number changes between calls.
     */
    static void feedback(WebView web, String mobile) {
        prompt(web, "DoFeedBack", "[]");
        View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) view.findViewById(R.id.feedbackTxt)).setText("页面打不开");
        ((EditText) view.findViewById(R.id.mobileTxt)).setText(mobile);
        ((EditText) view.findViewById(R.id.emailTxt)).setText("a@b.example");
        view.findViewById(R.id.sumbit).performClick();
    }

    @Test
    public void feedbackReachesTheServerOnlyWithAValidPhoneNumber() {
        WebView web = OldApp.shell().findViewById(R.id.webview2);
        int before = PhoneServer.FEEDBACK.size();
        // Ten digits fail the length check, and nothing is sent.
        feedback(web, "1380000000");
        assertEquals("手机号码位数不正确", ShadowToast.getTextOfLatestToast());
        feedback(web, "13800000000");
        // Eleven digits pass; the submission arrives asynchronously, so the list size is polled.
        idleUntil(() -> PhoneServer.FEEDBACK.size() == before + 1);
        // The new entry sits at the index equal to the old size.
        assertEquals("页面打不开", PhoneServer.FEEDBACK.get(before).get("question"));
    }

    @Test
    public void statusIconAboutAndLogout() {
        WebView web = OldApp.shell().findViewById(R.id.webview2);
        prompt(web, "SetStatusIcon", "[]");
        AlertDialog set = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first item and confirming leaves exactly one notification once the looper
        // has run.
        shadowOf(set).clickOnItem(0);
        set.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        prompt(web, "ShowAboutUS", "[]");
        PopupWindow about = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(about.isShowing());

        // A cookie is set first, so that logout clearing it can be observed.
        CookieManager.getInstance().setCookie("http://home.example/", "user=1");
        prompt(web, "DoLogout", "[]");
        assertNull(CookieManager.getInstance().getCookie("http://home.example/"));
        assertEquals("已经退出登录", ShadowToast.getTextOfLatestToast());
    }
}
