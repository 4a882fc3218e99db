package stubs.app;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import stubs.StubServer;

/**
 * Stand-in for the app's daily sign-in servlet (api.vendor.example/cgi/checkin/ConfigServlet,
 * methodName init, newSign, receivePackAge) and its history page (records.example/cgi/checkin/
 * signRecord.jsp). Per user: the days signed with the minutes each won (once a day; the prize is
 * drawn from the wheel when the day's first init asks, and the sign-in must claim that prize), and
 * the gift packs taken, each once a month once the month's sign-in days reach the pack's days.
 * Days and packs count by calendar month; date (null: today) is the stand-in's clock.
 */
public class CheckinApi extends AppApi {

    static final String TYPE = "提速时长";
    static final String UNIT = "分钟";
    /** The wheel's slots: minutes won, 0 for none. */
    private static final int[] WHEEL = {0, 5, 10, 20, 30, 60};
    /** The gift packs: name, sign-in days of the month needed, minutes. */
    private static final Object[][] PACKS = {{"PACK_5", 5, 60}, {"PACK_10", 10, 120}, {"PACK_20", 20, 300}};

    /** The stand-in's date; null is today. */
    public volatile LocalDate date;
    private final Map<String, TreeMap<LocalDate, Integer>> signs = new HashMap<>();
    private final Map<String, Integer> draws = new HashMap<>();
    private final Map<String, Set<String>> packs = new HashMap<>();
    private final Random random = new Random();

    public CheckinApi() {
        super("checkin", "");
    }

    @Override
    public void route() {
        super.route();
        StubServer.route("records.example", "/cgi/checkin/signRecord.jsp", this::records);
    }

    private LocalDate today() {
        return date != null ? date : LocalDate.now();
    }

    /** The calling user, signed in with its token (UserApi's caller); a guest or an expired session is refused. */
    static String user(StubServer.Request req) throws ApiError {
        return AppServer.user.caller(req).uid;
    }

    /** The days the user signed (with the minutes won). */
    private TreeMap<LocalDate, Integer> signs(String uid) {
        return signs.computeIfAbsent(uid, k -> new TreeMap<>());
    }

    /** Sign-in days in the current month. */
    private int days(String uid) {
        YearMonth month = YearMonth.from(today());
        return (int) signs(uid).keySet().stream().filter(d -> YearMonth.from(d).equals(month)).count();
    }

    /** Minutes won this month: sign-ins and packs. */
    public synchronized int minutes(String uid) {
        YearMonth month = YearMonth.from(today());
        int sum = signs(uid).entrySet().stream().filter(e -> YearMonth.from(e.getKey()).equals(month))
                .mapToInt(Map.Entry::getValue).sum();
        for (Object[] pack : PACKS) {
            if (packs.getOrDefault(uid, new HashSet<>()).contains(month + "/" + pack[0])) {
                sum += (Integer) pack[2];
            }
        }
        return sum;
    }

    /** Today's prize for the user: what was won, or else the wheel's draw (made once a day). */
    private int prize(String uid) {
        Integer won = signs(uid).get(today());
        return won != null ? won : draws.computeIfAbsent(uid + "/" + today(), k -> WHEEL[random.nextInt(WHEEL.length)]);
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        if (!"ConfigServlet".equals(method)) {
            return NOT_FOUND;
        }
        String uid = user(req);
        String month = YearMonth.from(today()).toString();
        Set<String> taken = packs.computeIfAbsent(uid, k -> new HashSet<>());
        switch (String.valueOf(req.query.get("methodName"))) {
            case "init": {
                JSONArray wheel = new JSONArray();
                for (int minutes : WHEEL) {
                    wheel.put(json("gift", String.valueOf(minutes), "unit", UNIT,
                            "description", minutes == 0 ? "谢谢参与，明天再来" : "恭喜获得" + minutes + UNIT + TYPE));
                }
                JSONArray gifts = new JSONArray();
                for (Object[] pack : PACKS) {
                    gifts.put(json("packAgeName", pack[0], "totalDay", String.valueOf(pack[1]),
                            "totalNum", String.valueOf(pack[2]), "isReceive", taken.contains(month + "/" + pack[0]) ? "1" : "0",
                            "description", "本月累计签到" + pack[1] + "天可领取" + pack[2] + UNIT + TYPE));
                }
                return json("sign", signs(uid).containsKey(today()) ? "1" : "0", "type", TYPE, "unit", UNIT,
                        "totalDay", days(uid), "totalNum", minutes(uid), "giftValue", prize(uid),
                        "currMonDay", today().lengthOfMonth(), "description", "每日签到", "proList", wheel,
                        "giftList", gifts);
            }
            case "newSign": {
                if (signs(uid).containsKey(today())) {
                    throw new ApiError("ERR_SIGNED", "今日已签到");
                }
                int prize = prize(uid);
                if (!String.valueOf(prize).equals(req.query.get("giftValue"))) {
                    throw new ApiError("ERR_PARAM", "签到奖励不符");
                }
                signs(uid).put(today(), prize);
                return null;
            }
            case "receivePackAge":
                for (Object[] pack : PACKS) {
                    if (pack[0].equals(req.query.get("packAgeName"))) {
                        if (taken.contains(month + "/" + pack[0])) {
                            throw new ApiError("ERR_RECEIVED", "礼包已领取");
                        }
                        if (days(uid) < (Integer) pack[1]) {
                            throw new ApiError("ERR_NOT_ENOUGH", "累计签到天数不足");
                        }
                        taken.add(month + "/" + pack[0]);
                        return null;
                    }
                }
                throw new ApiError("ERR_PARAM", "礼包不存在");
            default:
                return NOT_FOUND;
        }
    }

    /** The minutes the user won today, or null before today's sign-in. */
    public synchronized Integer won(String uid) {
        return signs(uid).get(today());
    }

    /** Records a sign-in of an earlier day (a user's history). */
    public synchronized void signed(String uid, LocalDate day, int minutes) {
        signs(uid).put(day, minutes);
    }

    /** The history page: the user's sign-ins, newest first. */
    private synchronized StubServer.Response records(StubServer.Request req) {
        StringBuilder rows = new StringBuilder();
        String uid = String.valueOf(req.query.get("uid"));
        for (Map.Entry<LocalDate, Integer> e : signs(uid).descendingMap().entrySet()) {
            rows.append("<li>").append(e.getKey()).append(" 签到，获得").append(e.getValue()).append(UNIT).append("</li>");
        }
        return StubServer.Response.html("<html><head><title>签到记录</title></head><body><h1>签到记录</h1><ul>"
                + (rows.length() == 0 ? "<li>暂无签到记录</li>" : rows) + "</ul></body></html>");
    }
}
