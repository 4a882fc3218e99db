/*
 * Keeps an in-memory list of parsed plugins and a product-to-status map, and rebuilds both from
 * disk whenever getInstance finds that the folder's signature has changed. Every getInstance call
 * lists the plugin folder. The plugin.xml files are reparsed only when a folder is added, removed
 * or renamed, or when a plugin.xml's modification time changes. The lookups all walk pluginList,
 * so they see the state of the last load. getPluginList hands out the live list, which a later
 * reload clears and refills in place.
 */
package com.huawei.netopen.mobile.sdk.plugin;

import android.util.Xml;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.plugin.model.Action;
import com.huawei.netopen.mobile.sdk.plugin.model.Alarm;
import com.huawei.netopen.mobile.sdk.plugin.model.DeviceClass;
import com.huawei.netopen.mobile.sdk.plugin.model.IftttInfo;
import com.huawei.netopen.mobile.sdk.plugin.model.Property;
import com.huawei.netopen.mobile.sdk.plugin.model.PropertyEnum;
import com.huawei.netopen.mobile.sdk.plugin.model.Triggers;
import com.huawei.netopen.mobile.sdk.plugin.model.app.CardWidgest;
import com.huawei.netopen.mobile.sdk.plugin.model.product.Product;
import com.huawei.netopen.mobile.sdk.plugin.model.product.Products;
import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The smart-home plugins installed in the SDK's plugin folder ({@code MobileSDKInitalCache.getPluginDir()}):
 * one sub-folder per plugin, described by its {@code plugin.xml}:
 * <pre>
 * &lt;plugin name="..."&gt;
 *   &lt;products brand="..." manufacturer="..." manufacturerResource="title"&gt;
 *     &lt;product name="..." title="..." status="class.property,..."&gt;
 *       &lt;class name="..." default="true"&gt;
 *         &lt;action name="..." title="..."/&gt; &lt;alarm name="..." title="..."/&gt;
 *         &lt;property name="..." title="..." type="int|float|enum" unit="..." min="..." max="..."&gt;
 *           &lt;enum value="..." title="..."/&gt;
 *         &lt;/property&gt;
 *       &lt;/class&gt;
 *     &lt;/product&gt;
 *   &lt;/products&gt;
 *   &lt;widget name="..." title="..." path="page under the plugin's folder"/&gt;
 * &lt;/plugin&gt;
 * </pre>
 * The folder is read again whenever it or its plugins change; with none there are no plugins.
 */
public final class PluginManager {

    private static final String TAG = PluginManager.class.getName();

    private static PluginManager instance;

    private final List<Plugin> pluginList = new ArrayList<>();

    /**
     * parse fills this with each product's status attribute, and it is cleared together with
     * pluginList on every reload.
     */
    private final Map<Product, String> statusInfo = new HashMap<>();

    /** The folder and its plugins (name and time of plugin.xml) as last read. */
    private String loadedContent;

