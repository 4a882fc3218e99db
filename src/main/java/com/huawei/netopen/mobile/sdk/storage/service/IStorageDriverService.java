package com.huawei.netopen.mobile.sdk.storage.service;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.CloudInitParam;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.ObjectListing;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.ObjectStorage;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.StorageReqListResult;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.StorageReqResult;

/**
 * 
 * 北向业务接口
 * 
 */
public interface IStorageDriverService
{
    /**
     * 列出用户某一存储目录下的对象列表
     * 
     * @param listObj
     * @param callback
     */
    void listObject(final ObjectListing listObj, final Callback<StorageReqListResult> callback);
    
    /**
     * 下载用户某一存储目录下的对象
     * 
     * @param objt
     * @param callback
     */
    void getObject(final ObjectStorage objt, final Callback<StorageReqResult> callback);
    
    /**
     * 删除用户某一存储目录下的对象
     * 
     * @param objt
     * @param callback
     */
    void deleteObject(final ObjectStorage objt, final Callback<StorageReqResult> callback);
    
    /**
     * APP根据请求参数中信息获取并存储服务器权限信息
     * 
     * @param param
     *            CloudInitParam
     * @param callback
     */
    public void initCloudInfo(CloudInitParam param, Callback<StorageReqResult> callback);
    
    /**
     * 获取文件图标
     * 
     * @param objt
     * @param callback
     */
    void getFileIcon(final ObjectStorage objt, final Callback<StorageReqResult> callback);
    
}
