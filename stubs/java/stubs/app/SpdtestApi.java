package stubs.app;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.StubServer;

/**
 * Stand-in for the app API's speed-test area (spdtest/api/...) and the test nodes it names.
 * test/strategy gives the caller its address and region, the test's units and timing, the download
 * and upload node URLs (http://speedtest.example/node/N/..., this machine) and the ping server
 * (this machine). The nodes move real data at the rate of the home line, which all connections of
 * a direction share; a node set failing answers 503. test/upload stores a result, test/list gives
 * the caller's back (newest first), test/ranking ranks the logged-in users by their best download
 * speed, test/nodeError records a node the app could not use.
 */
public class SpdtestApi extends AppApi {
    public static final String NODE_HOST = "speedtest.example";
    private static final int NODES = 3;
    private static final int CHUNK = 64 * 1024;
    private static final Map<String, String> XZQH = Map.of("UNICOM_BJ", "110000", "UNICOM_CQ", "500000",
            "UNICOM_SC", "510000", "UNICOM_FJ", "350000", "UNICOM_NM", "150000");

    private int seconds = 15;
    private int delay = 5;
    private Line down = new Line(2560);
    private Line up = new Line(512);
    private final Set<Integer> failing = new HashSet<>();
    private final List<JSONObject> results = new ArrayList<>();
    private final List<JSONObject> nodeErrors = new ArrayList<>();

    public SpdtestApi() {
        super("spdtest");
    }

    /** The home line in one direction: its connections share its rate (KB/s). */
    private static final class Line {
        final long bytesPerSecond;
        long free;

        Line(int kbPerSecond) {
            bytesPerSecond = kbPerSecond * 1024L;
        }

        /** Waits while the line carries these bytes after those before them. */
        void carry(int bytes) throws InterruptedException {
            long wait;
            synchronized (this) {
                long now = System.nanoTime();
                free = Math.max(free, now) + bytes * 1_000_000_000L / bytesPerSecond;
                wait = free - now;
            }
            Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        }
    }

    @Override
    public void route() {
        super.route();
        StubServer.route(NODE_HOST, "/node/", this::node);
    }

    /** The line's rates (KB/s) and the test's length and warm-up (s) that the strategy names. */
    public synchronized void line(int downKb, int upKb, int seconds, int delay) {
        down = new Line(downKb);
        up = new Line(upKb);
        this.seconds = seconds;
        this.delay = delay;
    }

    /** Takes node n (1..3) out of service. */
    public synchronized void fail(int n) {
        failing.add(n);
    }

    public synchronized List<JSONObject> results() {
        return new ArrayList<>(results);
    }

    public synchronized List<JSONObject> nodeErrors() {
        return new ArrayList<>(nodeErrors);
    }

