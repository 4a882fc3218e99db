package stubs.app;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StubServer;

/**
 * Stand-in for the app API's points area (mark/api/...): each account's points ledger (time, points,
 * source), added to by what earns points (add), and the balance (markInfo/get) of the signed-in user.
 */
public class MarkApi extends AppApi {

    /** uid -> its ledger, oldest first. */
    private final Map<String, JSONArray> ledgers = new LinkedHashMap<>();

    public MarkApi() {
        super("mark");
    }

    /** Adds points (negative: spends them) to the account's ledger. */
    public synchronized void add(String uid, int mark, String source) {
        ledgers.computeIfAbsent(uid, k -> new JSONArray()).put(json("addTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "mark", String.valueOf(mark),
                "sourceDec", source));
    }

    /** The account's balance. */
    public synchronized int points(String uid) {
        JSONArray ledger = ledgers.getOrDefault(uid, new JSONArray());
        int sum = 0;
        for (int i = 0; i < ledger.length(); i++) {
            sum += Integer.parseInt(ledger.optJSONObject(i).optString("mark"));
        }
        return sum;
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        switch (method) {
            case "markInfo/get":
                return json("markNum", String.valueOf(points(AppServer.user.caller(req).uid)));
            default:
                return NOT_FOUND;
        }
    }
}
