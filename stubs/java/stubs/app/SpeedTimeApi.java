package stubs.app;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.StubServer;

/**
 * Stand-in for the speed-up time ledger (spdup/api/speedTimeList/get), routed on that path alone
 * beside the rest of the speed-up area: the minutes each user (or a guest's device) got (buy,
 * exchange, gifts) and spent (speed, overdue), shown by month, newest first, with the minutes left.
 */
public class SpeedTimeApi extends AppApi {
    private static final String PREFIX = "/cgi/spdup/api/speedTimeList/";

    /** caller -> entries {changeTime, type, minutes (negative when spent)}, oldest first. */
    private final Map<String, List<JSONObject>> ledger = new LinkedHashMap<>();

    public SpeedTimeApi() {
        super("spdup");
    }

    @Override
    public void route() {
        StubServer.route("api.example", PREFIX, this);
        StubServer.route("api.vendor.example", PREFIX, this);
    }

    /**
     * Books minutes for a caller (a uid, or "dev:" + devId for a guest) at the given time
     * (yyyy-MM-dd HH:mm:ss): type buy, exchange or a gift adds them, speed or overdue spends them.
     */
    public synchronized void add(String caller, String type, int minutes, String time) {
        boolean spent = "speed".equals(type) || "overdue".equals(type);
        ledger.computeIfAbsent(caller, k -> new ArrayList<>())
                .add(json("changeTime", time, "type", type, "minutes", spent ? -minutes : minutes));
    }

    /** The minutes a caller has left: all it got less all it spent. */
    public synchronized int left(String caller) {
        int left = 0;
        for (JSONObject e : ledger.getOrDefault(caller, new ArrayList<>())) {
            left += e.optInt("minutes");
        }
        return Math.max(0, left);
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        if (!"speedTimeList/get".equals(method)) {
            return NOT_FOUND;
        }
        String month = body.optString("queryTime", "");
        if (month.isEmpty()) {
            month = new SimpleDateFormat("yyyy-MM").format(new Date());
        } else if (!month.matches("\\d{4}-\\d{2}")) {
            throw new ApiError("ERR_PARAMETER", "参数错误");
        }
        List<JSONObject> entries = ledger.getOrDefault(SpdtestApi.caller(req), new ArrayList<>());
        int left = 0;
        int used = 0;
        int obtained = 0;
        JSONArray list = new JSONArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            JSONObject e = entries.get(i);
            int minutes = e.getInt("minutes");
            left += minutes;
            if (e.getString("changeTime").startsWith(month)) {
                if (minutes > 0) {
                    obtained += minutes;
                } else if ("speed".equals(e.getString("type"))) {
                    used -= minutes;
                }
                list.put(json("spHisId", String.valueOf(i + 1), "spId", String.valueOf(i + 1),
                        "changeTime", e.getString("changeTime"), "type", e.getString("type"),
                        "speedLength", (minutes > 0 ? "+" : "") + minutes + "分钟"));
            }
        }
        return json("leftMinut", String.valueOf(Math.max(0, left)), "date", month, "useTimes", String.valueOf(used),
                "obtainTimes", String.valueOf(obtained), "list", list);
    }
}
