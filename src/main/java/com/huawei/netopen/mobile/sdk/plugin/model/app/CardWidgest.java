/*
 * Mutable holder of one plugin widget: its name, its display title and a path string.
 */
package com.huawei.netopen.mobile.sdk.plugin.model.app;

/**
 * A home-screen widget of a plugin: a page under the plugin's folder.
 */
public class CardWidgest {

    private String name;

    private String title;

    /**
     * The path is kept exactly as given; nothing here checks or resolves it.
     */
    private String widgestPath;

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

    public String getWidgestPath() {
        return widgestPath;
    }

    public void setWidgestPath(String widgestPath) {
        this.widgestPath = widgestPath;
    }
}
