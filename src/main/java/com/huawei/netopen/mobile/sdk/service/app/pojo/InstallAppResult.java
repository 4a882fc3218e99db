package com.huawei.netopen.mobile.sdk.service.app.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * Result of the call: whether it succeeded.
 */
public class InstallAppResult extends BaseResult {
}