    private PluginManager() {
    }

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        // load runs on every call, not only on creation, so callers see the folder as it is at
        // this call.
        instance.load();
        return instance;
    }

    public List<Plugin> getPluginList() {
        return pluginList;
    }

    public List<Products> getSmartHomeProducts() {
        List<Products> result = new ArrayList<>();
        for (Plugin plugin : pluginList) {
            // Plugins without a products element are left out, so the result can be shorter than
            // pluginList.
            if (plugin.getProducts() != null) {
                result.add(plugin.getProducts());
            }
        }
        return result;
    }

    public Product getSmartHomeProduct(String brand, String productName) {
        for (Products products : getSmartHomeProducts()) {
            // The brand matches ignoring case and the product name matches exactly. The first
            // plugin that has both wins, and a null brand always gives null.
            if (brand != null && brand.equalsIgnoreCase(products.getBrand())
                    && products.getProducts().containsKey(productName)) {
                return products.getProducts().get(productName);
            }
        }
        return null;
    }

    public Product getSmartHomeProductByManu(String manufacturer, String productName) {
        for (Products products : getSmartHomeProducts()) {
            // The same search as by brand, keyed by manufacturer instead.
            if (manufacturer != null && manufacturer.equalsIgnoreCase(products.getManufacturer())
                    && products.getProducts().containsKey(productName)) {
                return products.getProducts().get(productName);
            }
        }
        return null;
    }

    /**
     * @return the "class.property" list whose values make the product's status text, or null
     */
    public String getStatusInfo(Product product) {
        return statusInfo.get(product);
    }

    public List<CardWidgest> getWidgetList() {
        List<CardWidgest> result = new ArrayList<>();
        for (Plugin plugin : pluginList) {
            // Widgets come in plugin order, then in their order within each plugin.xml.
            result.addAll(plugin.getWidgets());
        }
        return result;
    }

    private synchronized void load() {
        String dir = MobileSDKInitalCache.getInstance().getPluginDir();
        // listFiles returns null when the path is missing or is not a directory, and then no
        // plugins are loaded.
        File[] folders = StringUtils.isEmpty(dir) ? null : new File(dir).listFiles();
        // Builds the folder's signature. For example, dir /p with sub-folders light (plugin.xml
        // modified at 1000) and tmp (no plugin.xml, so 0) gives "/p|light1000|tmp0". A null dir
        // becomes "null".
        StringBuilder content = new StringBuilder(String.valueOf(dir));
        for (int i = 0; folders != null && i < folders.length; i++) {
            content.append('|').append(folders[i].getName()).append(new File(folders[i], "plugin.xml").lastModified());
        }
        // Checked before clearing, so an unchanged folder keeps the same Plugin and Product
        // objects, and statusInfo keys still match the products that callers hold.
        if (content.toString().equals(loadedContent)) {
            return;
        }
        loadedContent = content.toString();
        // On any change everything is dropped and every plugin is reparsed, not only the changed
        // one.
        pluginList.clear();
        statusInfo.clear();
        if (folders == null) {
            return;
        }
        for (File folder : folders) {
            File xml = new File(folder, "plugin.xml");
            // Skips plain files in the plugin dir and folders that have no plugin.xml.
            if (!xml.isFile()) {
                continue;
            }
            try (InputStream in = new FileInputStream(xml)) {
                pluginList.add(parse(folder, in));
            } catch (Exception e) {
                Logger.error(TAG, "bad plugin " + folder.getName(), e);
            }
        }
    }

    private Plugin parse(File folder, InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // The encoding is fixed to UTF-8 rather than taken from the document's declaration.
        parser.setInput(in, "UTF-8");
        Plugin plugin = new Plugin();
        plugin.setPath(folder.getAbsolutePath());
        plugin.setWidgets(new ArrayList<CardWidgest>());
        Products products = null;
        Product product = null;
        DeviceClass deviceClass = null;
        Property property = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Only start tags are handled and end tags are ignored. Each element therefore
            // attaches to the most recently opened products, product, class or property, whatever
            // the actual nesting.
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            // Absent attributes come back as null and are stored as null.
            String name = parser.getAttributeValue(null, "name");
            String title = parser.getAttributeValue(null, "title");
            switch (parser.getName()) {
                case "plugin":
                    plugin.setName(name);
                    break;
                case "products":
                    products = new Products();
                    products.setBrand(parser.getAttributeValue(null, "brand"));
                    products.setManufacturer(parser.getAttributeValue(null, "manufacturer"));
                    products.setManufacturerResource(parser.getAttributeValue(null, "manufacturerResource"));
                    // Insertion-ordered maps keep products, classes, actions, alarms and
                    // properties in file order. A repeated name replaces the earlier entry but
                    // keeps its position.
                    products.setProducts(new LinkedHashMap<String, Product>());
                    plugin.setProducts(products);
                    break;
                case "product":
                    product = new Product();
                    product.setName(name);
                    product.setTitle(title);
                    product.setDeviceClasses(new LinkedHashMap<String, DeviceClass>());
                    statusInfo.put(product, parser.getAttributeValue(null, "status"));
                    // products is null if no products element came first; this then throws and
                    // load skips the plugin. The same holds for class before product, action,
                    // alarm or property before class, and enum before property.
                    products.getProducts().put(name, product);
                    break;
                case "class":
                    deviceClass = newDeviceClass(name);
                    // A class marked default is stored only as the product's default class, not in
                    // its deviceClasses map.
                    if ("true".equals(parser.getAttributeValue(null, "default"))) {
                        product.setDefaultClass(deviceClass);
                    } else {
                        product.getDeviceClasses().put(name, deviceClass);
                    }
                    break;
                case "action":
                    Action action = new Action();
                    action.setName(name);
                    action.setTitle(title);
                    deviceClass.getActions().put(name, action);
                    break;
                case "alarm":
                    Alarm alarm = new Alarm();
                    alarm.setName(name);
                    alarm.setTitle(title);
                    deviceClass.getAlarms().put(name, alarm);
                    break;
                case "property":
                    property = new Property();
                    property.setName(name);
                    property.setTitle(title);
                    property.setType(parser.getAttributeValue(null, "type"));
                    property.setUnit(parser.getAttributeValue(null, "unit"));
                    property.setMin(parser.getAttributeValue(null, "min"));
                    property.setMax(parser.getAttributeValue(null, "max"));
                    property.setEnumList(new ArrayList<PropertyEnum>());
                    // Properties are stored only as scene triggers of the class.
                    deviceClass.getIftttInfo().getTriggers().getProperty().put(name, property);
                    break;
                case "enum":
                    PropertyEnum propertyEnum = new PropertyEnum();
                    propertyEnum.setValue(parser.getAttributeValue(null, "value"));
                    propertyEnum.setTitle(title);
                    property.getEnumList().add(propertyEnum);
                    break;
                case "widget":
                    CardWidgest widget = new CardWidgest();
                    widget.setName(name);
                    widget.setTitle(title);
                    // The path is resolved against the plugin folder to an absolute path. A
                    // missing path attribute makes the File constructor throw, and the whole
                    // plugin is skipped.
                    widget.setWidgestPath(new File(folder, parser.getAttributeValue(null, "path")).getAbsolutePath());
                    plugin.getWidgets().add(widget);
                    break;
                default:
                    break;
            }
        }
        return plugin;
    }

    /**
     * A class whose actions and alarms are also what it offers to scenes.
     */
    private static DeviceClass newDeviceClass(String name) {
        DeviceClass deviceClass = new DeviceClass();
        deviceClass.setName(name);
        deviceClass.setActions(new LinkedHashMap<String, Action>());
        deviceClass.setAlarms(new LinkedHashMap<String, Alarm>());
        Triggers triggers = new Triggers();
        // The triggers and the ifttt info hold the same map objects as the class, so alarms and
        // actions that parse adds to the class appear in both without copying.
        triggers.setAlarms(deviceClass.getAlarms());
        triggers.setProperty(new LinkedHashMap<String, Property>());
        IftttInfo iftttInfo = new IftttInfo();
        iftttInfo.setTriggers(triggers);
        iftttInfo.setActions(deviceClass.getActions());
        deviceClass.setIftttInfo(iftttInfo);
        return deviceClass;
    }
}
