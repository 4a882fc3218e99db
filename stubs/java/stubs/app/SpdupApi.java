package stubs.app;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StubServer;

/**
 * Stand-in for the app API's speed-up area (spdup/api/...): the broadband line behind each caller
 * address (ability/get, ability/getAccountByIp), and per account (a logged-in user, else the device)
 * its speed-up time in minutes and its speed-up (request/addstart, request/update, request/addstop,
 * staus/get). A running speed-up uses the time up by the clock and ends by itself when its length is
 * over; a stop keeps only the time used. A length under 10 minutes or over the time left is refused.
 * Also the new-user gift (gift/get, the link the login reply carries) that adds its time once.
 */
public class SpdupApi extends AppApi {

    private static final long MINUTE = 60_000;
    /** Minutes of speed-up an account starts with, and the new-user gift's. */
    public static final int START_MINUTES = 60, GIFT_MINUTES = 1440;

    /** Caller address -> {lanId, distCode, district, city} of the line there. */
    private final Map<String, String[]> lines = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();

    private static final class Account {
        long left = START_MINUTES * MINUTE;
        boolean running, giftTaken;
        String lanId = "", distCode = "";
        /** While running: time used is counted from since, the speed-up ends at end. */
        long since, end;

        /** Counts the time used up to now; a speed-up whose length is over has ended. */
        void settle(long now) {
            if (running) {
                long until = Math.min(now, end);
                left = Math.max(0, left - (until - since));
                since = until;
                running = now < end;
            }
        }
    }

    public SpdupApi() {
        super("spdup");
        lines.put("127.0.0.1", new String[] {"01012345678", "UNICOM_BJ", "北京市", "北京"});
    }

    /** The account a request is made for: its user, or for a guest its device. */
    private Account account(StubServer.Request req) {
        return account(req.query.get("uid"), device(req));
    }

    private Account account(String uid, String devId) {
        String key = uid == null || "0".equals(uid) ? "dev:" + devId : "uid:" + uid;
        return accounts.computeIfAbsent(key, k -> new Account());
    }

    /** The link to the new-user gift for this user, or "0" once it is taken (login's custParam). */
    public synchronized String giftLink(String uid) {
        return account(uid, null).giftTaken ? "0" : "http://api.example/cgi/spdup/api/gift/get?gift=NEW_USER";
    }

    /** What staus/get answers for this user (uid "0": the guest on that device). */
    public synchronized JSONObject status(String uid, String devId) {
        return status(account(uid, devId));
    }

    private static JSONObject status(Account a) {
        a.settle(System.currentTimeMillis());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return json("status", a.running ? "APPLY_OK" : "RESET_OK", "userSpeedupLength", String.valueOf(a.left / MINUTE),
                "lanId", a.lanId, "distCode", a.distCode, "rate", String.valueOf(20L << 20),
                "speedRate", String.valueOf(100L << 20), "reservedResetTime", a.running ? f.format(new Date(a.end)) : "",
                "serverTime", f.format(new Date()), "showLogoWhenSuccess", true,
                "successTips", "提速成功，宽带已提升至100M");
    }

    /** The length asked for, in minutes, if the account has that much time left. */
    private static long length(Account a, JSONObject body) throws ApiError {
        long minutes = body.optLong("speedLength", -1);
        if (minutes < 10) {
            throw new ApiError("ERR_SPEED_LENGTH", "提速时长需大于等于10分钟");
        }
        if (minutes > a.left / MINUTE) {
            throw new ApiError("ERR_SPEED_TIME_NOT_ENOUGH", "剩余提速时长不足");
        }
        return minutes * MINUTE;
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        long now = System.currentTimeMillis();
        switch (method) {
            case "ability/get":
            case "ability/getAccountByIp": {
                String ip = body.optString("ip", "0");
                String[] line = lines.get("0".equals(ip) ? req.remote : ip);
                if (line == null) {
                    throw new ApiError("ERR_NOT_UNICOM_LAN", "未检测到联通宽带，请连接联通宽带的WiFi");
                }
                return json("lanId", line[0], "distCode", line[1], "distrcit", line[2], "city", line[3], "region", line[2]);
            }
            case "staus/get":
                return status(account(req));
            case "request/addstart": {
                Account a = account(req);
                a.settle(now);
                if (a.running) {
                    throw new ApiError("ERR_SPEEDUP_EXIST", "宽带正在提速中");
                }
                if (body.optString("lanId").isEmpty()) {
                    throw new ApiError("ERR_PARAMETER", "参数错误");
                }
                a.end = now + length(a, body);
                a.lanId = body.optString("lanId");
                a.distCode = body.optString("distCode");
                a.since = now;
                a.running = true;
                return null;
            }
            case "request/update": {
                Account a = account(req);
                a.settle(now);
                if (!a.running) {
                    throw new ApiError("ERR_NOT_SPEEDUP", "宽带未在提速");
                }
                a.end = now + length(a, body);
                return null;
            }
            case "request/addstop": {
                Account a = account(req);
                a.settle(now);
                a.running = false;
                return null;
            }
            case "gift/get": {
                String uid = req.query.get("uid");
                Account a = account(req);
                JSONObject msg;
                if (uid == null || "0".equals(uid)) {
                    msg = json("errCode", "ERR_USER_NOTLOGIN", "errMsg", "用户未登录,请重新登录");
                } else if (a.giftTaken) {
                    msg = json("errCode", "ERR_ALREADY_GET", "errMsg", "用户已经领取礼包");
                } else {
                    a.giftTaken = true;
                    a.left += GIFT_MINUTES * MINUTE;
                    msg = json("errCode", "SUC", "errMsg", "", "data", json("giftNum", String.valueOf(GIFT_MINUTES)).toString());
                }
                return json("contentMsg", msg);
            }
            default:
                return NOT_FOUND;
        }
    }
}
