package com.huawei.netopen.mobile.sdk.service.user;

import android.graphics.Bitmap;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.UnbindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindUserInfoParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindUserInfoResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FindPasswordResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FindPwdParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifyPasswordParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifyPasswordResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.RegisterParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.RegisterResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SetUserCommentResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserBindedGateway;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserHeadPortraitInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserHeadResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCode;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForBindParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForFindpwdParam;

import java.util.List;

/**
 * 用户中心接口
 *
 */
public interface IUserService {

    /**
     * 绑定网关即添加网关
     *
     * @param param bindGatewayParam
     */
    public void bindGateway(BindGatewayParam param, Callback<BindGatewayResult> callback);

    /**
     * 解绑网关即删除网关
     * @param param rocaid
     */
    public void unbindGateway(String param, Callback<UnbindGatewayResult> callback);

    /**
     * 查询用户绑定的网关
     */
    public void queryUserBindGateway(Callback<List<UserBindedGateway>> callback);

    /**
     * 网关选配扫描网关信息
     */
    public void searchGateway(Callback<List<SearchedUserGateway>> callback);


    /**
     * 查询用户信息
     */
    @Deprecated
    public void getUserInfo(Callback<UserInfo> callback);

    /**
     * 修改密码
     */
    @Deprecated
    public void modifyPassword(ModifyPasswordParam param, Callback<ModifyPasswordResult> callback);

    /**
     * 注册参数
     */
    @Deprecated
    public void register(RegisterParam param, Callback<RegisterResult>callback);

    /**
     * 获取用户绑定信息
     */
    @Deprecated
    public void getBindUserInfo(Callback<UserInfo> callback);

    /**
     * 绑定用户信息
     */
    @Deprecated
    public void bindUserInfo(BindUserInfoParam param, Callback<BindUserInfoResult> callback);

    /**
     * 获取用户头像
     */
    @Deprecated
    public void getUserHeadPortrait(Callback<UserHeadPortraitInfo> callback);

    /**
     * 获取用户评论
     */
    @Deprecated
    public void getUserComment(Callback<UserInfo> callback);

    /**
     * 注册时获取验证码和对应的sessionId(会话Id)，用于提交注册。
     */
    @Deprecated
    public void getVerifyCodeForRegister(Callback<VerifyCode> callback);

    /**
     * 获取绑定验证码和对应的sessionId(会话Id)，用于提交注册。
     */
    @Deprecated
    public void getVerifyCodeForBind(VerifyCodeForBindParam param, Callback<VerifyCode> callback);

    /**
     * 获取修改密码的验证码和对应的sessionId(会话Id)，用于提交修改密码
     */
    @Deprecated
    public void getVerifyCodeForFindpwd(VerifyCodeForFindpwdParam param, Callback<VerifyCode> callback);

    /**
     * 设置用户评论
     */
    @Deprecated
    public void setUserComment(String param, Callback<SetUserCommentResult> callback);


    /**
     * 找回密码
     *
     * @param param 找回密码参数
     */
    @Deprecated
    public void findPassword(FindPwdParam param, Callback<FindPasswordResult> callback);

    /**
     * 设置用户个人头像
     *
     * @param param 图片的bitmap
     */
    @Deprecated
    public void setUserHeadPortrait(Bitmap param, Callback<UserHeadResult> callback);
}
