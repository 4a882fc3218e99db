package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * Adds no fields. It uses the acct field and parcel layout of its parent.
 */
public class VerifyCodeForBindParam extends VerifyCodeForFindpwdParam {
    public VerifyCodeForBindParam() {
    }
}
