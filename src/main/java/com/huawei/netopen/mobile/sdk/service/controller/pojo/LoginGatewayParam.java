/*
 * Carries the admin account and password used for a gateway login. Both are plain strings that
 * stay null until set, and nothing checks them for emptiness.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * The gateway's admin account.
 */
public class LoginGatewayParam {

    private String gatewayAdminAccount;

    private String gatewayAdminPassword;

    public String getGatewayAdminAccount() {
        return gatewayAdminAccount;
    }

    public void setGatewayAdminAccount(String gatewayAdminAccount) {
        this.gatewayAdminAccount = gatewayAdminAccount;
    }

    public String getGatewayAdminPassword() {
        return gatewayAdminPassword;
    }

    public void setGatewayAdminPassword(String gatewayAdminPassword) {
        this.gatewayAdminPassword = gatewayAdminPassword;
    }
}
