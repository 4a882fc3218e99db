package com.huawei.netopen.mobile.sdk;

import android.content.Context;

import com.huawei.netopen.common.entity.InitSslResult;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.mobile.sdk.network.SSLCertificateManager;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LogoutResult;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Locale;

/**
 * Huawei mobile net open SDK interface.<br>
 * This SDK is to provide to third-party developers use HwNetopenMobileSDK, developers initialized sdk and get the
 * sdk service after the authentication account procedures so you can get the service functions.<br>
 */
public final class HwNetopenMobileSDK {

    /**
     * Impl class
     */
    private static Class<?> implClass = null;

    /**
     * 日志标识
     */
    private static final String LOG_TAG = HwNetopenMobileSDK.class.getName();

    static {
        try {
            // The implementation is looked up by name when this class loads, so every public
            // method below is a reflective call. If the class is not found, the error is only
            // logged and implClass stays null.
            implClass = Class.forName("com.huawei.netopen.mobile.sdk.impl.HwNetopenMobileSDKImpl");
        } catch (ClassNotFoundException e) {
            Logger.error(LOG_TAG, "", e);
        }
    }

    private HwNetopenMobileSDK() {

    }

    /**
     * init method<br>
     * This is the initialization method. The method must call before you use any SDK services.
     *
     * @param clientId     client id 3rds clientIdString
     * @param appId        app id
     * @param localeLocale current local info
     * @param context      current android context
     * @param callBack     CallBack<Boolean> the call back interface of this SDK
     */
    @Deprecated
    protected static void initWithHwAuth(String clientId, int appId, Locale localeLocale, Context context,
                                         Callback<Boolean> callBack) {
        // parameterTypes must match the implementation's declared signature exactly, including the
        // primitive int for appId. getMethod finds public methods only.
        Class<?>[] parameterTypes = {String.class, int.class, Locale.class, Context.class, Callback.class};

        // A missing method or a failed invocation is only logged, and the callback is not called.
        // The same holds for every reflective method below.
        try {
            Method init = implClass.getMethod("initWithHwAuth", parameterTypes);
            // implClass is passed as the invoke target. The target is ignored for static methods,
            // so the implementation methods must be static; for an instance method, invoke throws
            // IllegalArgumentException, which is caught and logged.
            init.invoke(implClass, clientId, appId, localeLocale, context, callBack);
        } catch (NoSuchMethodException e) {
            Logger.error(LOG_TAG, "", e);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Logger.error(LOG_TAG, "", e);
        }
    }

    /**
     * login method<br>
     * Invoke login method to finish login. Return LoginResult.
     * after login success, can use getService() for other SDK service.<br>
     *
     * @param loginParam The LoginParam entity class object which contain the login information
     * @param callBack   CallBack<LoginResult> the call back DataBean of this SDK
     */
    @Deprecated
    public static void login(LoginParam loginParam, Callback<LoginResult> callBack) {
        Class<?>[] parameterTypes = {LoginParam.class, Callback.class};

        try {
            Method login = implClass.getMethod("login", parameterTypes);
            login.invoke(implClass, loginParam, callBack);
        } catch (NoSuchMethodException e) {
            Logger.error(LOG_TAG, "", e);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Logger.error(LOG_TAG, "", e);
        }
    }

    /**
     * logout method<br>
     * This method is for logout of an api, after you logout ,the SDK must invoke login method to
     * login again or can use other SDK services.
     *
     * @param callBack the call back DataBean of this SDK
     */
    public static void logout(Callback<LogoutResult> callBack) {
        Class<?>[] parameterTypes = {Callback.class};

        try {
            Method logout = implClass.getMethod("logout", parameterTypes);
            logout.invoke(implClass, callBack);
        } catch (NoSuchMethodException e) {
            Logger.error(LOG_TAG, "", e);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Logger.error(LOG_TAG, "", e);
        }
    }

