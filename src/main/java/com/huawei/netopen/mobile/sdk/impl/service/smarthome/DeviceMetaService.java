/*
 * Answers smart-home metadata queries synchronously from the product and widget definitions held
 * by PluginManager, translating plugin models into the SDK's meta types. Each lookup method first
 * checks the Android context in MobileSDKInitalCache; when it is missing, the error is logged and
 * an empty list or null is returned instead of throwing. Product-specific queries find the product
 * by manufacturer and name, then walk its default device class followed by each class in its
 * device-class map. A names list is shared across that walk, so an alarm or action declared in
 * several classes is reported once, from the first class that declares it.
 */
package com.huawei.netopen.mobile.sdk.impl.service.smarthome;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.IService;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.Response;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;
import com.huawei.netopen.mobile.sdk.plugin.model.Action;
import com.huawei.netopen.mobile.sdk.plugin.model.Alarm;
import com.huawei.netopen.mobile.sdk.plugin.model.DeviceClass;
import com.huawei.netopen.mobile.sdk.plugin.model.Property;
import com.huawei.netopen.mobile.sdk.plugin.model.PropertyEnum;
import com.huawei.netopen.mobile.sdk.plugin.model.app.CardWidgest;
import com.huawei.netopen.mobile.sdk.plugin.model.product.Product;
import com.huawei.netopen.mobile.sdk.plugin.model.product.Products;
import com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ActionMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AlarmMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.EnumType;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ManufacturerMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ProductMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.TriggerMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.WidgetMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DeviceMetaService implements IService, IDeviceMetaService {
    private static final String LOG_TAG = DeviceMetaService.class.getName();

    /**
     * Returns an empty list, never null, for a missing context, an empty manufacturer or no
     * matching products, and leaves out products named zigbeeHub or zwaveHub in any letter case.
     */
    @Override
    public List<ProductMeta> getSupportedProductList(String maf) {
        List<ProductMeta> productMetas = new ArrayList<>();
        if (MobileSDKInitalCache.getInstance().getCtx() == null) {
            Logger.error(
                    LOG_TAG,
                    "android content is null",
                    new ActionException("-9"));
            return productMetas;
        }

        if (StringUtils.isEmpty(maf)) {
            return productMetas;
        }
        // The helper returns null only for an empty name, which was already ruled out above; every
        // product of every matching set is then flattened into one list.
        List<Products> productSets = getProductsByManufacturer(maf);
        if (productSets != null) {
            for (Products productSet : productSets) {
                Map<String, Product> products = productSet.getProducts();
                for (Map.Entry<String, Product> entity : products.entrySet()) {
                    Product product = entity.getValue();
                    if ("zigbeeHub".equalsIgnoreCase(product.getName()) || "zwaveHub".equalsIgnoreCase(product.getName())) {
                        continue;
                    }
                    ProductMeta pm = new ProductMeta();
                    pm.setName(product.getName());
                    pm.setTitle(product.getTitle());
                    productMetas.add(pm);
                }
            }
        }
        return productMetas;
    }

    /**
     * Collects every product set whose manufacturer equals the given one ignoring case, so several
     * sets of one manufacturer may be returned; sets with an empty manufacturer resource are
     * skipped, the same filter getSupportedManufacturerList applies, so a manufacturer absent from
     * that list also yields no products here.
     */
    private static List<Products> getProductsByManufacturer(String manufacturer) {
        if (StringUtils.isEmpty(manufacturer)) {
            return null;
        }
        List<Products> proSets = PluginManager.getInstance().getSmartHomeProducts();
        List<Products> result = new ArrayList<>();
        for (Products products : proSets) {
            String maf = products.getManufacturer();
            if (StringUtils.isEmpty(products.getManufacturerResource())) {
                continue;
            }
            if (!StringUtils.isEmpty(maf) && maf.equalsIgnoreCase(manufacturer)) {
                result.add(products);
            }
        }
        return result;
    }

    /**
     * Lists each manufacturer once, in the order PluginManager returns the product sets; sets
     * lacking a manufacturer resource title or a manufacturer name are skipped.
     */
    @Override
    public List<ManufacturerMeta> getSupportedManufacturerList() {
        List<ManufacturerMeta> manufacturerMetas;
        if (MobileSDKInitalCache.getInstance().getCtx() == null) {
            Logger.error(
                    LOG_TAG,
                    "android content is null",
                    new ActionException("-9"));
            manufacturerMetas = new ArrayList<ManufacturerMeta>();
            return manufacturerMetas;
        }
        manufacturerMetas = new ArrayList<>();
        List<Products> productSets = PluginManager.getInstance().getSmartHomeProducts();
        Map<String, String> manufactures = new HashMap<>();
        Set<String> seenManufacturers = new HashSet<>();
        for (Products products : productSets) {
            String manufacturer = products.getManufacturer();
            String manufacturerTitle = products.getManufacturerResource();
            if (StringUtils.isEmpty(manufacturerTitle)) {
                continue;
            }
            if (StringUtils.isEmpty(manufacturer)) {
                continue;
            }
            // The upper-cased name is the dedup key, so a set from 'Acme' followed by one from
            // 'ACME' gives a single entry, named and titled from the first set.
            if (seenManufacturers.contains(manufacturer.toUpperCase(Locale.getDefault()))) {
                continue;
            }
            String titleCheck = manufactures.get(manufacturer);
            if (null == titleCheck || !titleCheck.equalsIgnoreCase(manufacturerTitle)) {
                seenManufacturers.add(manufacturer.toUpperCase(Locale.getDefault()));
                manufactures.put(manufacturer, manufacturerTitle);
                ManufacturerMeta manufacturerMeta = new ManufacturerMeta();
                manufacturerMeta.setName(manufacturer);
                manufacturerMeta.setTitle(manufacturerTitle);
                manufacturerMetas.add(manufacturerMeta);
            }
        }
        return manufacturerMetas;
    }

    /**
     * Builds triggers per class, alarm triggers before property triggers, starting with the
     * default class; returns an empty list for a missing context, empty arguments or an unknown
     * product.
     */
    @Override
    public List<TriggerMeta> getSupportedTriggerList(String mf, String productName) {
        List<TriggerMeta> triggerMetas = new ArrayList<>();
        if (MobileSDKInitalCache.getInstance().getCtx() == null) {
            Logger.error(
                    LOG_TAG,
                    "android content is null",
                    new ActionException("-9"));
            return triggerMetas;
        }
        if (StringUtils.isEmpty(mf) || StringUtils.isEmpty(productName)) {
            return triggerMetas;
        }
        Product product = PluginManager.getInstance().getSmartHomeProductByManu(mf, productName);
        if (product != null) {
            List<String> names = new ArrayList<>();
            // The default class is walked before the map, so when alarm names repeat its entry is
            // the one kept; map iteration order decides among the remaining classes.
            DeviceClass dclass = product.getDefaultClass();
            collectTriggers(dclass, triggerMetas, names);
            Map<String, DeviceClass> deviceClasses = product.getDeviceClasses();
            for (DeviceClass deviceClass : deviceClasses.values()) {
                collectTriggers(deviceClass, triggerMetas, names);
            }
        }
        return triggerMetas;
    }

    /**
     * Appends one class's alarm triggers, then its property triggers; only alarm names are
     * recorded in names and checked against it, so property triggers are added for each class
     * without that check.
     */
    private static void collectTriggers(DeviceClass dclass,
                                        List<TriggerMeta> triggerMetas, List<String> names) {
        if (dclass != null && dclass.getIftttInfo() != null
                && dclass.getIftttInfo().getTriggers() != null) {
            Map<String, Alarm> aMap = dclass.getIftttInfo().getTriggers()
                    .getAlarms();
            if (aMap != null) {
                for (Alarm alarm : aMap.values()) {
                    // Example: if the default class and a mapped class both declare alarm 'door',
                    // the walk adds 'door' from the default class and skips it later because the
                    // name is already in names.
                    if (alarm != null && !names.contains(alarm.getName())) {
                        TriggerMeta trigger = new TriggerMeta();
                        trigger.setName(alarm.getName());
                        trigger.setTitle(alarm.getTitle());
                        trigger.setType(TriggerMeta.TriggerType.ALARM);
                        triggerMetas.add(trigger);
                        names.add(alarm.getName());
                    }
                }
            }
            Map<String, Property> pMap = dclass.getIftttInfo().getTriggers()
                    .getProperty();
            // Returning here skips only this class's properties; its alarms were already added
            // above.
            if (pMap == null) {
                return;
            }
            for (Property property : pMap.values()) {
                // A property with an empty type produces no trigger at all.
                if (property != null && !StringUtils.isEmpty(property.getType())) {
                    TriggerMeta trigger = new TriggerMeta();
                    trigger.setName(property.getName());
                    trigger.setTitle(property.getTitle());
                    String valueType = property.getType();
                    // Type names are matched exactly and case-sensitively; any type other than
                    // int, float or enum still yields a trigger, but with no value type set.
                    if (valueType.equals("int")) {
                        trigger.setValueType(TriggerMeta.ValueType.INT);
                    } else if (valueType.equals("float")) {
                        trigger.setValueType(TriggerMeta.ValueType.FLOAT);
                    } else if (valueType.equals("enum")) {
                        trigger.setValueType(TriggerMeta.ValueType.ENUM);
                        List<PropertyEnum> pEnums = property.getEnumList();
                        if (pEnums != null) {
                            List<EnumType> eTypes = new ArrayList<>();
                            for (PropertyEnum pEnum : pEnums) {
                                EnumType eType = new EnumType();
                                // The enum's value, not its title, becomes the EnumType name that
                                // identifies the option.
                                eType.setName(pEnum.getValue());
                                eType.setTitle(pEnum.getTitle());
                                eTypes.add(eType);
                            }
                            trigger.setEnumTypeList(eTypes);
                        }
                    }
                    // Max, min and unit are copied through StringUtils.getValue for every value
                    // type, not only the numeric ones.
                    trigger.setMax(StringUtils.getValue(property.getMax()));
                    trigger.setMin(StringUtils.getValue(property.getMin()));
                    trigger.setUnit(StringUtils.getValue(property.getUnit()));
                    triggerMetas.add(trigger);
                }
            }
        }
    }

    /**
     * Returns null when the product is not found, unlike the other list queries here, though a
     * missing context or empty arguments still give an empty list; callers must handle both.
     */
    @Override
    public List<ActionMeta> getSupportedActionList(String mf, String productName) {
        List<ActionMeta> actionMetas = new ArrayList<>();
        if (MobileSDKInitalCache.getInstance().getCtx() == null) {
            Logger.error(
                    LOG_TAG,
                    "android content is null",
                    new ActionException("-9"));
            return actionMetas;
        }

        if (StringUtils.isEmpty(mf) || StringUtils.isEmpty(productName)) {
            return actionMetas;
        }
        Product product = PluginManager.getInstance().getSmartHomeProductByManu(mf, productName);
        if (product != null) {
            List<String> names = new ArrayList<>();
            DeviceClass dclass = product.getDefaultClass();
            collectActions(actionMetas, names, dclass);
            Map<String, DeviceClass> deviceClasses = product.getDeviceClasses();
            for (DeviceClass deviceClass : deviceClasses.values()) {
                collectActions(actionMetas, names, deviceClass);
            }
            return actionMetas;
        } else {
            return null;
        }

    }

    /**
     * Actions are read directly from iftttInfo rather than from its triggers, so a class with
     * actions but no triggers still contributes; a name already in names is skipped across all
     * classes.
     */
    private static void collectActions(List<ActionMeta> actionMetas,
                                       List<String> names, DeviceClass dclass) {
        if (dclass != null && dclass.getIftttInfo() != null) {
            Map<String, Action> acMap = dclass.getIftttInfo().getActions();
            if (acMap != null) {
                for (Action act : acMap.values()) {
                    if (act != null && !names.contains(act.getName())) {
                        ActionMeta action = new ActionMeta();
                        action.setName(act.getName());
                        action.setTitle(act.getTitle());
                        action.setType(ActionMeta.ActionType.ACTION);
                        actionMetas.add(action);
                        names.add(act.getName());
                    }
                }
            }
        }
    }

    /**
     * Reports the same alarms that getSupportedTriggerList returns as ALARM triggers, walked in
     * the same class order, but as AlarmMeta without a type or value details.
     */
    @Override
    public List<AlarmMeta> getSupportedAlarmList(String mf, String productName) {
        List<AlarmMeta> alarmMetas = new ArrayList<>();
        if (MobileSDKInitalCache.getInstance().getCtx() == null) {
            Logger.error(
                    LOG_TAG,
                    "android content is null",
                    new ActionException("-9"));
            return alarmMetas;
        }

        if (StringUtils.isEmpty(mf) || StringUtils.isEmpty(productName)) {
            return alarmMetas;
        }
        Product product = PluginManager.getInstance().getSmartHomeProductByManu(mf, productName);
        if (product != null) {
            DeviceClass dclass = product.getDefaultClass();
            List<String> names = new ArrayList<>();
            collectAlarms(dclass, alarmMetas, names);
            Map<String, DeviceClass> deviceClasses = product.getDeviceClasses();
            for (DeviceClass deviceClass : deviceClasses.values()) {
                collectAlarms(deviceClass, alarmMetas, names);
            }
        }
        return alarmMetas;
    }

    /**
     * Requires both iftttInfo and its triggers to be present, as collectTriggers does, and adds
     * each alarm name not yet in names.
     */
    private static void collectAlarms(DeviceClass dclass,
                                      List<AlarmMeta> alarmMetas, List<String> names) {
        if (dclass != null && dclass.getIftttInfo() != null
                && dclass.getIftttInfo().getTriggers() != null) {
            Map<String, Alarm> aMap = dclass.getIftttInfo().getTriggers()
                    .getAlarms();
            if (aMap != null) {
                for (Alarm alarm : aMap.values()) {
                    if (alarm != null && !names.contains(alarm.getName())) {
                        AlarmMeta alarmMeta = new AlarmMeta();
                        alarmMeta.setName(alarm.getName());
                        alarmMeta.setTitle(alarm.getTitle());
                        alarmMetas.add(alarmMeta);
                        names.add(alarm.getName());
                    }
                }
            }
        }
    }

    /**
     * Returns null for a missing context, empty arguments or an unknown product; only the
     * product's name and title are copied.
     */
    @Override
    public ProductMeta getProduct(String mf, String productName) {
        if (MobileSDKInitalCache.getInstance().getCtx() == null) {
            Logger.error(
                    LOG_TAG,
                    "android content is null",
                    new ActionException("-9"));
            return null;
        }
        if (StringUtils.isEmpty(mf) || StringUtils.isEmpty(productName)) {
            return null;
        }
        Product product = PluginManager.getInstance().getSmartHomeProductByManu(mf, productName);
        if (product != null) {
            ProductMeta productMeta = new ProductMeta();
            productMeta.setName(product.getName());
            productMeta.setTitle(product.getTitle());
            return productMeta;
        } else {
            return null;
        }
    }

    /**
     * Maps every widget PluginManager holds, in its order, with the widget path as the entry; a
     * missing context gives an empty list.
     */
    @Override
    public List<WidgetMeta> getWidgetList() {
        List<WidgetMeta> widgetMetas;
        if (MobileSDKInitalCache.getInstance().getCtx() == null) {
            Logger.error(
                    LOG_TAG,
                    "android content is null",
                    new ActionException("-9"));
            widgetMetas = new ArrayList<WidgetMeta>();
            return widgetMetas;
        }

        List<CardWidgest> cardWidgests = PluginManager.getInstance().getWidgetList();
        widgetMetas = new ArrayList<>();
        for (CardWidgest cardWidgest : cardWidgests) {
            WidgetMeta widgetMeta = new WidgetMeta();
            widgetMeta.setEntry(cardWidgest.getWidgestPath());
            widgetMeta.setName(cardWidgest.getName());
            widgetMeta.setTitle(cardWidgest.getTitle());
            widgetMetas.add(widgetMeta);
        }
        return widgetMetas;
    }

    /**
     * Returns the first widget whose name equals widgetName exactly and case-sensitively, or null
     * when no widget matches, the name is empty, or the context is missing.
     */
    @Override
    public WidgetMeta getWidget(String widgetName) {
        if (MobileSDKInitalCache.getInstance().getCtx() == null) {
            Logger.error(
                    LOG_TAG,
                    "android content is null",
                    new ActionException("-9"));
            return null;
        }
        if (StringUtils.isEmpty(widgetName)) {
            return null;
        }
        List<CardWidgest> cardWidgests = PluginManager.getInstance().getWidgetList();
        for (CardWidgest cardWidgest : cardWidgests) {
            if (widgetName.equals(cardWidgest.getName())) {
                WidgetMeta widgetMeta = new WidgetMeta();
                widgetMeta.setEntry(cardWidgest.getWidgestPath());
                widgetMeta.setName(cardWidgest.getName());
                widgetMeta.setTitle(cardWidgest.getTitle());
                return widgetMeta;
            }
        }
        return null;
    }

    /**
     * Left empty: no method in this class issues a Request, since every lookup reads PluginManager
     * data synchronously.
     */
    @Override
    public void doResponse(final Request<?> request, Response<?> response) {

    }
}
