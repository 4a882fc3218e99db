package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * Result of the call: whether it succeeded.
 */
public class AddLanDeviceToBlackListResult extends BaseResult {
}
