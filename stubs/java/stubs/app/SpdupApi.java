package stubs.app;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StubServer;

/**
 * Stand-in for the app API's speed-up area (spdup/api/...): the broadband account behind the
 * caller's address (ability/get, ability/getAccountByIp, from the lines UserApi knows), and per user
 * (or a guest's device) its speed-up (request/addstart, request/update, request/addstop, staus/get).
 * A speed-up is started for a length of at least 10 minutes and at most the minutes left in the
 * speed-up time ledger (SpeedTimeApi); it uses them up by the clock and ends by itself when its length
 * is over, or on a stop; the minutes it used are then booked as spent. Also the new-user gift (gift/get,
 * the link the login reply carries), which books its minutes once.
 */
public class SpdupApi extends AppApi {

    private static final long MINUTE = 60_000;
    public static final int GIFT_MINUTES = 1440;

    /** caller (a uid, or "dev:" + devId) -> its speed-up, while one runs. */
    private final Map<String, Speedup> running = new LinkedHashMap<>();
    /** uids whose new-user gift is taken. */
    private final Map<String, Boolean> giftTaken = new LinkedHashMap<>();
    /** lanId and distCode of each caller's last speed-up. */
    private final Map<String, String[]> lastLine = new LinkedHashMap<>();

    private static final class Speedup {
        long start, end;
    }

    public SpdupApi() {
        super("spdup");
    }

    private static String caller(String uid, String devId) {
        return uid == null || "0".equals(uid) ? "dev:" + devId : uid;
    }

    private static String time(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Ends the caller's speed-up if it is over (or at once, when stop), booking the minutes it used. */
    private Speedup settle(String caller, long now, boolean stop) {
        Speedup s = running.get(caller);
        if (s != null && (stop || now >= s.end)) {
            long until = Math.min(now, s.end);
            running.remove(caller);
            AppServer.speedTime.add(caller, "speed", (int) ((until - s.start + MINUTE - 1) / MINUTE),
                    time(until, "yyyy-MM-dd HH:mm:ss"));
            return null;
        }
        return s;
    }

    /** Minutes the caller has left now: the ledger's, less what a running speed-up used so far. */
    private long minutesLeft(String caller, long now) {
        Speedup s = settle(caller, now, false);
        return AppServer.speedTime.left(caller) - (s == null ? 0 : (now - s.start + MINUTE - 1) / MINUTE);
    }

    /** The link to the new-user gift for this user, or "0" once it is taken (login's custParam). */
    public synchronized String giftLink(String uid) {
        return giftTaken.containsKey(uid) ? "0" : "http://api.example/cgi/spdup/api/gift/get?gift=NEW_USER";
    }

    /** What staus/get answers for this user (uid "0": the guest on that device). */
    public synchronized JSONObject status(String uid, String devId) {
        String caller = caller(uid, devId);
        long now = System.currentTimeMillis();
        long left = minutesLeft(caller, now);
        Speedup s = running.get(caller);
        String[] line = lastLine.getOrDefault(caller, new String[] {"", ""});
        return json("status", s != null ? "APPLY_OK" : "RESET_OK", "userSpeedupLength", String.valueOf(left),
                "lanId", line[0], "distCode", line[1], "rate", String.valueOf(20L << 20),
                "speedRate", String.valueOf(100L << 20),
                "reservedResetTime", s != null ? time(s.end, "yyyy-MM-dd HH:mm") : "",
                "serverTime", time(now, "yyyy-MM-dd HH:mm:ss"), "showLogoWhenSuccess", true,
                "successTips", "提速成功，宽带已提升至100M");
    }

    /** The length asked for, in minutes, if the caller has that much left. */
    private long length(String caller, long now, JSONObject body) throws ApiError {
        long minutes = body.optLong("speedLength", -1);
        if (minutes < 10) {
            throw new ApiError("ERR_SPEED_LENGTH", "提速时长需大于等于10分钟");
        }
        if (minutes > minutesLeft(caller, now)) {
            throw new ApiError("ERR_SPEED_TIME_NOT_ENOUGH", "剩余提速时长不足");
        }
        return minutes * MINUTE;
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        String uid = req.query.get("uid");
        String caller = caller(uid, device(req));
        long now = System.currentTimeMillis();
        switch (method) {
            case "ability/get":
            case "ability/getAccountByIp": {
                String ip = body.optString("ip", "0");
                UserApi.Line line = AppServer.user.lineAt("0".equals(ip) ? req.remote : ip);
                if (line == null) {
                    throw new ApiError("ERR_USER_NOT_EXIST", "未查到当前网络的宽带账号");
                }
                return json("lanId", line.lanId, "distCode", line.dist, "distrcit", line.dist, "city", "", "region", "");
            }
            case "staus/get":
                return status(uid, device(req));
            case "request/addstart": {
                if (settle(caller, now, false) != null) {
                    throw new ApiError("ERR_SPEEDUP_EXIST", "宽带正在提速中");
                }
                if (body.optString("lanId").isEmpty()) {
                    throw new ApiError("ERR_PARAMETER", "参数错误");
                }
                Speedup s = new Speedup();
                s.end = now + length(caller, now, body);
                s.start = now;
                running.put(caller, s);
                lastLine.put(caller, new String[] {body.optString("lanId"), body.optString("distCode")});
                return null;
            }
            case "request/update": {
                Speedup s = settle(caller, now, false);
                if (s == null) {
                    throw new ApiError("ERR_NOT_SPEEDUP", "宽带未在提速");
                }
                s.end = now + length(caller, now, body); // from now, out of what is left after the minutes used
                return null;
            }
            case "request/addstop":
                settle(caller, now, true);
                return null;
            case "gift/get": {
                JSONObject msg;
                if (uid == null || "0".equals(uid)) {
                    msg = json("errCode", "ERR_USER_NOTLOGIN", "errMsg", "用户未登录,请重新登录");
                } else if (giftTaken.containsKey(uid)) {
                    msg = json("errCode", "ERR_ALREADY_GET", "errMsg", "用户已经领取礼包");
                } else {
                    giftTaken.put(uid, true);
                    AppServer.speedTime.add(uid, "gift", GIFT_MINUTES, time(now, "yyyy-MM-dd HH:mm:ss"));
                    msg = json("errCode", "SUC", "errMsg", "", "data", json("giftNum", String.valueOf(GIFT_MINUTES)).toString());
                }
                return json("contentMsg", msg);
            }
            default:
                return NOT_FOUND;
        }
    }
}
