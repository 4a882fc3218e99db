/*
 * Provides the SDK's static entry points. It hands out service implementations by interface,
 * initialises the SDK from a server address or from an app token source, and sends login,
 * login-check and logout GET requests whose replies come back to doResponse on a fresh instance of
 * this class. Credentials are kept in BaseSharedPreferences as encrypted access_token and
 * client_id entries. MobileSDKInitalCache holds the context, server, port, locale and the parsed
 * LoginBean. The service number on each request tells doResponse which result type to build and
 * how to treat a failure.
 */
package com.huawei.netopen.mobile.sdk.impl;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.FamilyBean;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.common.entity.ONTBean;
import com.huawei.netopen.common.entity.PPPoEBean;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.GetTokenHandle;
import com.huawei.netopen.mobile.sdk.IService;
import com.huawei.netopen.mobile.sdk.impl.service.app.ApplicationService;
import com.huawei.netopen.mobile.sdk.impl.service.controller.ControllerService;
import com.huawei.netopen.mobile.sdk.impl.service.diagnosis.DiagnosisService;
import com.huawei.netopen.mobile.sdk.impl.service.gateway.FindService;
import com.huawei.netopen.mobile.sdk.impl.service.message.MessageService;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.CameraSnapshotService;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.DeviceMetaService;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.DeviceService;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.SceneService;
import com.huawei.netopen.mobile.sdk.impl.service.smarthome.SmarthomeEngineService;
import com.huawei.netopen.mobile.sdk.impl.service.speedtest.TestSpeedService;
import com.huawei.netopen.mobile.sdk.impl.service.user.UserService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LogoutResult;
import com.huawei.netopen.mobile.sdk.storage.service.impl.StorageDriverService;
import com.huawei.netopen.mobile.sdk.storage.service.pojo.CloudInitParam;
import com.huawei.netopen.mobile.sdk.wrapper.LoginWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers cannot construct this class because the constructor is private; instances are created
 * here only to serve as the IService on outgoing requests, so the network layer can call
 * doResponse.
 */
public final class HwNetopenMobileSDKImpl implements IService {
    /**
     * Used as the log tag for every debug and error line written here.
     */
    private static final String TAG = HwNetopenMobileSDKImpl.class.getName();
    /**
     * Callback for the app-auth flow, stored by initWithAppAuth; initSdkWithToken attaches it to
     * the 1003 request and reports task failures to it, so it must be set before that method runs.
     */
    private static Callback<AppAuthResult> authCallback;
    /**
     * Phone identifier placed in the check-login, login and token packets; only initWithAppAuth
     * assigns it, from the "mac" preference, the device, or a fixed fallback string.
     */
    private static String macAddress;
    /**
     * Token source read inside initSdkWithToken's worker thread; it is set by initWithAppAuth, so
     * the token flow depends on that call having happened first.
     */
    private static GetTokenHandle tokenHandle;

    private HwNetopenMobileSDKImpl() {
    }

