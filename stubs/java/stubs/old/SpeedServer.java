package stubs.old;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import stubs.StubServer;
import stubs.StubServer.Request;
import stubs.StubServer.Response;

/**
 * Stand-in for the speed-up API of the bag screens (portal.example/wkServer/vipBod, one line for
 * each EditionType: jtb home, xyb school, qyb enterprise) and of the regional screen (the regional
 * server's /webApp): the line's state, a speed-up booked for some minutes, its stop, and the bags.
 */
public final class SpeedServer {
    public static final Map<String, SpeedLine> LINES = new HashMap<>();

    static {
        for (String e : new String[] {"jtb", "xyb", "qyb", "hn"})
            LINES.put(e, new SpeedLine("adsl-" + e + "-0001"));
    }

    private SpeedServer() {
    }

    public static void register() {
        StubServer.route("portal.example", "/wkServer/vipBod/", SpeedServer::handle);
        for (String call : new String[] {"queryAccountByIp", "changeSpeed", "queryUserOrder"})
            StubServer.route("127.0.0.1", 80, "/webApp/" + call, SpeedServer::handle);
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    static final Map<String, String> SAYS = Map.of("none", "当前没有该类提速", "already", "您的宽带已经提速",
            "busy", "您的宽带正在使用其他提速，请先停止", "short", "剩余提速时长不足");

    /** The line's minutes and running speed-up; for the regional screen also whether a bag is in use (extend 0). */
    static JSONObject status(SpeedLine line, int type, boolean regional) throws Exception {
        JSONObject o = new JSONObject().put("usableTime", String.valueOf(line.left(type)))
                .put("bodType", line.activeType()).put("bodOrigin", line.activeOrigin);
        return regional ? o.put("extend", line.hasBag(type) && type != 0 ? 0 : 1) : o;
    }

    static Response handle(Request r) throws Exception {
        boolean regional = r.path.startsWith("/webApp/");
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        SpeedLine line = LINES.get(regional ? "hn" : r.query.getOrDefault("EditionType", ""));
        if (line == null)
            return Response.text(404, "text/plain", "no edition");
        String account = r.query.get("adslAccount");
        if (account != null && !account.equals(line.account) && !name.equals("queryAccountByIp"))
            return Response.json(new JSONObject().put("retMsg", "宽带账号不存在"));
        int type = number(r.query.getOrDefault("bodType", "1"), 1);
        switch (name) {
        case "queryAccountByIp":
            return Response.json(status(line, type, regional).put("retMsg", "success").put("adslAccount", line.account)
                    .put("originSpeed", line.origin[type]).put("targetSpeed", line.target[type]));
        case "changeSpeed": {
            String result = "1".equals(r.query.get("optCode"))
                    ? line.start(type, number(r.query.getOrDefault("bodOrigin", "1"), 1), number(r.query.get("useTime"), 0))
                    : line.stop(type);
            return Response.json(status(line, type, regional).put("retMsg", SAYS.getOrDefault(result, result)));
        }
        case "queryUserOrder": {
            JSONObject o = new JSONObject();
            String[] kinds = {null, "up", "down"};
            for (int t = 1; t <= 2; t++) {
                JSONArray bags = new JSONArray();
                if (line.hasBag(t))
                    bags.put(new JSONObject().put("expireTime", SpeedLine.date(line.bagExpiry[t])));
                o.put(kinds[t], bags);
            }
            return Response.json(o);
        }
        default:
            return Response.text(404, "text/plain", "no call " + name);
        }
    }
}
