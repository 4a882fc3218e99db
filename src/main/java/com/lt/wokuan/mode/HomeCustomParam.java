/*
 * Data holder for a menu item's custom parameter, with getters only; param and plat stay null
 * until filled.
 */
package com.lt.wokuan.mode;

/**
 * A menu item's customParam (JSON): {param:{plat}}, plat duiba for the points mall.
 */
public class HomeCustomParam {
    private Param param;

    public Param getParam() {
        return param;
    }

    public static class Param {
        private String plat;

        public String getPlat() {
            return plat;
        }
    }
}
