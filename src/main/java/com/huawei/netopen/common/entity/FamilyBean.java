/*
 * Carries one family from a login answer. Its state is kept as an enum, and getName gives the
 * platform's spelling of that state.
 */
package com.huawei.netopen.common.entity;

/**
 * A family (home) that the account belongs to.
 */
public class FamilyBean {

    /**
     * State of a family as the platform names it.
     */
    public enum EState {
        ACTIVE("ACTIVE"),
        DEACTIVE("DEACTIVE"),
        OVERDUE("OVERDUE");

        /**
         * For every constant here this equals the constant's own name, so getName and name() give
         * the same text.
         */
        private final String name;

        EState(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private String familyId;

    private String familyName;

    private String adminAccountId;

    /**
     * Null until it is set; besides null, it can only hold one of the three constants.
     */
    private EState state;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getAdminAccountId() {
        return adminAccountId;
    }

    public void setAdminAccountId(String adminAccountId) {
        this.adminAccountId = adminAccountId;
    }

    public EState getState() {
        return state;
    }

    public void setState(EState state) {
        this.state = state;
    }
}
