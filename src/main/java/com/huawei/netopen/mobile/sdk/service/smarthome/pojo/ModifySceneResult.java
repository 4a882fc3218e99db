package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 修改场景返回
 */
public class ModifySceneResult extends BaseResult {

}
