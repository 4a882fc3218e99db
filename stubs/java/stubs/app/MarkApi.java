package stubs.app;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.StubServer;

/**
 * Stand-in for the app API's points area (mark/api/...): each user's points ledger, entries of
 * {addTime, mark, sourceDec} added by award(); markInfo/get answers the balance (markNum) of the
 * user named in the body (or the caller), markInfo/getMarkRecord the caller's ledger, newest first,
 * with its total.
 */
public class MarkApi extends AppApi {

    private final Map<String, List<JSONObject>> ledgers = new HashMap<>();

    public MarkApi() {
        super("mark");
    }

    /** Adds points (negative: spent) to the user's ledger, for the given reason. */
    public synchronized void award(String uid, int mark, String sourceDec) {
        ledgers.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, json("addTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "mark", String.valueOf(mark),
                "sourceDec", sourceDec));
    }

    /** The user's balance. */
    public synchronized int total(String uid) {
        int sum = 0;
        for (JSONObject entry : ledgers.getOrDefault(uid, new ArrayList<>())) {
            sum += Integer.parseInt(entry.optString("mark"));
        }
        return sum;
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        String uid = CheckinApi.user(req);
        switch (method) {
            case "markInfo/get":
                return json("markNum", String.valueOf(total(body.optString("userId", uid))));
            case "markInfo/getMarkRecord": {
                JSONArray list = new JSONArray(ledgers.getOrDefault(uid, new ArrayList<>()));
                return json("list", list, "markTotal", String.valueOf(total(uid)),
                        "recordsTotal", String.valueOf(list.length()), "recordsFiltered", String.valueOf(list.length()),
                        "draw", body.optString("draw", "0"));
            }
            default:
                return NOT_FOUND;
        }
    }
}
