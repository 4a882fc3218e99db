/*
 * Plain holder filled from a login answer and kept in MobileSDKInitalCache. It does no checking,
 * and each setter stores the reference it is given. Any map set here is therefore the same object
 * that callers later read and change.
 */
package com.huawei.netopen.common.entity;

import java.util.Map;

/**
 * The platform's answer to a login: the session and what the account has bound (families, gateways, PPPoE accounts), each map keyed by family id.
 */
public class LoginBean {

    /**
     * Error code and text travel in the same object as the session fields; nothing here checks
     * them before the session fields are used.
     */
    private String errCode;

    private String errDesc;

    private String clientId;

    private String token;

    private String accountID;

    private String familyId;

    /**
     * A single account, separate from the per-family map of PPPoE accounts.
     */
    private String pppoeAccount;

    private Map<String, FamilyBean> bindFamilyMap;

    /**
     * MobileSDKInitalCache.querySn walks this map's values to match a gateway by MAC. If the map
     * is null, that lookup returns "".
     */
    private Map<String, ONTBean> bindONTMap;

    private Map<String, PPPoEBean> bindPPPoEMap;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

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

    public Map<String, FamilyBean> getBindFamilyMap() {
        return bindFamilyMap;
    }

    public void setBindFamilyMap(Map<String, FamilyBean> bindFamilyMap) {
        this.bindFamilyMap = bindFamilyMap;
    }

    public Map<String, ONTBean> getBindONTMap() {
        return bindONTMap;
    }

    public void setBindONTMap(Map<String, ONTBean> bindONTMap) {
        // Keeps the caller's map itself, so later changes the caller makes to it show through
        // getBindONTMap.
        this.bindONTMap = bindONTMap;
    }

    public Map<String, PPPoEBean> getBindPPPoEMap() {
        return bindPPPoEMap;
    }

    public void setBindPPPoEMap(Map<String, PPPoEBean> bindPPPoEMap) {
        this.bindPPPoEMap = bindPPPoEMap;
    }
}
