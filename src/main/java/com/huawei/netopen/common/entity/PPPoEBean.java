/*
 * Pairs a family id with that family's PPPoE account, the value type of LoginBean's PPPoE map.
 */
package com.huawei.netopen.common.entity;

/**
 * The PPPoE account of a family.
 */
public class PPPoEBean {

    private String familyId;

    private String pppoeAccount;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getPppoeAccount() {
        return pppoeAccount;
    }

    public void setPppoeAccount(String pppoeAccount) {
        this.pppoeAccount = pppoeAccount;
    }
}
