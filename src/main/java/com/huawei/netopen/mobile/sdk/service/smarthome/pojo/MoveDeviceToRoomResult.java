package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * Result of the call: whether it succeeded.
 */
public class MoveDeviceToRoomResult extends BaseResult {
}