    /**
     * Maps an interface's fully qualified name (getName) to its implementation and builds it
     * through the public no-argument constructor, creating a new object on every call with nothing
     * cached. A null argument returns null. Any unmapped class is constructed directly, so a
     * concrete class with a public no-arg constructor yields a new instance of itself, while an
     * interface has no constructor and ends as a logged NoSuchMethodException and a null result.
     */
    public static <T> T getService(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        T result = null;
        char index;
        try {
            Constructor<?> constructor;
            String canonicalName = clazz.getName();
            // The first switch turns the name into a small index; 65535 matches none of the cases
            // in the second switch, so its default uses clazz itself.
            switch (canonicalName) {
                case "com.huawei.netopen.mobile.sdk.service.app.IApplicationService":
                    index = 0;
                    break;
                case "com.huawei.netopen.mobile.sdk.service.controller.IControllerService":
                    index = 1;
                    break;
                case "com.huawei.netopen.mobile.sdk.service.diagnosis.IDiagnosisService":
                    index = 2;
                    break;
                case "com.huawei.netopen.mobile.sdk.service.gateway.IFindService":
                    index = 3;
                    break;
                case "com.huawei.netopen.mobile.sdk.service.message.IMessageService":
                    index = 4;
                    break;
                case "com.huawei.netopen.mobile.sdk.service.smarthome.ICameraSnapshotService":
                    index = 5;
                    break;
                case "com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceService":
                    index = 6;
                    break;
                case "com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceMetaService":
                    index = 7;
                    break;
                case "com.huawei.netopen.mobile.sdk.service.smarthome.ISmarthomeEngineService":
                    index = 8;
                    break;
                case "com.huawei.netopen.mobile.sdk.service.smarthome.ISceneService":
                    index = 9;
                    break;
                case "com.huawei.netopen.mobile.sdk.service.speedtest.ITestSpeedService":
                    index = 10;
                    break;
                case "com.huawei.netopen.mobile.sdk.service.user.IUserService":
                    index = 11;
                    break;
                default:
                    index = 65535;
                    break;
            }

            switch (index) {
                case 0:
                    constructor = ApplicationService.class.getConstructor();
                    break;
                case 1:
                    constructor = ControllerService.class.getConstructor();
                    break;
                case 2:
                    constructor = DiagnosisService.class.getConstructor();
                    break;
                case 3:
                    constructor = FindService.class.getConstructor();
                    break;
                case 4:
                    constructor = MessageService.class.getConstructor();
                    break;
                case 5:
                    constructor = CameraSnapshotService.class.getConstructor();
                    break;
                case 6:
                    constructor = DeviceService.class.getConstructor();
                    break;
                case 7:
                    constructor = DeviceMetaService.class.getConstructor();
                    break;
                case 8:
                    constructor = SmarthomeEngineService.class.getConstructor();
                    break;
                case 9:
                    constructor = SceneService.class.getConstructor();
                    break;
                case 10:
                    constructor = TestSpeedService.class.getConstructor();
                    break;
                case 11:
                    constructor = UserService.class.getConstructor();
                    break;
                default:
                    constructor = clazz.getConstructor();
                    break;
            }

            // Construction failures, including exceptions thrown inside a constructor (wrapped as
            // InvocationTargetException), land in the catch below and leave result null.
            result = (T) constructor.newInstance();
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            Logger.error(TAG, "", e);
        }

        return result;
    }

    /**
     * Login by an extern account is the maintenance implementation's, which does not support it.
     */
    @Deprecated
    public static void loginByExternAccount(String account, Callback<Boolean> callback) {
        // Delegates unchanged, so the callback receives whatever the maintenance implementation
        // reports.
        HwNetopenMobileSDKImpl4Maint.loginByExternAccount(account, callback);
    }

    @Deprecated
    public static void initWithHwAuth(String netopenServer, int port, Locale locale, Context ctx,
                                      Callback<Boolean> callback) {
        // With a null callback nothing is validated or stored, so this path leaves the SDK
        // uninitialised.
        if (callback != null) {
            // A missing argument or a non-positive port is reported as "-5" before anything is
            // written.
            if (StringUtils.isEmpty(netopenServer) || port <= 0 || locale == null || ctx == null) {
                callback.exception(new ActionException("-5"));
            } else {
                MobileSDKInitalCache.getInstance().setCtx(ctx);
                // The port is stored as text under "port", next to the server under "ip"; both are
                // also placed in MobileSDKInitalCache below.
                BaseSharedPreferences.setString("ip", netopenServer);
                BaseSharedPreferences.setString("port", String.valueOf(port));
                saveDeviceInfo(ctx);
                // Credential entries are seeded with the encryption of an empty string only when
                // absent, so a stored login survives re-initialisation.
                if (StringUtils.isEmpty(BaseSharedPreferences.getString("access_token"))) {
                    BaseSharedPreferences.setString("access_token", SecurityUtils.encryptAESKey(""));
                }

                if (StringUtils.isEmpty(BaseSharedPreferences.getString("client_id"))) {
                    BaseSharedPreferences.setString("client_id", SecurityUtils.encryptAESKey(""));
                }

                MobileSDKInitalCache.getInstance().setNetopenServer(netopenServer);
                MobileSDKInitalCache.getInstance().setPort(port);
                MobileSDKInitalCache.getInstance().setLocale(locale);
                callback.handle(true);
            }
        }
    }

    /**
     * Records the telephony device id and software version as "telIMEI" and "ver", storing "" when
     * the platform returns null; each getter is called twice, once for the null test and once for
     * the value.
     */
    private static void saveDeviceInfo(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        BaseSharedPreferences.setString("telIMEI", tm.getDeviceId() == null ? "" : tm.getDeviceId());
        BaseSharedPreferences.setString("ver",
                tm.getDeviceSoftwareVersion() == null ? "" : tm.getDeviceSoftwareVersion());
    }

