package com.huawei.netopen.mobile.sdk.service.smarthome;

import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ActionMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AlarmMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ManufacturerMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ProductMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.TriggerMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.WidgetMeta;

import java.util.List;

/**
 * 设备元数据服务 获取设备支持的manufacturer、product、widget、告警、条件、动作
 */
public interface IDeviceMetaService {

    /**
     * 返回当前插件支持的所有widget信息
     * @return
     */
    List<WidgetMeta> getWidgetList();

    /**
     * 获取指定的widget信息
     * @param id
     * @return
     */
    WidgetMeta getWidget(String id);

    /**
     * 获取插件支持的所有厂商信息
     * @return
     */
    List<ManufacturerMeta> getSupportedManufacturerList();

    /**
     * 获取指定厂商支持的所有产品信息
     * @param manufacturer
     * @return
     */
    List<ProductMeta> getSupportedProductList(String manufacturer);

    /**
     * 获取指定的Product信息
     * @param manufacturer
     * @param product
     * @return
     */
    ProductMeta getProduct(String manufacturer, String product);

    /**
     * 获取指定产品支持的触发器信息
     * @param manufacturer
     * @param product
     * @return
     */
    List<TriggerMeta> getSupportedTriggerList(String manufacturer, String product);

    /**
     * 获取指定产品的支持的场景执行动作信息
     * @param manufacturer
     * @param product
     * @return
     */
    List<ActionMeta> getSupportedActionList(String manufacturer, String product);

    /**
     * 获取指定产品的支持的告警信息信息
     * @param manufacturer
     * @param product
     * @return
     */
    List<AlarmMeta> getSupportedAlarmList(String manufacturer, String product);
}
