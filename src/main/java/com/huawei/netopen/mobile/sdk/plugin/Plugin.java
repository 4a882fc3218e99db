/*
 * Data holder that PluginManager.parse fills for one plugin folder; it has no logic of its own.
 */
package com.huawei.netopen.mobile.sdk.plugin;

import com.huawei.netopen.mobile.sdk.plugin.model.app.CardWidgest;
import com.huawei.netopen.mobile.sdk.plugin.model.product.Products;

import java.util.List;

/**
 * A plugin installed in the SDK's plugin folder.
 */
public class Plugin {

    private String name;

    /**
     * Absolute path of the plugin's folder.
     */
    private String path;

    /**
     * Null when plugin.xml has no products element.
     */
    private Products products;

    /**
     * parse sets this to an empty list before reading, so it is never null for a parsed plugin.
     */
    private List<CardWidgest> widgets;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Products getProducts() {
        return products;
    }

    public void setProducts(Products products) {
        this.products = products;
    }

    public List<CardWidgest> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<CardWidgest> widgets) {
        this.widgets = widgets;
    }
}