    @Deprecated
    public static void isLogined(Callback<LoginResult> callback) {
        // Fails with "-9" when MobileSDKInitalCache reports that no init method has been called.
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            String accessToken = BaseSharedPreferences.getString("access_token");
            String clientId = BaseSharedPreferences.getString("client_id");
            // If either stored credential is empty, the answer is a local unsuccessful LoginResult
            // and no request is sent; otherwise the server decides through service 1005, whose
            // success path in doResponse yields a LoginResult.
            if (StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(clientId)) {
                LoginResult result = new LoginResult();
                result.setSuccess(false);
                callback.handle(result);
            } else {
                sendCheckLoginRequest(1005, callback);
            }
        }
    }

    /**
     * Builds the check-login GET for both isLogined (1005) and initWithAppAuth (1004); the number
     * decides in doResponse whether a failed check falls back to fetching a new token.
     */
    private static void sendCheckLoginRequest(int serviceNumber, Callback callback) {
        Request request = new Request<>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        // A fresh instance is used as the IService so the queue hands the Response back to
        // doResponse.
        request.setService(new HwNetopenMobileSDKImpl());
        request.setServiceNumber(serviceNumber);

        JSONObject param = LoginWrapper.createCheckLoginedPacket(macAddress);
        // The same packet, which carries macAddress, is both passed to RestUtil.getUrl for the URL
        // and sent as the body.
        request.setUrl(RestUtil.getUrl("rest/checkLoginNew?", param));
        request.setBody(param.toString());
        // A new queue is created and started for every request; this code neither keeps nor stops
        // it.
        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();
    }

    @Deprecated
    public static void login(LoginParam loginParam, Callback<LoginResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            // A null parameter, then an empty user name or password, is each reported as "-5" with
            // a message, and no request is sent.
            if (loginParam == null) {
                callback.exception(new ActionException("-5", "loginParam is empty!"));
            } else {
                String userName = loginParam.getUserName();
                String password = loginParam.getPassword();
                if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
                    callback.exception(new ActionException("-5", "userName or password is empty!"));
                } else {
                    Request request = new Request<>();
                    request.setMethod(Request.Method.GET);
                    request.setCallback(callback);
                    request.setService(new HwNetopenMobileSDKImpl());
                    // doResponse does not single out 1007, so a successful reply goes down the
                    // general login path and yields a LoginResult.
                    request.setServiceNumber(1007);

                    // Login and the login check both call rest/checkLoginNew; they differ only in
                    // the packet built by LoginWrapper.
                    JSONObject param = LoginWrapper.createLoginPacket(userName, password, macAddress);
                    request.setUrl(RestUtil.getUrl("rest/checkLoginNew?", param));
                    request.setBody(param.toString());
                    RequestQueue requestQueue = new RequestQueue();
                    requestQueue.add(request);
                    requestQueue.start();
                }
            }
        }
    }

    /**
     * Sends service 1006; stored credentials are reset only after the server answers with errCode
     * "0", so a failed logout leaves the local login in place.
     */
    public static void logout(Callback<LogoutResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
        } else {
            Request request = new Request<>();
            request.setMethod(Request.Method.GET);
            request.setCallback(callback);
            request.setService(new HwNetopenMobileSDKImpl());
            request.setServiceNumber(1006);

            // Logout uses its own endpoint, rest/loginOut, with a packet that carries nothing from
            // this class's state.
            JSONObject param = LoginWrapper.createLogoutPacket();
            request.setUrl(RestUtil.getUrl("rest/loginOut?", param));
            request.setBody(param.toString());
            RequestQueue requestQueue = new RequestQueue();
            requestQueue.add(request);
            requestQueue.start();
        }
    }


    @Override
    public final void doResponse(Request request, Response response) {
        String responseStr = response.getResponseStr();
        Logger.debug(TAG, "[Response][" + request.getServiceNumber() + "]");

        Exception exception = response.getException();
        Callback<?> callBack = request.getCallback();
        // An empty body is checked first: without an exception it becomes "-6", and with one it
        // becomes "-7" carrying the exception message.
        if (StringUtils.isEmpty(responseStr)) {
            if (exception == null) {
                callBack.exception(new ActionException("-6"));
            } else {
                callBack.exception(new ActionException("-7", exception.getMessage()));
            }
            return;
        }

        // A body that arrives together with an exception is still discarded and reported as "-7".
        if (exception != null) {
            callBack.exception(new ActionException("-7", exception.getMessage()));
            return;
        }

        try {
            JSONObject respJson = new JSONObject(responseStr);
            String errCode = RestUtil.getErrorCode(respJson);
            // Only errCode "0" counts as success; every other code goes to the failure branch.
            if ("0".equals(errCode)) {
                if (1006 == request.getServiceNumber()) {
                    // The entries are removed and then reseeded with the encrypted empty string,
                    // the same value the init methods write when no credentials exist.
                    BaseSharedPreferences.remove("access_token");
                    BaseSharedPreferences.remove("client_id");
                    BaseSharedPreferences.setString("access_token", SecurityUtils.encryptAESKey(""));
                    BaseSharedPreferences.setString("client_id", SecurityUtils.encryptAESKey(""));
                    // 将loginBean置空
                    MobileSDKInitalCache.getInstance().setLoginBean(null);

                    LogoutResult result = new LogoutResult();
                    result.setSuccess(true);
                    ((Callback<LogoutResult>) callBack).handle(result);
                } else {
                    // 登录成功时，需保存好access_token和client_id、familyID、loginBean
                    LoginBean loginBean = parseLoginBean(respJson);
                    // A token or client id missing from the reply keeps the stored one, decrypted
                    // back into the bean. The cached LoginBean therefore holds plain values, while
                    // preferences hold encrypted ones.
                    if (!StringUtils.isEmpty(loginBean.getToken())) {
                        BaseSharedPreferences.setString("access_token", SecurityUtils.encryptAESKey(loginBean.getToken()));
                    } else {
                        loginBean.setToken(SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")));
                    }

                    if (!StringUtils.isEmpty(loginBean.getClientId())) {
                        BaseSharedPreferences.setString("client_id", SecurityUtils.encryptAESKey(loginBean.getClientId()));
                    } else {
                        loginBean.setClientId(SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
                    }

                    // familyID is stored unencrypted and is overwritten only when the reply yields
                    // one; parseLoginBean takes it from the first ONT that has a family id.
                    if (!StringUtils.isEmpty(loginBean.getFamilyId())) {
                        BaseSharedPreferences.setString("familyID", loginBean.getFamilyId());
                    }
                    MobileSDKInitalCache.getInstance().setLoginBean(loginBean);

                    // Cloud storage is initialised on every successful login or auth. The client
                    // id and token are read back from preferences in encrypted form, and the
                    // device id is the "mac" entry, which parseLoginBean has just overwritten if
                    // the reply listed ONTs.
                    CloudInitParam param = new CloudInitParam();
                    param.setCtx(MobileSDKInitalCache.getInstance().getCtx());
                    param.setDeviceId(BaseSharedPreferences.getString("mac"));
                    param.setNetopenClientId(BaseSharedPreferences.getString("client_id"));
                    param.setNetopenFamilyId(loginBean.getFamilyId());
                    param.setNetopenIp(MobileSDKInitalCache.getInstance().getNetopenServer());
                    param.setNetopenPort(MobileSDKInitalCache.getInstance().getPort());
                    param.setToken(BaseSharedPreferences.getString("access_token"));

                    StorageDriverService driverService = new StorageDriverService();
                    // Nothing waits for the driver's result here; the caller's callback is
                    // answered immediately afterwards.
                    driverService.initCloudInfo(param, null);

                    // Auth requests (1003 token init, 1004 stored-login check) answer with
                    // AppAuthResult, and every other request answers with LoginResult.
                    if (1003 == request.getServiceNumber() || 1004 == request.getServiceNumber()) {
                        AppAuthResult result = new AppAuthResult();
                        result.setSuccess(true);
                        ((Callback<AppAuthResult>) callBack).handle(result);
                    } else {
                        LoginResult result = new LoginResult();
                        result.setSuccess(true);
                        ((Callback<LoginResult>) callBack).handle(result);
                    }
                }
            } else {
                // Any failed request other than logout replaces both stored credentials with the
                // seeded empty value.
                if (1006 != request.getServiceNumber()) {
                    BaseSharedPreferences.setString("access_token", SecurityUtils.encryptAESKey(""));
                    BaseSharedPreferences.setString("client_id", SecurityUtils.encryptAESKey(""));
                    // A failed 1004 check means the stored login was rejected. Instead of
                    // reporting the error, a new token is fetched, and the later 1003 reply
                    // answers authCallback. Only 1004 falls back, so a failing 1003 reports its
                    // error rather than looping.
                    if (1004 == request.getServiceNumber()) {
                        // access_token失效，走登录流程
                        initSdkWithToken();
                        return;
                    }
                }

                // The server's errCode becomes the exception code, and errDesc is added as the
                // message when the reply contains it.
                if (respJson.has("errDesc")) {
                    callBack.exception(new ActionException(errCode, JsonUtil.getParameter(respJson, "errDesc")));
                } else {
                    callBack.exception(new ActionException(errCode));
                }
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is logged and reported as "-7".
            Logger.error(TAG, "", e);
            callBack.exception(new ActionException("-7", e.getMessage()));
        }
    }

    /**
     * Initialises the SDK from an app-supplied token source. It records the context, server, port
     * and locale, then either verifies a stored login (1004) or fetches a fresh token (1003). Both
     * paths answer the given callback through doResponse. Only the context, server and user name
     * are validated; the port and locale are taken as given.
     */
    public static void initWithAppAuth(AppAuthParam param, GetTokenHandle handle, Callback<AppAuthResult> callback) {
        if (param == null || param.getCtx() == null || StringUtils.isEmpty(param.getNetopenServer())
                || StringUtils.isEmpty(param.getUserName())) {
            // Invalid input fails with "-5" and stores nothing.
            callback.exception(new ActionException("-5"));
        } else {
            Context ctx = param.getCtx();
            MobileSDKInitalCache.getInstance().setCtx(ctx);

            String account = param.getUserName();
            // Switching accounts discards the previous credentials before the new name is saved: a
            // stored account "A" with parameter "B" resets both entries, while "B" again keeps
            // them.
            if (!BaseSharedPreferences.getString("account").equals(account)) {
                BaseSharedPreferences.setString("access_token", SecurityUtils.encryptAESKey(""));
                BaseSharedPreferences.setString("client_id", SecurityUtils.encryptAESKey(""));
            }
            BaseSharedPreferences.setString("account", account);

            MobileSDKInitalCache.getInstance().setNetopenServer(param.getNetopenServer());
            MobileSDKInitalCache.getInstance().setPort(param.getPort());
            MobileSDKInitalCache.getInstance().setLocale(param.getLocale());
            // These cached entries are cleared so values left from an earlier session are not
            // reused.
            BaseSharedPreferences.remove("IsOntBindsearch");
            BaseSharedPreferences.remove("OntSupportSSL");
            BaseSharedPreferences.remove("TEMP_SN");
            BaseSharedPreferences.remove("TEMP_MAC");

            saveDeviceInfo(ctx);

            // The address comes first from the stored "mac", then from the device, then from the
            // fixed fallback. Only a value read from the device is saved, so the device is asked
            // again on the next call.
            macAddress = BaseSharedPreferences.getString("mac");
            if (StringUtils.isEmpty(macAddress)) {
                macAddress = Util.getPhoneMac(ctx);
                if (StringUtils.isEmpty(macAddress)) {
                    macAddress = "000000000000";
                } else {
                    BaseSharedPreferences.setString("mac", macAddress);
                }
            }

            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            BaseSharedPreferences.setString("telIMEI", tm.getDeviceId() == null ? "" : tm.getDeviceId());
            BaseSharedPreferences.setString("ver",
                    tm.getDeviceSoftwareVersion() == null ? "" : tm.getDeviceSoftwareVersion());

            // The handle and callback are stored before any request is sent, because
            // initSdkWithToken and the 1004 fallback in doResponse read these statics rather than
            // the arguments.
            tokenHandle = handle;
            authCallback = callback;

            // If either entry is missing or decrypts to empty, the token flow runs; a complete
            // stored pair is verified with the server instead.
            if (StringUtils.isEmpty(BaseSharedPreferences.getString("access_token"))
                    || StringUtils.isEmpty(BaseSharedPreferences.getString("client_id"))
                    || StringUtils.isEmpty(SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("access_token")))
                    || StringUtils.isEmpty(SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")))) {
                initSdkWithToken();
            } else {
                sendCheckLoginRequest(1004, authCallback);
            }
        }
    }

    /**
     * Fetches a token from tokenHandle on a single worker thread and sends it with macAddress as
     * service 1003 to rest/checkLoginNew, with authCallback as the callback. The calling thread
     * blocks on the Future until the runnable finishes, so it waits for getToken, and the executor
     * is shut down on every path.
     */
    private static void initSdkWithToken() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<?> futureTask = executor.submit(new Runnable() {
            @Override
            public final void run() {
                Request request = new Request<>();
                request.setMethod(Request.Method.GET);
                request.setCallback(authCallback);
                request.setService(new HwNetopenMobileSDKImpl());
                request.setServiceNumber(1003);

                // If getToken throws, the error surfaces as the ExecutionException handled
                // below, which reports it to the auth callback.
                JSONObject param = LoginWrapper.createSDKInitPacket(tokenHandle.getToken().getToken(), macAddress);
                request.setUrl(RestUtil.getUrl("rest/checkLoginNew?", param));
                request.setBody(param.toString());
                RequestQueue networkQueue = new RequestQueue();
                networkQueue.add(request);
                networkQueue.start();
            }
        });
        try {
            // The Future of a Runnable completes with null; the server's answer arrives separately
            // through doResponse.
            String result = (String) futureTask.get();
            Logger.debug(TAG, "[tokenHandleTask]::" + result);
        } catch (InterruptedException e) {
            // An interruption is only logged, and authCallback receives nothing in that case.
            Logger.debug(TAG, "tokenHandleTask interrupted");
        } catch (ExecutionException e) {
            Logger.debug(TAG, "tokenHandleTask executionException");
            authCallback.exception(new ActionException("-7", e.getMessage()));
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Builds a LoginBean from a login reply: codes, token, client id and account id, then three
     * optional lists turned into maps keyed by familyID. Each map is set only when its list is
     * non-empty. An entry that cannot be read as a JSON object is logged and skipped, and a
     * repeated family id keeps the last entry. As a side effect, the "mac" preference is rewritten
     * when ONTs are listed.
     */
    private static LoginBean parseLoginBean(JSONObject respJson) {
        LoginBean bean = new LoginBean();
        bean.setErrCode(JsonUtil.getParameter(respJson, "errCode"));
        bean.setErrDesc(JsonUtil.getParameter(respJson, "errDesc"));
        bean.setClientId(JsonUtil.getParameter(respJson, "returnClientId"));
        bean.setToken(JsonUtil.getParameter(respJson, "returnToken"));
        bean.setAccountID(JsonUtil.getParameter(respJson, "accountID"));

        JSONArray bindPPPoEList = JsonUtil.getArrayParameter(respJson, "bindPPPoEList");
        // The PPPoE list is parsed before the ONT list because the ONT loop looks up the first
        // family's PPPoE account in this map.
        if (bindPPPoEList.length() > 0) {
            Map<String, PPPoEBean> bindPPPoEMap = new HashMap<>();
            for (int i = 0; i < bindPPPoEList.length(); i++) {
                try {
                    JSONObject bindPPPoEJson = bindPPPoEList.getJSONObject(i);
                    PPPoEBean pppoeBean = new PPPoEBean();
                    pppoeBean.setFamilyId(JsonUtil.getParameter(bindPPPoEJson, "familyID"));
                    pppoeBean.setPppoeAccount(JsonUtil.getParameter(bindPPPoEJson, "PPPoEAccount"));
                    bindPPPoEMap.put(pppoeBean.getFamilyId(), pppoeBean);
                } catch (JSONException e) {
                    Logger.error(TAG, "", e);
                }
            }
            bean.setBindPPPoEMap(bindPPPoEMap);
        }

        JSONArray bindFamilyList = JsonUtil.getArrayParameter(respJson, "bindFamilyList");
        if (bindFamilyList.length() > 0) {
            Map<String, FamilyBean> bindFamilyMap = new HashMap<>();
            for (int i = 0; i < bindFamilyList.length(); i++) {
                try {
                    JSONObject bindFamilyJson = bindFamilyList.getJSONObject(i);

                    FamilyBean familyBean = new FamilyBean();
                    familyBean.setFamilyId(JsonUtil.getParameter(bindFamilyJson, "familyID"));
                    familyBean.setFamilyName(JsonUtil.getParameter(bindFamilyJson, "familyName"));

                    // The state match ignores case; any value other than the ACTIVE or DEACTIVE
                    // name, including a missing one, becomes OVERDUE.
                    if (FamilyBean.EState.ACTIVE.getName()
                            .equalsIgnoreCase(JsonUtil.getParameter(bindFamilyJson, "state"))) {
                        familyBean.setState(FamilyBean.EState.ACTIVE);
                    } else if (FamilyBean.EState.DEACTIVE.getName()
                            .equalsIgnoreCase(JsonUtil.getParameter(bindFamilyJson, "state"))) {
                        familyBean.setState(FamilyBean.EState.DEACTIVE);
                    } else {
                        familyBean.setState(FamilyBean.EState.OVERDUE);
                    }

                    familyBean.setAdminAccountId(JsonUtil.getParameter(bindFamilyJson, "adminAccountId"));
                    bindFamilyMap.put(familyBean.getFamilyId(), familyBean);
                } catch (JSONException e) {
                    Logger.error(TAG, "", e);
                }
            }
            bean.setBindFamilyMap(bindFamilyMap);
        }

        JSONArray bindONTList = JsonUtil.getArrayParameter(respJson, "bindONTList");
        if (bindONTList.length() > 0) {
            Map<String, ONTBean> bindONTMap = new HashMap<>();
            boolean initMacCache = false;
            String bindFamilyId = "";
            for (int i = 0; i < bindONTList.length(); i++) {
                try {
                    JSONObject bindONTJson = bindONTList.getJSONObject(i);

                    ONTBean ontBean = new ONTBean();
                    ontBean.setInitialConfig(JsonUtil.getParameter(bindONTJson, "initialConfig"));
                    ontBean.setPppoeAccount(JsonUtil.getParameter(bindONTJson, "PPPoEAccount"));
                    ontBean.setSn(JsonUtil.getParameter(bindONTJson, "sn"));
                    ontBean.setModel(JsonUtil.getParameter(bindONTJson, "model"));
                    ontBean.setLoid(JsonUtil.getParameter(bindONTJson, "LOID"));
                    ontBean.setPlatformID(JsonUtil.getParameter(bindONTJson, "PlatformID"));
                    ontBean.setVendor(JsonUtil.getParameter(bindONTJson, "vendor"));
                    ontBean.setDeviceType(JsonUtil.getParameter(bindONTJson, "devict_type"));

                    ontBean.setFamilyId(JsonUtil.getParameter(bindONTJson, "familyID"));
                    ontBean.setMac(JsonUtil.getParameter(bindONTJson, "mac"));
                    ontBean.setOntName(JsonUtil.getParameter(bindONTJson, "ontName"));
                    // isIntellONT counts as true only for the exact string "1".
                    ontBean.setIntellONT("1".equals(JsonUtil.getParameter(bindONTJson, "isIntellONT")));
                    // Keyed by family id, so when two ONTs share a family only the later one stays
                    // in the map.
                    bindONTMap.put(ontBean.getFamilyId(), ontBean);

                    // Takes an ONT's mac only while the holder is still empty, so the first mac
                    // found is kept; it is written to the "mac" preference after the loop.
                    if (StringUtils.isEmpty(bindFamilyId)) {
                        bindFamilyId = JsonUtil.getParameter(bindONTJson, "mac");
                    }

                    // The first ONT with a non-empty family id sets the bean's family, plus its
                    // PPPoE account when the PPPoE map holds a non-empty one for that family;
                    // later ONTs change neither. For example, ONTs with family ids "", "F1" and
                    // "F2" give family "F1".
                    if (!initMacCache && !StringUtils.isEmpty(ontBean.getFamilyId())) {
                        bean.setFamilyId(ontBean.getFamilyId());
                        initMacCache = true;
                        Map<String, PPPoEBean> bindPPPoEMap = bean.getBindPPPoEMap();
                        PPPoEBean familyPPPoE = bindPPPoEMap == null ? null : bindPPPoEMap.get(ontBean.getFamilyId());
                        if (familyPPPoE != null && !StringUtils.isEmpty(familyPPPoE.getPppoeAccount())) {
                            bean.setPppoeAccount(familyPPPoE.getPppoeAccount());
                        }
                        initMacCache = true;
                    }
                } catch (JSONException e) {
                    Logger.error(TAG, "", e);
                }
            }
            // Overwrites the "mac" preference, which initWithAppAuth reads into macAddress and
            // doResponse passes as the cloud device id; this write happens only when bindONTList
            // is non-empty.
            BaseSharedPreferences.setString("mac", bindFamilyId);
            bean.setBindONTMap(bindONTMap);
        }

        return bean;
    }
}
