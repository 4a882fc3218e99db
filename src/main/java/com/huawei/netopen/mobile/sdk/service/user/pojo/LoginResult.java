/*
 * Login result type that adds no members to BaseResult.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

public class LoginResult extends BaseResult {
}
