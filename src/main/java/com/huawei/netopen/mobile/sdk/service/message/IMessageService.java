package com.huawei.netopen.mobile.sdk.service.message;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageQueryParam;
import com.huawei.netopen.mobile.sdk.service.message.pojo.UnregisterMessageResult;

import java.util.List;

/**
 * 消息服务接口
 */
public interface IMessageService {

  /**
   * 注册消息处理代理，在代理中处理接收到的消息
   *
   * @param messageHandle 消息处理代理
   */
  void registerMessageHandle(MessageHandle messageHandle);

  /**
   * 取消注册消息处理代理,不需要再收到消息的时候进行注销操作
   *
   * @param callback 结果回调
   */
  void unregisterMessageHandle(Callback<UnregisterMessageResult> callback);

  /**
   * 发送消息
   *
   * @param content  消息内容
   * @param callback 结果回调
   */

  @Deprecated
  void sendMessage(String content, Callback<Boolean> callback);

  /**
   * 查询消息
   *
   * @param param    请求参数
   * @param callback 请求回调
   */
  void queryMessage(MessageQueryParam param, Callback<List<MessageData>> callback);

  /**
   * 查询消息
   *
   * @param param    请求参数
   * @param msgIds   消息Id列表
   * @param callback 请求回调
   */
  void queryMessage(MessageQueryParam param, List<String> msgIds, Callback<List<MessageData>> callback);
}
