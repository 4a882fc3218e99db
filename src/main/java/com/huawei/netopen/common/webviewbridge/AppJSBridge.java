/*
 * Exposes a bridge that lets JavaScript in a WebView query and configure a home gateway, its smart
 * devices, plugins, sockets and host screens. Each @JavascriptInterface method takes parameter
 * strings plus the names of page functions, and often a frame name. It calls the plugin manager,
 * the device caches, AppJsBridgeService or the controller service obtained from
 * HwNetopenMobileSDK. Every reply ends in one of the two callBack overloads, which build a
 * javascript: URL and post it to the WebView. handleExceptionCallback and
 * handleSimpleCorrectCallback wrap errors and plain success as small errCode objects, and
 * escapeJsString makes every payload fit inside a single-quoted JavaScript literal. hostId is
 * fixed at construction and passed to nearly every service call, while getNetworkInfo shares two
 * fields with callBackDeviceCount so a device count is built only after both device lists have
 * arrived.
 */
package com.huawei.netopen.common.webviewbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.cache.SmartHomeCacheManager;
import com.huawei.netopen.common.entity.DeviceInfo;
import com.huawei.netopen.common.entity.ScannerResult;
import com.huawei.netopen.common.entity.SocketBean;
import com.huawei.netopen.common.entity.socket.SocketClient;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;
import com.huawei.netopen.mobile.sdk.storage.common.util.ErrorCode;
import com.huawei.netopen.mobile.sdk.storage.common.util.JsonUtil;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.NetworkUtils;
import com.huawei.netopen.common.util.SafeText;
import com.huawei.netopen.common.util.SecurityUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.common.util.WifiUtil;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;
import com.huawei.netopen.mobile.sdk.plugin.model.Action;
import com.huawei.netopen.mobile.sdk.plugin.model.Alarm;
import com.huawei.netopen.mobile.sdk.plugin.model.DeviceClass;
import com.huawei.netopen.mobile.sdk.plugin.model.app.CardWidgest;
import com.huawei.netopen.mobile.sdk.plugin.model.product.Product;
import com.huawei.netopen.mobile.sdk.plugin.model.xml.ResourceParser;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AddLanDeviceToBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApChannelInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ApTrafficInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControl;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.CpuInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeleteLanDeviceFromBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DialMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DisableWifiResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EnableWifiResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EncryptMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTimeDurationInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GuestWifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceBandWidth;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceCount;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceName;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LedInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LedStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LocalNetworkInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayParam;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LoginGatewayResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.MemoryInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.Mode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PPPoEAccount;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PPPoEDialStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PonInformation;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PowerLevel;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioTypeStatus;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameLanDeviceResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RenameResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetApChannelAutoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetApChannelResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetGuestWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLanDeviceBandWidthLimitResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLanDeviceSpeedupStateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetLedStatusResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetPPPoEAccountResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTimerResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiTransmitPowerLevelResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SpeedupState;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SpeedupStateInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.StartPPPoEDialResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.StopPPPoEDialResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.TrafficInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.UpLinkMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WanBasicInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WanDetailInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTimer;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTransmitPowerLevel;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SmartHomeDevice;
import com.huawei.netopen.mobile.sdk.view.HwWebView;
import com.huawei.netopen.smarthome.videoview.VideoDisplay;
import com.huawei.netopen.smarthome.videoview.VideoDisplayCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one WebView, and its webView, hostId and viewInterface stay fixed for its
 * lifetime. openURL creates a fresh instance for every inner HwWebView it opens, copying context,
 * hostId and viewInterface, so a child page gets the same JavaScript API aimed at the same
 * gateway.
 */
public class AppJSBridge
{

    /**
     * Log tag used by most methods; a few log lines use literal tags such as "AppJSBridge" or
     * "getWidgetList" instead.
     */
    final String       tag           = AppJSBridge.class.getName();

    /**
     * Target of every reply and the parent of video views. The three-argument callBack skips
     * replies when it is null, but the two-argument callBack, addVideoView and socketConnect use
     * it without a check, so it is expected to be non-null whenever those run.
     */
    private WebView webView;

    /**
     * Host-screen hooks for opening pages and activities, title bar control, scanning and closing.
     * getResource, openURL, openActivity, doAction and setTitleBar reply with error code -5
     * instead of acting when it is null, and the title-bar methods silently do nothing.
     */
    private AppViewInterface viewInterface;

    private Context context;
    
    /**
     * Gateway identifier passed to AppJsBridgeService and to controller-service calls. It stays
     * null when the three-argument constructor is used, and null is then passed on to those calls
     * unchanged.
     */
    private String hostId;

    public AppJSBridge(Context context, WebView webView, AppViewInterface viewInterface)
    {
        super();
        this.context = context;
        this.webView = webView;
        this.viewInterface = viewInterface;
    }

    /**
     * openURL uses this constructor for child pages so that they keep the parent bridge's hostId.
     */
    public AppJSBridge(Context context, WebView webView ,String hostId, AppViewInterface viewInterface)
    {
        super();
        this.context = context;
        this.webView = webView;
        this.hostId = hostId;
        this.viewInterface = viewInterface;
    }

    /**
     * 获取字符资源
     *
     * @param rusDir 資源绝对路径
     */
    @JavascriptInterface
    public void getResource(String rusDir, String onSuccess, String onFail) {

        // Both a non-empty path and a view interface are required. Otherwise the failure reply
        // goes out with error code -5 and nothing is parsed.
        if (!StringUtils.isEmpty(rusDir) && viewInterface != null) {
            //XML绝对路径
            String configPath = Util.getResourcePath(rusDir.replaceFirst("file://", ""));
            //将XML转换成Map对象
            ResourceParser parser = new ResourceParser(configPath);
            //获取当前语言
            String language = MobileSDKInitalCache.getInstance().getLocale().getLanguage();
            // The parser is asked for the strings of the cached locale's language code, such as
            // "en". The reply below passes onFail as the function name and onSuccess as the frame
            // name, so a non-empty onSuccess routes the map through iframeCallback with onFail as
            // its callback id.
            Map<String, String> resourceMap = parser.getResourceMap(language);
            //将Map对象转换成JSON串
            JSONObject object = new JSONObject(resourceMap);

            //回调JS成功方法
            callBack(onFail, onSuccess, object.toString());
        } else {
            // The error path uses the same argument order as the success path, with onFail as the
            // function and onSuccess as the frame, and the two cases are told apart only by
            // content.
            handleExceptionCallback(onFail, onSuccess, new ActionException("-5"));
        }
    }


    /**
     * 获取所有widget列表
     */
    @JavascriptInterface
    public void getWidgetList(String calbackString)
    {


        // Builds {"wedgistArray":[{path, name, title}], "more":"View more"} from the plugin
        // manager's widget cards. The keys are sent exactly as spelled here, so renaming one
        // changes what the page receives.
        List<CardWidgest> mList = PluginManager.getInstance().getWidgetList();
        JSONObject json = new JSONObject();
        JSONArray ja = new JSONArray();
        for (CardWidgest cardWidgest : mList)
        {
            JSONObject jsonBan = new JSONObject();
            if (cardWidgest.getWidgestPath() == null)
            {
                // A card without a path is skipped entirely, so a card with only a name or title
                // never reaches the page.
                continue;
            }

            try
            {
                // Every widget path is logged at error level before it is converted.
                Logger.error("getWidgetList", cardWidgest.getWidgestPath());
                jsonBan.put("path", cardWidgest.getWidgestPath().replaceAll("\\\\", "/"));
                jsonBan.put("name", cardWidgest.getName());
                // title is optional: it is added only when present, so a widget entry may arrive
                // without a title key.
                if (cardWidgest.getTitle() != null)
                {
                    jsonBan.put("title", cardWidgest.getTitle());
                }

                ja.put(jsonBan);
            }
            catch (JSONException e)
            {
                // A widget whose entry cannot be built is logged and left out, and the remaining
                // widgets are still sent.
                Logger.error(tag, "JSONException", e);
            }
        }
        try
        {
            json.put("wedgistArray", ja);
            json.put("more", "View more");
        }
        catch (JSONException e)
        {
            Logger.error(tag, "JSONException", e);
        }
        // Sent with an empty frame name, so the plain calbackString('json') form is used rather
        // than iframeCallback.
        callBack(calbackString, "", json.toString());
    }

    /**
     * 获取网关下面所有智能设备信息、附件 子设备
     */
    @JavascriptInterface
    public void getSmartDeviceList(String calbackString, String errorString)
    {
        // Type 3 with no filter data. getONTSmartDeviceList passes the type number and data
        // straight to AppJsBridgeService.getSmartDeviceList, so the meaning of each type number is
        // decided there.
        getONTSmartDeviceList(3, null, calbackString, errorString);
    }

    @JavascriptInterface
    public void getSmartDeviceList(String deviceClassType, String calbackString, String errorString)
    {
        // This overload uses type 4, for which getONTSmartDeviceList replies with only the first
        // matching device as an object rather than an array.
        getONTSmartDeviceList(4, deviceClassType, calbackString, errorString);
    }

    /**
     * 根据sn列表，获取智能设备， 附件设备，子设备
     */
    @JavascriptInterface
    public void getSmartDeviceBySnList(String snBean, String calbackString, String errorString)
    {
        // Type 0, with the serial-number list string passed as the filter data unchanged.
        getONTSmartDeviceList(0, snBean, calbackString, errorString);
    }

    /**
     * 根据类别获取智能设备， 附件设备，子设备
     */
    @JavascriptInterface
    public void getSmartDeviceByClass(String deviceClassType, String calbackString, String errorString)
    {
        // Type 1, with the device class string as the filter data.
        getONTSmartDeviceList(1, deviceClassType, calbackString, errorString);
    }

    /**
     * 获取一个或多个类型-指定设备类型的数据
     */
    @JavascriptInterface
    public void getSmartDeviceByClasses(String deviceClassType, String calbackString, String errorString)
    {
        // Type 2, with the string of one or more device classes as the filter data.
        getONTSmartDeviceList(2, deviceClassType, calbackString, errorString);
    }

    /**
     * 智能设备操作,action 带参数
     */
    @JavascriptInterface
    public void smartDeviceDoAction(String snBean, String deviceAction, final String calbackString, final String errorString)
    {
        // The service result is echoed back as JSON text. Both the success and the failure reply
        // use errorString as the JS function name and calbackString as the frame name, so the page
        // tells them apart by content.
        AppJsBridgeService.smartDeviceDoAction(snBean, deviceAction,hostId, new Callback<JSONObject>()
        {
            @Override
            public void handle(JSONObject jsonArray)
            {
                // A null result is turned into an empty object, so the page always receives {} at
                // least.
                if (null == jsonArray)
                {
                    jsonArray = new JSONObject();
                }
                callBack(errorString, calbackString, jsonArray.toString());
            }

            @Override
            public void exception(ActionException e)
            {
                handleExceptionCallback(errorString, calbackString, e);
            }
        });
    }


    /**
     * 智能设备配置,action 带参数
     */
    @JavascriptInterface
    public void smartDeviceDoConfig(String snBean, String deviceAction, final String calbackString, final String errorString)
    {
        // Same reply scheme as smartDeviceDoAction, routed to
        // AppJsBridgeService.smartDeviceDoConfig with hostId; a null result likewise becomes {}.
        AppJsBridgeService.smartDeviceDoConfig(snBean, deviceAction, hostId, new Callback<JSONObject>()
        {
            @Override
            public void handle(JSONObject jsonArray)
            {
                if (null == jsonArray)
                {
                    jsonArray = new JSONObject();
                }
                callBack(errorString, calbackString, jsonArray.toString());
            }

            @Override
            public void exception(ActionException e)
            {
                handleExceptionCallback(errorString, calbackString, e);
            }
        });
    }

    /**
     * 
     * 获取元数据
     */
    @JavascriptInterface
    public void getMetaInfoBySn(String infoBean, String calbackString, String errorString)
    {

        // Collects action and alarm descriptions for a cached device's product. When the serial
        // number is not in the cache, an empty object is sent to the same function that a
        // successful lookup uses.
        JSONObject json = new JSONObject();
        SmartHomeDevice deviceInfo = SmartHomeCacheManager.getSmartHomeDevice(infoBean);

        if (deviceInfo == null)
        {
            Logger.error(tag, "deviceInfo is null @ method getMetaInfoBySn sn = " + infoBean);
            callBack(errorString, calbackString, json.toString());
            return;
        }

        String brand = deviceInfo.getBrand();
        String productName = deviceInfo.getProductName();

        // The product is found by the cached device's brand and product name. When no plugin
        // product matches, the reply is still the empty object.
        Product product = PluginManager.getInstance().getSmartHomeProduct(brand, productName);
        if (product != null)
        {
            try
            {
                /**
                 * defaultClass
                 */
                if (product.getDefaultClass() != null)
                {
                    // The default class is keyed by the device's own name, not by the class name.
                    // toDeviceClassJson may return null here, and JSONObject.put with a null value
                    // removes the key, so a default class with neither actions nor alarms adds
                    // nothing.
                    DeviceClass defaultClass = product.getDefaultClass();
                    JSONObject deviceClassJson = toDeviceClassJson(defaultClass);
                    json.put(deviceInfo.getName(), deviceClassJson);
                }

                /**
                 * deviceClasses
                 */
                if (product.getDeviceClasses() != null)
                {
                    // Each further class is keyed by its map key, and classes with neither actions
                    // nor alarms are skipped. For a device named lamp with a default class and a
                    // class map key dimmer, the reply is {"lamp":{...},"dimmer":{...}}; a class
                    // key equal to the device name would overwrite the default entry.
                    for (Map.Entry<String, DeviceClass> entry : product.getDeviceClasses().entrySet())
                    {
                        String type = entry.getKey();
                        DeviceClass deviceClass = entry.getValue();
                        JSONObject deviceClassJson = toDeviceClassJson(deviceClass);
                        if (deviceClassJson != null)
                        {
                            json.put(type, deviceClassJson);
                        }
                    }
                }

            }
            catch (JSONException e)
            {
                // A JSON failure stops adding classes, but whatever was built so far is still sent
                // below.
                Logger.error("AppJSBridge", "", e);
            }
        }
        callBack(errorString, calbackString, json.toString());

    }

