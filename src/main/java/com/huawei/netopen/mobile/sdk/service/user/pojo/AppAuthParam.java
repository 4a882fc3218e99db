/*
 * Gathers what app-auth initialisation needs: the user's name, the platform host and port, a
 * locale and an Android Context. The class only stores them and checks nothing.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.content.Context;

import java.util.Locale;

/**
 * Parameters of initWithAppAuth: the app's user and the platform's address.
 */
public class AppAuthParam {

    private String userName;

    private String netopenServer;

    /**
     * A primitive int, so an unset port reads as 0 rather than null.
     */
    private int port;

    private Locale locale;

    /**
     * The Context is held by reference for as long as this object lives.
     */
    private Context ctx;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }
}
