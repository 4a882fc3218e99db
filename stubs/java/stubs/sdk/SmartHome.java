/*
 * Answers kernel commands from in-memory room, device and scene tables. It dispatches on the
 * request's CmdType and fills the reply object it is given, or returns a separate failure object
 * with Status "1" and a FailReason. Nothing runs in the background: each command first calls join
 * with the current time, which adds the devices inclusion would have produced since the last call,
 * so new devices appear only when some command arrives. Executing a scene replays its stored
 * action list through the same act path as doAction and discards each action's result. An
 * unrecognised CmdType yields null rather than a failure.
 */
package stubs.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the smart-home kernel of the {@link Gateway} (its plugins com.huawei.smarthome.kernel.driver
 * and .p2p): rooms, devices and scenes. While inclusion is on, a new device joins unassigned every few seconds
 * (a plug, a camera, a door sensor in turn); an action sets the device class's "state" (a camera's
 * "snapshot" also stores a picture in the platform's storage), and a scene runs its actions.
 */
final class SmartHome {

    private static final String[][] CATALOGUE = {
        {"Smart plug", "smartPlug", "switch", "Acme", "acme"},
        {"IP camera", "ipCamera", "ipCamera", "Acme", "acme"},
        {"Door sensor", "doorSensor", "contactSensor", "Acme", "acme"},
    };

    private final Set<String> rooms = new LinkedHashSet<>();

    private final Map<String, JSONObject> devices = new LinkedHashMap<>();

    private final Map<String, JSONObject> scenes = new LinkedHashMap<>();

    private long includeFrom;

    private long includeUntil;

    private int joined;

    SmartHome() {
        rooms.add("Living room");
    }

    JSONObject command(JSONObject p, JSONObject r) throws Exception {
        long now = System.currentTimeMillis();
        join(now);
        String sn = p.optString("sn");
        switch (p.optString("CmdType")) {
            case "deviceManager.getRoomList": {
                JSONArray list = new JSONArray();
                for (String room : rooms) {
                    list.put(new JSONObject().put("name", room));
                }
                return r.put("roomList", list);
            }
            case "deviceManager.addRoom":
                if (!rooms.add(p.getString("name"))) {
                    return fail("room exists");
                }
                return r.put("ID", p.getString("name"));
            case "deviceManager.deleteRoom":
            case "deviceManager.updateRoom": {
                String room = p.getString("name");
                if (!rooms.remove(room)) {
                    return fail("no such room");
                }
                String moved = p.optString("newName");
                if (!moved.isEmpty()) {
                    rooms.add(moved);
                }
                for (JSONObject device : devices.values()) {
                    if (room.equals(basic(device).getString("roomName"))) {
                        basic(device).put("roomName", moved).put("roomId", moved);
                    }
                }
                return r;
            }
            case "deviceManager.getDeviceList":
                return r.put("deviceList", new JSONArray(devices.values()));
            case "deviceManager.getDeviceBySnList": {
                JSONArray list = new JSONArray();
                JSONArray sns = p.getJSONArray("snList");
                for (int i = 0; i < sns.length(); i++) {
                    if (devices.containsKey(sns.getString(i))) {
                        list.put(devices.get(sns.getString(i)));
                    }
                }
                return r.put("deviceList", list);
            }
            case "deviceManager.getDeviceByClass":
            case "deviceManager.getDeviceByClasses": {
                JSONArray classes = p.has("deviceClasses") ? p.getJSONArray("deviceClasses")
                        : new JSONArray().put(p.getString("deviceClass"));
                JSONArray list = new JSONArray();
                for (JSONObject device : devices.values()) {
                    for (int i = 0; i < classes.length(); i++) {
                        if (device.has(classes.getString(i))) {
                            list.put(device);
                            break;
                        }
                    }
                }
                return r.put("deviceList", list);
            }
            case "deviceManager.enableDeviceInclude":
                includeFrom = now;
                includeUntil = now + p.optInt("time", 120) * 1000L;
                return r;
            case "deviceManager.addDevice":
            case "deviceManager.updateDevice": {
                JSONObject device = devices.get(sn);
                if (device == null) {
                    return fail("no such device");
                }
                String room = p.optString("roomName");
                if (!room.isEmpty()) {
                    if (!rooms.contains(room)) {
                        return fail("no such room");
                    }
                    basic(device).put("roomName", room).put("roomId", room);
                }
                if (!p.optString("name").isEmpty()) {
                    basic(device).put("name", p.getString("name"));
                }
                return r;
            }
            case "deviceManager.deleteDevice":
                return devices.remove(sn) == null ? fail("no such device") : r;
            case "webcamDeviceService.savePassword": {
                JSONObject device = devices.get(p.optString("uuid"));
                if (device == null || !device.has("ipCamera")) {
                    return fail("no such camera");
                }
                device.getJSONObject("ipCamera").put("passwordValid", "true");
                return r.put("sn", p.getString("uuid"));
            }
            case "deviceManager.doAction":
                return act(sn, p.optString("deviceClass"), p.getString("action"), p.optJSONObject("parameter"), r);
            case "deviceManager.doConfig":
            case "applicationManager.doAction":
                return r.put("action", p.optString("action"));
            case "deviceManager.createScene":
            case "deviceManager.modifyScene": {
                JSONObject scene = p.getJSONObject("scene");
                String original = p.optString("originalName", scene.getString("name"));
                boolean create = p.getString("CmdType").endsWith("createScene");
                if (create == scenes.containsKey(original)) {
                    return fail(create ? "scene exists" : "no such scene");
                }
                scenes.remove(original);
                scenes.put(scene.getString("name"), scene);
                return r;
            }
            case "deviceManager.deleteScene":
                return scenes.remove(p.getString("name")) == null ? fail("no such scene") : r;
            case "deviceManager.executeScene": {
                JSONObject scene = scenes.get(p.getString("name"));
                if (scene == null) {
                    return fail("no such scene");
                }
                JSONArray actions = scene.optJSONArray("actionList");
                for (int i = 0; actions != null && i < actions.length(); i++) {
                    JSONObject action = actions.getJSONObject(i);
                    act(action.getString("device"), action.optString("deviceClass"), action.getString("name"),
                            action.optJSONObject("parameter"), new JSONObject());
                }
                return r;
            }
            case "deviceManager.getSceneList":
                return r.put("sceneList", new JSONArray(scenes.values()));
            case "RtspProxy.connectRtspServer": {
                String camera = new JSONObject(p.optString("clientDescriptor", "{}")).optString("sn");
                if (!devices.containsKey(camera)) {
                    return fail("no such camera");
                }
                return r.put("url", "rtsp://127.0.0.1/webCam/" + camera);
            }
            default:
                return null;
        }
    }

