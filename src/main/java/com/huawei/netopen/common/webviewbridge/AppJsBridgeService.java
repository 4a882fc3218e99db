/*
 * Sends device, application and gateway queries as GET requests and turns their replies into
 * callback results. Each public method builds its own Request with a callback, a service number
 * and an AppJsService handler. It builds a JSON command through a wrapper, uses it for both the
 * URL and the body, and starts a fresh RequestQueue. AppJsService.doResponse then checks the reply
 * in stages: transport error, empty body, outer error code, then for TRANS requests a
 * Base64-decoded inner result. dispatchResult finally uses the service number stored on the
 * request to choose whether the callback gets a JSONArray or the whole JSONObject.
 */
package com.huawei.netopen.common.webviewbridge;

import com.huawei.netopen.common.util.Base64;
import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.IService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.wrapper.CmdWrapper;
import com.huawei.netopen.mobile.sdk.wrapper.CommonWrapper;
import com.huawei.netopen.mobile.sdk.wrapper.DeviceWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppJsBridgeService {

    /**
     * 通过sn获取单个智能设备消息
     */
    public static final int GET_SMARTDEVICE_BY_SN = 4;

    /**
     * 通过sn列表获取智能设备消息
     */
    public static final int GET_SMARTDEVICE_BY_SN_LIST = 0;

    /**
     * 通过设备类型获取智能设备消息列表
     */
    public static final int GET_SMARTDEVICE_BY_CLASS = 1;

    /**
     * 通过设备类型列表获取智能设备消息列表
     */
    public static final int GET_SMARTDEVICE_BY_CLASSES = 2;

    /**
     * 获取智能设备消息列表
     */
    public static final int GET_SMARTDEVICE_LIST = 3;

    /**
     * 智能设备执行配置
     */
    public static final int SMARTDEVICE_DO_CONFIG = 5;

    /**
     * 智能设备执行动作
     */
    public static final int SMARTDEVICE_DO_ACTION = 6;

    /**
     * 应用执行动作
     */
    public static final int APPLICATION_DO_ACTION = 7;

    /**
     * 下发网络设备列表查询
     */
    public static final int GET_NET_DEVICE_LIST = 8;

    /**
     * 下发猫池的状态查询
     */
    public static final int GET_ONT_STATUS = 9;

    /**
     * 日志标识
     */
    private static final String LOG_TAG = AppJsBridgeService.class.getName();

    /**
     * 请求类型
     */
    private enum RequstType {
        /**
         * 透传请求
         */
        TRANS,

        /**
         * 普通请求
         */
        COMMON
    }

    ;

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private AppJsBridgeService() {

    }

    /**
     * 智能设备的查询
     *
     * @param service  智能设备服务类型
     * @param token    用户认证id
     * @param param    请求的参数
     * @param callBack 回调接口
     */
    public static void getSmartDeviceList(int service, String token, String param, Callback<JSONArray> callBack) {
        // Each call builds its own request and, further down, its own queue, so calls in this
        // class never share queue state.
        Request<JSONArray> request = new Request<JSONArray>();

        request.setMethod(Request.Method.GET);
        request.setCallback(callBack);
        // TRANS makes doResponse look for the real result Base64-encoded in the return_Parameter
        // field rather than using the reply body directly.
        request.setService(new AppJsService(RequstType.TRANS));
        // The same number picks the branch below and is read back in dispatchResult; values 0 to 4
        // all make the callback receive the deviceList JSONArray.
        request.setServiceNumber(service);

        JSONObject jsonObject = null;

        // The default branch covers GET_SMARTDEVICE_LIST (3) and any other value, and it sends
        // getDeviceList without param, so param is ignored there.
        switch (service) {
            case GET_SMARTDEVICE_BY_SN:
                // A single serial number is wrapped into a one-element array, so service 4 with
                // param ABC sends the same command as the list case with ["ABC"].
                JSONArray snArry = new JSONArray();
                snArry.put(param);
                jsonObject = DeviceWrapper.getCommond("deviceManager.getDeviceBySnList", token, snArry.toString());
                break;
            case GET_SMARTDEVICE_BY_SN_LIST:
                jsonObject = DeviceWrapper.getCommond("deviceManager.getDeviceBySnList", token, param);
                break;
            case GET_SMARTDEVICE_BY_CLASS:
                jsonObject = DeviceWrapper.getCommond("deviceManager.getDeviceByClass", token, param);
                break;
            case GET_SMARTDEVICE_BY_CLASSES:
                jsonObject = DeviceWrapper.getCommond("deviceManager.getDeviceByClasses", token, param);
                break;
            default:
                jsonObject = DeviceWrapper.getCommond("deviceManager.getDeviceList", token);
                break;
        }

        // The same command object supplies both the query URL built by RestUtil.getUrl and the
        // request body.
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", jsonObject));
        request.setBody(jsonObject.toString());

        // The request must be added before start so the queue has it to send; the reply comes back
        // through AppJsService.doResponse.
        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getUrl() + "   " + jsonObject);
    }

    /**
     * 智能设备的动作执行
     *
     * @param service  动作描述信息
     * @param param    参数信息
     * @param token    用户认证id
     * @param callBack 回调接口
     */
    public static void smartDeviceDoAction(String service, String param, String token, Callback<JSONObject> callBack) {
        Request<JSONObject> request = new Request<JSONObject>();

        request.setMethod(Request.Method.GET);
        request.setCallback(callBack);
        request.setService(new AppJsService(RequstType.TRANS));
        request.setServiceNumber(SMARTDEVICE_DO_ACTION);

        // jsonObject stays null if the service text is not valid JSON. In that case no request is
        // sent and the callback is never called.
        JSONObject jsonObject = null;
        try {
            // service must be JSON text carrying sn, deviceClass and action. param is the action
            // argument, and empty text or the literal string undefined is replaced with the empty
            // object text {}.
            JSONObject servcieInfo = new JSONObject(service);
            jsonObject = DeviceWrapper.getCommond("deviceManager.doAction",
                    token,
                    JsonUtil.getParameter(servcieInfo, "sn"),
                    JsonUtil.getParameter(servcieInfo, "deviceClass"),
                    JsonUtil.getParameter(servcieInfo, "action"),
                    StringUtils.isEmpty(param) || "undefined".equals(param) ?
                            new JSONObject().toString() : param);
        } catch (JSONException e) {
            Logger.error(LOG_TAG, "", e);
        }

        // Nothing is queued unless building the command succeeded.
        if (null != jsonObject) {
            request.setUrl(RestUtil.getUrl("rest/deviceChannel?", jsonObject));
            request.setBody(jsonObject.toString());

            RequestQueue requestQueue = new RequestQueue();
            requestQueue.add(request);
            requestQueue.start();

            Logger.info(LOG_TAG, "[Request]::" + request.getUrl() + "   " + jsonObject);
        }
    }

    /**
     * 应用的动作执行
     *
     * @param param    参数
     * @param service  服务信息
     * @param token    用户认证id
     * @param callBack 回调接口
     */
    public static void applicationDoAction(String param, String service, String token, Callback<JSONObject> callBack) {
        Request<JSONObject> request = new Request<JSONObject>();

        request.setMethod(Request.Method.GET);
        request.setCallback(callBack);
        request.setService(new AppJsService(RequstType.TRANS));
        // This request carries SMARTDEVICE_DO_ACTION (6). dispatchResult handles 6 and 7 the same
        // way and passes the whole result object.
        request.setServiceNumber(SMARTDEVICE_DO_ACTION);

        JSONObject json = null;
        try {
            // Here the roles are swapped: param is the JSON with applicationName, serviceName and
            // action, and service is the argument text, with the same {} substitution.
            JSONObject applicationService = new JSONObject(param);
            json = DeviceWrapper.getCommond("applicationManager.doAction",
                    token,
                    JsonUtil.getParameter(applicationService, "applicationName"),
                    JsonUtil.getParameter(applicationService, "serviceName"),
                    JsonUtil.getParameter(applicationService, "action"),
                    StringUtils.isEmpty(service) || "undefined".equals(service) ? new JSONObject().toString() : service);
        } catch (JSONException e) {
            Logger.error(LOG_TAG, "", e);
        }

        if (null != json) {
            request.setUrl(RestUtil.getUrl("rest/deviceChannel?", json));
            request.setBody(json.toString());

            RequestQueue requestQueue = new RequestQueue();
            requestQueue.add(request);
            requestQueue.start();

            Logger.info(LOG_TAG, "[Request]::" + request.getUrl() + "   " + json);
        }
    }

    /**
     * 智能设备的配置执行
     *
     * @param param    设备信息
     * @param service  参数信息
     * @param token    用户认证id
     * @param callBack 回调接口
     */
    public static void smartDeviceDoConfig(String param, String service, String token, Callback<JSONObject> callBack) {
        Request<JSONObject> request = new Request<JSONObject>();

        request.setMethod(Request.Method.GET);
        request.setCallback(callBack);
        request.setService(new AppJsService(RequstType.TRANS));
        request.setServiceNumber(SMARTDEVICE_DO_CONFIG);

        JSONObject json = null;
        try {
            // manufacturer, brand and action go into the same deviceManager.doAction command, in
            // the positions that smartDeviceDoAction fills with sn and deviceClass. Null service
            // is checked explicitly before isEmpty.
            JSONObject paramJson = new JSONObject(param);
            json = DeviceWrapper.getCommond("deviceManager.doAction",
                    token,
                    JsonUtil.getParameter(paramJson, "manufacturer"),
                    JsonUtil.getParameter(paramJson, "brand"),
                    JsonUtil.getParameter(paramJson, "action"),
                    service == null || service.isEmpty() || "undefined".equals(service) ? new JSONObject().toString() : service);
        } catch (JSONException e) {
            Logger.error(LOG_TAG, "", e);
        }

        // As in the other action methods, a parse failure leaves json null, so nothing is sent and
        // the callback is never called.
        if (null != json) {
            request.setUrl(RestUtil.getUrl("rest/deviceChannel?", json));
            request.setBody(json.toString());

            RequestQueue requestQueue = new RequestQueue();
            requestQueue.add(request);
            requestQueue.start();

            Logger.info(LOG_TAG, "[Request]::" + request.getUrl() + "   " + json);
        }
    }

    /**
     * 获取网络设备列表
     *
     * @param token    用户授权token
     * @param callBack 回调接口
     */
    public static void getNetDeviceList(String token, Callback<JSONObject> callBack) {
        Request<JSONObject> request = new Request<JSONObject>();

        request.setMethod(Request.Method.GET);
        request.setCallback(callBack);
        request.setService(new AppJsService(RequstType.TRANS));
        request.setServiceNumber(GET_NET_DEVICE_LIST);

        // The command goes to rest/TransmissionOnt and uses TRANS, so its reply is also unpacked
        // from return_Parameter.
        JSONObject jsonObject = CmdWrapper.getCommond("GET_LAN_NET_INFO_EX2", token);
        request.setUrl(RestUtil.getUrl("rest/TransmissionOnt?", jsonObject));
        request.setBody(jsonObject.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getUrl() + "   " + jsonObject);
    }

    /**
     * 获取猫池状态
     *
     * @param token    用户授权token
     * @param callBack 回调接口
     */
    public static void getOntStatus(String token, Callback<JSONObject> callBack) {
        Request<JSONObject> request = new Request<JSONObject>();

        request.setMethod(Request.Method.GET);
        request.setCallback(callBack);
        // COMMON skips the Base64 step, so the parsed reply body itself reaches the callback.
        request.setService(new AppJsService(RequstType.COMMON));
        request.setServiceNumber(GET_ONT_STATUS);

        // Only the common JSON head built from the token is sent; no command name is added.
        JSONObject jsonObject = CommonWrapper.getExJsonHead(token);
        request.setUrl(RestUtil.getUrl("rest/app/1.0/smartgateway/query?", jsonObject));
        request.setBody(jsonObject.toString());

        RequestQueue requestQueue = new RequestQueue();
        requestQueue.add(request);
        requestQueue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getUrl() + "   " + jsonObject);
    }

    /**
     * 响应结果的服务
     */
    public static class AppJsService implements IService {

        /**
         * 请求类型
         */
        private RequstType requestType;

        /**
         * 构造方法
         *
         * @param requestType 请求类型
         */
        public AppJsService(RequstType requestType) {
            // The type is fixed per request and decides in doResponse whether the reply must be
            // unpacked.
            this.requestType = requestType;
        }

        /**
         * 响应业务的处理
         *
         * @param request  请求对象
         * @param response 响应对象
         */
        @Override
        public void doResponse(Request<?> request, Response<?> response) {
            // Checks run in a fixed order: transport exception, then empty body, then JSON
            // parsing. Each failure stops further processing.
            String str = response.getResponseStr();
            Logger.debug(LOG_TAG, "[Response]::" + response.getResponseStr());

            Exception ex = response.getException();
            Callback<?> callback = request.getCallback();

            // An ActionException is forwarded as it is; any other exception is wrapped with code
            // -7 and its message.
            if (null != ex) {
                if (ex instanceof ActionException) {
                    callback.exception((ActionException) ex);
                } else {
                    callback.exception(new ActionException("-7", ex.getMessage()));
                }

                return;
            }

            // An empty reply with no exception is reported as code -6.
            if (StringUtils.isEmpty(str)) {
                callback.exception(new ActionException("-6"));
                return;
            }

            try {
                JSONObject data = new JSONObject(response.getResponseStr());

                // Only error code 0 counts as success. Any other code is forwarded together with
                // the errDesc text.
                String errorCode = RestUtil.getErrorCode(data);
                if ("0".equals(errorCode)) {

                    if (RequstType.TRANS == requestType) {
                        // return_Parameter is Base64-decoded to bytes, turned into a string and
                        // parsed as JSON. Inner Status 0 means success; anything else reports
                        // FailReason under code -1.
                        JSONObject jsonTrans = new JSONObject(Util.byte2String(
                                Base64.decode(JsonUtil.getParameter(data, "return_Parameter"))));
                        Logger.debug(LOG_TAG, "[return_Parameter]::" + jsonTrans);

                        if ("0".equals(JsonUtil.getParameter(jsonTrans, "Status"))) {
                            dispatchResult(request, jsonTrans, callback);
                        } else {
                            String desc = JsonUtil.getParameter(jsonTrans, "FailReason");
                            callback.exception(new ActionException("-1", desc));
                        }
                    } else {
                        dispatchResult(request, data, callback);
                    }

                } else {
                    String desc = JsonUtil.getParameter(data, "errDesc");
                    callback.exception(new ActionException(errorCode, desc));
                }

            } catch (JSONException e) {
                Logger.error(LOG_TAG, "", e);
                // Invalid outer JSON or invalid decoded inner JSON both end here and reach the
                // callback as code -7.
                callback.exception(new ActionException("-7", e.getMessage()));
            }
        }

        /**
         * 响应结果回调
         *
         * @param request  请求对象
         * @param data     返回结果
         * @param callback 回调接口
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        private static void dispatchResult(Request request, JSONObject data, Callback callback) {
            try {
                // The raw Callback lets one method pass either a JSONArray or a JSONObject. Each
                // request's callback type must match its service number, or the callback receives
                // the wrong type.
                switch (request.getServiceNumber()) {
                    case GET_SMARTDEVICE_BY_SN:
                    case GET_SMARTDEVICE_BY_SN_LIST:
                    case GET_SMARTDEVICE_BY_CLASS:
                    case GET_SMARTDEVICE_BY_CLASSES:
                    case GET_SMARTDEVICE_LIST:
                        // getJSONArray throws if deviceList is absent or is not an array.
                        callback.handle(data.getJSONArray("deviceList"));
                        break;
                    case SMARTDEVICE_DO_ACTION:
                    case SMARTDEVICE_DO_CONFIG:
                    case APPLICATION_DO_ACTION:
                    case GET_NET_DEVICE_LIST:
                    case GET_ONT_STATUS:
                    default:
                        callback.handle(data);
                        break;
                }
            } catch (JSONException e) {
                // A failure here is only logged, and the callback gets neither a result nor an
                // exception.
                Logger.error(LOG_TAG, "", e);
            }
        }

    }

}
