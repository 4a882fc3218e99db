/*
 * Implements the SDK's user-account and gateway-binding calls. Each request method checks its
 * input, builds a Request tagged with a service number, sets this object as the request's service
 * and starts a new RequestQueue for it. Replies come back through doResponse, which filters
 * transport errors, empty bodies and server error codes, then passes the reply to
 * handleServiceResponse, which switches on that number to build the result. The shared state is
 * the LoginBean in MobileSDKInitalCache: binding (5003) refills its maps, unbinding (5004) prunes
 * them, and queryUserBindGateway only reads them.
 */
package com.huawei.netopen.mobile.sdk.impl.service.user;

import android.graphics.Bitmap;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.FamilyBean;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.common.entity.ONTBean;
import com.huawei.netopen.common.entity.PPPoEBean;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.common.util.BitmapUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.MatchUtil;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.IService;
import com.huawei.netopen.mobile.sdk.impl.service.controller.ControllerService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayParam;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.UnbindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindType;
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
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeType;
import com.huawei.netopen.mobile.sdk.wrapper.OntWrapper;
import com.huawei.netopen.mobile.sdk.wrapper.UserWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields, so any instance can handle any reply. That is why bindGateway can create
 * a throwaway ControllerService and why each call can use its own queue. The only state that
 * outlives a call is the cached LoginBean and the shared-preference entries written during binding
 * and search.
 */
public class UserService implements IService, IUserService {

    private static final String LOG_TAG = UserService.class.getName();

    /**
     * Runs its checks in a fixed order: init, then null param, then user name and password, then
     * session ID and verify code. The first failure reports to the callback on the caller's thread
     * and returns without sending anything. The session ID and code are expected to come from an
     * earlier getVerifyCodeForRegister reply.
     */
    @Override
    @Deprecated
    public void register(RegisterParam registerParam, Callback<RegisterResult> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            // "-9" is the code every method here uses for an SDK whose init method has not run
            // yet.
            callback.exception(new ActionException("-9"));
            return;
        }

        if (registerParam == null) {
            callback.exception(new ActionException("-5", "registerParam is empty!"));
            return;
        }