    /**
     * Sets the state of the device's class (its first class when none is named).
     */
    private JSONObject act(String sn, String deviceClass, String action, JSONObject parameter, JSONObject r)
            throws Exception {
        JSONObject device = devices.get(sn);
        if (device == null) {
            return fail("no such device");
        }
        String name = deviceClass.isEmpty() ? basic(device).getString("deviceClass") : deviceClass;
        JSONObject state = device.optJSONObject(name);
        if (state == null) {
            return fail("no such device class");
        }
        state.put("state", action);
        for (Iterator<String> keys = parameter == null ? null : parameter.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            state.put(key, parameter.get(key));
        }
        if ("ipCamera".equals(name) && "snapshot".equals(action)) {
            Platform.get().store("/webCam/" + sn, sn + "-" + System.currentTimeMillis() + ".png");
        }
        return r.put(name, state);
    }

    /**
     * While inclusion is on, one device of the catalogue joins every 3 s.
     */
    private void join(long now) throws JSONException {
        while (includeUntil > 0 && now < includeUntil && includeFrom + 3000L <= Math.min(now, includeUntil)) {
            includeFrom += 3000L;
            String[] kind = CATALOGUE[joined % CATALOGUE.length];
            String sn = String.format("SH%08d", ++joined);
            JSONObject basic = new JSONObject().put("sn", sn).put("name", kind[0]).put("productName", kind[1])
                    .put("deviceClass", kind[2]).put("brand", kind[3]).put("manufacturer", kind[4])
                    .put("roomName", "").put("roomId", "").put("status", "online").put("mac", sn);
            JSONObject state = new JSONObject().put("state", "off");
            if ("ipCamera".equals(kind[2])) {
                state.put("passwordValid", "false");
            }
            devices.put(sn, new JSONObject().put("basic", basic).put(kind[2], state));
        }
    }

    private static JSONObject basic(JSONObject device) throws JSONException {
        return device.getJSONObject("basic");
    }

    private static JSONObject fail(String reason) throws JSONException {
        return new JSONObject().put("Status", "1").put("FailReason", reason);
    }
}
