/*
 * Sends smart-home scene commands (create, modify, delete, execute, list) for one gateway and
 * turns the replies into typed callback results. Each public method first checks that SDK init was
 * called and that its inputs pass. It then builds a command JSON, wraps it through
 * buildPluginRequest into an envelope carrying credentials and a Base64 payload, and queues a GET
 * to the device channel with this object as the handling service. Replies come back through
 * doResponse, which uses the service number stored on the request to pick the parser and the
 * result type. buildSceneParams and handleSceneList mirror each other: the event encoding written
 * for a scene condition is the one read back when scenes are listed.
 */
package com.huawei.netopen.mobile.sdk.impl.service.smarthome;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.cache.SmartHomeCacheManager;
import com.huawei.netopen.common.util.Base64;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.MatchUtil;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.IService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment.DAY_OF_WEEK;
import com.huawei.netopen.mobile.sdk.service.smarthome.ISceneService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.CreateSceneResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DeleteSceneResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ExecuteSceneResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.MessageType;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ModifySceneResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SceneAction;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SceneCondition;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SceneCondition.SceneConditionType;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SceneConditionAlaram;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SceneConditionCron;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SceneMeta;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：
 * <li>
 * 场景服务
 * 功能描述：场景相关服务接口
 * </li>
 */
public class SceneService implements IService, ISceneService {
    /**
     * log 标签 *
     */
    private static final String LOG_TAG = SceneService.class.getName();

    /**
     * Service numbers tag each request so doResponse can pick the matching parser and cast the
     * callback to the right result type; the five values must stay distinct from one another.
     */
    private static final int CREATESCENE = 2001;

    private static final int MODIFYSCENE = 2002;

    private static final int DELETESCENE = 2003;

    private static final int EXECUTESCENE = 2004;

    private static final int GETSCENELIST = 2005;

