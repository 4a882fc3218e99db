package com.huawei.netopen.mobile.sdk.storage.service;

import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.Response;

/**
 * 存储云业务接口
 */
public interface IService extends com.huawei.netopen.mobile.sdk.IService
{
    /**
     * 业务响应处理接口
     * 
     * @param request
     * @param response
     */
    void doResponse(final Request<?> request, final Response<?> response);
}
