/*
 * Holds a page's socket settings as strings. SocketClient parses port and timeout as integers. It
 * treats mode "UDP" (any case) as UDP and anything else as TCP, and type "hex" (any case) as
 * hexadecimal data.
 */
package com.huawei.netopen.common.entity;

/**
 * Where and how a page's raw socket connects (TCP or UDP, plain text or hex).
 */
public class SocketBean {

    private String ip;

    private String port;

    private String mode;

    private String type;

    /**
     * Used as milliseconds for the TCP connect only, but it is parsed for UDP too, so a non-number
     * fails both.
     */
    private String timeout;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }
}
