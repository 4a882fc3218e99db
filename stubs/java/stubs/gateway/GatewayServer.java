package stubs.gateway;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.StubServer;
import stubs.sdk.Gateway;

/**
 * Stand-in for the smart-gateway server (url.smart.gateway: api.service.example/cgi/gateway/api/{method}?uid=..&token=..
 * &phone=.., JSON body; answers carry their fields at the top level beside errCode "SUC" or an error code and
 * errMsg). It issues the SDK tokens and keeps which users are bound to which gateway with their role: the
 * first user bound to a gateway is its "su", later ones "normal"; the su makes others "admin" or "normal", never
 * himself. It starts with the stand-in gateway bound to the SDK platform's default user "demo1" as su.
 */
public final class GatewayServer implements StubServer.Handler {

    private static final String PREFIX = "/cgi/gateway/api/";
    private static final String[][] PERMISSIONS = {{"WIFI_SETTING", "WiFi设置"}, {"NETWORK_EXAMINATION", "网络体检"},
            {"NETWORK_TERMINAL", "上网终端"}, {"ANTI_RUB", "防蹭网"}, {"VISITOR_WIFI", "访客网络"},
            {"PLUGIN_MALL", "插件商城"}, {"PERMISSION_MANAGER", "权限管理"}};

    private static GatewayServer instance;

    private final SecureRandom random = new SecureRandom();
    /** Gateways by device id: name, and the bound users by uid (phone, roleCode, userDev*, bindDate). */
    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, Map<String, JSONObject>> bindings = new LinkedHashMap<>();
    /** The last SDK token issued to each uid. */
    private final Map<String, String> tokens = new LinkedHashMap<>();

    private GatewayServer() throws Exception {
        bind(Gateway.MAC, "智能网关设备", "demo1", "demo1", "", "");
    }

    /** Gives the server fresh state and routes it (tests call it to begin alike). */
    public static synchronized void reset() {
        try {
            instance = new GatewayServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("api.service.example", PREFIX, instance);
    }

    public static synchronized void start() {
        if (instance == null) {
            reset();
        }
    }

    @Override
    public synchronized StubServer.Response handle(StubServer.Request req) throws Exception {
        String text = req.text().trim();
        JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
        String uid = req.query.get("uid");
        JSONObject answer = new JSONObject().put("errCode", "SUC").put("errMsg", "");
        if (uid == null || uid.isEmpty() || "0".equals(uid) || "null".equals(uid)) {
            return StubServer.Response.json(error("NOT_LOGIN", "用户未登录"));
        }
        String phone = String.valueOf(req.query.get("phone"));
        String method = req.path.substring(PREFIX.length());
        String devId = body.optString("gatewayDevId");
        Map<String, JSONObject> users = bindings.get(devId);
        JSONObject me = users == null ? null : users.get(uid);
        switch (method) {
            case "tokens":
                tokens.put(uid, Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
                return StubServer.Response.json(answer.put("token", tokens.get(uid)));
            case "bindgateway":
                bind(devId, body.optString("gatewayName"), uid, phone, body.optString("userDevName"),
                        body.optString("userDevMac"));
                return StubServer.Response.json(answer);
            case "syncUserBindGatewayList": {
                JSONArray list = body.optJSONArray("syncGateWays");
                List<String> synced = new ArrayList<>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject g = list.getJSONObject(i);
                    synced.add(g.getString("gatewayDevId"));
                    bind(g.getString("gatewayDevId"), g.optString("gatewayName"), uid, phone, "", "");
                }
                for (String id : new ArrayList<>(bindings.keySet())) {
                    if (!synced.contains(id)) {
                        unbind(id, uid);
                    }
                }
                return StubServer.Response.json(answer);
            }
            case "getbindgateways": {
                JSONArray gateways = new JSONArray();
                for (Map.Entry<String, Map<String, JSONObject>> e : bindings.entrySet()) {
                    JSONObject b = e.getValue().get(uid);
                    if (b != null) {
                        gateways.put(new JSONObject().put("mac", e.getKey()).put("deviceId", e.getKey())
                                .put("name", names.get(e.getKey())).put("roleCode", b.get("roleCode"))
                                .put("bindDate", b.get("bindDate")).put("module", new JSONArray()));
                    }
                }
                return StubServer.Response.json(answer.put("platCode", "NETOPEN").put("platName", "stand-in platform")
                        .put("platAddr", "127.0.0.1").put("platPort", 9011).put("gateWays", gateways));
            }
            default:
                break;
        }
        if (me == null) {
            return StubServer.Response.json(error("NOT_BOUND", "未绑定该网关"));
        }
        switch (method) {
            case "getGatewayPermission": {
                JSONArray permissions = new JSONArray();
                String role = me.getString("roleCode");
                for (String[] p : PERMISSIONS) {
                    boolean usable = "PERMISSION_MANAGER".equals(p[0]) ? "su".equals(role)
                            : "PLUGIN_MALL".equals(p[0]) || !"normal".equals(role);
                    permissions.put(new JSONObject().put("isUse", usable ? "0" : "1").put("permissionCode", p[0])
                            .put("permissionName", p[1]).put("permissionDesc", p[1]));
                }
                return StubServer.Response.json(answer.put("roleCode", role).put("permissions", permissions));
            }
            case "unbindGateway":
                unbind(devId, uid);
                return StubServer.Response.json(answer);
            case "gatewaybindusers": {
                JSONArray list = new JSONArray();
                for (JSONObject b : users.values()) {
                    list.put(b);
                }
                return StubServer.Response.json(answer.put("users", list));
            }
            case "editRole": {
                JSONObject target = users.get(body.optString("buid"));
                String role = body.optString("broleCode");
                if (!"su".equals(me.getString("roleCode"))) {
                    return StubServer.Response.json(error("NO_RIGHT", "没有权限"));
                }
                if (target == null || target == me || "su".equals(target.getString("roleCode"))
                        || !("admin".equals(role) || "normal".equals(role))) {
                    return StubServer.Response.json(error("BAD_ROLE", "不能修改该用户的权限"));
                }
                target.put("roleCode", role);
                return StubServer.Response.json(answer);
            }
            default:
                return StubServer.Response.text(404, "text/plain", "no stand-in for " + req.path);
        }
    }

    /** Binds the user to the gateway (once; a name given renames the gateway). */
    private void bind(String devId, String name, String uid, String phone, String devName, String devMac)
            throws Exception {
        Map<String, JSONObject> users = bindings.computeIfAbsent(devId, k -> new LinkedHashMap<>());
        if (name != null && !name.isEmpty()) {
            names.put(devId, name);
        }
        if (!users.containsKey(uid)) {
            users.put(uid, new JSONObject().put("uid", uid).put("phone", phone)
                    .put("roleCode", users.isEmpty() ? "su" : "normal").put("userDevId", uid)
                    .put("userDevName", devName).put("userDevMac", devMac)
                    .put("bindDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        }
    }

    /** Unbinds the user; when the su leaves, the longest-bound user left becomes su. */
    private void unbind(String devId, String uid) throws Exception {
        Map<String, JSONObject> users = bindings.get(devId);
        JSONObject gone = users == null ? null : users.remove(uid);
        if (gone != null && "su".equals(gone.getString("roleCode")) && !users.isEmpty()) {
            users.values().iterator().next().put("roleCode", "su");
        }
    }

    private static JSONObject error(String code, String msg) throws Exception {
        return new JSONObject().put("errCode", code).put("errMsg", msg);
    }
}
