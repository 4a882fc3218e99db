/*
 * Mutable holder of one entry in the list that queryAllAppList delivers. It carries the app id
 * that the detail, install, uninstall and upgrade calls take, plus a name, a title, an image
 * string and an install flag.
 */
package com.huawei.netopen.mobile.sdk.service.app.pojo;

/**
 * An app of the gateway's app store.
 */
public class AppInfo {

    private String appId;

    private String name;

    private String title;

    private String image;

    /**
     * A primitive flag, so it reads false until set.
     */
    private boolean installStatus;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(boolean installStatus) {
        this.installStatus = installStatus;
    }
}
