/*
 * Mutable link from one device mac to a parent-control template by name; IControllerService sets,
 * deletes and lists these.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * The parent-control template a LAN device is under.
 */
public class AttachParentControl {

    private String mac;

    private String templateName;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
