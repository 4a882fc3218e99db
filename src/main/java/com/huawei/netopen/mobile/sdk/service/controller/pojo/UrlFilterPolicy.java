/*
 * Maps the blocklist and allowlist policies to "0" and "1"; createUrlFilterPolicy turns a received
 * code back into a constant.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Whether a template's URL list is blocked or the only one allowed.
 */
public enum UrlFilterPolicy {
    BLACK_LIST("0"),
    WHITE_LIST("1");

    private final String value;

    UrlFilterPolicy(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static UrlFilterPolicy createUrlFilterPolicy(String value) {
        for (UrlFilterPolicy item : values()) {
            // The match is exact, so any other code, or null, gives null, which callers must tell
            // apart from both policies.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