    /** Stores a result as test/upload does, for the user (uid, "0" for a guest) on the device. */
    public synchronized void store(JSONObject result, String uid, String devId) throws Exception {
        Integer.parseInt(result.optString("downAvg"));
        results.add(new JSONObject(result.toString()).put("uid", uid).put("devId", devId)
                .put("starttime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    /** Whose data a request asks for: the user's uid, or a guest's device. */
    static String caller(StubServer.Request req) {
        String uid = req.query.get("uid");
        return uid == null || "0".equals(uid) ? "dev:" + device(req) : uid;
    }

    private static String owner(JSONObject result) {
        return "0".equals(result.optString("uid")) ? "dev:" + result.optString("devId") : result.optString("uid");
    }

    private StubServer.Response node(StubServer.Request req) throws Exception {
        String[] parts = req.path.split("/");
        int n = parts.length == 4 ? Integer.parseInt(parts[2]) : 0;
        Line line;
        synchronized (this) {
            if (n < 1 || n > NODES || failing.contains(n)) {
                return StubServer.Response.text(n < 1 || n > NODES ? 404 : 503, "text/plain", "node " + n);
            }
            line = "download".equals(parts[3]) ? down : "upload".equals(parts[3]) ? up : null;
        }
        if (line == null) {
            return StubServer.Response.text(404, "text/plain", req.path);
        }
        if (line == up) {
            line.carry(req.body.length);
            return StubServer.Response.text(200, "text/plain", String.valueOf(req.body.length));
        }
        line.carry(CHUNK);
        return new StubServer.Response(200, "application/octet-stream", new byte[CHUNK]);
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        switch (method) {
            case "test/strategy": {
                JSONArray download = new JSONArray();
                JSONArray upload = new JSONArray();
                for (int i = 1; i <= NODES; i++) {
                    download.put(json("url", "http://" + NODE_HOST + "/node/" + i + "/download"));
                    upload.put(json("url", "http://" + NODE_HOST + "/node/" + i + "/upload"));
                }
                return json("userIp", req.remote,
                        "region", json("isp", "联通", "xzqh", XZQH.getOrDefault(req.query.get("curDist"), "110000")),
                        "strategy", json("conversionB2KB", "1024", "conversionKB2MB", "1024",
                                "seconds", String.valueOf(seconds), "delay", String.valueOf(delay)),
                        "nodes", json("download", download, "upload", upload),
                        "pingservers", new JSONArray().put(json("ip", "127.0.0.1")));
            }
            case "test/upload":
                try {
                    store(body, req.query.getOrDefault("uid", "0"), device(req));
                } catch (NumberFormatException e) {
                    throw new ApiError("ERR_PARAMETER", "参数错误");
                }
                return json("id", String.valueOf(results.size()));
            case "test/nodeError": {
                String direction = body.optString("direction");
                if (!"U".equals(direction) && !"D".equals(direction)) {
                    throw new ApiError("ERR_PARAMETER", "参数错误");
                }
                nodeErrors.add(new JSONObject(body.toString()).put("devId", device(req)));
                long times = nodeErrors.stream().filter(e -> e.optString("nodeUrl").equals(body.optString("nodeUrl"))).count();
                return json("evaluation", json("result", "recorded", "msg", "节点异常已记录（第" + times + "次）"));
            }
            case "test/list": {
                JSONArray list = new JSONArray();
                String who = caller(req);
                for (int i = results.size() - 1; i >= 0 && list.length() < body.optInt("max", 20); i--) {
                    JSONObject r = results.get(i);
                    if (who.equals(owner(r))) {
                        list.put(json("downspeed", r.optString("downAvg"), "upspeed", r.optString("upAvg"),
                                "ping", r.optString("ping"), "starttime", r.optString("starttime"),
                                "speedUp", r.optString("speedUp")));
                    }
                }
                return json("list", list);
            }
            case "test/ranking":
                return ranking(req);
            default:
                return NOT_FOUND;
        }
    }

    private JSONObject ranking(StubServer.Request req) throws Exception {
        String uid = AppServer.user.caller(req).uid;
        List<JSONObject> best = best(results);
        JSONArray toplist = new JSONArray();
        JSONObject rank = null;
        for (int i = 0; i < best.size(); i++) {
            JSONObject r = best.get(i);
            JSONObject item = json("position", String.valueOf(i + 1), "uid", r.optString("uid"),
                    "userName", r.optString("username"), "avstar", r.optString("avstar"),
                    "region", r.optString("xzqh"), "testDate", r.optString("starttime"),
                    "speed", r.optString("downAvg"), "speed2", mbps(r.optString("downAvg")), "status", "1");
            if (i < 10) {
                toplist.put(item);
            }
            if (uid.equals(r.optString("uid"))) {
                rank = item;
            }
        }
        if (rank != null) {
            // the position before the user's latest test (one past the last place when unranked then)
            List<JSONObject> before = new ArrayList<>(results);
            for (int i = before.size() - 1; i >= 0; i--) {
                if (uid.equals(before.get(i).optString("uid"))) {
                    before.remove(i);
                    break;
                }
            }
            List<JSONObject> prev = best(before);
            int prevPosition = prev.size() + 1;
            for (int i = 0; i < prev.size(); i++) {
                if (uid.equals(prev.get(i).optString("uid"))) {
                    prevPosition = i + 1;
                }
            }
            rank.put("prevPosition", String.valueOf(prevPosition)).put("maxSpeed", rank.optString("speed"))
                    .put("maxSpeed2", rank.optString("speed2"));
        }
        return json("rank", rank == null ? JSONObject.NULL : rank, "toplist", toplist);
    }

    /** Each logged-in user's fastest result (download KB/s), fastest first. */
    private static List<JSONObject> best(List<JSONObject> all) {
        Map<String, JSONObject> best = new LinkedHashMap<>();
        for (JSONObject r : all) {
            if (!"0".equals(r.optString("uid"))) {
                best.merge(r.optString("uid"), r, (a, b) -> b.optInt("downAvg") > a.optInt("downAvg") ? b : a);
            }
        }
        List<JSONObject> list = new ArrayList<>(best.values());
        list.sort((a, b) -> b.optInt("downAvg") - a.optInt("downAvg"));
        return list;
    }

    /** KB/s as the app shows bandwidth: whole Mbit/s (at least 1) and M. */
    private static String mbps(String kb) {
        return Math.max(1, Math.round(Integer.parseInt(kb) * 8f / 1024)) + "M";
    }
}