        String userName = registerParam.getUserName();
        String password = registerParam.getPassword();
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
            callback.exception(new ActionException("-5", "userName or password is empty!"));
            return;
        }

        String sessionId = registerParam.getSessionId();
        String verifyCode = registerParam.getSecurityCode();
        if (StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(verifyCode)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        Request request = new Request<>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5006);

        // The same password value is passed for both password arguments of the packet builder. The
        // packet is sent twice over: RestUtil.getUrl turns it into the query string of this GET,
        // and it is also set as the body.
        JSONObject json = UserWrapper.createRegisterPacket(userName, password, password, verifyCode, sessionId);
        request.setUrl(RestUtil.getUrl("rest/registerAPPToServer?", json));
        request.setBody(json.toString());

        // Every call builds and starts its own queue. The callback travels inside the request, so
        // the result arrives later through doResponse rather than being returned here.
        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

    }

    /**
     * Sends a POST to the shared settings endpoint under 5008. All four fields must be present,
     * and a null bind type fails before getValue is reached. A reply with error code "0" yields a
     * BindUserInfoResult marked successful; its body is not read.
     */
    @Override
    @Deprecated
    public void bindUserInfo(BindUserInfoParam bindUserInfoParam, Callback<BindUserInfoResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (bindUserInfoParam == null) {
            callback.exception(new ActionException("-5", "registerParam is empty!"));
            return;
        }

        BindType bindingType = bindUserInfoParam.getBindType();
        String bindingParam = bindUserInfoParam.getBindingParam();
        String verifyCode = bindUserInfoParam.getSecurityCode();
        String sessionId = bindUserInfoParam.getSessionId();

        if (bindingType == null || StringUtils.isEmpty(bindingParam) || StringUtils.isEmpty(verifyCode)
            || StringUtils.isEmpty(sessionId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        Request request = new Request<>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5008);

        // The packet gets the bind type's getValue(), not the enum itself.
        JSONObject json = UserWrapper.createBindUserInfoPacket(bindingType.getValue(), bindingParam, verifyCode, sessionId);

        request.setUrl(RestUtil.postUrl("rest/systemSettingAPP"));
        request.setBody(json.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getUrl() + "   " + json.toString());
    }

    /**
     * Binding is a two-step chain. It first needs a cached LoginBean ("-10" without one), a device
     * MAC and an admin password; the admin account itself is not checked. It then logs into the
     * gateway through ControllerService, and only if that login succeeds does it send the 5003
     * bind request. The 5003 reply refills the cached maps in handleServiceResponse.
     */
    @Override
    public void bindGateway(final BindGatewayParam bindGatewayParam, final Callback<BindGatewayResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        LoginBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
        if (loginBean == null) {
            callback.exception(new ActionException("-10"));
            return;
        }

        if (bindGatewayParam == null || StringUtils.isEmpty(bindGatewayParam.getDeviceMac()) || StringUtils.isEmpty(bindGatewayParam.getGatewayAdminPassword())) {
            callback.exception(new ActionException("-5"));
            return;
        }

        LoginGatewayParam loginGatewayParam = new LoginGatewayParam();
        loginGatewayParam.setGatewayAdminAccount(bindGatewayParam.getGatewayAdminAccount());
        loginGatewayParam.setGatewayAdminPassword(bindGatewayParam.getGatewayAdminPassword());

        // A raw Callback is used because the login result object is ignored. Only its success
        // matters here, as the trigger for the second step.
        new ControllerService().loginGateway(loginGatewayParam, new Callback() {

            @Override
            public void handle(Object result) {
                // The admin credentials are stored before the bind request goes out. They
                // therefore stay stored even if the bind itself later fails.
                BaseSharedPreferences.setString("LOCAL_USER_NAME", bindGatewayParam.getGatewayAdminAccount());
                BaseSharedPreferences.setString("LOCAL_USER_PWD", bindGatewayParam.getGatewayAdminPassword());

                Request request = new Request<>();
                request.setMethod(Request.Method.GET);
                request.setCallback(callback);
                // Inside the anonymous callback, plain this would be the Callback, so the outer
                // instance must be named so that doResponse on this service receives the reply.
                request.setService(UserService.this);
                request.setServiceNumber(5003);

                JSONObject json = UserWrapper.createBindOntPacket(bindGatewayParam.getDeviceMac());
                request.setUrl(RestUtil.getUrl("rest/bindNew?", json));
                request.setBody(json.toString());

                RequestQueue requestQueue = new RequestQueue();
                requestQueue.add(request);
                requestQueue.start();

                Logger.info(LOG_TAG, "[Request]::" + request.getUrl());
            }

            @Override
            public void exception(ActionException exception) {
                // A failed gateway login is handed on unchanged, so the caller sees
                // ControllerService's error code and the bind request is never sent.
                callback.exception(exception);
            }

        });

    }

    /**
     * The deviceId is treated as a gateway MAC and resolved to a family ID through the cached ONT
     * map. The server call then deletes that family rather than addressing the device directly.
     */
    @Override
    public void unbindGateway(String deviceId, Callback<UnbindGatewayResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        LoginBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
        if (loginBean == null) {
            callback.exception(new ActionException("-10"));
            return;
        }

        if (StringUtils.isEmpty(deviceId)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        Request request = new Request<>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5004);

        // The family the gateway with this MAC is bound in; "" when none is, which the platform refuses.
        String familyId = "";
        if (loginBean.getBindONTMap() != null) {
            // The loop does not stop at the first match. If several cached ONTs share the MAC, the
            // one visited last in the map's iteration order decides the family ID.
            for (ONTBean ont : loginBean.getBindONTMap().values()) {
                if (deviceId.equalsIgnoreCase(ont.getMac())) {
                    familyId = ont.getFamilyId();
                }
            }
        }
        // The reply is not parsed for the family, so the ID travels with the request as a tour
        // parameter. Case 5004 in handleServiceResponse reads it back there to prune the cache
        // after success.
        request.setTourParams(Collections.<Object, Object>singletonMap("familyID", familyId));
        JSONObject json = UserWrapper.createDelFamilyPacket(familyId);
        request.setUrl(RestUtil.getUrl("rest/delFamily?", json));
        request.setBody(json.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

    }

    /**
     * Answers from the cache alone and sends no request. The callback fires before the method
     * returns, with one entry per cached ONT holding only its MAC as device ID. A null or empty
     * map gives an empty list rather than an error.
     */
    @Override
    public void queryUserBindGateway(final Callback<List<UserBindedGateway>> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        LoginBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
        if (null == loginBean) {
            callback.exception(new ActionException("-10"));
            return;
        }

        Map<String, ONTBean> bindONTMap = loginBean.getBindONTMap();
        List<UserBindedGateway> userBindGatewayList = new ArrayList<>();

        if (bindONTMap != null && !bindONTMap.isEmpty()) {
            // Entries follow the HashMap's iteration order, so callers should not rely on the
            // list's order.
            for (Map.Entry<String, ONTBean> entry : bindONTMap.entrySet()) {
                UserBindedGateway userBindedGateway = new UserBindedGateway();
                userBindedGateway.setDeviceId(entry.getValue().getMac());
                userBindGatewayList.add(userBindedGateway);
            }
        }

        callback.handle(userBindGatewayList);

    }

    /**
     * Needs user name, new password and old password, each non-empty. Before sending as 5002 it
     * derives the account type from the form of the user name.
     */
    @Override
    @Deprecated
    public void modifyPassword(ModifyPasswordParam modifyPasswordParam, Callback<ModifyPasswordResult> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (modifyPasswordParam == null) {
            callback.exception(new ActionException("-5"));
            return;
        }
        String userName = modifyPasswordParam.getUserName();
        String password = modifyPasswordParam.getPassword();
        String oldPassword = modifyPasswordParam.getOldPassword();
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password) || StringUtils.isEmpty(oldPassword)) {
            callback.exception(new ActionException("-5"));
            return;
        }
        // Phone is tested before email, so a name that MatchUtil accepts as a phone number gets
        // "1" even if it would also pass the email test. A name that neither matcher accepts keeps
        // "3".
        String accountType = "3";
        if (MatchUtil.isPhone(userName)) {
            accountType = "1";
        } else if (MatchUtil.isEmail(userName)) {
            accountType = "2";
        }

        Request request = new Request<>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5002);

        JSONObject json = UserWrapper.createChangePwdPacket(oldPassword, password, userName, accountType);
        request.setUrl(RestUtil.getUrl("rest/modificationPassword?", json));
        request.setBody(json.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

    }

    /**
     * Checks only that the param object exists. Its user name, new password, security code and
     * session ID go into the 5009 packet as they are, with the new password passed for both
     * password arguments.
     */
    @Override
    @Deprecated
    public void findPassword(FindPwdParam findPwdParam, Callback<FindPasswordResult> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (findPwdParam == null) {
            callback.exception(new ActionException("-5"));
            return;
        }
        String acct = findPwdParam.getUserName();
        String newPassword = findPwdParam.getNewPassword();
        String verifyCode = findPwdParam.getSecurityCode();
        String sessionId = findPwdParam.getSessionId();

        Request request = new Request<>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5009);

        JSONObject json = UserWrapper.createForgetPasswordPacket(acct, newPassword, newPassword, verifyCode, sessionId);
        request.setUrl(RestUtil.getUrl("rest/findPassword?", json));
        request.setBody(json.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
    }

    /**
     * Sends the bitmap, encoded by UserWrapper, in a 5014 POST to the settings endpoint. Case 5014
     * later reports success only when the reply's systemParaResult can be parsed, and then
     * includes the photo MD5 the server returns.
     */
    @Override
    @Deprecated
    public void setUserHeadPortrait(Bitmap headPortrait, Callback<UserHeadResult> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (headPortrait == null) {
            callback.exception(new ActionException("-5"));
            return;
        }

        Request request = new Request<>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5014);

        JSONObject json = UserWrapper.createSetUserPhotoPacket(headPortrait);
        request.setUrl(RestUtil.postUrl("rest/systemSettingAPP"));
        request.setBody(json.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getUrl() + "   " + json.toString());
    }

    /**
     * Sends a 5016 POST with no parameters. The callback gets a UserHeadPortraitInfo whose MD5 and
     * bitmap stay unset when the reply has no systemParaResult.
     */
    @Override
    @Deprecated
    public void getUserHeadPortrait(Callback<UserHeadPortraitInfo> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        Request request = new Request<>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5016);

        JSONObject json = UserWrapper.createGetUserPhotoPacket();
        request.setUrl(RestUtil.postUrl("rest/systemSettingAPP"));
        request.setBody(json.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getUrl() + "   " + json.toString());
    }

    /**
     * userComment is not checked and goes straight to the packet builder. Any reply with error
     * code "0" counts as success under 5015.
     */
    @Override
    @Deprecated
    public void setUserComment(String userComment, Callback<SetUserCommentResult> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        Request request = new Request<>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5015);

        JSONObject json = UserWrapper.createSetUserInfoPacket(userComment);
        request.setUrl(RestUtil.postUrl("rest/systemSettingAPP"));
        request.setBody(json.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getUrl() + "   " + json.toString());
    }

    /**
     * The comment comes back as the comment field of a UserInfo filled by case 5017 from the
     * reply's "name" value, together with the photo MD5.
     */
    @Override
    @Deprecated
    public void getUserComment(Callback<UserInfo> callback) {
        requestUserInfo(callback);
    }

    /**
     * Shared by getUserComment and the first step of getUserInfo. Because it repeats the init
     * check itself, getUserComment needs no check of its own.
     */
    private void requestUserInfo(Callback<UserInfo> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        Request request = new Request<>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5017);

        JSONObject json = UserWrapper.createGetUserInfoPacket();
        request.setUrl(RestUtil.postUrl("rest/systemSettingAPP"));
        request.setBody(json.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getUrl() + "   " + json.toString());
    }

    /**
     * Searches the local network for a gateway over TCP rather than REST, so no URL is set. The
     * bind-search flag and the packet from OntWrapper tell the request layer how to send it.
     */
    @Override
    public void searchGateway(Callback<List<SearchedUserGateway>> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        Request request = new Request<>();
        request.setBindSearchFlag(true);
        request.setMethod(Request.Method.TCP);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5001);

        request.setBody(OntWrapper.getBindSearchPacket().toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
    }

    /**
     * Checks run in a fixed order: a transport exception first, then an empty or "{}" body ("-6"),
     * then the literal "911" ("-1"), then JSON parsing ("-7" on failure). After that, every
     * service except 5001 needs error code "0". Every outcome ends in exactly one callback call,
     * except unknown service numbers, which reach the default branch and call nothing.
     */
    @Override
    public void doResponse(Request request, Response response) {
        Logger.info(LOG_TAG, "[Response]::" + '[' + request.getServiceNumber() + "]::" + response.getResponseStr());
        Callback callback = request.getCallback();
        String responseStr = response.getResponseStr();
        Exception exception = response.getException();
        if (null != exception) {
            // The cast relies on the response layer only ever carrying an ActionException here.
            ActionException e = (ActionException) exception;
            callback.exception(e);
            return;
        }

        // An empty JSON object is treated the same as no body, since no handler can build a result
        // from it.
        if (StringUtils.isEmpty(responseStr) || "{}".equals(responseStr)) {
            callback.exception(new ActionException("-6"));
            return;
        }

        // "911" is a bare string reply and is checked before parsing, because new JSONObject would
        // otherwise fail on it and report "-7".
        if ("911".equals(responseStr)) {
            callback.exception(new ActionException("-1", "This ONT not support SSL"));
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            // Search replies come from the gateway and report through their own "Status" field,
            // not through RestUtil's error code. They therefore skip the error-code check.
            if (5001 == request.getServiceNumber()) {
                handleServiceResponse(request, jsonObj, callback);
                return;
            }

            String errorCode = RestUtil.getErrorCode(jsonObj);
            if ("0".equals(errorCode)) {
                handleServiceResponse(request, jsonObj, callback);
            } else {
                // The server's code is passed on as it is. For example, a reply with code "1001"
                // and an errDesc of "busy" reaches the caller as ActionException("1001", "busy");
                // without errDesc, only the code is passed.
                if (jsonObj.has("errDesc")) {
                    callback.exception(new ActionException(errorCode, JsonUtil.getParameter(jsonObj, "errDesc")));
                } else {
                    callback.exception(new ActionException(errorCode));
                }

            }
        } catch (JSONException je) {
            Logger.error(LOG_TAG, "", je);
            callback.exception(new ActionException("-7", je.getMessage()));
        }

    }

    /**
     * Reached only after doResponse has ruled out errors, so most cases build a success result
     * without reading the body. The cases that do read it are 5003, 5001, the verify-code numbers,
     * and the settings reads 5014, 5016, 5017 and 5018.
     */
    private static void handleServiceResponse(Request request, JSONObject jsonObj, Callback callback) {
        switch (request.getServiceNumber()) {
            case 5006:
                RegisterResult registerResult = new RegisterResult();
                registerResult.setSuccess(true);
                callback.handle(registerResult);
                break;
            case 5008:
                BindUserInfoResult bindUserInfoResult = new BindUserInfoResult();
                bindUserInfoResult.setSuccess(true);
                callback.handle(bindUserInfoResult);
                break;

            case 5003:
                // Merges the bind reply into the cached bean, then reports the MAC of the ONT
                // stored under the bean's current family ID. That ID may just have been replaced
                // by createFamilyID, and the lookup needs an ONT entry under it.
                LoginBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
                parseLoginBean(loginBean, jsonObj);
                BindGatewayResult bindby = new BindGatewayResult();
                bindby.setSuccess(true);
                bindby.setDeviceId(loginBean.getBindONTMap().get(loginBean.getFamilyId()).getMac());
                callback.handle(bindby);
                break;
            case 5004:
                // familyId is the tour parameter set in unbindGateway. All three maps are keyed by
                // family ID, so one remove per map drops the unbound family. For example,
                // unbinding a gateway in family "F1" removes "F1" from each map, and if "F1" was
                // the current family, the current ID becomes "".
                loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
                Object familyId = request.getTourParams().get("familyID");
                if (loginBean.getBindFamilyMap() != null) {
                    loginBean.getBindFamilyMap().remove(familyId);
                }
                if (loginBean.getBindONTMap() != null) {
                    loginBean.getBindONTMap().remove(familyId);
                }
                if (loginBean.getBindPPPoEMap() != null) {
                    loginBean.getBindPPPoEMap().remove(familyId);
                }
                if (familyId.equals(loginBean.getFamilyId())) {
                    loginBean.setFamilyId("");
                }
                UnbindGatewayResult unbind = new UnbindGatewayResult();
                unbind.setSuccess(true);
                callback.handle(unbind);
                break;
            case 5002:
                ModifyPasswordResult modifyPasswordResult = new ModifyPasswordResult();
                modifyPasswordResult.setSuccess(true);
                callback.handle(modifyPasswordResult);
                break;
            case 5009:
                FindPasswordResult findPasswordResult = new FindPasswordResult();
                findPasswordResult.setSuccess(Boolean.TRUE);
                callback.handle(findPasswordResult);
                break;
            case 5001:
                parseSearchedGatewayList(jsonObj, callback);
                break;
            case 5011:
                String sessionIdTmp = JsonUtil.getParameter(jsonObj, "sessionId");
                // Only the register variant returns a picture: the "verifyCode" value is decoded
                // into a Bitmap, and the session ID is kept for the caller to pass back with the
                // typed code.
                Bitmap verifyCodeBptTmp = BitmapUtil.getImage(JsonUtil.getParameter(jsonObj, "verifyCode"));
                callback.handle(new VerifyCode(verifyCodeBptTmp, sessionIdTmp));
                break;
            case 5012:
                String sessionIdTmpFfp = JsonUtil.getParameter(jsonObj, "sessionId");
                // The find-password and bind variants read no image from the reply. The caller
                // gets only the session ID, with a null bitmap.
                callback.handle(new VerifyCode(null, sessionIdTmpFfp));
                break;
            case 5013:
                String sessionIdTmpB = JsonUtil.getParameter(jsonObj, "sessionId");
                callback.handle(new VerifyCode(null, sessionIdTmpB));
                break;
            case 5014:
                UserHeadResult userHeadResult = new UserHeadResult();
                // Starts as failure and becomes success only once systemParaResult parses. A JSON
                // error is logged, and the caller still receives the result with success false
                // rather than an exception.
                userHeadResult.setSuccess(false);
                if (jsonObj.has("systemParaResult")) {
                    try {
                        String systemParaResultStr = JsonUtil.getParameter(jsonObj, "systemParaResult");
                        JSONObject systemParaResultJson = new JSONObject(systemParaResultStr);
                        userHeadResult.setSuccess(true);
                        userHeadResult.setHeadPortraitMd5(JsonUtil.getParameter(systemParaResultJson, "photoMD5"));
                    } catch (JSONException e) {
                        Logger.error(LOG_TAG, "JSONException", e);
                    }
                }
                callback.handle(userHeadResult);
                break;
            case 5016:
                UserHeadPortraitInfo userHeadPortraitInfo = new UserHeadPortraitInfo();
                // systemParaResult is itself a JSON string and is parsed a second time. The
                // "photo" value is decoded into a Bitmap through BitmapUtil.
                if (jsonObj.has("systemParaResult")) {
                    try {
                        String systemParaResultStr = JsonUtil.getParameter(jsonObj, "systemParaResult");
                        JSONObject systemParaResultJson = new JSONObject(systemParaResultStr);
                        String photoMD5 = JsonUtil.getParameter(systemParaResultJson, "photoMD5");
                        String photo = JsonUtil.getParameter(systemParaResultJson, "photo");
                        userHeadPortraitInfo.setHeadPortraitMd5(photoMD5);
                        userHeadPortraitInfo.setHeadPortrait(BitmapUtil.getImage(photo));
                    } catch (JSONException e) {
                        Logger.error(LOG_TAG, "JSONException", e);
                    }
                }
                callback.handle(userHeadPortraitInfo);
                break;
            case 5015:
                SetUserCommentResult setUserCommentResult = new SetUserCommentResult();
                setUserCommentResult.setSuccess(true);
                callback.handle(setUserCommentResult);
                break;
            case 5017:
                UserInfo userInfo = new UserInfo();
                // The server's "name" value is exposed as the user comment. A missing or
                // unparsable systemParaResult still delivers an empty UserInfo.
                if (jsonObj.has("systemParaResult")) {
                    try {
                        String systemParaResultStr = JsonUtil.getParameter(jsonObj, "systemParaResult");
                        JSONObject systemParaResultJson = new JSONObject(systemParaResultStr);
                        String photoMD5 = JsonUtil.getParameter(systemParaResultJson, "photoMD5");
                        String name = JsonUtil.getParameter(systemParaResultJson, "name");
                        userInfo.setHeadPortraitMd5(photoMD5);
                        userInfo.setComment(name);
                    } catch (JSONException e) {
                        Logger.error(LOG_TAG, "JSONException", e);
                    }
                }
                callback.handle(userInfo);
                break;
            case 5018:
                parseBindUserInfo(jsonObj, callback);
                break;
            default:
                break;
        }

    }

    /**
     * Updates the given bean in place and returns that same bean. Each of the three lists replaces
     * its map only when it has at least one entry; an absent or empty list leaves the previous map
     * untouched. Entries that fail to parse are logged and skipped. Each map is keyed by family
     * ID, so a later entry with the same family ID replaces an earlier one.
     */
    private static LoginBean parseLoginBean(LoginBean loginBean, JSONObject jsonObject) {
        // create familyID
        String createFamilyIdTmp = JsonUtil.getParameter(jsonObject, "createFamilyID");
        // The current family ID changes only when the reply names a non-empty createFamilyID;
        // otherwise the earlier ID stays.
        if (!StringUtils.isEmpty(createFamilyIdTmp)) {
            loginBean.setFamilyId(createFamilyIdTmp);
        }

        // bind PPPoE list
        JSONArray bindPPPoEList = JsonUtil.getArrayParameter(jsonObject, "bindPPPoEList");
        // This relies on getArrayParameter returning an array, possibly empty, rather than null
        // for a missing key.
        if (bindPPPoEList.length() > 0) {
            Map<String, PPPoEBean> bindPPPoEMap = new HashMap<>();
            for (int i = 0; i < bindPPPoEList.length(); i++) {
                try {
                    JSONObject bindPPPoEJson = bindPPPoEList.getJSONObject(i);
                    PPPoEBean bindPPPoE = new PPPoEBean();
                    bindPPPoE.setFamilyId(JsonUtil.getParameter(bindPPPoEJson, "familyID"));
                    bindPPPoE.setPppoeAccount(JsonUtil.getParameter(bindPPPoEJson, "PPPoEAccount"));
                    // The bean-level PPPoE account is overwritten for each entry, so after the
                    // loop it holds the account of the last entry that parsed.
                    loginBean.setPppoeAccount(bindPPPoE.getPppoeAccount()); // LoginBean设置PPPoE账号
                    bindPPPoEMap.put(bindPPPoE.getFamilyId(), bindPPPoE);
                } catch (JSONException je) {
                    Logger.error(LOG_TAG, "", je); // ignore exception
                }
            }
            loginBean.setBindPPPoEMap(bindPPPoEMap);
        }

        // bind Family list
        JSONArray bindFamilyList = JsonUtil.getArrayParameter(jsonObject, "bindFamilyList");
        if (bindFamilyList.length() > 0) {
            Map<String, FamilyBean> bindFamilyMap = new HashMap<>();
            for (int i = 0; i < bindFamilyList.length(); i++) {
                try {
                    JSONObject bindFamilyJson = bindFamilyList.getJSONObject(i);
                    FamilyBean bindFamily = new FamilyBean();
                    bindFamily.setFamilyId(JsonUtil.getParameter(bindFamilyJson, "familyID"));
                    bindFamily.setFamilyName(JsonUtil.getParameter(bindFamilyJson, "familyName"));
                    // The state is matched case-insensitively against ACTIVE, then DEACTIVE.
                    // Anything else, including a missing value, becomes OVERDUE.
                    if (FamilyBean.EState.ACTIVE.getName().equalsIgnoreCase(JsonUtil.getParameter(bindFamilyJson, "state"))) {
                        bindFamily.setState(FamilyBean.EState.ACTIVE);
                    } else if (FamilyBean.EState.DEACTIVE.getName().equalsIgnoreCase(JsonUtil.getParameter(bindFamilyJson, "state"))) {
                        bindFamily.setState(FamilyBean.EState.DEACTIVE);
                    } else {
                        bindFamily.setState(FamilyBean.EState.OVERDUE);
                    }
                    bindFamily.setAdminAccountId(JsonUtil.getParameter(bindFamilyJson, "adminAccountId"));
                    bindFamilyMap.put(bindFamily.getFamilyId(), bindFamily);
                } catch (JSONException je) {
                    Logger.error(LOG_TAG, "", je); // ignore exception
                }
            }
            loginBean.setBindFamilyMap(bindFamilyMap);
        }

        // bind ONT list
        JSONArray bindONTList = JsonUtil.getArrayParameter(jsonObject, "bindONTList");
        if (bindONTList.length() > 0) {
            Map<String, ONTBean> bindONTMap = new HashMap<>();
            for (int i = 0; i < bindONTList.length(); i++) {
                try {
                    JSONObject bindONTJson = bindONTList.getJSONObject(i);
                    ONTBean bindONTBean = new ONTBean();
                    bindONTBean.setInitialConfig(JsonUtil.getParameter(bindONTJson, "initialConfig"));
                    bindONTBean.setPppoeAccount(JsonUtil.getParameter(bindONTJson, "PPPoEAccount"));
                    bindONTBean.setSn(JsonUtil.getParameter(bindONTJson, "sn"));
                    bindONTBean.setModel(JsonUtil.getParameter(bindONTJson, "model"));
                    bindONTBean.setLoid(JsonUtil.getParameter(bindONTJson, "LOID"));
                    bindONTBean.setPlatformID(JsonUtil.getParameter(bindONTJson, "PlatformID"));
                    bindONTBean.setVendor(JsonUtil.getParameter(bindONTJson, "vendor"));
                    bindONTBean.setDeviceType(JsonUtil.getParameter(bindONTJson, "devict_type"));
                    bindONTBean.setFamilyId(JsonUtil.getParameter(bindONTJson, "familyID"));
                    bindONTBean.setMac(JsonUtil.getParameter(bindONTJson, "mac"));
                    bindONTBean.setOntName(JsonUtil.getParameter(bindONTJson, "ontName"));
                    // Only the exact string "1" marks the ONT as intelligent; any other value, or
                    // none, gives false.
                    bindONTBean.setIntellONT("1".equals(JsonUtil.getParameter(bindONTJson, "isIntellONT")));
                    // 以familyId作为Key
                    bindONTMap.put(bindONTBean.getFamilyId(), bindONTBean);

                } catch (JSONException je) {
                    Logger.error(LOG_TAG, "", je); // ignore exception
                }
            }
            loginBean.setBindONTMap(bindONTMap);
        }
        return loginBean;
    }

    /**
     * Takes no parameters and sends a 5011 GET. Case 5011 returns the code image together with the
     * session ID that register later needs.
     */
    @Override
    @Deprecated
    public void getVerifyCodeForRegister(Callback<VerifyCode> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        Request request = new Request<>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5011);

        JSONObject json = UserWrapper.createVerifyCodePacket();
        request.setUrl(RestUtil.getUrl("rest/getVerifyCode?", json));
        request.setBody(json.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getUrl());
    }

    /**
     * The account must be non-empty and must match a phone number or an email address, with phone
     * tested first. The match picks the find-password code type sent under 5012; any other account
     * fails with "-5" before anything is queued.
     */
    @Override
    @Deprecated
    public void getVerifyCodeForFindpwd(VerifyCodeForFindpwdParam verifyCodeForFindpwdParam, Callback<VerifyCode> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (verifyCodeForFindpwdParam == null) {
            callback.exception(new ActionException("-5"));
            return;
        }

        String acct = verifyCodeForFindpwdParam.getAcct();
        if (StringUtils.isEmpty(acct)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        Request request = new Request<>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5012);

        // Each branch below either assigns the packet or returns, so it is never null by the time
        // the URL is built.
        JSONObject json = null;
        if (MatchUtil.isPhone(acct)) {
            json = UserWrapper.createVerifyCodePacket(VerifyCodeType.FIND_PASSWORD_BY_PHONE, acct);
        } else if (MatchUtil.isEmail(acct)) {
            json = UserWrapper.createVerifyCodePacket(VerifyCodeType.FIND_PASSWORD_BY_EMAIL, acct);
        } else {
            callback.exception(new ActionException("-5"));
            return;
        }

        request.setUrl(RestUtil.getUrl("rest/getVerifyCode?", json));
        request.setBody(json.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

        Logger.info("UserrService", "[Request]::" + request.getUrl());
    }

    /**
     * Same flow as the find-password variant, but with the bind-check code types and service 5013.
     * The reply's session ID is what bindUserInfo later expects.
     */
    @Override
    @Deprecated
    public void getVerifyCodeForBind(VerifyCodeForBindParam verifyCodeForBindParam, Callback<VerifyCode> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }
        if (verifyCodeForBindParam == null) {
            callback.exception(new ActionException("-5"));
            return;
        }

        String acct = verifyCodeForBindParam.getAcct();
        if (StringUtils.isEmpty(acct)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        Request request = new Request<>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5013);

        JSONObject json = null;
        if (MatchUtil.isPhone(acct)) {
            json = UserWrapper.createVerifyCodePacket(VerifyCodeType.CHECK_USER_BIND_PHONE, acct);
        } else if (MatchUtil.isEmail(acct)) {
            json = UserWrapper.createVerifyCodePacket(VerifyCodeType.CHECK_USER_BIND_EMAIL, acct);
        } else {
            callback.exception(new ActionException("-5"));
            return;
        }

        request.setUrl(RestUtil.getUrl("rest/getVerifyCode?", json));
        request.setBody(json.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

        Logger.info("UserrService", "[Request]::" + request.getUrl());
    }

    /**
     * 搜索网关列表响应报文解析<br>
     *
     * @param jsonObj
     */
    private static void parseSearchedGatewayList(JSONObject jsonObj, Callback<List<SearchedUserGateway>> callback) {

        // A "Status" of "0" means a gateway answered. The reply describes one device, so the list
        // always holds exactly one entry carrying the MAC. Non-empty ChallengeCode and SN values
        // overwrite the stored preferences, while empty ones leave earlier values in place. On
        // failure, optString yields "" when FailReason is missing.
        if ("0".equals(jsonObj.optString("Status"))) {
            List<SearchedUserGateway> searchedUserGateways = new ArrayList<>();
            SearchedUserGateway searchedUserGateway = new SearchedUserGateway();
            searchedUserGateway.setDeviceMac(jsonObj.optString("MAC"));
            searchedUserGateways.add(searchedUserGateway);
            if (!StringUtils.isEmpty(jsonObj.optString("ChallengeCode"))) {
                BaseSharedPreferences.setString("ChallengeCode", jsonObj.optString("ChallengeCode"));
            }
            if (!StringUtils.isEmpty(jsonObj.optString("SN"))) {
                BaseSharedPreferences.setString("SN", jsonObj.optString("SN"));
            }
            callback.handle(searchedUserGateways);
        } else {
            callback.exception(new ActionException("-1", jsonObj.optString("FailReason")));
        }

    }

    /**
     * systemParaResult holds a JSON string whose bindInfoList is in turn a JSON array string, so
     * it takes two nested parses. bindType "1" fills the phone and "2" fills the email; other
     * types are ignored, and a later entry of the same type overwrites an earlier one. If parsing
     * fails partway, the fields already set are still delivered.
     */
    private static void parseBindUserInfo(JSONObject jsonObj, Callback<UserInfo> callback) {
        UserInfo userInfo = new UserInfo();
        if (jsonObj.has("systemParaResult")) {
            try {
                String systemParaResultStr = JsonUtil.getParameter(jsonObj, "systemParaResult");
                JSONObject systemParaResultJson = new JSONObject(systemParaResultStr);
                String bindInfoListStr = JsonUtil.getParameter(systemParaResultJson, "bindInfoList");
                JSONArray bindInfoListJson = new JSONArray(bindInfoListStr);
                for (int i = 0; i < bindInfoListJson.length(); i++) {
                    JSONObject bindInfoJson = bindInfoListJson.getJSONObject(i);
                    String bindType = JsonUtil.getParameter(bindInfoJson, "bindType");
                    String bindingTypeParam = JsonUtil.getParameter(bindInfoJson, "bindingParam");
                    if ("1".equals(bindType)) {
                        userInfo.setPhone(bindingTypeParam);
                    } else if ("2".equals(bindType)) {
                        userInfo.setEmail(bindingTypeParam);
                    }
                }
            } catch (JSONException e) {
                Logger.error(LOG_TAG, "JSONException", e);
            }
        }
        callback.handle(userInfo);
    }

    /**
     * Chains two requests one after the other: the 5017 profile read, then, only if it succeeds,
     * the 5018 bind-info read. The second result's phone and email are copied into the first
     * result. A failure in either step is passed on, and the caller then gets no partial result.
     */
    @Override
    @Deprecated
    public void getUserInfo(final Callback<UserInfo> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        requestUserInfo(new Callback<UserInfo>() {

            @Override
            public void handle(final UserInfo info) {
                requestBindUserInfo(new Callback<UserInfo>() {

                    @Override
                    public void handle(UserInfo bindInfo) {
                        // The profile read never sets phone or email, so copying them in
                        // overwrites nothing from the first reply.
                        info.setPhone(bindInfo.getPhone());
                        info.setEmail(bindInfo.getEmail());
                        callback.handle(info);
                    }

                    @Override
                    public void exception(ActionException e) {
                        callback.exception(e);
                    }
                });
            }

            @Override
            public void exception(ActionException e) {
                callback.exception(e);
            }
        });

    }

    /**
     * Returns a UserInfo in which only the phone and email from case 5018 are filled in.
     */
    @Override
    @Deprecated
    public void getBindUserInfo(Callback<UserInfo> callback) {
        requestBindUserInfo(callback);
    }

    /**
     * Shared by getBindUserInfo and the second step of getUserInfo. It repeats the init check so
     * that either path is covered, and it sends a parameterless 5018 POST to the settings
     * endpoint.
     */
    final void requestBindUserInfo(Callback<UserInfo> callback) {
        // 验证初始化接口是否已被调用，未被调用则抛出异常
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        Request request = new Request<>();
        request.setMethod(Request.Method.POST);
        request.setCallback(callback);
        request.setService(this);
        request.setServiceNumber(5018);

        JSONObject json = UserWrapper.createGetBindUserInfoPacket();
        request.setUrl(RestUtil.postUrl("rest/systemSettingAPP"));
        request.setBody(json.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getUrl() + "   " + json.toString());
    }

}
