/*
 * Collects key-value pairs in one JSONObject. add parses string values that look like JSON, and
 * put turns org.json's checked exception into an unchecked one.
 */
package com.meltara.smartwifi.net.SmartGateway;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of a gateway-server request: the pairs added, as a JSON object's text. A value
 * that is itself JSON text of an array or object (a list built by the caller) goes in as that
 * array or object.
 */
public class JsonHttpParam {
    private final JSONObject json = new JSONObject();

    public void add(String key, String value) {
        try {
            // Only the first character is checked: text such as [1,2 fails to parse and drops into
            // the catch, which stores it as a plain string.
            if (value != null && value.startsWith("[")) {
                put(key, new JSONArray(value));
            } else if (value != null && value.startsWith("{")) {
                put(key, new JSONObject(value));
            } else {
                // org.json's put removes the key when the value is null.
                put(key, value);
            }
        } catch (JSONException e) {
            put(key, value);
        }
    }

    public void add(String key, int value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