    /**
     * This method is for whether the user has logined.
     *
     * @param callBack the call back DataBean of this SDK
     */
    @Deprecated
    public static void isLogined(Callback<LoginResult> callBack) {
        Class<?>[] parameterTypes = {Callback.class};

        try {
            Method isLogin = implClass.getMethod("isLogined", parameterTypes);
            isLogin.invoke(implClass, callBack);
        } catch (NoSuchMethodException e) {
            Logger.error(LOG_TAG, "", e);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Logger.error(LOG_TAG, "", e);
        }
    }

    /**
     * login by extern account method<br>
     *
     * @param targetFrom extern account information
     * @param callBack   the call back DataBean of this SDK<br>
     */
    @Deprecated
    public static void loginByExternAccount(String targetFrom, Callback<Boolean> callBack) {
        Class<?>[] parameterTypes = {String.class, Callback.class};

        try {
            Method doLogin = implClass.getMethod("loginByExternAccount", parameterTypes);
            doLogin.invoke(implClass, targetFrom, callBack);
        } catch (NoSuchMethodException e) {
            Logger.error(LOG_TAG, "", e);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Logger.error(LOG_TAG, "", e);
        }
    }

    /**
     * SDK service method<br>
     *
     * @param clazz Interface class file
     * @param <T>   This type of the clazz interface
     * @return Returns the corresponding Service interface, you can call its methods
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        Class<?>[] parameterTypes = {Class.class};
        Object obj = null;

        try {
            Method doService = implClass.getMethod("getService", parameterTypes);
            obj = doService.invoke(implClass, clazz);
        } catch (NoSuchMethodException e) {
            Logger.error(LOG_TAG, "", e);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Logger.error(LOG_TAG, "", e);
        }
        // On any failure obj stays null and null is returned. The cast is unchecked, so a wrong
        // type only shows up where the caller uses the result.
        return (T) obj;
    }

    /**
     * initWithAppAuth method<br>
     * This is the initialization method. The method must call before you use login
     * and any SDK services.
     *
     * @param bean AppAuthParam the app auth entity DataBean.
     * @param tmp  the GetTokenHandle interface
     * @param cb   the com.huawei.netopen.mobile.sdk.Callback<AppAuthResult> the call back object of this SDK
     */
    public static void initWithAppAuth(AppAuthParam bean, GetTokenHandle tmp, Callback<AppAuthResult> cb) {
        Class<?>[] parameterTypes = {AppAuthParam.class, GetTokenHandle.class, Callback.class};

        try {
            Method appDoAuth = implClass.getMethod("initWithAppAuth", parameterTypes);
            appDoAuth.invoke(implClass, bean, tmp, cb);
        } catch (NoSuchMethodException e) {
            Logger.error(LOG_TAG, "", e);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Logger.error(LOG_TAG, "", e);
        }
    }

    @Deprecated
    public static void initSsl(InputStream cert, Callback<InitSslResult> callback) {
        // A null stream is reported as "-5" without touching the SSL context.
        if (cert == null) {
            callback.exception(new ActionException("-5", " invalid certifacation"));
            return;
        }
        try {
            // Failures from loading the certificate or building the context all map to the same
            // "-5" error. handle is called only when every step succeeds.
            SSLCertificateManager.initSSLContext(cert);
            cert.close();
            InitSslResult result = new InitSslResult();
            result.setSuccess(true);
            callback.handle(result);
        } catch (KeyManagementException e) {
            callback.exception(new ActionException("-5", " invalid certifacation "));
        } catch (NoSuchAlgorithmException e) {
            callback.exception(new ActionException("-5", " invalid certifacation "));
        } catch (KeyStoreException e) {
            callback.exception(new ActionException("-5", " invalid certifacation "));
        } catch (CertificateException e) {
            callback.exception(new ActionException("-5", " invalid certifacation "));
        } catch (IOException e) {
            callback.exception(new ActionException("-5", " invalid certifacation "));
        } finally {
            // This method owns cert and closes it on every path, including after the close above.
            // Closeable.close has no effect on a stream that is already closed.
            try {
                cert.close();
            } catch (IOException e) {
                Logger.error(LOG_TAG, "Error to close file.");
            }
        }
    }
}
