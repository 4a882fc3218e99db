/*
 * Maps a plugin URL to a folder named after its file and extracts the downloaded zip into it on a
 * new background thread. It also builds HwWebView pages that load files from that folder.
 * isNeededUpgrade only checks whether plugin.xml exists there, so it reports NOTNEED as soon as
 * any install has left that file. Each page gets an AppJSBridge holding the context, the view, the
 * MAC of the gateway bound to the current family and the app's AppViewInterface. PluginManager
 * supplies the widget pages.
 */
package com.huawei.netopen.mobile.sdk.impl.service.smarthome;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.common.entity.ONTBean;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.common.webviewbridge.AppJSBridge;
import com.huawei.netopen.common.webviewbridge.AppViewInterface;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;
import com.huawei.netopen.mobile.sdk.plugin.model.app.CardWidgest;
import com.huawei.netopen.mobile.sdk.service.smarthome.ISmarthomeEngineService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.PluginUpgradeProgressInfo;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.mobile.sdk.view.HwWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The smart-home plugins' engine: installs a plugin package (a zip, from its URL) into the SDK's plugin folder,
 * as the folder named after the package, answering on the main thread, and shows the plugins' pages in web
 * views with the SDK's bridge on the bound gateway:
 * {@code <product>/control.html} and {@code <product>/guide.html} of a plugin, and the widgets' pages.
 */
public class SmarthomeEngineService implements ISmarthomeEngineService {

    private static final String TAG = SmarthomeEngineService.class.getName();

    /**
     * Returns null when no plugin dir is set or the URL is empty. Otherwise the folder is the
     * URL's last path segment minus a trailing ".zip", e.g. a URL ending in /light.zip gives
     * <pluginDir>/light. Only a lowercase .zip suffix is dropped.
     */
    private static File pluginFolder(String pluginUrl) {
        String dir = MobileSDKInitalCache.getInstance().getPluginDir();
        if (StringUtils.isEmpty(dir) || StringUtils.isEmpty(pluginUrl)) {
            return null;
        }
        String name = pluginUrl.substring(pluginUrl.lastIndexOf('/') + 1).replaceFirst("\\.zip$", "");
        return new File(dir, name);
    }

    @Override
    public void isNeededUpgrade(String pluginUrl, Callback<UpgradeType> upgradeCallback) {
        File folder = pluginFolder(pluginUrl);
        if (folder == null) {
            // Error -5 is reported synchronously on the caller's thread when no folder can be
            // derived.
            upgradeCallback.exception(new ActionException("-5"));
        } else {
            // The answer is synchronous, and any plugin.xml present counts as installed without
            // comparing versions.
            upgradeCallback.handle(new File(folder, "plugin.xml").isFile() ? UpgradeType.NOTNEED : UpgradeType.INIT);
        }
    }

    @Override
    public void upgrade(final String pluginUrl, final Callback<PluginUpgradeProgressInfo> objectCallback) {
        final File folder = pluginFolder(pluginUrl);
        if (folder == null) {
            objectCallback.exception(new ActionException("-5"));
            return;
        }
        // Download and extraction run on a new thread for each call, and the caller returns at
        // once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PluginUpgradeProgressInfo progress = new PluginUpgradeProgressInfo();
                // The zip is read straight from the URL stream with nothing saved first. Files
                // already in the folder that the package does not contain are left in place.
                try (ZipInputStream zip = new ZipInputStream(new URL(pluginUrl).openStream())) {
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        File file = new File(folder, entry.getName());
                        // Entries whose resolved path is not inside the folder, such as ../x, are
                        // skipped rather than failing the install.
                        if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                            continue;
                        }
                        if (entry.isDirectory()) {
                            file.mkdirs();
                            continue;
                        }
                        // This also creates the plugin folder itself on the first file entry,
                        // since a zip need not list its directories.
                        file.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(file)) {
                            copy(zip, out);
                        }
                    }
                    // Progress is reported only once, as 1.0 after the last entry; there are no
                    // intermediate updates.
                    progress.setProcess(1d);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            objectCallback.handle(progress);
                        }
                    });
                } catch (Exception e) {
                    Logger.error(TAG, "plugin upgrade failed", e);
                    // Any failure, whether from the URL, the stream or the disk, becomes error -3
                    // with the exception's message. Files already written stay.
                    Util.runOnUIThread(objectCallback, new ActionException("-3", e.getMessage()));
                }
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the current zip entry, which ends the loop for that entry
        // only.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    @Override
    public View createProductControlView(String pluginUrl, String productId, AppViewInterface appViewInterface) {
        return createPage(pluginFolder(pluginUrl), productId + "/control.html", appViewInterface);
    }

    @Override
    public View createProductGuideView(String pluginUrl, String productId, AppViewInterface appViewInterface) {
        return createPage(pluginFolder(pluginUrl), productId + "/guide.html", appViewInterface);
    }

    @Override
    public View createWidgetView(String widgetId, AppViewInterface appViewInterface) {
        for (CardWidgest widget : PluginManager.getInstance().getWidgetList()) {
            // Widget names are matched exactly and the first match wins; with no match the method
            // returns null.
            if (widget.getName().equals(widgetId)) {
                // PluginManager already made the widget path absolute against its plugin folder,
                // so no folder is passed.
                return createPage(null, widget.getWidgestPath(), appViewInterface);
            }
        }
        return null;
    }

    private static View createPage(File folder, String page, AppViewInterface appViewInterface) {
        Context ctx = MobileSDKInitalCache.getInstance().getCtx();
        if (ctx == null || page == null) {
            return null;
        }
        HwWebView webView = new HwWebView(ctx);
        webView.init();
        LoginBean login = MobileSDKInitalCache.getInstance().getLoginBean();
        // The MAC comes from the bound-gateway map entry for the login's current family id. With
        // no login, map or entry, the bridge gets null.
        ONTBean gateway = login == null || login.getBindONTMap() == null ? null : login.getBindONTMap().get(login.getFamilyId());
        webView.setJavascriptInterface(new AppJSBridge(ctx, webView, gateway == null ? null : gateway.getMac(), appViewInterface));
        webView.loadUrl("file://" + (folder == null ? page : new File(folder, page).getAbsolutePath()));
        return webView;
    }
}