    /**
     * 
     * 获取元数据
     */
    @JavascriptInterface
    public void getMetaInfoByProductName(String manufacturer, String productName, String calbackString, String errorString)
    {
        // Same output shape as getMetaInfoBySn, but the product is looked up by manufacturer and
        // product name and needs no cached device.
        JSONObject json = new JSONObject();
        Product product = PluginManager.getInstance().getSmartHomeProductByManu(manufacturer, productName);
        if (product != null)
        {
            try
            {
                /**
                 * defaultClass
                 */
                if (product.getDefaultClass() != null)
                {
                    DeviceClass defaultClass = product.getDefaultClass();
                    // Here the default class is keyed by its own name, and a default class with an
                    // empty name is left out.
                    if (defaultClass != null && !StringUtils.isEmpty(defaultClass.getName()))
                    {
                        JSONObject deviceClassJson = toDeviceClassJson(defaultClass);
                        json.put(defaultClass.getName(), deviceClassJson);
                    }
                }

                /**
                 * deviceClasses
                 */
                if (product.getDeviceClasses() != null)
                {
                    for (Map.Entry<String, DeviceClass> entry : product.getDeviceClasses().entrySet())
                    {
                        String type = entry.getKey();
                        DeviceClass deviceClass = entry.getValue();
                        JSONObject deviceClassJson = toDeviceClassJson(deviceClass);
                        if (deviceClassJson != null)
                        {
                            json.put(type, deviceClassJson);
                        }
                    }
                }

            }
            catch (JSONException e)
            {
                Logger.error("AppJSBridge", "", e);
            }
        }
        // Always replies, with {} when no product matched or when no class had actions or alarms.
        callBack(errorString, calbackString, json.toString());
    }

    /**
     * 
     * 转化成JSON
     * 
     * @return 无action和alarm时返回null
     */
    private static JSONObject toDeviceClassJson(DeviceClass deviceClass) throws JSONException
    {

        // A class with neither map yields null, which both callers use to skip it. When only one
        // of the maps exists, only that key appears in the result.
        if (deviceClass.getActions() == null && deviceClass.getAlarms() == null)
        {
            return null;
        }
        JSONObject classJson = new JSONObject();

        Map<String, Action> actionMap = deviceClass.getActions();

        if (actionMap != null)
        {

            // Result shape is {"actions":[{name,title}...], "alarms":[{name,title}...]}, with each
            // list in the iteration order of its map.
            JSONArray actionArray = new JSONArray();

            for (Map.Entry<String, Action> actionItem : actionMap.entrySet())
            {

                Action action = actionItem.getValue();
                JSONObject actionJson = new JSONObject();

                actionJson.put("name", action.getName());
                actionJson.put("title", action.getTitle());

                actionArray.put(actionJson);
                // The same array object is stored again on every pass, so the final key holds all
                // entries. An empty action map never enters the loop and so leaves the actions key
                // out.
                classJson.put("actions", actionArray);
            }
        }

        Map<String, Alarm> alarmMap = deviceClass.getAlarms();

        if (alarmMap != null)
        {
            JSONArray alarmArray = new JSONArray();

            for (Map.Entry<String, Alarm> actionItem : alarmMap.entrySet())
            {

                Alarm alarm = actionItem.getValue();
                JSONObject alarmJson = new JSONObject();
                alarmJson.put("name", alarm.getName());
                alarmJson.put("title", alarm.getTitle());
                alarmArray.put(alarmJson);
                // As with actions, an empty alarm map adds no alarms key, while a non-empty one
                // yields one {name,title} entry per alarm.
                classJson.put("alarms", alarmArray);

            }
        }

        return classJson;

    }

    @JavascriptInterface
    public void getCameraOptions(String cameraOptions, String calbackId, String errorId)
    {
    }

