package stubs.gateway;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StubServer;
import stubs.sdk.Gateway;

/**
 * Stand-in for the plugin mall (api.plugmall.example): the catalogue (cgi/plugin/api/plugins/pluginslist), each
 * user's ordered plugins and their state on the gateway (myorderedpluginss, order for free ones, queryStatus, do:
 * install, uninstall, enable, disable, upgrade), the broadband account of the caller's line (cgi/mall/MallServlet
 * location: the line's broadband account), the pay ways (PayServlet) and the orders of paid plugins
 * (OrderServlet AddOrder, taken only once {@link Billing} says paid). Answers are {errCode, errMsg, data}. It also
 * serves the web mall page (the setting url.pluginsmall: this machine, port 8080, /pluginsmall/index.html).
 */
public final class PlugMallServer implements StubServer.Handler {

    public static final int WEB_PORT = 8080;

    private static PlugMallServer instance;

    /** The catalogue by id: {id, bundledId, name, summary, desc, iconPath, productImg, host, kind, free, price, version}. */
    private final Map<Integer, JSONObject> plugins = new LinkedHashMap<>();
    /** Ordered plugins by uid, then id: {installed, enabled, curVersion}. */
    private final Map<String, Map<Integer, JSONObject>> orders = new LinkedHashMap<>();
    private int nextOrder = 1;

    private PlugMallServer() throws Exception {
        plugin(1, "家长助手", "孩子上网时间由你定", true, 0, "1.0.2");
        plugin(2, "网游加速", "游戏流量优先通行", false, 9.9, "2.1.0");
        plugin(3, "家庭云盘", "照片视频存到网关硬盘", false, 5, "1.3.0");
    }

    private void plugin(int id, String name, String summary, boolean free, double price, String version)
            throws Exception {
        plugins.put(id, new JSONObject().put("id", id).put("bundledId", "com.plugin." + id).put("name", name)
                .put("summary", summary).put("desc", name + "：" + summary).put("iconPath", "").put("productImg", "")
                .put("host", Gateway.MAC).put("kind", "gateway").put("free", free).put("price", price)
                .put("version", version));
    }

    /** Gives the mall fresh state and routes it (tests call it to begin alike). */
    public static synchronized void reset() {
        try {
            instance = new PlugMallServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("api.plugmall.example", "/cgi/", instance);
        StubServer.route("127.0.0.1", WEB_PORT, "/pluginsmall/", instance);
    }

    public static synchronized void start() {
        if (instance == null) {
            reset();
        }
        StubServer.listen(WEB_PORT, false);
    }

    @Override
    public synchronized StubServer.Response handle(StubServer.Request req) throws Exception {
        if (req.path.startsWith("/pluginsmall/")) {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>插件商城</title></head><body>");
            for (JSONObject p : plugins.values()) {
                page.append("<p><b>").append(p.getString("name")).append("</b> ").append(p.getString("summary"))
                        .append(" ").append(p.getBoolean("free") ? "免费" : p.get("price") + "元").append("</p>");
            }
            return StubServer.Response.html(page.append("</body></html>").toString());
        }
        String text = req.text().trim();
        JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
        String uid = req.query.get("uid");
        if (uid == null || uid.isEmpty() || "0".equals(uid)) {
            return answer("NOT_LOGIN", "用户未登录", null);
        }
        Map<Integer, JSONObject> mine = orders.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        String method = req.path.startsWith("/cgi/plugin/api/plugins/")
                ? req.path.substring("/cgi/plugin/api/plugins/".length()) : req.query.get("method");
        int id = body.optInt("pluginsid", req.query.containsKey("productId") ? Integer.parseInt(req.query.get("productId")) : -1);
        JSONObject plugin = plugins.get(id);
        switch (String.valueOf(method)) {
            case "pluginslist":
                return answer("SUC", "", list(plugins.keySet()));
            case "myorderedpluginss":
                return answer("SUC", "", list(mine.keySet()));
            case "location":
                return answer("SUC", "", new JSONObject().put("code", String.valueOf(req.query.get("curDist")))
                        .put("province", "北京").put("account", "bb-" + uid));
            case "PayWay":
                return answer("SUC", "", new JSONArray()
                        .put(new JSONObject().put("payCode", "WOPAY").put("payDesc", "沃支付").put("billNum", "B001")
                                .put("logoUrl", "").put("type", "0"))
                        .put(new JSONObject().put("payCode", "BILL").put("payDesc", "话费账单支付").put("billNum", "B002")
                                .put("logoUrl", "").put("type", "1")));
            default:
                break;
        }
        if (plugin == null) {
            return answer("NO_PLUGIN", "插件不存在", null);
        }
        JSONObject state = mine.get(id);
        switch (method) {
            case "order":
                if (!plugin.getBoolean("free")) {
                    return answer("NEED_PAY", "收费插件需要支付", null);
                }
                mine.putIfAbsent(id, ordered());
                return answer("SUC", "", new JSONObject().put("payRsp", ""));
            case "AddOrder": {
                String orderCode = "PO" + nextOrder++;
                if (!Billing.isPaid(orderCode)) {
                    return answer("UNPAID", "订单未支付", null);
                }
                mine.putIfAbsent(id, ordered());
                return answer("SUC", "", new JSONObject().put("orderCode", orderCode).put("price", plugin.get("price"))
                        .put("subOrderId", orderCode + "-1"));
            }
            default:
                break;
        }
        if (state == null) {
            return answer("NOT_ORDERED", "未订购该插件", null);
        }
        if ("queryStatus".equals(method)) {
            boolean installed = state.getBoolean("installed");
            JSONObject p = new JSONObject(plugin.toString()).put("installable", !installed).put("uninstallable", installed)
                    .put("updatable", installed && !plugin.getString("version").equals(state.getString("curVersion")))
                    .put("enabled", state.getBoolean("enabled")).put("curVersion", state.getString("curVersion"))
                    .put("nextVersion", plugin.getString("version")).put("doing", "false");
            return answer("SUC", "", new JSONObject().put("plugins", p));
        }
        if (!"do".equals(method)) {
            return StubServer.Response.text(404, "text/plain", "no stand-in for " + req.path);
        }
        String type = body.optString("dotype");
        if ("INSTALL".equals(type) || "UPGRADE".equals(type)) {
            state.put("installed", true).put("enabled", true).put("curVersion", plugin.getString("version"));
        } else if (!state.getBoolean("installed")) {
            return answer("NOT_INSTALLED", "插件未安装", null);
        } else if ("UNINSTALL".equals(type)) {
            state.put("installed", false).put("enabled", false).put("curVersion", "");
        } else if ("ENABLE".equals(type) || "DISABLE".equals(type)) {
            state.put("enabled", "ENABLE".equals(type));
        } else {
            return answer("BAD_TYPE", "操作类型错误", null);
        }
        return answer("SUC", "", null);
    }

    private static JSONObject ordered() throws Exception {
        return new JSONObject().put("installed", false).put("enabled", false).put("curVersion", "");
    }

    private JSONObject list(Iterable<Integer> ids) throws Exception {
        JSONArray list = new JSONArray();
        for (Integer id : ids) {
            list.put(plugins.get(id));
        }
        return new JSONObject().put("pluginsCount", list.length()).put("pageSize", 20).put("pluginss", list);
    }

    private static StubServer.Response answer(String code, String msg, Object data) throws Exception {
        JSONObject o = new JSONObject().put("errCode", code).put("errMsg", msg);
        if (data != null) {
            o.put("data", data);
        }
        return StubServer.Response.json(o);
    }
}
