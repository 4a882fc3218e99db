package com.huawei.netopen.common.entity;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * Result of initSsl: whether the certificate was taken.
 */
public class InitSslResult extends BaseResult {
}
