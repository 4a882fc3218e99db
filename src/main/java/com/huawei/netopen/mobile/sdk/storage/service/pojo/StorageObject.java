/*
 * Describes one stored file as listed: its name, download URL, MD5 text, path in the cloud, size
 * and creation time.
 */
package com.huawei.netopen.mobile.sdk.storage.service.pojo;

/**
 * A stored file.
 */
public class StorageObject {

    private String name;

    private String url;

    /**
     * The MD5 is plain text; String.equals against a locally computed digest is case-sensitive, so
     * both sides must use the same hex case.
     */
    private String md5;

    private String cloudPath;

    /**
     * size and createdTimestamp are primitive longs, so an entry that was never filled reads 0 for
     * both rather than null.
     */
    private long size;

    private long createdTimestamp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }
}
