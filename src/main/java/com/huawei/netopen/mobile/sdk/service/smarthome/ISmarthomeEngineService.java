package com.huawei.netopen.mobile.sdk.service.smarthome;

import android.view.View;

import com.huawei.netopen.common.webviewbridge.AppViewInterface;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.PluginUpgradeProgressInfo;

/**
 * 智能家居插件的sdk接口，包括插件的升级服务和插件的view
 */
public interface ISmarthomeEngineService {
    /**
     * Reports through the callback whether the plugin at pluginUrl needs an upgrade, as an
     * UpgradeType value.
     */
    void isNeededUpgrade(String pluginUrl, Callback<UpgradeType> upgradeCallback);

    /**
     * Upgrades the plugin at pluginUrl; results reach the caller as PluginUpgradeProgressInfo.
     */
    void upgrade(String pluginUrl, Callback<PluginUpgradeProgressInfo> objectCallback);

    /**
     * 生成产品控制UI
     * @param pluginUrl 插件url
     * @param productId 产品Id
     * @param appViewInterface 页面交互接口
     * @return 返回插件UI
     */
    View createProductControlView(String pluginUrl, String productId, AppViewInterface appViewInterface);

    /**
     * 生成产品引导UI
     * @param pluginUrl 插件url
     * @param productId 产品Id
     * @param appViewInterface 页面交互接口
     * @return 返回插件UI
     */
    View createProductGuideView(String pluginUrl, String productId, AppViewInterface appViewInterface);

    /**
     * 生成Widget UI
     * @param widgetId Widget的id
     * @param appViewInterface 页面交互接口
     * @return 返回插件UI
     */
    View createWidgetView(String widgetId, AppViewInterface appViewInterface);

    /**
     * view类型
     */
    enum ViewType {
        /**
         * 设备列表页面
         */
        DEVICELSIT,
        /**
         * 设备纳入页面
         */
        DEVICEDISCOVER,
        /**
         * IFTTT页面
         */
        IFTTT,
        /**
         * Widget页面
         */
        WIDGE
    }

    /**
     * 升级类型
     */
    enum UpgradeType {
        /**
         * 不需要
         */
        NOTNEED,
        /**
         * 初始状态
         */
        INIT,
        /**
         * 需要升级
         */
        UPGRADE
    }
}
