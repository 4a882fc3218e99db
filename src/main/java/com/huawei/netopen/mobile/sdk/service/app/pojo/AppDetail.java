/*
 * Mutable holder of one gateway app's description, developer, version and file size; it is the
 * type that IApplicationService.queryAppDetail hands to its callback.
 */
package com.huawei.netopen.mobile.sdk.service.app.pojo;

/**
 * Details of a gateway app.
 */
public class AppDetail {

    private String detail;

    private String developer;

    /**
     * The version is a string, so compare it as text or parse it first.
     */
    private String version;

    private int fileSize;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
