/*
 * Mutable parameter object for a ping or traceroute, passed to the IDiagnosisService calls;
 * strings stay null and ints zero until set, and nothing is checked.
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

/**
 * A ping or traceroute from the gateway.
 */
public class DiagnosisParam {

    private String dest;

    private String wanName;

    /**
     * The get-result calls of IDiagnosisService take this user name and password as plain
     * arguments instead of this object.
     */
    private String userName;

    private String password;

    /**
     * Plain int with no unit or range check here; zero when unset, as for time.
     */
    private int length;

    private int time;

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getWanName() {
        return wanName;
    }

    public void setWanName(String wanName) {
        this.wanName = wanName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
