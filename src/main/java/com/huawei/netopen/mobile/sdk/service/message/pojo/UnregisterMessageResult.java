package com.huawei.netopen.mobile.sdk.service.message.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * Result of the call: whether it succeeded.
 */
public class UnregisterMessageResult extends BaseResult {
}
