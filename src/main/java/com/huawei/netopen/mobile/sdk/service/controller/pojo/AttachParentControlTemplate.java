/*
 * Mutable parent-control template, which IControllerService stores, fetches and deletes by
 * templateName. It holds a list of ControlSegment time windows and a URL filter. The filter is
 * made of an on/off flag, a UrlFilterPolicy and the URL strings it applies to.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.util.List;

/**
 * A parent-control template: allowed times and URL filter.
 */
public class AttachParentControlTemplate {

    private String templateName;

    private List<ControlSegment> controlList;

    /**
     * A primitive flag, so it is false until set; the policy and the list below are kept whatever
     * its value.
     */
    private boolean urlFilterEnable;

    private UrlFilterPolicy urlFilterPolicy;

    /**
     * The URL strings for the filter; null until set, and the setter keeps the caller's list.
     */
    private List<String> urlFilterList;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public List<ControlSegment> getControlList() {
        return controlList;
    }

    public void setControlList(List<ControlSegment> controlList) {
        this.controlList = controlList;
    }

    public boolean isUrlFilterEnable() {
        return urlFilterEnable;
    }

    public void setUrlFilterEnable(boolean urlFilterEnable) {
        this.urlFilterEnable = urlFilterEnable;
    }

    public UrlFilterPolicy getUrlFilterPolicy() {
        return urlFilterPolicy;
    }

    public void setUrlFilterPolicy(UrlFilterPolicy urlFilterPolicy) {
        this.urlFilterPolicy = urlFilterPolicy;
    }

    public List<String> getUrlFilterList() {
        return urlFilterList;
    }

    public void setUrlFilterList(List<String> urlFilterList) {
        this.urlFilterList = urlFilterList;
    }
}
