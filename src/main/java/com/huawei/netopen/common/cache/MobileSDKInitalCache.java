/*
 * Holds the SDK's process-wide state in one instance created when the class loads. Its fields are
 * plain getters and setters with no locking. The static checks read that instance:
 * hasCalledInitMethod needs setCtx and setNetopenServer to have run first, hasLocalToken needs
 * setCtx because setCtx also gives BaseSharedPreferences its context, and querySn walks the
 * gateways of the LoginBean that was set at login.
 */
package com.huawei.netopen.common.cache;

import android.content.Context;

import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.common.entity.ONTBean;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;

import java.util.Locale;

/**
 * What the SDK keeps in memory once initialised: the app context, the platform address, the locale, the
 * logged-in user's bindings and the gateway admin password.
 */
public final class MobileSDKInitalCache {

    /**
     * Created eagerly, so getInstance never returns null and every caller shares these same
     * fields.
     */
    private static final MobileSDKInitalCache INSTANCE = new MobileSDKInitalCache();

    private Context ctx;

    private String netopenServer;

    private int port;

    private Locale locale;

    private LoginBean loginBean;

    private String gatewayAdminPassword;

    private String pluginDir;

    private MobileSDKInitalCache() {
    }

    public static MobileSDKInitalCache getInstance() {
        return INSTANCE;
    }

    /**
     * @return whether an init method has set the context and the platform address
     */
    public static boolean hasCalledInitMethod() {
        return INSTANCE.ctx != null && !StringUtils.isEmpty(INSTANCE.netopenServer);
    }

    /**
     * @return whether a gateway login left a local token
     */
    public static boolean hasLocalToken() {
        // The context check comes first, so the stored token is read only after setCtx has given
        // BaseSharedPreferences a context.
        return INSTANCE.ctx != null && !StringUtils.isEmpty(BaseSharedPreferences.getString("local_token"));
    }

    /**
     * @return whether the gateway admin password (the key of the PPPoE password) is known
     */
    public static boolean hasOntEncryptKey() {
        // Needs no context, unlike the two checks above.
        return !StringUtils.isEmpty(INSTANCE.gatewayAdminPassword);
    }

    /**
     * @param mac a bound gateway's MAC (the device id the callers pass)
     * @return its SN, or "" when no bound gateway has that MAC
     */
    public static String querySn(String mac) {
        LoginBean bean = INSTANCE.loginBean;
        // A missing login, a null gateway map or a null mac each falls through to the empty
        // result.
        if (bean != null && bean.getBindONTMap() != null && mac != null) {
            for (ONTBean ont : bean.getBindONTMap().values()) {
                // equalsIgnoreCase is called on the argument, so a gateway whose MAC is null is
                // skipped instead of throwing. "AA:BB" matches "aa:bb", and the first match in the
                // map's order wins.
                if (mac.equalsIgnoreCase(ont.getMac())) {
                    return ont.getSn();
                }
            }
        }
        return "";
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
        // Also hands the context on to BaseSharedPreferences, which hasLocalToken reads through,
        // so this must run before any token check.
        BaseSharedPreferences.setContext(ctx);
    }

    public String getNetopenServer() {
        return netopenServer;
    }

    public void setNetopenServer(String netopenServer) {
        this.netopenServer = netopenServer;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public String getGatewayAdminPassword() {
        return gatewayAdminPassword;
    }

    public void setGatewayAdminPassword(String gatewayAdminPassword) {
        this.gatewayAdminPassword = gatewayAdminPassword;
    }

    public String getPluginDir() {
        return pluginDir;
    }

    public void setPluginDir(String pluginDir) {
        this.pluginDir = pluginDir;
    }
}
