/*
 * Loads a properties file once at construction and serves its texts as a map for one language.
 * Keys ending in an underscore and two lowercase letters are treated as language variants.
 * getResourceMap first copies every other key, then overwrites each one with the variant for the
 * requested language where that variant exists.
 */
package com.huawei.netopen.mobile.sdk.plugin.model.xml;

import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The texts of a plugin page ({@code resource/resource.properties}): "name=text", with "name_lang=text" for a
 * language's own text.
 */
public class ResourceParser {

    private static final String TAG = ResourceParser.class.getName();

    private final Properties properties = new Properties();

    public ResourceParser(String path) {
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (Exception e) {
            // A missing or unreadable file is only logged and leaves the properties empty, so
            // getResourceMap then returns an empty map.
            Logger.error(TAG, "no resources at " + path, e);
        }
    }

    /**
     * @return each text by name, in the language when it has its own
     */
    public Map<String, String> getResourceMap(String language) {
        Map<String, String> map = new HashMap<>();
        String suffix = "_" + language;
        for (String key : properties.stringPropertyNames()) {
            // The whole key must match, so a variant such as title_en is skipped here and never
            // appears under its full name.
            if (!key.matches(".*_[a-z]{2}")) {
                map.put(key, properties.getProperty(key, ""));
            }
        }
        for (String key : properties.stringPropertyNames()) {
            // This loop runs second so that the language text wins. With title=Hi and
            // title_en=Hello, language en maps title to Hello. A variant that has no base key is
            // still added.
            if (key.endsWith(suffix)) {
                map.put(key.substring(0, key.length() - suffix.length()), properties.getProperty(key));
            }
        }
        return map;
    }
}
