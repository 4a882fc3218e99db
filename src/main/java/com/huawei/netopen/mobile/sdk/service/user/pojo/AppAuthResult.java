package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * Result of the call: whether it succeeded.
 */
public class AppAuthResult extends BaseResult {
}
