package com.huawei.netopen.mobile.sdk.service.smarthome;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.HwObjectListing;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SnapshotFile;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SnapshotIconFile;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SnapshotResult;

import java.util.List;

/**
 * 摄像头抓拍服务接口
 */
public interface ICameraSnapshotService {

  /**
   * 获取抓拍文件列表
   * 
   * @param hwObjectListing 查询文件条件
   * @param callback 调用结果的回调
   */
  void getSnapshotFileList(HwObjectListing hwObjectListing, Callback<List<SnapshotFile>> callback);

  /**
   * 删除抓拍文件
   * 
   * @param snapshotFile 删除文件条件
   * @param callback 调用结果的回调
   */
  void deleteSnapshotFile(SnapshotFile snapshotFile, Callback<SnapshotResult> callback);

  /**
   * 获取文件图标
   * 
   * @param snapshotFile 文件条件信息
   * @param callback 调用结果的回调
   */
  void getFileIcon(SnapshotFile snapshotFile, Callback<SnapshotIconFile> callback);


}