    @JavascriptInterface
    public void openURL(final String url, final String option, final String successCallback, final String failCallback)
    {
        // An empty URL or a missing view interface fails with error code -5 before any view is
        // created.
        if (StringUtils.isEmpty(url) || viewInterface == null)
        {
            handleExceptionCallback(failCallback, successCallback, new ActionException("-5"));
            return;
        }

        // Methods called from JavaScript run on a WebView worker thread, while Android views must
        // be created and attached on the main thread, so building the page is posted to the main
        // looper.
        if (Looper.myLooper() != Looper.getMainLooper())
        { // 说明不是在主线程中，需要换到主线程去执行
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run()
                {
                    // Each call creates a new HwWebView with its own bridge that shares this
                    // bridge's context, hostId and viewInterface, so the inner page can call the
                    // same methods against the same gateway.
                    HwWebView inneriframe = new HwWebView(context);
                    inneriframe.init();
                    AppJSBridge mappjsbridge = new AppJSBridge(context, inneriframe,hostId, viewInterface);
                    inneriframe.setJavascriptInterface(mappjsbridge);
                    if (url.startsWith("file://"))
                    {
                        // 本地资源
                        Logger.debug(tag, url);
                        inneriframe.loadUrl(url);
                    }
                    else
                    {
                        inneriframe.loadUrl("file://" + url);
                    }
                    // The host decides how to present the new view, receiving the caller's option
                    // string unchanged.
                    viewInterface.openWebView(inneriframe, option);
                }
            });

        }
        // Success is reported without waiting for the new page to load, and it is also sent when
        // the call arrives on the main thread, where no page is created. failCallback is the
        // function name and successCallback the frame name, as on the error path.
        handleSimpleCorrectCallback(failCallback, successCallback);

    }

    /**
     * 打开一些系统内置的Activity
     */
    @JavascriptInterface
    public void openActivity(String obj, String calbackId, String errorId)
    {
        // Input looks like {"target":"appStore"}. The target is upper-cased before matching, so
        // appStore, APPSTORE and AppStore all select the app store.
        AppViewInterface.ActivityTarget activityTarget = null;
        try
        {
            JSONObject json = new JSONObject(obj);
            // getString throws JSONException when target is missing. That lands in the catch
            // below, leaves activityTarget null and ends in the -5 reply.
            String target = json.getString("target");
            if (StringUtils.isEmpty(target))
            {
                handleExceptionCallback(errorId, calbackId, new ActionException("-5"));
                return;
            }

            switch (target.toUpperCase(Locale.getDefault()))
            {
            case "APPSTORE":
                activityTarget = AppViewInterface.ActivityTarget.APP_STORE;
                break;
            case "FINDDEVICE":
                activityTarget = AppViewInterface.ActivityTarget.FIND_SMART_DEVICE;
                break;
            // Both of these target names lead to the same screen.
            case "MYFAMILYNET":
            case "MYHOMEDEVICE":
                activityTarget = AppViewInterface.ActivityTarget.MY_NETWORK;
                break;
            // Only this exact spelling is accepted; any target text that matches no case leaves
            // activityTarget null.
            case "SMARTDEVIVCELIST":
                activityTarget = AppViewInterface.ActivityTarget.SMART_DEVCIE;
                break;
            }
        }
        catch (JSONException e)
        {
            Logger.error(tag, SafeText.safeExceptionLog(e));
        }

        // Unknown targets, unreadable JSON and a missing view interface all end here with error
        // code -5.
        if (activityTarget == null || viewInterface == null)
        {
            handleExceptionCallback(errorId, calbackId, new ActionException("-5"));
            return;
        }

       viewInterface.openActivity(activityTarget);

        // Success is reported after the host call returns, with errorId as the function name and
        // calbackId as the frame name.
        handleSimpleCorrectCallback(errorId, calbackId);
    }

    @JavascriptInterface
    public void doAction(String action, final String errorId)
    {
        // Only "exit", ignoring case and surrounding spaces, is recognised, so " Exit " also
        // closes the page. A null action throws NullPointerException from trim() before any reply
        // is sent.
        if ("exit".equals(action.trim().toLowerCase(Locale.US)) && viewInterface != null)
        {
            viewInterface.closeActivityPage();
        }
        else
        {
            // Any other action fails with -5 through errorId. The same function also receives the
            // success reply, and the two are told apart by errCode.
            handleExceptionCallback(errorId, "", new ActionException("-5"));
            return;
        }
        handleSimpleCorrectCallback(errorId, "");
    }

    /**
     * Smart-device half of the count started by getNetworkInfo; null means that half is not yet
     * available. callBackDeviceCount removes entries from this list while counting, so one list
     * serves only one count.
     */
    List<DeviceInfo> deviceInfoList = null;

    /**
     * Network-device half of the count. callBackDeviceCount reads each entry as an object holding
     * a basic object with status and mac.
     */
    JSONArray        netDeviceArray = null;

    @JavascriptInterface
    public void getNetworkInfo(String calbackString, String errorString)
    {

        // Both halves are cleared before the requests start, so callBackDeviceCount waits for this
        // round's results instead of counting with lists left over from an earlier call.
        netDeviceArray = null;
        deviceInfoList = null;
        // Three requests run side by side, and each callback object is given this bridge and the
        // caller's function names. Their completion order is not fixed, which is why
        // callBackDeviceCount checks both fields. The ONT status callback receives the two names
        // in the opposite order to the other two.
        AppJsBridgeService.getNetDeviceList(hostId, new AppJSNetworkDeviceCallback(this, errorString, calbackString));
        AppJsBridgeService.getSmartDeviceList(3,hostId, null, new AppJSSmartDeviceCallback(this, errorString, calbackString));
        AppJsBridgeService.getOntStatus(hostId, new AppJSONTStatusCallback(this, calbackString, errorString));

    }

    /**
     * 统计在线/离线设备数量并回调，两个列表都已返回时才回调
     */
    void callBackDeviceCount(String callBackId, String frameName)
    {
        // A call made while either list is still null does nothing, so only a call made after both
        // fields are set produces the reply.
        if (netDeviceArray == null || deviceInfoList == null)
        {
            return;
        }

        int onlineCount = 0;
        int offlineCount = 0;
        // Network devices are counted first by basic.status. Only the text online, in any case,
        // counts as online; any other value, including a missing status, counts as offline.
        for (int i = 0; i < netDeviceArray.length(); i++)
        {
            JSONObject device = netDeviceArray.optJSONObject(i);
            if (device == null)
            {
                continue;
            }
            JSONObject basic = JsonUtil.getJobParam(device, "basic");
            String status = JsonUtil.getParameter(basic, "status");
            String mac = JsonUtil.getParameter(basic, "mac");
            if ("online".equalsIgnoreCase(status))
            {
                onlineCount++;
            }
            else
            {
                offlineCount++;
            }

            // When a network device has a MAC, the first smart-device entry with the same MAC,
            // compared without case, is dropped so one device is counted once, using the network
            // list's status. For network [A online, B offline] and smart [a offline, C online],
            // where A and a share a MAC, the count is A, B and C: 2 online and 1 offline.
            if (!StringUtils.isEmpty(mac))
            {
                // 相同MAC的设备已计数，从另一列表中去掉，避免重复统计
                Iterator<DeviceInfo> iterator = deviceInfoList.iterator();
                while (iterator.hasNext())
                {
                    DeviceInfo info = iterator.next();
                    if (mac.equalsIgnoreCase(info.getMac()))
                    {
                        deviceInfoList.remove(info);
                        // Stopping right after the direct list removal keeps the iterator from
                        // advancing over a modified list, which a fail-fast iterator such as
                        // ArrayList's would reject with ConcurrentModificationException.
                        break;
                    }
                }
            }
        }

        // The smart-device entries that remain, those with no MAC match, are counted by their own
        // online flag.
        for (DeviceInfo info : deviceInfoList)
        {
            if (info.isOnline())
            {
                onlineCount++;
            }
            else
            {
                offlineCount++;
            }
        }

        JSONObject json = new JSONObject();
        try
        {
            // Counts are sent as strings, for example
            // {"deviceCountOnline":"2","deviceCountOffline":"1"}.
            json.put("deviceCountOnline", "" + onlineCount);
            json.put("deviceCountOffline", "" + offlineCount);
        }
        catch (JSONException e)
        {
            Logger.error(tag, "", e);
        }
        // callBackId is used as the function name and frameName as the frame, following the
        // three-argument callBack rules.
        callBack(callBackId, frameName, json.toString());
    }

    @JavascriptInterface
    public void getFamilyId(String jsCallBack)
    {

        // Reads the stored client_id value, decrypts it with SecurityUtils and sends the result to
        // jsCallBack through the two-argument callBack, so no frame routing applies.
        String clientId = SecurityUtils.decryptAESKey(BaseSharedPreferences.getString("client_id"));

        callBack(jsCallBack, clientId);

    }

    /**
     * 
     * 获取用户数据（账号，家庭ID,家庭名称）
     */
    @JavascriptInterface
    public String getCurrentUserInfo()
    {
        // Unlike the other entry points, this returns its JSON directly to JavaScript as the
        // method result instead of calling back. Values come from shared preferences, and a getter
        // that returns null leaves its key out, because JSONObject.put removes a key on a null
        // value.
        String userName = BaseSharedPreferences.getString("account");
        String familId = BaseSharedPreferences.getString("familyID");
        String familyName = BaseSharedPreferences.getString("familyName");

        JSONObject json = new JSONObject();
        try
        {
            json.put("userName", userName);
            json.put("familyId", familId);
            json.put("familyName", familyName);
            Logger.info(tag, "curtren userinfo =  " + json.toString());
        }
        catch (JSONException e)
        {
            Logger.error(tag, "", e);
        }

        return json.toString();
    }

    @JavascriptInterface
    public void getGateWayIp(String onSuccess, String onFail)
    {
        Logger.info(tag, "getGatewayIp -> onSuccess = " + onSuccess + ", onFail = " + onFail);

        JSONObject json = new JSONObject();
        String ip = "";
        try
        {
            // Network state 1 is treated as Wi-Fi. Replies carry errCode "0" with the address,
            // "-1" when the Wi-Fi host is empty, or "1" with the text no wifi for any other state.
            if (1 == NetworkUtils.getNetworkState(context))
            {
                ip = NetworkUtils.getWifiHost(context);
                if (StringUtils.isEmpty(ip))
                {
                    json.put("gateWayIp", "");
                    json.put("errCode", "-1");
                    json.put("errDis", "null ip");
                }
                else
                {
                    json.put("gateWayIp", ip);
                    json.put("errCode", "0");
                    json.put("errDis", "ok");
                }
            }
            else
            {
                json.put("gateWayIp", "");
                json.put("errCode", "1");
                json.put("errDis", "no wifi");
            }

        }
        catch (JSONException e)
        {
            Logger.debug(tag, "", e);
        }

        // Every outcome, errors included, goes to onSuccess through the two-argument callBack;
        // onFail is only written to the log.
        callBack(onSuccess, json.toString());
    }

    /**
     *
     * 判断当前是否外网
     */
    @JavascriptInterface
    public void judgeLocalNetwork(final String callbackId, final String onSuccess, final String onFail)
    {

        Logger.info(tag, "judgeLocalNetwork -> onSuccess = " + onSuccess + ", frameName = " + callbackId);

        // Asks the controller service for this host's local-network state. A null result still
        // produces a success reply, with an empty object.
        HwNetopenMobileSDK.getService(IControllerService.class).judgeLocalNetwork(hostId, new Callback<LocalNetworkInfo>() {
            @Override
            public void handle(LocalNetworkInfo result)
            {
                JSONObject json = new JSONObject();
                if (result != null) {
                    try {
                        // The key names differ from the getters: the login-gateway status is sent
                        // as needLoginGateway.
                        json.put("localNetworkStatus", result.getLocalNetworkStatus());
                        json.put("needLoginGateway", result.getLoginGatewayStatus());
                    } catch (JSONException e) {
                        Logger.debug(tag, "", e);
                    }
                }
                callBack(onSuccess, callbackId, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {
                // Errors go to onFail, and both paths use callbackId as the frame name, so a
                // non-empty callbackId routes them through iframeCallback.
                handleExceptionCallback(onFail, callbackId, excp);
            }
        });

    }

    /**
     *
     * 登录网关
     */
    @JavascriptInterface
    public void loginGateway(String paramJson, final String callbackId, final String onSuccess, final String onFail) {

        Logger.info(tag, "loginGateway -> onSuccess = " + onSuccess + ", frameName = " + callbackId);
        // account and password start as empty strings, and optString also gives empty strings for
        // missing keys. Unreadable JSON is only logged, and the login still goes ahead with
        // whatever was read.
        String account = "";
        String password = "";

        try {
            org.json.JSONObject jsonObject = new JSONObject(paramJson);
            account = jsonObject.optString("account");
            password = jsonObject.optString("password");
        } catch (JSONException e) {
            Logger.error(tag, "");
        }

        LoginGatewayParam param = new LoginGatewayParam();
        param.setGatewayAdminAccount(account);
        param.setGatewayAdminPassword(password);

        // The login call takes only the credentials; unlike the other controller calls, no hostId
        // is passed.
        HwNetopenMobileSDK.getService(IControllerService.class).loginGateway(param, new Callback<LoginGatewayResult>() {
            @Override
            public void handle(LoginGatewayResult result)
            {

                // Any result, whatever its content, is reported as plain success with errCode "0".
                handleSimpleCorrectCallback(onSuccess, callbackId);
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, callbackId, excp);
            }
        });
    }


    /**
     * Central reply path. With an empty frameName it runs callBackId('json'); otherwise it runs
     * iframeCallback('json','frameName','callBackId'), so a page function named iframeCallback can
     * pass the result on to the named frame. For example, callBack("onOk", "", "{\"a\":1}") loads
     * javascript: onOk('{\"a\":1}').
     */
    public void callBack(final String callBackId, final String frameName, final String jsonString)
    {
        // With no WebView the reply is dropped and nothing is logged.
        if (webView != null)
        {

            // WebView methods must be called on the thread that owns the view, while bridge
            // methods and service callbacks may run on other threads, so the script is posted to
            // the view rather than loaded directly.
            webView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // In the plain form callBackId is inserted unescaped as the function
                    // expression; in the iframe form it is escaped and passed as the third string
                    // argument.
                    String js = "javascript: " + callBackId + "('" + escapeJsString(jsonString) + "')";
                    if (!StringUtils.isEmpty(frameName))
                    {
                        js = "javascript: iframeCallback" + "('" + escapeJsString(jsonString) + "','" + escapeJsString(frameName) + "','"
                                + escapeJsString(callBackId) + "')";
                    }
                    webView.loadUrl(js);
                }
            });
        }

    }

    @JavascriptInterface
    public void applicationServiceDoAction(String snBean, String deviceAction, final String calbackString, final String errorString)
    {
        // Same reply scheme as smartDeviceDoAction, routed to
        // AppJsBridgeService.applicationDoAction with hostId: a null result becomes {}, and both
        // replies use errorString as function and calbackString as frame.
        AppJsBridgeService.applicationDoAction(snBean, deviceAction,hostId, new Callback<JSONObject>() {
            @Override
            public void handle(JSONObject jsonArray)
            {

                if (null == jsonArray)
                {
                    jsonArray = new JSONObject();
                }
                callBack(errorString, calbackString, jsonArray.toString());
            }

            @Override
            public void exception(ActionException e)
            {

                handleExceptionCallback(errorString, calbackString, e);
            }
        });
    }

    @JavascriptInterface
    public void switchWifi(String WifiInfo, String onSuccess, String onFailure)
    {
        // WifiInfo is the raw parameter string handed to WifiUtil.joinWifi, and the method waits
        // for joinWifi to return its boolean before replying.
        Logger.info(tag, "switchWifi -> wifiInfo = " + WifiInfo);

        WifiUtil util = new WifiUtil(context);
        boolean result = util.joinWifi(WifiInfo);

        JSONObject json = new JSONObject();
        try
        {
            // The reply holds only errCode "0" or "-1" and is sent with onFailure as the function
            // name and onSuccess as the frame name.
            if (result)
            {
                json.put("errCode", "0");
            }
            else
            {
                json.put("errCode", "-1");
            }
        }
        catch (JSONException e)
        {
            Logger.error(tag, "", e);
        }

        callBack(onFailure, onSuccess, json.toString());
    }

    @JavascriptInterface
    public void currentWifiInfo(String jsCallBack)
    {
    }

    @JavascriptInterface
    public void getWifiList(String jsCallBack)
    {
        // Sends the array from WifiUtil.getAllNetWorkList to jsCallBack as it is, through the
        // two-argument callBack, with no frame routing.
        Logger.info(tag, "currentWifiInfo ->");

        WifiUtil util = new WifiUtil(context);
        JSONArray array = util.getAllNetWorkList();
        callBack(jsCallBack, array.toString());
    }

    /**
     * The two-argument form always uses the plain callBackId('json') call. Unlike the
     * three-argument form it does not check webView for null, and it logs both the function name
     * and the payload at debug level.
     */
    public void callBack(final String callBackId, final String jsonString)
    {
        Logger.debug("AppJSBridge", "  function--" + callBackId + " ,result--" + jsonString);
        webView.post(new Runnable()
        {
            @Override
            public void run()
            {
                webView.loadUrl("javascript: " + callBackId + "('" + escapeJsString(jsonString) + "')");
            }
        });
    }

    private static String escapeJsString(String value)
    {
        // String.valueOf turns a null value into the four letters null, so a missing payload
        // reaches the page as the string null.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
            case '\\':
                sb.append("\\\\");
                break;
            case '\'':
                sb.append("\\'");
                break;
            case '"':
                sb.append("\\\"");
                break;
            case '%':
                sb.append("\\u0025");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            default:
                if (c < 0x20 || c == '\u2028' || c == '\u2029')
                {
                    sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                }
                else
                {
                    sb.append(c);
                }
                break;
            }
        }
        return sb.toString();
    }

    @JavascriptInterface
    public void scan(final String onSuccess, final String errorString)
    {
        // Delegates to the host's scanner. The ScannerResult is not forwarded: onSuccess is called
        // with an empty string on success, and errorString with an empty string on failure.
        viewInterface.scan(new Callback<ScannerResult>()
        {
            @Override
            public void handle(ScannerResult jsonObject)
            {

                callBack(onSuccess, "");
            }

            @Override
            public void exception(ActionException excp)
            {

                callBack(errorString, "");
            }
        });
    }

    /**
     * One SocketClient per bridge; socketConnect, socketSend and socketDisconnect all act on this
     * same client.
     */
    private SocketClient socketClient = new SocketClient();

    @JavascriptInterface
    public void socketConnect(String paramJson, String onConnect, String onReceive, String onFailure, final String errorString)
    {

        // Expects {mode, ip, port, type, timeout}, where every field except ip must be non-empty.
        // Each early failure calls onFailure with an empty string, and a successful setup hands
        // the WebView and the onConnect, onReceive and onFailure names to SocketClient for its own
        // replies.
        Logger.debug("socketConnect", "socketConnect--" + paramJson);
        if (StringUtils.isEmpty(paramJson))
        {
            Logger.debug(tag, "socketConnect data is null");
            callBack(onFailure, "");
            return;
        }

        SocketBean connectInfo = null;
        try
        {
            JSONObject jsonData = new JSONObject(paramJson);

            String mode = JsonUtil.getParameter(jsonData, "mode");
            String ip = JsonUtil.getParameter(jsonData, "ip");
            String port = JsonUtil.getParameter(jsonData, "port");
            String type = JsonUtil.getParameter(jsonData, "type");
            String timeout = JsonUtil.getParameter(jsonData, "timeout");

            if (mode.isEmpty() || port.isEmpty() || type.isEmpty() || timeout.isEmpty())
            {
                Logger.debug(tag, " data has null");
                callBack(onFailure, "");
                return;

            }

            // An empty ip is filled with the address from NetworkUtils.getWifiHost when the
            // network state is 1. A page that sends "ip":"" while on Wi-Fi therefore connects to
            // that address, while in any other state the empty ip fails below.
            if (ip.isEmpty() && NetworkUtils.getNetworkState(context) == 1) {
                ip = NetworkUtils.getWifiHost(context);
            }

            if (StringUtils.isEmpty(ip))
            {
                Logger.debug(tag, " ip is null");
                callBack(onFailure, "");
                return;

            }

            // Values stay as strings: port and timeout reach SocketBean unparsed, so their format
            // is checked later, if at all.
            connectInfo = new SocketBean();
            connectInfo.setIp(ip);
            connectInfo.setMode(mode);
            connectInfo.setPort(port);
            connectInfo.setTimeout(timeout);
            connectInfo.setType(type);
            socketClient.connect(connectInfo, onConnect, webView, onReceive, onFailure);
        }
        catch (JSONException e)
        {
            Logger.debug(tag, "socketConnect json err ", e);
            callBack(onFailure, "");
        }

    }

    @JavascriptInterface
    public void socketDisconnect(String paramJson, String onSuccess, final String errorString)
    {
        try
        {
            boolean isConnect = false;
            JSONObject json = new JSONObject();
            // The literal text "undefind error" is treated like an empty id. Either case yields
            // Error "-1" without touching the client.
            if (StringUtils.isEmpty(paramJson) || "undefind error".equals(paramJson))
            {
                json.put("Error", "-1");
            }
            else
            {
                // The client's boolean becomes Error "0" or "-1", sent to errorString with no
                // frame; onSuccess is not called.
                isConnect = socketClient.disconnect(paramJson);
                if (isConnect)
                {
                    json.put("Error", "0");
                }
                else
                {
                    json.put("Error", "-1");
                }
            }
            callBack(errorString, json.toString());
        }
        catch (JSONException e)
        {
            Logger.error(tag, "", e);
            // If building the reply fails, a fixed {"Error":"-1"} is sent instead, so the page
            // still gets an answer.
            callBack(errorString, "{\"Error\":\"-1\"}");
        }

    }

    @JavascriptInterface
    public void socketSend(String socketId, String sendData, String onSuccess, final String errorString)
    {

        try
        {
            boolean flag = false;
            JSONObject json = new JSONObject();
            // Same placeholder checks as socketDisconnect, applied to both the socket id and the
            // data; either one empty or equal to "undefind error" gives Error "-1".
            if (StringUtils.isEmpty(socketId) || "undefind error".equals(socketId) || StringUtils.isEmpty(sendData) || "undefind error".equals(sendData))
            {
                json.put("Error", "-1");
            }
            else
            {
                flag = socketClient.send(socketId, sendData);
                if (flag)
                {
                    json.put("Error", "0");
                }
                else
                {
                    json.put("Error", "-1");
                }
            }
            // Unlike socketDisconnect, the reply goes through the three-argument form, so a
            // non-empty onSuccess routes it through iframeCallback with errorString as the
            // callback id.
            callBack(errorString, onSuccess, json.toString());
        }
        catch (JSONException e)
        {
            Logger.error(tag, "", e);
            callBack(errorString, onSuccess, "{\"Error\":\"-1\"}");
        }

    }


    @JavascriptInterface
    public void showTitleBar()
    {
        // Does nothing and sends no reply when there is no view interface.
        if (viewInterface != null)
        {
            viewInterface.showActivityTitleBar();
        }
    }

    @JavascriptInterface
    public void hideTitleBar()
    {
        if (viewInterface != null)
        {
            viewInterface.hideActivityTitleBar();
        }
    }
    
    @JavascriptInterface
    public void setTitleBar(String title, String successCallback)
    {
        // Both replies go to successCallback with no frame, told apart by errCode "-5" or "0".
        if (viewInterface == null)
        {
            handleExceptionCallback(successCallback, "", new ActionException("-5"));
            return;
        }
        viewInterface.setActivityTitleBar(title);
        handleSimpleCorrectCallback(successCallback, "");
    }
    
    @JavascriptInterface
    public void createVideoView(String paramJson, String onSuccess, String onFailure)
    {
        // Expects {"sn":..., "layout":{"x","y","width","height"}} with numeric dp values. A
        // missing or non-numeric field throws JSONException, which is only logged, so neither
        // callback runs.
        try {
            Logger.debug(tag, "createVideoView -> jsonStr = " + paramJson + ", onSuccess = " + onSuccess + " , onFail = " + onFailure);
            
            JSONObject jsonData = new JSONObject(paramJson);
            JSONObject positionData = jsonData.getJSONObject("layout");
            String sn = jsonData.getString("sn");
            int pw =  positionData.getInt("x");
            int ph =  positionData.getInt("y");
            int width =  positionData.getInt("width");
            int height =  positionData.getInt("height");
            // Success is reported before the view is added. addVideoView only posts the work, so
            // placement happens later on the WebView's thread.
            handleSimpleCorrectCallback(onSuccess, "");
            addVideoView(pw, ph, width, height, sn);
        } catch (JSONException e) {
            Logger.error(tag, "", e);
        }
        
    }

    /**
     * Receives the player's error code and only logs it; nothing is forwarded to the page.
     */
    final class VideoPlayCallback implements VideoDisplayCallback
    {

        @Override
        public void playHandle(int errCode)
        {
            Logger.debug(tag , "VideoDisplayCallback errCode : " + errCode);
        }

    }
    
    /**
     * Holds the most recently created player. Each addVideoView call replaces this reference, and
     * views added earlier remain in the WebView.
     */
    private VideoDisplay videoDisplay = null;
    
    /**
     * 
     * @param pw X坐标
     * @param ph Y坐标
     * @param width 宽度值
     * @param height 高度值
     */
    public boolean addVideoView(final int pw,final int ph,final int width,final int height,String sn)
    {
        // Creating and attaching a view must happen on the view's thread, so the work is posted to
        // the WebView. This method returns before the player exists.
        webView.post(new Runnable() {
            @Override
            public void run()
            {
                // x, y, width and height are converted by Util.dip2px and passed to the
                // AbsoluteLayout parameters, whose constructor takes width, height, x and y in
                // that order.
                AbsoluteLayout.LayoutParams videoViewlayoutParams = new AbsoluteLayout.LayoutParams(Util.dip2px(context, width),
                        Util.dip2px(context, height), Util.dip2px(context, pw),
                        Util.dip2px(context, ph));
                videoDisplay = new VideoDisplay(context, new VideoPlayCallback(),hostId, sn);
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                videoDisplay.setLayoutParams(rp);
                videoDisplay.requestFocus();
                // WebView extends AbsoluteLayout, so adding the player as a child with absolute
                // parameters places it over the page at the given position.
                webView.addView(videoDisplay, videoViewlayoutParams);
            }
        });
        // Returns false whatever happens, because the view is only added later by the posted
        // Runnable.
        return false;
    }

    /**
     * 获取ONT符合条件下面的智能设备，type为4时只返回第一个设备
     */
    public void getONTSmartDeviceList(final int type, String data, final String callbackString, final String errorString)
    {
        // Central handler for the smart-device queries above: the type number and the data go
        // unchanged to AppJsBridgeService.getSmartDeviceList together with hostId.
        AppJsBridgeService.getSmartDeviceList(type, hostId,data, new Callback<JSONArray>()
        {
            @Override
            public void handle(JSONArray jsonArray)
            {
                // Type 4 unwraps the first element, so [{"sn":"A"},{"sn":"B"}] yields {"sn":"A"},
                // while an empty or null list yields {}.
                if (type == 4)
                {
                    JSONObject jsonDev = new JSONObject();
                    if (jsonArray != null && jsonArray.length() > 0)
                    {
                        try {
                            jsonDev = jsonArray.getJSONObject(0);
                        } catch (JSONException e) {
                            Logger.error(tag, "", e);
                        }
                    }
                    callBack(errorString, callbackString, jsonDev.toString());
                }
                else
                {
                    // Every other type always sends an array, with [] for a null or empty result,
                    // so the page can iterate without a null check.
                    if (jsonArray == null || jsonArray.length() <= 0)
                    {
                        callBack(errorString, callbackString, "[]");
                    }
                    else
                    {
                        callBack(errorString, callbackString, jsonArray.toString());
                    }
                }

            }

            @Override
            public void exception(ActionException e)
            {

                handleExceptionCallback(errorString, callbackString, e);
            }
        });
    }

    @JavascriptInterface
    public void getPerfDataList(String paramJson, String onSuccess, final String errCode)
    {
    }

    /**
     * 处理异常回调
     */
    public void handleExceptionCallback(final String onSuccess, final String onFail, final ActionException excp)
    {
        // Sends {errCode, errMsg} taken from the exception. Whatever the parameter names say, the
        // first argument becomes the function name and the second the frame name in callBack, and
        // callers pass their names in differing orders.
        JSONObject exception = new JSONObject();
        try {

            exception.put("errCode", excp.getErrorCode());
            exception.put("errMsg", excp.getErrorMessage());

        } catch (JSONException e) {
            Logger.error(tag, "", e);
        }

        callBack(onSuccess, onFail, exception.toString());
    }

    /**
     * 简单正确回调
     */
    public void handleSimpleCorrectCallback(final String onSuccess, final String onFail)
    {
        // Sends {"errCode":"0"} with the first argument as the function name and the second as the
        // frame. errCode is the string "0" here, while some direct replies in this class use the
        // number -1.
        JSONObject exception = new JSONObject();
        try {

            exception.put("errCode", "0");

        } catch (JSONException e) {
            Logger.error(tag, "", e);
        }
        callBack(onSuccess, onFail, exception.toString());
    }

    /**
     * 设置AP信道
     */
    @JavascriptInterface
    public void setApChannel(String jsonParam, final String calbackString, final String errorString, final String onSuccess) {
        // Expects {apMac, radioType, channel}. Unreadable JSON is only logged, and the service
        // still receives an empty ApChannelInfo.
        ApChannelInfo paramInfo = new ApChannelInfo();

        try {
            JSONObject jsonData = new JSONObject(jsonParam);
            String apMac = jsonData.optString("apMac");
            String type = jsonData.optString("radioType");
            RadioType radioType = null;
            RadioType[] enums = RadioType.values();
            // Matching with a loop leaves radioType null for an unknown or empty name, instead of
            // throwing as RadioType.valueOf would.
            for (RadioType enum1 : enums) {
                if (enum1.name().equals(type)) {
                    radioType = enum1;
                    break;
                }
            }
            String channel = jsonData.optString("channel");

            paramInfo.setApMac(apMac);
            paramInfo.setRadioType(radioType);
            paramInfo.setChannel(channel);
        } catch (JSONException e) {
            Logger.error(tag, "", e);
        }

        HwNetopenMobileSDK.getService(IControllerService.class).setApChannel(hostId, paramInfo, new Callback<SetApChannelResult>() {
            @Override
            public void handle(SetApChannelResult result) {

                // Roles follow argument positions, not names: success calls errorString, and
                // failure calls onSuccess, each with calbackString as the frame.
                handleSimpleCorrectCallback(errorString, calbackString);
            }

            @Override
            public void exception(ActionException excp) {

                handleExceptionCallback(onSuccess, calbackString, excp);
            }
        });
    }

    /**
     * 设置AP信道
     */
    @JavascriptInterface
    public void setApChannelAuto(String jsonParam, final String calbackString, final String errorString, final String onSuccess) {
        // Same as setApChannel, but sends a Mode, chosen by exact constant name, in place of the
        // channel. Unknown names become null, and reply routing is identical.
        ApChannelInfo paramInfo = new ApChannelInfo();

        try {
            JSONObject jsonData = new JSONObject(jsonParam);
            String apMac = jsonData.optString("apMac");
            String type = jsonData.optString("radioType");
            RadioType radioType = null;
            RadioType[] enums = RadioType.values();
            for (RadioType enum1 : enums) {
                if (enum1.name().equals(type)) {
                    radioType = enum1;
                    break;
                }
            }
            String modeString = jsonData.optString("mode");
            Mode mode = null;
            Mode[] modes = Mode.values();
            // Like the radio type, an unmatched mode name such as an empty string leaves mode null
            // rather than failing.
            for (Mode modeEnum : modes) {
                if (modeEnum.name().equals(modeString)) {
                    mode = modeEnum;
                    break;
                }
            }

            paramInfo.setApMac(apMac);
            paramInfo.setRadioType(radioType);
            paramInfo.setMode(mode);
        } catch (JSONException e) {
            Logger.error(tag, "", e);
        }

        HwNetopenMobileSDK.getService(IControllerService.class).setApChannelAuto(hostId, paramInfo, new Callback<SetApChannelAutoResult>() {
            @Override
            public void handle(SetApChannelAutoResult result) {

                handleSimpleCorrectCallback(errorString, calbackString);
            }

            @Override
            public void exception(ActionException excp) {

                handleExceptionCallback(onSuccess, calbackString, excp);
            }
        });
    }

    /**
     * 查询AP设备详情
     */
    @JavascriptInterface
    public void getApTrafficInfo(String apMac, String onSuccess, String onFail, final String calbackString) {
        // Builds one object per radio: {currentChannel, radioType, enable,
        // trafficInfoList:[{channel, traffic}]}. A null radio type or status is sent as an empty
        // string.
        HwNetopenMobileSDK.getService(IControllerService.class).getApTrafficInfo(hostId, apMac, new Callback<List<ApTrafficInfo>>() {
            @Override
            public void handle(List<ApTrafficInfo> apTrafficInfoList) {
                JSONArray array = new JSONArray();
                try {
                    for (ApTrafficInfo info : apTrafficInfoList) {
                        JSONObject apTrafficObject = new JSONObject();
                        String channel = info.getCurrentChannel();
                        RadioType type = info.getRadioType();
                        String radioType = type != null ? type.name() : "";
                        RadioTypeStatus statusObject = info.getRadioTypeStatus();
                        String statues = "";
                        if (statusObject != null) {
                            statues = statusObject.getValue();
                        }
                        List<TrafficInfo> infoList = info.getTrafficInfoList();
                        JSONArray detailArray = new JSONArray();
                        for (TrafficInfo trafficInfo : infoList) {
                            JSONObject trafficObject = new JSONObject();
                            trafficObject.put("channel",trafficInfo.getChannel());
                            trafficObject.put("traffic",trafficInfo.getTraffic());
                            detailArray.put(trafficObject);
                        }
                        apTrafficObject.put("currentChannel",channel);
                        apTrafficObject.put("radioType",radioType);
                        // The RadioTypeStatus value is sent under the key enable.
                        apTrafficObject.put("enable",statues);
                        apTrafficObject.put("trafficInfoList",detailArray);
                        array.put(apTrafficObject);
                    }
                    // Success calls onFail with onSuccess as the frame; failure calls
                    // calbackString with onSuccess as the frame. A JSONException while building
                    // the reply sends nothing.
                    callBack(onFail, onSuccess, array.toString());
                } catch (JSONException e) {
                    Logger.error(tag, "", e);
                }

            }

            @Override
            public void exception(ActionException excp) {
                handleExceptionCallback(calbackString, onSuccess, excp);
            }
        });
    }

    /**
     * 查询联网设备列表
     */
    @JavascriptInterface
    public void queryWifiDeviceList(String calbackId, String errorId, final String successId) {
        // Maps each Wi-Fi device to {wifiDeviceMac, ip, ssidName, powerLevel}. On a JSON error the
        // partly built array is still sent.
        HwNetopenMobileSDK.getService(IControllerService.class).queryWifiDeviceList(hostId, new Callback<List<WifiDevice>>() {
            @Override
            public void handle(List<WifiDevice> list) {
                JSONArray array = new JSONArray();
                try {
                    for (WifiDevice wifiDevice : list) {
                        JSONObject deviceInfo = new JSONObject();
                        deviceInfo.put("wifiDeviceMac",wifiDevice.getMac());
                        deviceInfo.put("ip",wifiDevice.getIp());
                        deviceInfo.put("ssidName",wifiDevice.getSsid());
                        deviceInfo.put("powerLevel",wifiDevice.getPowerLevel());
                        array.put(deviceInfo);
                    }
                } catch (JSONException e) {
                    Logger.error(tag, "", e);
                }

                // List replies call errorId and error replies call successId, both with calbackId
                // as the frame. The error body is built here inline in the same {errCode, errMsg}
                // shape that handleExceptionCallback produces.
                callBack(errorId,calbackId,array.toString());
            }

            @Override
            public void exception(ActionException excp) {
                JSONObject exceptionInfo = new JSONObject();
                try {
                    exceptionInfo.put("errCode",excp.getErrorCode());
                    exceptionInfo.put("errMsg", excp.getErrorMessage());
                } catch (JSONException e) {
                    Logger.error(tag, "", e);
                }
                callBack(successId, calbackId, exceptionInfo.toString());
            }
        });
    }

    /**
     * 查询内网设备列表
     */
    @JavascriptInterface
    public void queryLanDeviceList(String calbackId, String errorId, final String successId) {
        // Same routing as queryWifiDeviceList. Each LAN device becomes {lanDeviceName,
        // lanDeviceMac, ip, connectInterface, speedupState, powerLevel, onlineTime, apMac}.
        HwNetopenMobileSDK.getService(IControllerService.class).queryLanDeviceList(hostId, new Callback<List<LanDevice>>() {
            @Override
            public void handle(List<LanDevice> list) {
                JSONArray array = new JSONArray();
                try {
                    for (LanDevice wifiDevice : list) {
                        JSONObject deviceInfo = new JSONObject();
                        deviceInfo.put("lanDeviceName",wifiDevice.getName());
                        deviceInfo.put("lanDeviceMac",wifiDevice.getMac());
                        deviceInfo.put("ip",wifiDevice.getIp());
                        deviceInfo.put("connectInterface",wifiDevice.getConnectInterface());
                        deviceInfo.put("speedupState",wifiDevice.getSpeedupState());
                        deviceInfo.put("powerLevel",wifiDevice.getPowerLevel());
                        deviceInfo.put("onlineTime",wifiDevice.getOnlineTime());
                        deviceInfo.put("apMac",wifiDevice.getApMac());
                        array.put(deviceInfo);
                    }
                } catch (JSONException e) {
                    Logger.error(tag, "", e);
                }

                callBack(errorId,calbackId,array.toString());
            }

            @Override
            public void exception(ActionException excp) {
                JSONObject exceptionInfo = new JSONObject();
                try {
                    exceptionInfo.put("errCode",excp.getErrorCode());
                    exceptionInfo.put("errMsg", excp.getErrorMessage());
                } catch (JSONException e) {
                    Logger.error(tag, "", e);
                }
                callBack(successId, calbackId, exceptionInfo.toString());
            }
        });
    }

    /**
     * 
     * 设置WIFI功率
     */
    @JavascriptInterface
    public void setWifiTransmitPowerLevel(String paramJson, String frameName, final String onSuccess, final String onFail)
    {
        // errorJson starts as {"errCode":-1} and is reused. Validation failures send it as it is,
        // success overwrites errCode with "0", and a service error also adds errMsg, so each
        // request sends one of these three shapes.
        final JSONObject errorJson = new JSONObject();
        try
        {
            errorJson.put("errCode", -1);
        }
        catch (JSONException e)
        {
            Logger.error(tag, "JSONException", e);
        }

        if (StringUtils.isEmpty(paramJson))
        {
            callBack(onFail, frameName, errorJson.toString());
            return;
        }

        JSONObject jsonData = null;
        try
        {
            jsonData = new JSONObject(paramJson);
        }
        catch (JSONException e)
        {
            Logger.error(tag, "JSONException");
            callBack(onFail, frameName, errorJson.toString());
            return;
        }

        String powerLevelStr = JsonUtil.getParameter(jsonData, "wifiTransmitPowerLevel");
        if (StringUtils.isEmpty(powerLevelStr))
        {
            callBack(onFail, frameName, errorJson.toString());
            return;
        }
        else
        {
            IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
            WifiTransmitPowerLevel powerLevel = new WifiTransmitPowerLevel();
            // PowerLevel.valueOf needs the exact constant name. Any other text throws
            // IllegalArgumentException, which is not caught here, so then no callback runs.
            powerLevel.setPowerLevel(PowerLevel.valueOf(powerLevelStr));

            service.setWifiTransmitPowerLevel(hostId, powerLevel, new Callback<SetWifiTransmitPowerLevelResult>()
            {

                @Override
                public void handle(SetWifiTransmitPowerLevelResult jsonArray)
                {
                    try
                    {
                        errorJson.put("errCode", "0");
                    }
                    catch (JSONException e)
                    {
                        Logger.error(tag, "JSONException");
                    }
                    // On success errCode changes from the number -1 to the string "0".
                    callBack(onSuccess, frameName, errorJson.toString());
                }

                @Override
                public void exception(ActionException excp)
                {

                    try
                    {
                        errorJson.put("errCode", excp.getErrorCode());
                        errorJson.put("errMsg", excp.getErrorMessage());
                    }
                    catch (JSONException e)
                    {
                        Logger.error(tag, "JSONException");
                    }
                    callBack(onFail, frameName, errorJson.toString());
                }
            });
        }

    }

    /**
     * 
     *  查询WIFI功率
     */
    @JavascriptInterface
    public void getWifiTransmitPowerLevel(String frameName, final String onSuccess, final String onFail)
    {

        IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        service.getWifiTransmitPowerLevel(hostId,  new Callback<WifiTransmitPowerLevel>()
        {
            @Override
            public void handle(WifiTransmitPowerLevel jsonArray)
            {

                JSONObject json = new JSONObject();

                try
                {
                    // Sends the PowerLevel constant name, which is the form
                    // setWifiTransmitPowerLevel accepts, so a value read here can be sent back
                    // unchanged.
                    json.put("wifiTransmitPowerLevel", jsonArray.getPowerLevel().name());
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "JSONException", e);
                }
                callBack(onSuccess, frameName, json.toString());

            }

            @Override
            public void exception(ActionException excp)
            {
                JSONObject json = new JSONObject();

                try
                {
                    json.put("errCode", excp.getErrorCode());
                    json.put("errMsg", excp.getErrorMessage());
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "JSONException", e);
                }
                callBack(onFail, frameName, json.toString());
            }
        });
    }

    /**
     * 
     * 获取WIFI信息
     */
    @JavascriptInterface
    public void getWifiInfo(String paramJson, String frameName, final String onSuccess, final String onFail)
    {
        IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        // paramJson is not JSON but the Wi-Fi index as text. Anything unparsable, including null,
        // falls back to index 1, so "2" asks for index 2 and "abc" for index 1.
        int index = 1;
        try
        {
            index = Integer.parseInt(paramJson);
        }
        catch (NumberFormatException e)
        {
            Logger.error(tag, "NumberFormatException");
        }
        service.getWifiInfo(hostId, index, new Callback<WifiInfo>()
        {
            @Override
            public void handle(WifiInfo jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    json.put("ssid", jsonArray.getSsid());
                    json.put("password", jsonArray.getPassword());
                    // Encryption is sent as its index number and enable as "1" or "0"; the
                    // encryption key is spelled encypt in the reply.
                    json.put("encypt", jsonArray.getEncrypt().getIndex());
                    json.put("powerLevel", jsonArray.getPowerLevel());
                    json.put("channel", jsonArray.getChannel());
                    json.put("enable", jsonArray.isEnable() ? "1" : "0");

                }
                catch (JSONException e)
                {
                    Logger.error(tag, "JSONException", e);
                }
                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {
                JSONObject json = new JSONObject();

                try
                {
                    json.put("errCode", excp.getErrorCode());
                    json.put("errMsg", excp.getErrorMessage());
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "JSONException", e);
                }
                callBack(onFail, frameName, json.toString());
            }
        });

    }

    /**
     * 
     * 设置WIFI信息
     */
    @JavascriptInterface
    public void setWifiInfo(String Index, String paramJson, String frameName, String onSuccess, String onFail)
    {
        // Index is the Wi-Fi index as text, and paramJson holds {ssid, password, encrypt,
        // powerLevel, channel, enable}. Empty inputs or unreadable JSON fail with errCode -1
        // before any service call.
        int index = -1;
        final JSONObject errorJson = new JSONObject();
        try
        {
            errorJson.put("errCode", -1);
        }
        catch (JSONException e)
        {
            Logger.error(tag, "JSONException", e);
        }

        if (StringUtils.isEmpty(Index) || StringUtils.isEmpty(paramJson) )
        {
            callBack(onFail, frameName, errorJson.toString());
            return;
        }

        try
        {
            index = Integer.parseInt(Index);
        }
        catch (NumberFormatException e)
        {
            Logger.error(tag, "NumberFormatException");
            // A non-numeric index falls back to 1, as in getWifiInfo, whereas a non-numeric
            // powerLevel or channel fails the whole request below.
            index = 1;
        }

        JSONObject jsonData = null;
        try
        {
            jsonData = new JSONObject(paramJson);
        }
        catch (JSONException e)
        {
            Logger.error(tag, "JSONException");
            callBack(onFail, frameName, errorJson.toString());
            return;
        }

        String ssid = JsonUtil.getParameter(jsonData, "ssid");
        String password = JsonUtil.getParameter(jsonData, "password");
        String encrypt = JsonUtil.getParameter(jsonData, "encrypt");
        String powerLevel = JsonUtil.getParameter(jsonData, "powerLevel");
        String channel = JsonUtil.getParameter(jsonData, "channel");
        String enable = JsonUtil.getParameter(jsonData, "enable");

        WifiInfo wifiInfo = new WifiInfo();
        wifiInfo.setSsid(ssid);
        wifiInfo.setPassword(password);
        wifiInfo.setEncrypt(EncryptMode.createEncryptMode(encrypt));
        try
        {
            // powerLevel is parsed as a double and channel as an integer, so "20.5" and "6" are
            // accepted, while "high" or "6a" ends in the -1 reply.
            wifiInfo.setPowerLevel(Double.valueOf(powerLevel));
            wifiInfo.setChannel(Integer.valueOf(channel));
        }
        catch (NumberFormatException e)
        {
            Logger.error(tag, "NumberFormatException");
            callBack(onFail, frameName, errorJson.toString());
            return;
        }
        // Only "1" enables; any other value, including a missing one, sends the Wi-Fi as disabled.
        wifiInfo.setEnable("1".equals(enable) ? true : false);

        IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        service.setWifiInfo(hostId, index, wifiInfo, new Callback<SetWifiInfoResult>()
        {
            @Override
            public void handle(SetWifiInfoResult jsonArray)
            {
              try
                {
                    errorJson.put("errCode", "0");
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "JSONException");
                }
                // Success reuses errorJson with errCode "0", while failures build a fresh
                // {errCode, errMsg}.
                callBack(onSuccess, frameName, errorJson.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                JSONObject json = new JSONObject();

                try
                {
                    json.put("errCode", excp.getErrorCode());
                    json.put("errMsg", excp.getErrorMessage());
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "JSONException", e);
                }
                callBack(onFail, frameName, json.toString());
            }
        });

    }

    /**
     * 
     * 获取系统信息：软件版本、硬件版本、接入方式、MAC、GPONSN
     */
    @JavascriptInterface
    public void getSystemInfo(String frameName, final String onSuccess, final String onFail)
    {
        // Replies {swVersion, hdVersion, productClass, mac, gponSn, upLinkMode}, with upLinkMode
        // as the enum name or an empty string.
        HwNetopenMobileSDK.getService(IControllerService.class).getSystemInfo(hostId, new Callback<SystemInfo>()
        {
            @Override
            public void handle(SystemInfo jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    json.put("swVersion", jsonArray.getSwVersion());
                    json.put("hdVersion", jsonArray.getHdVersion());
                    json.put("productClass", jsonArray.getProductClass());
                    json.put("mac", jsonArray.getMAC());
                    json.put("gponSn", jsonArray.getGponSn());
                    UpLinkMode upLinkMode = jsonArray.getUpLinkMode();
                    json.put("upLinkMode", upLinkMode != null ? upLinkMode.name() : "");

                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     * 网关名称
     */
    @JavascriptInterface
    public void getGatewayName(String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).getGatewayName(hostId,  new Callback<String>()
        {
            @Override
            public void handle(String jsonArray)
            {
                // The name is sent as the raw payload rather than wrapped in JSON, so the page
                // receives the plain escaped string.
                callBack(onSuccess, frameName, jsonArray);
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     * 
     * 设置网关名称
     */
    @JavascriptInterface
    public void rename(String newGatewayName, String frameName, final String onSuccess, final String onFail)
    {
        // Any RenameResult counts as success; only the exception path reports a failure.
        HwNetopenMobileSDK.getService(IControllerService.class).rename(hostId, newGatewayName, new Callback<RenameResult>()
        {
            @Override
            public void handle(RenameResult jsonArray)
            {
                handleSimpleCorrectCallback(onSuccess, frameName);
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     * 获取网关时长、可能包括系统时长，PPPoE时长，PON口时长
     */
    @JavascriptInterface
    public void getGatewayTimeDuration(String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).getGatewayTimeDuration(hostId, new Callback<GatewayTimeDurationInfo>()
        {
            @Override
            public void handle(GatewayTimeDurationInfo jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    // Durations pass through String.valueOf, so the numbers reach the page as
                    // strings.
                    json.put("sysDuration", String.valueOf(jsonArray.getSysDuration()));
                    json.put("pppoEDuration", String.valueOf(jsonArray.getPPPoEDuration()));
                    json.put("ponDuration ", String.valueOf(jsonArray.getPonDuration()));

                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     * 
     * 获取网关CPU占用率
     */
    @JavascriptInterface
    public void getCpuPercent(String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).getCpuPercent(hostId, new Callback<CpuInfo>()
        {
            @Override
            public void handle(CpuInfo jsonArray)
            {

                JSONObject json = new JSONObject();

                try
                {
                    // Unlike the duration and traffic replies, the percentage is put as returned,
                    // without String.valueOf.
                    json.put("cpuPercent", jsonArray.getPercent());

                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     * 获取网关内存利用占比
     */
    @JavascriptInterface
    public void getMemoryPercent(String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).getMemoryPercent(hostId,  new Callback<MemoryInfo>()
        {
            @Override
            public void handle(MemoryInfo jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    // As with getCpuPercent, the percentage is put as the getter returns it.
                    json.put("memoryPercent", jsonArray.getPercent());

                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     * 
     * 获取网关流量大小
     */
    @JavascriptInterface
    public void getGatewayTraffic(String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).getGatewayTraffic(hostId, new Callback<GatewayTraffic>()
        {
            @Override
            public void handle(GatewayTraffic jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    // Upstream and downstream traffic counters are sent as strings.
                    json.put("usTraffic", String.valueOf(jsonArray.getUsTraffic()));
                    json.put("dsTraffic", String.valueOf(jsonArray.getDsTraffic()));

                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     *  查询LAN设备黑名单列表
     */
    @JavascriptInterface
    public void getLanDeviceBlackList(String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).getLanDeviceBlackList(hostId, new Callback<List<LanDevice>>()
        {
            @Override
            public void handle(List<LanDevice> jsonArray)
            {
                JSONArray array = new JSONArray();
                // Each blacklisted device becomes {lanDeviceMac}; an entry whose put fails is
                // still added, as an empty object.
                for (LanDevice lanDevice : jsonArray)
                {
                    JSONObject ent = new JSONObject();
                    try
                    {
                        ent.put("lanDeviceMac", lanDevice.getMac());
                    }
                    catch (JSONException e)
                    {
                        Logger.error(tag, "", e);
                    }

                    array.put(ent);
                }

                callBack(onSuccess, frameName, array.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     * 
     * 将LAN设备添加到黑名单列表
     *
     * @param lanDeviceMac
     *            mac地址
     */
    @JavascriptInterface
    public void addLanDeviceToBlackList(String lanDeviceMac, String frameName, final String onSuccess, final String onFail)
    {

        // Only the MAC is filled in on the LanDevice sent to the service; any successful result is
        // plain success.
        LanDevice lanDevice = new LanDevice();
        lanDevice.setMac(lanDeviceMac);
        HwNetopenMobileSDK.getService(IControllerService.class).addLanDeviceToBlackList(hostId, lanDevice, new Callback<AddLanDeviceToBlackListResult>()
        {
            @Override
            public void handle(AddLanDeviceToBlackListResult jsonArray)
            {
                handleSimpleCorrectCallback(onSuccess, frameName);
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     * 从黑名单列表删除LAN设备
     *
     * @param lanDeviceMac
     *            mac地址
     */
    @JavascriptInterface
    public void deleteLanDeviceFromBlackList(String lanDeviceMac, String frameName, final String onSuccess, final String onFail)
    {
        // Same input as addLanDeviceToBlackList, but sent to the removal call.
        LanDevice lanDevice = new LanDevice();
        lanDevice.setMac(lanDeviceMac);
        HwNetopenMobileSDK.getService(IControllerService.class).deleteLanDeviceFromBlackList(hostId, lanDevice, new Callback<DeleteLanDeviceFromBlackListResult>()
        {
            @Override
            public void handle(DeleteLanDeviceFromBlackListResult jsonArray)
            {
                handleSimpleCorrectCallback(onSuccess, frameName);
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     * 查询LED指示状态
     */
    @JavascriptInterface
    public void getLedStatus(String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).getLedStatus(hostId, new Callback<LedInfo>()
        {
            @Override
            public void handle(LedInfo jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    // Sends the LedStatus constant name, or an empty string when the gateway gives
                    // none.
                    LedStatus ledStatus = jsonArray.getLedStatus();
                    json.put("ledStatus", ledStatus != null ? ledStatus.name() : "");

                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     * 
     * 设置LED指示状态
     *
     * @param jsonParam
     *            jsonString
     */
    @JavascriptInterface
    public void setLedStatus(String jsonParam, String frameName, final String onSuccess, final String onFail)
    {
        // Expects {"ledStatus":NAME}. Unreadable JSON is only logged, and an unmatched or missing
        // name leaves the status null, with the request still sent.
        String ledStatus = "";
        try
        {
            JSONObject jsonData = new JSONObject(jsonParam);
            ledStatus = jsonData.optString("ledStatus");
        }
        catch (JSONException e)
        {
            Logger.error(tag, "", e);
        }
        // Exact, case-sensitive match against the constant names, so a null ledStatus results when
        // nothing matches.
        LedStatus settingLedStatus = null;
        LedStatus[] ledStatuses = LedStatus.values();
        for (LedStatus ledStatuesEnum : ledStatuses)
        {
            if (ledStatuesEnum.name().equals(ledStatus))
            {
                settingLedStatus = ledStatuesEnum;
                break;
            }
        }
        LedInfo ledInfo = new LedInfo();
        ledInfo.setLedStatus(settingLedStatus);
        HwNetopenMobileSDK.getService(IControllerService.class).setLedStatus(hostId, ledInfo, new Callback<SetLedStatusResult>()
        {
            @Override
            public void handle(SetLedStatusResult jsonArray)
            {
                handleSimpleCorrectCallback(onSuccess, frameName);
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     * 获取PON口信息
     */
    @JavascriptInterface
    public void getPonInformation(String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).getPonInformation(hostId, new Callback<PonInformation>()
        {
            @Override
            public void handle(PonInformation jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    // Values are put as returned; the key vottage matches the getter's spelling.
                    json.put("temperature", jsonArray.getTemperature());
                    json.put("vottage", jsonArray.getVottage());
                    json.put("current", jsonArray.getCurrent());
                    json.put("txPower", jsonArray.getTXPower());
                    json.put("rxPower", jsonArray.getRXPower());

                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     * 
     *  查询LAN侧设备数量
     */
    @JavascriptInterface
    public void queryLanDeviceCount(String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).queryLanDeviceCount(hostId,  new Callback<LanDeviceCount>()
        {
            @Override
            public void handle(LanDeviceCount jsonArray)
            {
                // The count is sent as bare text, for example 5, not as a JSON object.
                callBack(onSuccess, frameName, String.valueOf(jsonArray.getCount()));

            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     * 
     * 获取LAN设备带宽限速
     */
    @JavascriptInterface
    public void getLanDeviceBandWidthLimit(String lanDeviceMac, String frameName, final String onSuccess, final String onFail)
    {
        LanDevice lanDevice = new LanDevice();
        lanDevice.setMac(lanDeviceMac);
        HwNetopenMobileSDK.getService(IControllerService.class).getLanDeviceBandWidthLimit(hostId, lanDevice, new Callback<LanDeviceBandWidth>()
        {
            @Override
            public void handle(LanDeviceBandWidth jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    // Bandwidth numbers are sent as strings alongside the MAC that the gateway
                    // returned.
                    json.put("lanDeviceMac", jsonArray.getMac());
                    json.put("usBandwidth", String.valueOf(jsonArray.getUsBandwidth()));
                    json.put("dsBandwidth", String.valueOf(jsonArray.getDsBandwidth()));

                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     *  设置LAN设备带宽限速
     *
     * @param jsonParam
     *            jsonString
     */
    @JavascriptInterface
    public void setLanDeviceBandWidthLimit(String jsonParam, String frameName, final String onSuccess, final String onFail)
    {
        // Expects {lanDeviceMac, usBandwidth, dsBandwidth}, with the bandwidths as text converted
        // by Util.stringToInt. Unreadable JSON is logged, and an empty LanDeviceBandWidth is still
        // sent.
        LanDeviceBandWidth lanDeviceBandWidth = new LanDeviceBandWidth();
        try
        {
            JSONObject jsonData = new JSONObject(jsonParam);
            String lanDeviceMac = jsonData.optString("lanDeviceMac");
            String usBandwidth = jsonData.optString("usBandwidth");
            String dsBandwidth = jsonData.optString("dsBandwidth");

            lanDeviceBandWidth.setMac(lanDeviceMac);
            lanDeviceBandWidth.setUsBandwidth(Util.stringToInt(usBandwidth));
            lanDeviceBandWidth.setDsBandwidth(Util.stringToInt(dsBandwidth));
        }
        catch (JSONException e)
        {
            Logger.error(tag, "", e);
        }

        HwNetopenMobileSDK.getService(IControllerService.class).setLanDeviceBandWidthLimit(hostId, lanDeviceBandWidth, new Callback<SetLanDeviceBandWidthLimitResult>()
        {
            @Override
            public void handle(SetLanDeviceBandWidthLimitResult jsonArray)
            {
                handleSimpleCorrectCallback(onSuccess, frameName);
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     * 设置访客wifi信息
     *
     * @param paramJson
     *            json参数字符串
     */
    @JavascriptInterface
    public void setGuestWifiInfo(String paramJson, String frameName, String onSuccess, final String onFail)
    {
        // Validation runs in order: non-empty text, then parsable JSON containing both duration
        // and enable, then enable exactly "1" or "0". Any failure replies with -5 through onFail.
        final ActionException parameterInvalidException = new ActionException("-5");

        if (StringUtils.isEmpty(paramJson))
        {
            handleExceptionCallback(onFail, frameName, parameterInvalidException);
            return;
        }

        JSONObject jsonData = null;
        try
        {
            jsonData = new JSONObject(paramJson);
        }
        catch (JSONException e1)
        {
            Logger.error(tag, "JSONException", e1);
        }
        if (jsonData == null || !jsonData.has("duration") || !jsonData.has("enable"))
        {
            handleExceptionCallback(onFail, frameName, parameterInvalidException);
            return;
        }

        String enable = JsonUtil.getParameter(jsonData, "enable");
        // Only the two texts "1" and "0" pass, so "true" or "2" fails with -5.
        if ("1".equals(enable) || "0".equals(enable))
        {

        }
        else
        {
            handleExceptionCallback(onFail, frameName, parameterInvalidException);
            return;
        }

        int duration = -1;
        try
        {
            // A duration that is not an integer is logged and sent as -1 rather than rejected.
            duration = Integer.parseInt(JsonUtil.getParameter(jsonData, "duration"));
        }
        catch (NumberFormatException e)
        {
            Logger.error(tag, "NumberFormatException", e);
        }
        GuestWifiInfo guestWifiInfo = new GuestWifiInfo();
        guestWifiInfo.setDuration(duration);
        // enable is read again from the JSON; having passed the check above, "1" means enabled and
        // "0" disabled.
        guestWifiInfo.setEnabled("1".equals(JsonUtil.getParameter(jsonData, "enable")) ? true : false);
        guestWifiInfo.setPassword(JsonUtil.getParameter(jsonData, "password"));
        guestWifiInfo.setSsid(JsonUtil.getParameter(jsonData, "ssid"));

        HwNetopenMobileSDK.getService(IControllerService.class).setGuestWifiInfo(hostId, guestWifiInfo, new Callback<SetGuestWifiInfoResult>()
        {
            @Override
            public void handle(SetGuestWifiInfoResult jsonArray)
            {
                handleSimpleCorrectCallback(onSuccess, frameName);
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     *  获取访客Wifi信息
     */
    @JavascriptInterface
    public void getGuestWifiInfo(String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).getGuestWifiInfo(hostId, new Callback<GuestWifiInfo>()
        {
            @Override
            public void handle(GuestWifiInfo jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    // ssidIndex and duration are sent as strings and enable as "1" or "0", the
                    // same forms setGuestWifiInfo accepts.
                    json.put("ssid", jsonArray.getSsid());
                    json.put("ssidIndex", String.valueOf(jsonArray.getSsidIndex()));
                    json.put("password", jsonArray.getPassword());
                    json.put("duration", String.valueOf(jsonArray.getDuration()));
                    json.put("enable", jsonArray.isEnabled() ? "1" : "0");
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     * 获取WIFI定时信息
     */
    @JavascriptInterface
    public void getWifiTimer(String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).getWifiTimer(hostId, new Callback<WifiTimer>()
        {
            @Override
            public void handle(WifiTimer jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    // enable is sent as "1" or "0", and the start and end times as the gateway
                    // returns them.
                    json.put("enable", jsonArray.isEnabled() ? "1" : "0");
                    json.put("startTime", jsonArray.getStartTime());
                    json.put("endTime", jsonArray.getEndTime());

                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     * 
     *  设置WIFI定时信息
     *
     * @param paramJson
     *            json字符串
     */
    @JavascriptInterface
    public void setWifiTimer(String paramJson, String frameName, final String onSuccess, final String onFail)
    {
        // Same validation as setGuestWifiInfo but without duration: the JSON must contain enable
        // set to "1" or "0". Failures reply with -5 through onFail.
        final ActionException parameterException = new ActionException("-5");

        if (StringUtils.isEmpty(paramJson))
        {
            handleExceptionCallback(onFail, frameName, parameterException);
            return;
        }

        JSONObject jsonData = null;
        try
        {
            jsonData = new JSONObject(paramJson);
        }
        catch (JSONException e1)
        {
            Logger.error(tag, "JSONException", e1);
        }
        if (jsonData == null || !jsonData.has("enable"))
        {
            handleExceptionCallback(onFail, frameName, parameterException);
            return;
        }

        String enable = JsonUtil.getParameter(jsonData, "enable");
        if ("1".equals(enable) || "0".equals(enable))
        {

        }
        else
        {
            handleExceptionCallback(onFail, frameName, parameterException);
            return;

        }

        // startTime and endTime are passed through unchecked, so their format is left to the
        // gateway.
        WifiTimer wifiTimer = new WifiTimer();
        wifiTimer.setStartTime(JsonUtil.getParameter(jsonData, "startTime"));
        wifiTimer.setEndTime(JsonUtil.getParameter(jsonData, "endTime"));
        wifiTimer.setEnabled("1".equals(JsonUtil.getParameter(jsonData, "enable")) ? true : false);

        HwNetopenMobileSDK.getService(IControllerService.class).setWifiTimer(hostId, wifiTimer, new Callback<SetWifiTimerResult>()
        {
            @Override
            public void handle(SetWifiTimerResult jsonArray)
            {
                handleSimpleCorrectCallback(onSuccess, frameName);
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     *  打开无线
     */
    @JavascriptInterface
    public void enableWifi(String Index, String frameName, final String onSuccess, final String onFail)
    {
        // The prebuilt -5 error carries the message ErrorCode supplies for that code. It is sent
        // when Index is empty or not an integer.
        final JSONObject errorJson = new JSONObject();
        try
        {
            errorJson.put("errCode", "-5");
            errorJson.put("errMsg", ErrorCode.getErrorMessage("-5"));
        }
        catch (JSONException e)
        {
            Logger.error(tag, "JSONException", e);
        }

        if (StringUtils.isEmpty(Index))
        {
            callBack(onFail, frameName, errorJson.toString());
            return;
        }

        int index = -1;
        try
        {
            // "1" gives index 1, while "1a" throws NumberFormatException and ends in the -5 reply.
            index = Integer.parseInt(Index);
        }
        catch (NumberFormatException e)
        {
            Logger.error(tag, "NumberFormatException", e);
            
            callBack(onFail, frameName, errorJson.toString());
            return;
        }

        IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        service.enableWifi(hostId, index, new Callback<EnableWifiResult>()
        {
            @Override
            public void handle(EnableWifiResult jsonArray)
            {
                handleSimpleCorrectCallback(onSuccess, frameName);
            }

            @Override
            public void exception(ActionException excp)
            {
                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     * 
     *  关闭无线
     */
    @JavascriptInterface
    public void disableWifi(String Index, String frameName, final String onSuccess, final String onFail)
    {
        // Mirror of enableWifi that calls disableWifi, with the same input rules and replies.
        final JSONObject errorJson = new JSONObject();
        try
        {
            errorJson.put("errCode", "-5");
            errorJson.put("errMsg", ErrorCode.getErrorMessage("-5"));
        }
        catch (JSONException e)
        {
            Logger.error(tag, "JSONException", e);
        }

        if (StringUtils.isEmpty(Index))
        {
            callBack(onFail, frameName, errorJson.toString());
            return;
        }

        int index = -1;
        try
        {
            index = Integer.parseInt(Index);
        }
        catch (NumberFormatException e)
        {
            Logger.error(tag, "NumberFormatException", e);
            callBack(onFail, frameName, errorJson.toString());
            return;
        }
        
        IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        service.disableWifi(hostId, index, new Callback<DisableWifiResult>()
        {
            @Override
            public void handle(DisableWifiResult jsonArray)
            {
                handleSimpleCorrectCallback(onSuccess, frameName);
            }

            @Override
            public void exception(ActionException excp)
            {
                handleExceptionCallback(onFail, frameName, excp);
                
            }
        });
    }

    /**
     *  
     *   查询所有wan连接名称
     */
    @JavascriptInterface
    public void queryAllWanBasicInfo(String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).queryAllWanBasicInfo(hostId, new Callback<List<WanBasicInfo>>()
        {
            @Override
            public void handle(List<WanBasicInfo> jsonArray)
            {

                JSONArray array = new JSONArray();
                try
                {
                    // Each WAN becomes {index, wanDescription} with index as a string. A JSON
                    // failure sends nothing at all.
                    for (WanBasicInfo info : jsonArray)
                    {
                        JSONObject json = new JSONObject();
                        json.put("index", String.valueOf(info.getIndex()));
                        json.put("wanDescription", info.getWanDescription());
                        array.put(json);
                    }
                    callBack(onSuccess, frameName, array.toString());
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     *
     *   查询wan连接详情
     */
    @JavascriptInterface
    public void queryWanDetailInfoByName(String wanName, String frameName, final String onSuccess, final String onFail)
    {
        HwNetopenMobileSDK.getService(IControllerService.class).queryWanDetailInfoByName(hostId, wanName, new Callback<WanDetailInfo>()
        {
            @Override
            public void handle(WanDetailInfo jsonArray)
            {

                JSONObject json = new JSONObject();
                try
                {
                    // index is put as returned, while vlanId and ieee8021p are converted to
                    // strings.
                    json.put("index", jsonArray.getIndex());
                    json.put("ifName", jsonArray.getIfName());
                    json.put("serviceList", jsonArray.getServiceList());
                    json.put("connectionType", jsonArray.getConnectionType());
                    json.put("vlanId", String.valueOf(jsonArray.getVlanId()));
                    json.put("ieee8021p", String.valueOf(jsonArray.getIeee8021p()));
                    json.put("connectionStatus", jsonArray.getConnectionStatus());
                    json.put("ipAddress", jsonArray.getIpAddress());
                    json.put("subNetMask", jsonArray.getSubNetMask());
                    json.put("gateway", jsonArray.getGateway());
                    json.put("dns1", jsonArray.getDns1());
                    json.put("dns2", jsonArray.getDns2());
                    json.put("ipv6ConnectionStatus", jsonArray.getIpv6ConnectionStatus());
                    json.put("ipv6IpAddress", jsonArray.getIpv6IpAddress());
                    json.put("ipv6PrefixLength", jsonArray.getIpv6PrefixLength());
                    json.put("ipv6Gateway", jsonArray.getIpv6Gateway());
                    json.put("ipv6Dns1", jsonArray.getIpv6Dns1());
                    json.put("ipv6Dns2", jsonArray.getIpv6Dns2());
                    json.put("ipv6Prifix", jsonArray.getIpv6Prifix());
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     *  
     *   获取pppoe 账号信息
     */
    @JavascriptInterface
    public void getPPPoEAccount(String wanName, String frameName, final String onSuccess, final String onFail)
    {

        HwNetopenMobileSDK.getService(IControllerService.class).getPPPoEAccount(hostId, wanName, new Callback<PPPoEAccount>()
        {
            @Override
            public void handle(PPPoEAccount jsonArray)
            {
                JSONObject json = new JSONObject();
                try
                {
                    json.put("wanName", jsonArray.getWanName());
                    json.put("account", jsonArray.getAccount());
                    json.put("password", jsonArray.getPassword());
                    json.put("idleTime", String.valueOf(jsonArray.getIdleTime()));
                    // dialMode is sent by its DialMode name; a null from getDialMode would throw
                    // before any reply is sent.
                    json.put("dialMode", jsonArray.getDialMode().getName());
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     *  
     *设置pppoe 账号信息
     */
    @JavascriptInterface
    public void setPPPoEAccount(String jsonParam, String frameName, final String onSuccess, final String onFail)
    {
        // Requires non-empty JSON with an integer idleTime; wanName, account, password and
        // dialMode are passed through. Failures before the service call send the -5 error through
        // onFail.
        final JSONObject errorJson = new JSONObject();
        try
        {
            errorJson.put("errCode", "-5");
            errorJson.put("errMsg", ErrorCode.getErrorMessage("-5"));
        }
        catch (JSONException e)
        {
            Logger.error(tag, "JSONException", e);
        }

        if (StringUtils.isEmpty(jsonParam))
        {
            callBack(onFail, frameName, errorJson.toString());
            return;
        }

        JSONObject jsonData = null;
        try
        {
            jsonData = new JSONObject(jsonParam);
        }
        catch (JSONException e)
        {
            Logger.error(tag, "JSONException", e);
            callBack(onFail, frameName, errorJson.toString());
            return;
        }

        if (!jsonData.has("idleTime"))
        {
            callBack(onFail, frameName, errorJson.toString());
            return;
        }

        int idleTime;
        try
        {
            // "300" parses to 300, while "5m" or a missing value throws NumberFormatException and
            // ends in the -5 reply.
            idleTime = Integer.parseInt(JsonUtil.getParameter(jsonData, "idleTime"));
        }
        catch (NumberFormatException e)
        {
            Logger.error(tag, "NumberFormatException", e);
            callBack(onFail, frameName, errorJson.toString());
            return;
        }

        PPPoEAccount pPPoEAccount = new PPPoEAccount();
        pPPoEAccount.setWanName(JsonUtil.getParameter(jsonData, "wanName"));
        pPPoEAccount.setAccount(JsonUtil.getParameter(jsonData, "account"));
        pPPoEAccount.setPassword(JsonUtil.getParameter(jsonData, "password"));
        pPPoEAccount.setIdleTime(idleTime);
        pPPoEAccount.setDialMode(DialMode.createDialMode(JsonUtil.getParameter(jsonData, "dialMode")));

        HwNetopenMobileSDK.getService(IControllerService.class).setPPPoEAccount(hostId, pPPoEAccount, new Callback<SetPPPoEAccountResult>()
        {
            @Override
            public void handle(SetPPPoEAccountResult jsonArray)
            {
                handleSimpleCorrectCallback(onSuccess, frameName);
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     *   获取Pppoe拨号状态
     */
    @JavascriptInterface
    public void getPPPoEDialStatus(String wanName, String frameName, final String onSuccess, final String onFail)
    {

        HwNetopenMobileSDK.getService(IControllerService.class).getPPPoEDialStatus(hostId, wanName, new Callback<PPPoEDialStatus>()
        {
            @Override
            public void handle(PPPoEDialStatus jsonArray)
            {

                JSONObject json = new JSONObject();
                try
                {
                    // Two sets of status fields are sent, the second with a 1 suffix: booleans as
                    // "1" or "0" and enums by getName. A null from any of the four enum getters
                    // would throw before the reply.
                    json.put("connectionStatus", jsonArray.isConnectionStatus() ? "1" : "0");
                    json.put("wanStatus", jsonArray.getWanStatus().getName());
                    json.put("dialReason", jsonArray.getDialReason().getName());
                    json.put("connectionStatus1", jsonArray.isConnectionStatus1() ? "1" : "0");
                    json.put("wanStatus1", jsonArray.getWanStatus1().getName());
                    json.put("dialReason1", jsonArray.getDialReason1().getName());
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                }

                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });
    }

    /**
     *  
     *  开始pppoe 拨号
     */
    @JavascriptInterface
    public void startPPPoEDial(String wanName, String frameName, final String onSuccess, final String onFail)
    {

        // Any StartPPPoEDialResult counts as success; only the exception path reports a failure.
        HwNetopenMobileSDK.getService(IControllerService.class).startPPPoEDial(hostId, wanName, new Callback<StartPPPoEDialResult>()
        {
            @Override
            public void handle(StartPPPoEDialResult jsonArray)
            {
                handleSimpleCorrectCallback(onSuccess, frameName);
            }

            @Override
            public void exception(ActionException excp)
            {
                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     *   
     *   停止pppoe 拨号
     */
    @JavascriptInterface
    public void stopPPPoEDial(String wanName, String frameName, final String onSuccess, final String onFail)
    {

        // Any StopPPPoEDialResult counts as success, as with startPPPoEDial.
        HwNetopenMobileSDK.getService(IControllerService.class).stopPPPoEDial(hostId, wanName, new Callback<StopPPPoEDialResult>()
        {
            @Override
            public void handle(StopPPPoEDialResult jsonArray)
            {
                handleSimpleCorrectCallback(onSuccess, frameName);
            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     *
     *  查询Lan设备加速状态
     *
     * @param mac  Lan设备Mac
     */
    @JavascriptInterface
    public void getLanDeviceSpeedupState(String mac, final String frameName, final String onSuccess, final String onFail)
    {

        IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        LanDevice lanDevice = new LanDevice();
        lanDevice.setMac(mac);

        service.getLanDeviceSpeedupState(hostId, lanDevice, new Callback<SpeedupStateInfo>()
        {
            @Override
            public void handle(SpeedupStateInfo jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    // Sends the SpeedupState constant name, such as ON, which
                    // setLanDeviceSpeedupState accepts back.
                    json.put("speedupState", jsonArray.getSpeedupState().name());
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "JSONException", e);
                }

                callBack(onSuccess, frameName, json.toString());

            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     * 
     *  设置Lan设备加速状态
     *
     * @param jsonParam  json参数 speedupState:ON/OFF
     */
    @JavascriptInterface
    public void setLanDeviceSpeedupState(String mac, String jsonParam, String frameName, final String onSuccess, final String onFail)
    {
        IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        LanDevice lanDevice = new LanDevice();
        lanDevice.setMac(mac);

        // jsonParam must be {"speedupState":"ON"} or {"speedupState":"OFF"}, matched
        // case-sensitively. "on" or a missing key sends a fixed -5 reply before the service is
        // called.
        SpeedupState speedupState = null;
        try
        {
            JSONObject jsonData = new JSONObject(jsonParam);
            String state = jsonData.getString("speedupState");
            if ("ON".equals(state))
            {
                speedupState = SpeedupState.ON;
            }
            else if ("OFF".equals(state))
            {
                speedupState = SpeedupState.OFF;
            }
            else
            {
                callBack(onFail, frameName, "{\"errCode\": \"-5\",\"errMsg\":\"invalid parameter\"}");
                return;
            }
        }
        catch (JSONException e)
        {
            Logger.error(tag, "", e);
            callBack(onFail, frameName, "{\"errCode\": \"-5\",\"errMsg\":\"invalid parameter\"}");
            return;
        }

        SpeedupStateInfo speedupStateInfo = new SpeedupStateInfo();
        speedupStateInfo.setSpeedupState(speedupState);

        service.setLanDeviceSpeedupState(hostId, lanDevice, speedupStateInfo, new Callback<SetLanDeviceSpeedupStateResult>()
        {
            @Override
            public void handle(SetLanDeviceSpeedupStateResult jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    // Success here carries errMsg "success" as well as errCode "0".
                    json.put("errCode", "0");
                    json.put("errMsg", "success");
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "JSONException", e);
                }
                callBack(onSuccess, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {
                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     * 
     *  获取智能设备的备注名称
     *
     * @param sns  [sn1,sn2,sn3....]
     */
    @JavascriptInterface
    public void getLanDeviceName(String sns, String frameName, final String onSuccess, final String onFail)
    {
        // sns must be a JSON array of strings such as ["SN1","SN2"]. The reply maps each returned
        // key to its name, for example {"SN1":"Living room"}.
        IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);
        List<String> snsList = new ArrayList<String>();
        try
        {
            JSONArray jsonData = new JSONArray(sns);
            for (int i = 0; i < jsonData.length(); i++)
            {
                String state = jsonData.getString(i);
                snsList.add(state);
            }

        }
        catch (JSONException e)
        {
            Logger.error(tag, "", e);
            callBack(onFail, frameName, "{\"errCode\": \"-1\",\"errMsg\":\"json error\"}");
            return;
        }

        service.getLanDeviceName(hostId, snsList, new Callback<Map<String, LanDeviceName>>()
        {
            @Override
            public void handle(Map<String, LanDeviceName> jsonArray)
            {
                JSONObject json = new JSONObject();
                try
                {
                    for (String key : jsonArray.keySet())
                    {
                        // Every key is expected to have a non-null value. A JSON error sends the
                        // fixed -1 reply instead of the map.
                        json.put(key, jsonArray.get(key).getName());
                    }

                    callBack(onSuccess, frameName, json.toString());
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                    callBack(onFail, frameName, "{\"errCode\": \"-1\",\"errMsg\":\"json error\"}");
                }

            }

            @Override
            public void exception(ActionException excp)
            {

                handleExceptionCallback(onFail, frameName, excp);
            }
        });

    }

    /**
     *
     * 设置智能设备的备注名称
     *
     * @param name  备注名称
     * @param mac  智能设备的mac地址
     */
    @JavascriptInterface
    public void renameLanDevice(String mac, String name, String frameName, final String callbackString, final String errorString)
    {

        // Sends the MAC and the new name; every reply goes to errorString with frameName, and
        // callbackString is not used.
        LanDevice lanDevice = new LanDevice();
        lanDevice.setMac(mac);
        lanDevice.setName(name);

        IControllerService service = HwNetopenMobileSDK.getService(IControllerService.class);

        service.renameLanDevice(hostId, lanDevice, new Callback<RenameLanDeviceResult>()
        {
            @Override
            public void handle(RenameLanDeviceResult jsonArray)
            {
                JSONObject json = new JSONObject();

                try
                {
                    json.put("errCode", "0");
                    json.put("errMsg", "success");
                }
                catch (JSONException e)
                {
                    Logger.error(tag, "JSONException", e);
                    callBack(errorString, frameName, "{\"errCode\": \"-1\",\"errMsg\":\"json error\"}");
                }
                callBack(errorString, frameName, json.toString());
            }

            @Override
            public void exception(ActionException excp)
            {
                handleExceptionCallback(errorString, frameName, excp);
            }
        });
    }

    /**
     * 查询所有智能 设备流量信息
     */
    @JavascriptInterface
    public void getDeviceTraffic(String sns, String frameName, final String callbackString, final String errorString)
    {
        // sns must be a JSON array of strings, otherwise a fixed -5 reply is sent. The reply maps
        // each serial number to {sendKBytes, recvKBytes}.
        List<String> listSn = new ArrayList<String>();
        try
        {
            JSONArray array = new JSONArray(sns);
            for (int i = 0; i < array.length(); i++)
            {
                String sn = array.getString(i);
                listSn.add(sn);
            }
        }
        catch (JSONException e)
        {
            Logger.error(tag, "", e);
            callBack(errorString, frameName, "{\"errCode\": \"-5\",\"errMsg\":\"invalid parameter\"}");
            return;
        }

        HwNetopenMobileSDK.getService(IControllerService.class).getDeviceTraffic(hostId, listSn, new Callback<Map<String, LanDeviceTraffic>>()
        {
            @Override
            public void handle(Map<String, LanDeviceTraffic> jsonArray)
            {
                JSONObject json = new JSONObject();
                try
                {
                    for (String sn : jsonArray.keySet())
                    {
                        LanDeviceTraffic device = jsonArray.get(sn);
                        JSONObject temp = new JSONObject();
                        temp.put("sendKBytes",device.getSendKBytes());
                        temp.put("recvKBytes",device.getRecvKBytes());
                        json.put(sn, temp);

                    }
                    // Every reply calls errorString with frameName; callbackString is not used.
                    callBack(errorString, frameName, json.toString());

                }
                catch (JSONException e)
                {
                    Logger.error(tag, "", e);
                    callBack(errorString, frameName, "{\"errCode\": \"-1\",\"errMsg\":\"json error\"}");
                }

            }

            @Override
            public void exception(ActionException excp)
            {
                handleExceptionCallback(errorString, frameName, excp);
            }
        });
    }

    /**
     * 设置家长控制策略
     */
    @JavascriptInterface
    public void setAttachParentControl(String jsonParam, String frameName, final String callbackString, final String errorString) {
        // Both lanDeviceMac and templateName are required. getString throws when either is
        // missing, which sends {"errCode":"-1","errMsg":"parentControl is not a json object"}.
        AttachParentControl parentControl = new AttachParentControl();

        try {
            JSONObject jsonData = new JSONObject(jsonParam);
            parentControl.setMac(jsonData.getString("lanDeviceMac"));
            parentControl.setTemplateName(jsonData.getString("templateName"));
        }catch (JSONException e) {
            final JSONObject errorJson = new JSONObject();
            try {
                errorJson.put("errCode", "-1");
                errorJson.put("errMsg", "parentControl is not a json object");
            } catch (JSONException e2) {
                Logger.error(tag, "JSONException", e);
            }
            callBack(errorString, frameName, errorJson.toString());
            Logger.error(tag, "", e);
            return;
        }

        HwNetopenMobileSDK.getService(IControllerService.class).setAttachParentControl(hostId, parentControl, new Callback<SetAttachParentControlResult>() {
            @Override
            public void handle(SetAttachParentControlResult result) {
                // The result's isSuccess flag chooses between the fixed success reply and the
                // fixed -1 reply, so an unsuccessful result arrives through handle, not through
                // exception.
                if (result.isSuccess()) {
                    callBack(errorString, frameName, "{\"errCode\": \"0\",\"errMsg\":\"success\"}");
                } else {
                    callBack(errorString, frameName, "{\"errCode\": \"-1\",\"errMsg\":\"json error\"}");
                }

            }

            @Override
            public void exception(ActionException excp) {
                handleExceptionCallback(errorString, frameName, excp);
            }
        });
    }

    /**
     * 删除家长控制策略
     */
    @JavascriptInterface
    public void deleteAttachParentControl(String jsonParam, String frameName, final String callbackString, final String errorString) {
        // Same input and reply rules as setAttachParentControl, sent to the delete call.
        AttachParentControl parentControl = new AttachParentControl();
        try {
            JSONObject jsonData = new JSONObject(jsonParam);
            parentControl.setMac(jsonData.getString("lanDeviceMac"));
            parentControl.setTemplateName(jsonData.getString("templateName"));
        }catch (JSONException e) {
            final JSONObject errorJson = new JSONObject();
            try {
                errorJson.put("errCode", "-1");
                errorJson.put("errMsg", "parentControl is not a json object");
            } catch (JSONException e2) {
                Logger.error(tag, "JSONException", e);
            }
            callBack(errorString, frameName, errorJson.toString());
            Logger.error(tag, "", e);
            return;
        }

        HwNetopenMobileSDK.getService(IControllerService.class).deleteAttachParentControl(hostId, parentControl, new Callback<DeleteAttachParentControlResult>() {
            @Override
            public void handle(DeleteAttachParentControlResult result) {
                if (result.isSuccess()) {
                    callBack(errorString, frameName, "{\"errCode\": \"0\",\"errMsg\":\"success\"}");
                } else {
                    callBack(errorString, frameName, "{\"errCode\": \"-1\",\"errMsg\":\"json error\"}");
                }

            }

            @Override
            public void exception(ActionException excp) {
                handleExceptionCallback(errorString, frameName, excp);
            }
        });
    }

    /**
     * 查询家长控制策略列表
     */
    @JavascriptInterface
    public void getAttachParentControlList(String frameName , final String callbackString, final String errorString) {
        HwNetopenMobileSDK.getService(IControllerService.class).getAttachParentControlList(hostId, new Callback<List<AttachParentControl>>() {
            @Override
            public void handle(List<AttachParentControl> jsonArray) {
                // Each policy becomes {lanDeviceMac, templateName}; a JSON error sends the fixed
                // -1 reply instead.
                JSONArray array = new JSONArray();
                try {
                    for (AttachParentControl parentControl : jsonArray) {
                        JSONObject json = new JSONObject();
                        json.put("lanDeviceMac",parentControl.getMac());
                        json.put("templateName",parentControl.getTemplateName());
                        array.put(json);
                    }
                    callBack(errorString, frameName, array.toString());
                } catch (JSONException e) {
                    Logger.error(tag, "", e);
                    callBack(errorString, frameName, "{\"errCode\": \"-1\",\"errMsg\":\"json error\"}");
                }
            }

            @Override
            public void exception(ActionException excp) {
                handleExceptionCallback(errorString, frameName, excp);
            }
        });
    }

    /**
     * 设置家长控制模版
     */
    @JavascriptInterface
    public void setAttachParentControlTemplate(String jsonParam, String frameName, final String callbackString, final String errorString) {
        // Expects {templateName, urlFilterEnable:"1" or "0", controlSegmentList:[{startTime,
        // endTime, dayOfWeeks:[...]}], urlFilterList:[...]}. Every key is required, and a missing
        // one ends in the -1 reply below.
        AttachParentControlTemplate parentControlTemplate = new AttachParentControlTemplate();
        try {
            JSONObject jsonData = new JSONObject(jsonParam);
            parentControlTemplate.setTemplateName(jsonData.getString("templateName"));
            String isEnable = jsonData.getString("urlFilterEnable");
            // urlFilterEnable must be the text "1" or "0"; any other value sends a fixed -5 reply.
            if (isEnable.equals("1")) {
                parentControlTemplate.setUrlFilterEnable(true);
            } else if(isEnable.equals("0")) {
                parentControlTemplate.setUrlFilterEnable(false);
            } else {
                callBack(errorString, frameName, "{\"errCode\": \"-5\",\"errMsg\":\"invalid parameter\"}");
                return;
            }
            JSONArray jsonArray = jsonData.getJSONArray("controlSegmentList");
            List<ControlSegment> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i ++) {
                JSONObject segmentJson = jsonArray.getJSONObject(i);
                ControlSegment controlSegment = new ControlSegment();
                controlSegment.setStartTime(segmentJson.getString("startTime"));
                JSONArray weeksArray = segmentJson.getJSONArray("dayOfWeeks");
                // Days are collected in a set, so the same day listed twice gives one entry. Each
                // name must match a DAY_OF_WEEK constant exactly, since valueOf throws
                // IllegalArgumentException otherwise, and that is not caught here.
                Set<ControlSegment.DAY_OF_WEEK> dayOfWeeks = new HashSet<>();
                for (int j = 0; j < weeksArray.length(); j ++) {
                    dayOfWeeks.add(ControlSegment.DAY_OF_WEEK.valueOf(weeksArray.getString(j)));
                }

                controlSegment.setDayOfWeeks(dayOfWeeks);
                controlSegment.setEndTime(segmentJson.getString("endTime"));
                list.add(controlSegment);
            }
            // urlFilterList is a flat array of strings, each stored unchanged.
            JSONArray weeksArray = jsonData.getJSONArray("urlFilterList");
            List<String> filterList = new ArrayList<>();
            for (int j = 0; j < weeksArray.length(); j ++) {
                filterList.add(weeksArray.getString(j));
            }
            parentControlTemplate.setControlList(list);
            parentControlTemplate.setUrlFilterList(filterList);

        }catch (JSONException e) {
            final JSONObject errorJson = new JSONObject();
            try {
                errorJson.put("errCode", "-1");
                errorJson.put("errMsg", "parentControl is not a json object");
            } catch (JSONException e2) {
                Logger.error(tag, "JSONException", e2);
            }
            callBack(errorString, frameName, errorJson.toString());
            Logger.error(tag, "", e);
            return;
        }

        HwNetopenMobileSDK.getService(IControllerService.class).setAttachParentControlTemplate(hostId, parentControlTemplate, new Callback<SetAttachParentControlTemplateResult>() {
            @Override
            public void handle(SetAttachParentControlTemplateResult result) {
                if (result.isSuccess()) {
                    callBack(errorString, frameName, "{\"errCode\": \"0\",\"errMsg\":\"success\"}");
                } else {
                    callBack(errorString, frameName, "{\"errCode\": \"-1\",\"errMsg\":\"json error\"}");
                }
            }

            @Override
            public void exception(ActionException excp) {
                handleExceptionCallback(errorString, frameName, excp);
            }
        });

    }

    /**
     * 删除家长控制模版
     */
    @JavascriptInterface
    public void deleteAttachParentControlTemplate(String templateName, String frameName, final String callbackString, final String errorString) {
        // Takes the template name directly as a string, not as JSON; the result's isSuccess flag
        // chooses the reply.
        HwNetopenMobileSDK.getService(IControllerService.class).deleteAttachParentControlTemplate(hostId,templateName, new Callback<DeleteAttachParentControlTemplateResult>() {
            @Override
            public void handle(DeleteAttachParentControlTemplateResult result) {
                if (result.isSuccess()) {
                    callBack(errorString, frameName, "{\"errCode\": \"0\",\"errMsg\":\"success\"}");
                } else {
                    callBack(errorString, frameName, "{\"errCode\": \"-1\",\"errMsg\":\"json error\"}");
                }
            }

            @Override
            public void exception(ActionException excp) {
                handleExceptionCallback(errorString, frameName, excp);
            }
        });
    }

    /**
     * 查询家长控制模版列表
     */
    @JavascriptInterface
    public void getAttachParentControlTemplateList(String frameName, final String callbackString, final String errorString) {
        HwNetopenMobileSDK.getService(IControllerService.class).getAttachParentControlTemplateList(hostId, new Callback<List<AttachParentControlTemplate>>() {
            @Override
            public void handle(List<AttachParentControlTemplate> jsonArray) {
                // Only template names are listed; getAttachParentControlTemplate returns the
                // details for one name.
                JSONArray array = new JSONArray();
                try {
                    for (AttachParentControlTemplate parentControlTemplate : jsonArray) {
                        JSONObject json = new JSONObject();
                        json.put("templateName",parentControlTemplate.getTemplateName());
                        array.put(json);
                    }
                    callBack(errorString, frameName, array.toString());
                } catch (JSONException e) {
                    Logger.error(tag, "", e);
                    callBack(errorString, frameName, "{\"errCode\": \"-1\",\"errMsg\":\"json error\"}");
                }
            }

            @Override
            public void exception(ActionException excp) {
                handleExceptionCallback(errorString, frameName, excp);
            }
        });
    }

    /**
     * 获取家长模版信息
     */
    @JavascriptInterface
    public void getAttachParentControlTemplate(String templateName, String frameName, final String callbackString, final String errorString) {
        HwNetopenMobileSDK.getService(IControllerService.class).getAttachParentControlTemplate(hostId, templateName, new Callback<AttachParentControlTemplate>() {
            @Override
            public void handle(AttachParentControlTemplate template) {
                // Reply shape is {segmentList:[{startTime, endTime, dayOfWeeks}], urlFilterEnable,
                // urlFilterPolicy, urlFilterList:[{url}]}. The segment key and the wrapped URLs
                // differ from the input that setAttachParentControlTemplate takes.
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONArray array = new JSONArray();
                    for (ControlSegment controlSegment : template.getControlList()) {
                        JSONObject controlObject = new JSONObject();
                        controlObject.put("startTime",controlSegment.getStartTime());
                        controlObject.put("endTime",controlSegment.getEndTime());
                        controlObject.put("dayOfWeeks",controlSegment.getDayOfWeeks());
                        array.put(controlObject);
                    }
                    jsonObject.put("segmentList",array);
                    // urlFilterEnable is sent as the number 1 or 0 here, while
                    // setAttachParentControlTemplate expects the text form.
                    jsonObject.put("urlFilterEnable",template.isUrlFilterEnable() ? 1: 0);
                    // The URL filter policy is expected to be non-null; its value is sent as
                    // given.
                    jsonObject.put("urlFilterPolicy",template.getUrlFilterPolicy().getValue());
                    JSONArray urlArray = new JSONArray();
                    for (String filterUrl : template.getUrlFilterList()) {
                        JSONObject filterObject = new JSONObject();
                        filterObject.put("url",filterUrl);
                        urlArray.put(filterObject);
                    }
                    jsonObject.put("urlFilterList",urlArray);
                    callBack(errorString, frameName, jsonObject.toString());
                } catch (JSONException e) {
                    Logger.error(tag, "", e);
                    callBack(errorString, frameName, "{\"errCode\": \"-1\",\"errMsg\":\"json error\"}");
                }
            }

            @Override
            public void exception(ActionException excp) {
                handleExceptionCallback(errorString, frameName, excp);
            }
        });
    }
}