    /**
     * Init is checked before the arguments, so an uninitialised SDK reports -9 even when the input
     * is also bad. Creation needs a non-null SceneMeta, and MatchUtil.checkParam must accept both
     * the mac and the scene name, otherwise -5 is reported. Every early failure goes through
     * callback.exception and returns without sending anything.
     */
    @Override
    public void createScene(String mac, SceneMeta sceneMeta, Callback<CreateSceneResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (null == sceneMeta || !MatchUtil.checkParam(mac, sceneMeta.getName())) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject params;
        try {
            // Create passes false, so no originalName is written and the new scene is known only
            // by its hex-encoded name.
            params = buildSceneParams(mac, sceneMeta, "deviceManager.createScene", false);
        } catch (JSONException e) {
            Logger.error(LOG_TAG, " create Scene json err ", e);
            callback.exception(new ActionException("-7", e.getMessage()));
            return;
        }

        // Every command is sent as a GET; the whole payload travels in the query string built by
        // RestUtil.getUrl.
        Request<CreateSceneResult> request = new Request<CreateSceneResult>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setServiceNumber(SceneService.CREATESCENE);
        // Registering this object as the service is what routes the reply back into doResponse,
        // together with this request, which carries both the callback and the service number.
        request.setService(this);
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", params));

        // A new queue is made for each call, so requests are sent independently and this method
        // returns without waiting for the reply.
        RequestQueue queue = new RequestQueue();
        queue.add(request);
        queue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getServiceNumber());
    }

    /**
     * Modification checks only the mac and requires a non-empty sceneId. The name is not validated
     * here, but buildSceneParams still hex-encodes it as the scene's new name.
     */
    @Override
    public void modifyScene(String mac, SceneMeta sceneMeta, Callback<ModifySceneResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (!MatchUtil.checkParam(mac) || sceneMeta == null || StringUtils.isEmpty(sceneMeta.getSceneId())) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject params;
        try {
            // Passing true adds originalName, the hex-encoded sceneId, so the scene stored under
            // that id is replaced by the full content of sceneMeta.
            params = buildSceneParams(mac, sceneMeta, "deviceManager.modifyScene", true);
        } catch (JSONException e) {
            Logger.error(LOG_TAG, " modify Scene json err ", e);
            callback.exception(new ActionException("-7", e.getMessage()));
            return;
        }

        Request<ModifySceneResult> request = new Request<ModifySceneResult>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setServiceNumber(SceneService.MODIFYSCENE);
        request.setService(this);
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", params));

        RequestQueue queue = new RequestQueue();
        queue.add(request);
        queue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getServiceNumber());
    }

    @Override
    public void deleteScene(String mac, SceneMeta sceneMeta, Callback<DeleteSceneResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        // Deletion needs only the mac and the scene id.
        if (sceneMeta == null || !MatchUtil.checkParam(mac, sceneMeta.getSceneId())) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject params;
        try {
            JSONObject deleteParam = new JSONObject();
            deleteParam.put("CmdType", "deviceManager.deleteScene");
            // The command carries just CmdType, a fresh sequence id and the hex-encoded id under
            // "name". That is the same key the list reply uses, and handleSceneList fills both
            // name and sceneId from it.
            deleteParam.put("SequenceId", Util.createSequenceID());
            deleteParam.put("name", Util.hexEncode(sceneMeta.getSceneId()));

            // Delete, execute and list go to the same plugin and RPC method as create and modify;
            // only CmdType inside the encoded payload tells the gateway which operation to run.
            params = buildPluginRequest(mac, "com.huawei.smarthome.kernel.driver", "SetPlug-inParameterValues",
                    deleteParam);
        } catch (JSONException e) {
            Logger.error(LOG_TAG, " delete Scene json err ", e);
            callback.exception(new ActionException("-7", e.getMessage()));
            return;
        }

        Request<DeleteSceneResult> request = new Request<DeleteSceneResult>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setServiceNumber(SceneService.DELETESCENE);
        request.setService(this);
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", params));

        RequestQueue queue = new RequestQueue();
        queue.add(request);
        queue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getServiceNumber());
    }

    /**
     * Same shape as deleteScene, with only CmdType and the service number differing, so a scene is
     * executed by the hex-encoded id it was listed under.
     */
    @Override
    public void executeScene(String mac, SceneMeta sceneMeta, Callback<ExecuteSceneResult> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        if (sceneMeta == null || !MatchUtil.checkParam(mac, sceneMeta.getSceneId())) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject params;
        try {

            JSONObject executeParam = new JSONObject();
            executeParam.put("CmdType", "deviceManager.executeScene");
            executeParam.put("SequenceId", Util.createSequenceID());
            executeParam.put("name", Util.hexEncode(sceneMeta.getSceneId()));

            params = buildPluginRequest(mac, "com.huawei.smarthome.kernel.driver", "SetPlug-inParameterValues",
                    executeParam);
        } catch (JSONException e) {
            Logger.error(LOG_TAG, " execute Scene json err ", e);
            callback.exception(new ActionException("-7", e.getMessage()));
            return;
        }

        Request<ExecuteSceneResult> request = new Request<ExecuteSceneResult>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setServiceNumber(SceneService.EXECUTESCENE);
        request.setService(this);
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", params));

        RequestQueue queue = new RequestQueue();
        queue.add(request);
        queue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getServiceNumber());
    }

    @Override
    public void getSceneList(String mac, Callback<List<SceneMeta>> callback) {
        if (!MobileSDKInitalCache.hasCalledInitMethod()) {
            callback.exception(new ActionException("-9"));
            return;
        }

        // Listing only needs a valid mac; its payload is just the sequence id and CmdType, and the
        // result arrives as a list through handleSceneList.
        if (!MatchUtil.checkParam(mac)) {
            callback.exception(new ActionException("-5"));
            return;
        }

        JSONObject params;
        try {
            JSONObject sceneParam = new JSONObject();
            sceneParam.put("SequenceId", Util.createSequenceID());
            sceneParam.put("CmdType", "deviceManager.getSceneList");

            params = buildPluginRequest(mac, "com.huawei.smarthome.kernel.driver", "SetPlug-inParameterValues",
                    sceneParam);
        } catch (JSONException e) {
            Logger.error(LOG_TAG, " get SceneList json err ", e);
            callback.exception(new ActionException("-7", e.getMessage()));
            return;
        }

        Request<List<SceneMeta>> request = new Request<List<SceneMeta>>();
        request.setMethod(Request.Method.GET);
        request.setCallback(callback);
        request.setServiceNumber(SceneService.GETSCENELIST);
        request.setService(this);
        request.setUrl(RestUtil.getUrl("rest/deviceChannel?", params));

        RequestQueue queue = new RequestQueue();
        queue.add(request);
        queue.start();

        Logger.info(LOG_TAG, "[Request]::" + request.getServiceNumber());
    }

    /**
     * <li>
     * 创建场景、修改场景请求参数封装
     * </li>
     *
     * @param mac       网关MAC
     * @param sceneMeta 场景数据
     * @param type      命令类型
     * @param isModify  是否为修改场景
     * @return JSONObject 插件请求参数
     * @throws JSONException json异常
     */
    private static JSONObject buildSceneParams(String mac, SceneMeta sceneMeta, String type,
            boolean isModify) throws JSONException {
        // The payload holds CmdType, SequenceId, an optional originalName and a scene object with
        // name, enable, eventList, actionList and messageType, which buildPluginRequest then
        // wraps. The sequence id here comes from SecurityUtils.getSequenceId, not from
        // Util.createSequenceID as in the other commands.
        JSONObject scenePram = new JSONObject();
        scenePram.put("CmdType", type);
        scenePram.put("SequenceId", SecurityUtils.getSequenceId());
        if (isModify) {
            scenePram.put("originalName", Util.hexEncode(sceneMeta.getSceneId()));
        }
        JSONObject sceneJobj = new JSONObject();
        sceneJobj.put("name", Util.hexEncode(sceneMeta.getName()));
        // Scenes are always sent enabled; no SceneMeta field changes this value.
        sceneJobj.put("enable", "true");

        JSONObject eventJobj = new JSONObject();
        // These defaults give every event a description and a name; the name is overwritten only
        // for a TRIGGER condition that has an alarm.
        eventJobj.put("description", "");
        eventJobj.put("name", "");
        JSONArray eventArray = new JSONArray();
        SceneCondition sceneCondtion = sceneMeta.getSceneCondition();
        // With no condition the eventList stays empty. When listed back, handleSceneList then
        // leaves the rebuilt condition without a type.
        if (null == sceneCondtion) {
            Logger.info(LOG_TAG, "sceneCondion is null");
        } else {
            SceneConditionType scType = sceneCondtion.getType();
            // A null type still produces one event. None of the branches match, so the event has
            // no pluginType, an empty deviceList and an empty parameter, and it lists back as
            // MANUL because its deviceList is empty.
            if (null == scType) {
                Logger.info(LOG_TAG, "scType is null");
            }

            JSONObject timeJobj = new JSONObject();
            JSONArray deviceArray = new JSONArray();
            // The encoding per type, which handleSceneList reverses: CRON gives pluginType "0",
            // deviceList ["TIMER"] and parameter {time, weekDays, isLoop}. MANUL gives pluginType
            // "0" with an empty deviceList and parameter. TRIGGER gives pluginType "1", the alarm
            // name as the event name and the device serial in deviceList.
            if (SceneConditionType.CRON == scType) {
                SceneConditionCron condionCron = sceneCondtion.getConditionCron();
                if (null != condionCron) {
                    StringBuffer weedDays = buildWeekDaysString(condionCron);
                    timeJobj.put("time", condionCron.getTime());
                    timeJobj.put("weekDays", weedDays.toString());
                    timeJobj.put("isLoop", condionCron.getIsLoop());
                } else {
                    Logger.info(LOG_TAG, "condionCron is null");
                }
                // "TIMER" is added even when condionCron is null, so the scene still lists back as
                // CRON, just without time fields.
                deviceArray.put("TIMER");
                eventJobj.put("pluginType", "0");
            } else if (SceneConditionType.MANUL == scType) {
                eventJobj.put("pluginType", "0");
            } else if (SceneConditionType.TRIGGER == scType) {

                eventJobj.put("pluginType", "1");
                SceneConditionAlaram scAlaram = sceneCondtion.getConditionAlaram();
                if (null != scAlaram) {
                    eventJobj.put("name", scAlaram.getAlarmName());
                    // Only one trigger device is sent, and handleSceneList reads it back from
                    // index 0.
                    deviceArray.put(scAlaram.getDeviceSn());
                } else {
                    Logger.info(LOG_TAG, "scAlaram is null");
                }
            }

            // deviceList and parameter are written after the branches, so every event carries both
            // keys, even when they are empty.
            eventJobj.put("deviceList", deviceArray);
            eventJobj.put("parameter", timeJobj);
            eventArray.put(eventJobj);
        }

        sceneJobj.put("eventList", eventArray);

        JSONArray actionArray = new JSONArray();
        List<SceneAction> sceneActionList = sceneMeta.getSceneActionList();
        // A null or empty action list still yields an empty actionList array rather than a missing
        // key.
        if (null != sceneActionList && !sceneActionList.isEmpty()) {
            for (SceneAction action : sceneActionList) {
                JSONObject actionobj = new JSONObject();
                actionobj.put("device", action.getDeviceSn());
                actionobj.put("name", action.getActionName());
                // Each action is sent with pluginType "1", an empty parameter and a description of
                // "". Its deviceClass is looked up in SmartHomeCacheManager by action name and
                // device serial. On listing, only name and device are read back.
                actionobj.put("pluginType", "1");
                actionobj.put("parameter", new JSONObject());
                actionobj.put("description", "");
                actionobj.put("deviceClass",
                        SmartHomeCacheManager.getDevClassBySn(action.getActionName(), action.getDeviceSn()));
                actionArray.put(actionobj);
            }
        }

        sceneJobj.put("actionList", actionArray);

        JSONArray msgArray = new JSONArray();
        List<MessageType> messageType = sceneMeta.getMessageType();
        if (null != messageType && !messageType.isEmpty()) {
            for (MessageType type2 : messageType) {
                // Message types are sent as their toString() values; listing rebuilds them with
                // MessageType.createMessageType.
                msgArray.put(type2.toString());
            }
        }
        sceneJobj.put("messageType", msgArray);
        scenePram.put("scene", sceneJobj);
        return buildPluginRequest(mac, "com.huawei.smarthome.kernel.driver", "SetPlug-inParameterValues",
                scenePram);
    }

    /**
     * <li>
     * 构造星期字符串
     * </li>
     *
     * @param condionCron 周期条件
     * @return StringBuffer 结果
     */
    private static StringBuffer buildWeekDaysString(SceneConditionCron condionCron) {
        // Joins the selected days as digits separated by commas, in the set's iteration order. For
        // example, {DAY_OF_WEEK_1, DAY_OF_WEEK_5} gives "1,5" or "5,1". A null or empty set gives
        // "". The comma goes before each day after the first, so no comma leads the string.
        Set<DAY_OF_WEEK> dayOfWeeks = condionCron.getDayOfWeeks();
        StringBuffer weedDays = new StringBuffer("");
        if (null != dayOfWeeks) {
            for (DAY_OF_WEEK day : dayOfWeeks) {
                if (weedDays.length() > 0) {
                    weedDays.append(',');
                }

                switch (day) {
                    case DAY_OF_WEEK_0:
                        weedDays.append('0');
                        break;
                    case DAY_OF_WEEK_1:
                        weedDays.append('1');
                        break;
                    case DAY_OF_WEEK_2:
                        weedDays.append('2');
                        break;
                    case DAY_OF_WEEK_3:
                        weedDays.append('3');
                        break;
                    case DAY_OF_WEEK_4:
                        weedDays.append('4');
                        break;
                    case DAY_OF_WEEK_5:
                        weedDays.append('5');
                        break;
                    case DAY_OF_WEEK_6:
                        weedDays.append('6');
                        break;
                    default:
                        break;
                }
            }
        }
        return weedDays;
    }

    /**
     * <li>
     * 创建请求
     * </li>
     *
     * @param mac        网关MAC
     * @param pluginName 插件名称
     * @param rpcMethod  RPC方法
     * @param parameter  插件参数，Base64编码后放入请求
     * @return JSONObject 请求参数
     * @throws JSONException json异常
     */
    private static JSONObject buildPluginRequest(String mac, String pluginName, String rpcMethod, JSONObject parameter)
            throws JSONException {
        // Builds the envelope shared by every command. token and clientId are decrypted from
        // values kept in shared preferences, familyID comes from the login bean held by
        // MobileSDKInitalCache, and RpcMethod, Plugin_Name and MAC choose where the command runs.
        JSONObject smartHomePram = new JSONObject();
        smartHomePram.put("token", SecurityUtils.decryptAESKey(BaseSharedPreferences.getString(
                "access_token")));
        smartHomePram.put("familyID", MobileSDKInitalCache.getInstance().getLoginBean().getFamilyId());
        smartHomePram.put("clientId",
                SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id")));
        smartHomePram.put("RpcMethod", rpcMethod);
        smartHomePram.put("Plugin_Name", pluginName);
        try {
            // The command JSON is sent as Base64 of its UTF-8 bytes. Every Java platform must
            // support UTF-8, so the catch is not expected to run.
            smartHomePram.put("Parameter", Base64.encode(parameter.toString().getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            Logger.debug(LOG_TAG, "", e);
        }
        smartHomePram.put("MAC", mac);
        return smartHomePram;
    }

    @Override
    public void doResponse(Request request, Response response) {
        // The checks run in a fixed order. An empty body reports the attached exception, or -6
        // when there is none. A non-empty body with an exception still reports that exception.
        // Only after both checks is the body parsed.
        Logger.debug("sceneService", "[Response]:: num= " + request.getServiceNumber() + " , " + response.getResponseStr());
        Callback<?> callback = request.getCallback();

        String rspStr = response.getResponseStr();
        Exception exception = response.getException();

        if (StringUtils.isEmpty(rspStr)) {
            if (exception == null) {
                // 请求异常导致响应为空
                callback.exception(new ActionException("-6"));
            } else {
                callback.exception((ActionException) exception);
            }

            return;
        }

        // 响应非空但有异常，直接返回异常错误
        if (exception != null) {
            callback.exception((ActionException) exception);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(rspStr);
            // Only an errorCode of "0" means the envelope succeeded. The real result sits in
            // return_Parameter, which is Base64-decoded and parsed as its own JSON object.
            String errorCode = RestUtil.getErrorCode(jsonObject);
            if ("0".equals(errorCode)) {
                String rspPara = JsonUtil.getParameter(jsonObject, "return_Parameter");
                JSONObject jsonRspPara = new JSONObject(SecurityUtils.decodeBase64(rspPara));
                Logger.debug(LOG_TAG, "[Response]::" + request.getServiceNumber() + ", " + jsonRspPara.toString());

                String status;
                String failReason;
                // Dispatch uses the service number set when the request was built. Each public
                // method pairs its number with a callback of the matching result type, which is
                // what the casts below rely on.
                switch (request.getServiceNumber()) {
                    case CREATESCENE:
                        status = JsonUtil.getParameter(jsonRspPara, "Status");
                        CreateSceneResult createSceneResult = new CreateSceneResult();
                        // For create, modify, delete and execute, an inner Status of "0" means
                        // success and yields a result with success set to TRUE. Any other status,
                        // including a missing one, goes to reportFailReason.
                        if ("0".equals(status)) {
                            createSceneResult.setSuccess(Boolean.TRUE);
                            ((Callback<CreateSceneResult>) callback).handle(createSceneResult);
                        } else {
                            failReason = JsonUtil.getParameter(jsonRspPara, "FailReason");
                            reportFailReason(failReason, callback);
                        }
                        break;

                    case MODIFYSCENE:
                        status = JsonUtil.getParameter(jsonRspPara, "Status");
                        ModifySceneResult modifySceneResult = new ModifySceneResult();
                        if ("0".equals(status)) {
                            modifySceneResult.setSuccess(Boolean.TRUE);
                            ((Callback<ModifySceneResult>) callback).handle(modifySceneResult);
                        } else {
                            failReason = JsonUtil.getParameter(jsonRspPara, "FailReason");
                            reportFailReason(failReason, callback);
                        }
                        break;

                    case DELETESCENE:
                        status = JsonUtil.getParameter(jsonRspPara, "Status");
                        DeleteSceneResult deleteSceneResult = new DeleteSceneResult();
                        if ("0".equals(status)) {
                            deleteSceneResult.setSuccess(Boolean.TRUE);
                            ((Callback<DeleteSceneResult>) callback).handle(deleteSceneResult);
                        } else {
                            failReason = JsonUtil.getParameter(jsonRspPara, "FailReason");
                            reportFailReason(failReason, callback);
                        }
                        break;

                    case EXECUTESCENE:
                        status = JsonUtil.getParameter(jsonRspPara, "Status");
                        ExecuteSceneResult executeSceneResult = new ExecuteSceneResult();
                        if ("0".equals(status)) {
                            executeSceneResult.setSuccess(Boolean.TRUE);
                            ((Callback<ExecuteSceneResult>) callback).handle(executeSceneResult);
                        } else {
                            failReason = JsonUtil.getParameter(jsonRspPara, "FailReason");
                            reportFailReason(failReason, callback);
                        }
                        break;

                    case GETSCENELIST:
                        handleSceneList(jsonRspPara, (Callback<List<SceneMeta>>) callback);
                        break;

                    default:
                        break;
                }
            } else if (jsonObject.has("errDesc")) {
                callback.exception(new ActionException(errorCode, JsonUtil.getParameter(jsonObject,
                        "errDesc")));
            } else {
                callback.exception(new ActionException(errorCode));
            }
        } catch (JSONException e) {
            Logger.error(LOG_TAG, "", e);
            callback.exception(new ActionException("-7", e.getMessage()));
        }
    }

    /**
     * <li>
     * 上报失败原因
     * </li>
     *
     * @param failReason 失败原因
     * @param callback   回调
     */
    private static void reportFailReason(String failReason, Callback<?> callback) {
        // Gateway-side failures always use code -1; FailReason is attached only when it is
        // non-empty.
        if (StringUtils.isEmpty(failReason)) {
            callback.exception(new ActionException("-1"));
        } else {
            callback.exception(new ActionException("-1", failReason));
        }
    }

    /**
     * Rebuilds one SceneMeta per sceneList entry and hands the whole list to handle once, after
     * all entries are parsed. An empty sceneList is reported through exception with -7 instead of
     * as an empty list, so callers receive "no scenes" as an error.
     */
    private static void handleSceneList(JSONObject jsonRspPara, Callback<List<SceneMeta>> callback) {
        Logger.info(LOG_TAG, "callbackGetSceneList= " + jsonRspPara.toString());
        JSONArray sceneArray = JsonUtil.getArrayParameter(jsonRspPara, "sceneList");
        if (0 == sceneArray.length()) {
            callback.exception(new ActionException("-7"));
            return;
        }
        List<SceneMeta> scList = new ArrayList<>();
        for (int i = 0; i < sceneArray.length(); i++) {
            JSONObject sceneJobj = sceneArray.optJSONObject(i);
            SceneMeta sceneMeta = new SceneMeta();
            // name and sceneId both come from the same hex-decoded "name" field, so the id a
            // caller later passes to modify, delete or execute is the scene's name.
            sceneMeta.setName(Util.hexDecode(JsonUtil.getParameter(sceneJobj, "name")));
            sceneMeta.setSceneId(Util.hexDecode(JsonUtil.getParameter(sceneJobj, "name")));

            SceneCondition sceneCondition = new SceneCondition();
            JSONArray eventArray = JsonUtil.getArrayParameter(sceneJobj, "eventList");
            if (0 == eventArray.length()) {
                Logger.debug(LOG_TAG, "eventArray is empty");
            } else {
                // Only the first event is read, which matches buildSceneParams writing at most
                // one. With no events, the condition is left without a type.
                JSONObject eventJobj = eventArray.optJSONObject(0);
                JSONArray deviceArray = JsonUtil.getArrayParameter(eventJobj, "deviceList");
                JSONObject timeJobj = JsonUtil.getJobParam(eventJobj, "parameter");
                // The type is decided by the device list. An empty list means MANUL. A first entry
                // of "TIMER" means CRON. Any other first entry means TRIGGER, with that entry
                // taken as the device serial.
                if (0 == deviceArray.length()) {
                    sceneCondition.setType(SceneConditionType.MANUL);
                } else if ("TIMER".equals(deviceArray.optString(0, ""))) {
                    sceneCondition.setType(SceneConditionType.CRON);

                    SceneConditionCron scCron = new SceneConditionCron();
                    scCron.setIsLoop(JsonUtil.getParameter(timeJobj, "isLoop"));
                    scCron.setTime(JsonUtil.getParameter(timeJobj, "time"));
                    // weekDays is split on commas; for example "1,3,5" gives DAY_OF_WEEK_1,
                    // DAY_OF_WEEK_3 and DAY_OF_WEEK_5. Tokens other than 0 to 6 are skipped,
                    // including the single empty token that "" splits into, so "" yields an empty
                    // set. Repeated digits collapse into one set entry.
                    String[] weedays = JsonUtil.getParameter(timeJobj, "weekDays").split(",");
                    Set<DAY_OF_WEEK> dayOfWeeks = new HashSet<DAY_OF_WEEK>();
                    for (String day : weedays) {
                        if ("0".equals(day)) {
                            dayOfWeeks.add(DAY_OF_WEEK.DAY_OF_WEEK_0);
                        } else if ("1".equals(day)) {
                            dayOfWeeks.add(DAY_OF_WEEK.DAY_OF_WEEK_1);
                        } else if ("2".equals(day)) {
                            dayOfWeeks.add(DAY_OF_WEEK.DAY_OF_WEEK_2);
                        } else if ("3".equals(day)) {
                            dayOfWeeks.add(DAY_OF_WEEK.DAY_OF_WEEK_3);
                        } else if ("4".equals(day)) {
                            dayOfWeeks.add(DAY_OF_WEEK.DAY_OF_WEEK_4);
                        } else if ("5".equals(day)) {
                            dayOfWeeks.add(DAY_OF_WEEK.DAY_OF_WEEK_5);
                        } else if ("6".equals(day)) {
                            dayOfWeeks.add(DAY_OF_WEEK.DAY_OF_WEEK_6);
                        }
                    }
                    scCron.setDayOfWeeks(dayOfWeeks);
                    sceneCondition.setConditionCron(scCron);
                } else {
                    sceneCondition.setType(SceneConditionType.TRIGGER);
                    SceneConditionAlaram scAlaram = new SceneConditionAlaram();
                    scAlaram.setAlarmName(JsonUtil.getParameter(eventJobj, "name"));
                    scAlaram.setDeviceSn(deviceArray.optString(0, ""));
                    sceneCondition.setConditionAlaram(scAlaram);
                }
            }

            sceneMeta.setSceneCondition(sceneCondition);
            JSONArray actionArray = JsonUtil.getArrayParameter(sceneJobj, "actionList");
            List<SceneAction> sceneActionlist = new ArrayList<SceneAction>();
            // Actions keep only their name and device serial; deviceClass, parameter and
            // pluginType, which were sent on create, are not restored.
            for (int i1 = 0; i1 < actionArray.length(); i1++) {
                JSONObject actionJobj = actionArray.optJSONObject(i1);
                SceneAction scAction = new SceneAction();
                scAction.setActionName(JsonUtil.getParameter(actionJobj, "name"));
                scAction.setDeviceSn(JsonUtil.getParameter(actionJobj, "device"));
                sceneActionlist.add(scAction);
            }
            sceneMeta.setSceneActionList(sceneActionlist);
            List<MessageType> messageTypelist = new ArrayList<MessageType>();
            JSONArray messageArray = JsonUtil.getArrayParameter(sceneJobj, "messageType");
            // Each message type string is turned back into a MessageType through
            // createMessageType, in the order the array lists them.
            for (int i1 = 0; i1 < messageArray.length(); i1++) {
                messageTypelist.add(MessageType.createMessageType(messageArray.optString(i1)));
            }
            sceneMeta.setMessageType(messageTypelist);
            scList.add(sceneMeta);
        }
        callback.handle(scList);
    }
}
