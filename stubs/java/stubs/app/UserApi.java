package stubs.app;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import stubs.StubServer;

/**
 * Stand-in for the app API's user area (user/api/...): the devices activated (devinfo/act: the
 * first activation of a device says firstTime) and the district each device last reported
 * (userinfo/editDist); the accounts (registered with a code sent to the phone, signed in with the
 * md5 of the password, which a reset or change replaces), their sessions (uid and token in each
 * request's query), nicknames, third-party identities (bound to an account by phone and code) and
 * the broadband line bound to each; the broadband lines known (account, district, password) and the
 * line behind each caller address. Login and registration carry the user's new-user gift link
 * (SpdupApi) until it is taken.
 */
public class UserApi extends AppApi {

    /** One account. */
    public static final class Account {
        public final String uid;
        public final String phone;
        String pwd;
        public String nickName = "";
        public String lanId = "";
        public String lanDist = "";
        final String regTime = now();
        final String fromDevId;

        Account(String uid, String phone, String pwd, String fromDevId) {
            this.uid = uid;
            this.phone = phone;
            this.pwd = pwd;
            this.fromDevId = fromDevId;
        }
    }

    /** One broadband line: its account, district and password (null where the district asks none). */
    public static final class Line {
        public final String lanId;
        public final String dist;
        final String password;

        Line(String lanId, String dist, String password) {
            this.lanId = lanId;
            this.dist = dist;
            this.password = password;
        }
    }

    /** devId -> time of its first activation. */
    private final Map<String, String> activated = new LinkedHashMap<>();
    /** devId -> its district. */
    private final Map<String, String> districts = new LinkedHashMap<>();
    private final Map<String, Account> byPhone = new LinkedHashMap<>();
    private final Map<String, Account> byUid = new LinkedHashMap<>();
    /** token -> uid. */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    /** phone -> the last code sent to it, until it is used. */
    private final Map<String, String> codes = new LinkedHashMap<>();
    /** platId + " " + openId -> uid. */
    private final Map<String, String> identities = new LinkedHashMap<>();
    private final Map<String, Line> lines = new LinkedHashMap<>();
    /** caller address -> lanId of the line behind it. */
    private final Map<String, String> lineOfIp = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;

    public UserApi() {
        super("user");
        line("01012345678", "UNICOM_BJ", "123456", "127.0.0.1");
        line("02387654321", "UNICOM_CQ", "654321", null);
        line("04711234567", "UNICOM_NM", null, null);
    }

    /** Adds a broadband line, behind the caller address ip (null: none). */
    public synchronized void line(String lanId, String dist, String password, String ip) {
        lines.put(lanId, new Line(lanId, dist, password));
        if (ip != null) {
            lineOfIp.put(ip, lanId);
        }
    }

    /** The line behind the caller address, or null. */
    public synchronized Line lineAt(String ip) {
        String lanId = lineOfIp.get(ip);
        return lanId == null ? null : lines.get(lanId);
    }

    /** The district this device last reported, or null. */
    public synchronized String districtOf(String devId) {
        return districts.get(devId);
    }

    public synchronized boolean isActivated(String devId) {
        return activated.containsKey(devId);
    }

    /** The account of this phone, or null. */
    public synchronized Account account(String phone) {
        return byPhone.get(phone);
    }

    /** The account of this uid, or null. */
    public synchronized Account accountOf(String uid) {
        return byUid.get(uid);
    }

    /** The code last sent to this phone by SMS and not used yet, or null. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    /** Whether the account of this phone signs in with this password. */
    public synchronized boolean passwordIs(String phone, String password) {
        return byPhone.containsKey(phone) && byPhone.get(phone).pwd.equals(md5(password));
    }

    /** Registers an account with this password (as a user would), or returns the one the phone has. */
    public synchronized Account register(String phone, String password) {
        Account a = byPhone.get(phone);
        if (a == null) {
            a = new Account(String.valueOf(nextUid++), phone, md5(password), "null");
            byPhone.put(phone, a);
            byUid.put(a.uid, a);
        }
        return a;
    }

    /** Opens a session for the account: its token. */
    public synchronized String session(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a.uid);
        return token;
    }

    /** The signed-in caller (uid and token of the query): its account, or ERR_USER_NOTLOGIN / ERR_INVALIDTOKEN. */
    public synchronized Account caller(StubServer.Request req) throws ApiError {
        String uid = req.query.get("uid");
        if (uid == null || "0".equals(uid) || !byUid.containsKey(uid)) {
            throw new ApiError("ERR_USER_NOTLOGIN", "用户未登录,请重新登录");
        }
        if (!uid.equals(sessions.get(req.query.get("token")))) {
            throw new ApiError("ERR_INVALIDTOKEN", "Token无效,请重新登录");
        }
        return byUid.get(uid);
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String phone(JSONObject body) throws ApiError {
        String phone = body.optString("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("ERR_PHONE_FORMAT", "号码格式错误");
        }
        return phone;
    }

    /** Uses up the code sent to the phone, or ERR_VCODE_NOT_MATCH. */
    private void useCode(String phone, String code) throws ApiError {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new ApiError("ERR_VCODE_NOT_MATCH", "手机号码与验证码不匹配");
        }
        codes.remove(phone);
    }

    private Account existing(String phone) throws ApiError {
        Account a = byPhone.get(phone);
        if (a == null) {
            throw new ApiError("ERR_USER_NOT_EXIST", "用户名不存在");
        }
        return a;
    }

    private Account create(String phone, String pwd, StubServer.Request req) throws ApiError {
        if (byPhone.containsKey(phone)) {
            throw new ApiError("ERR_USER_HAVE_EXISTED", "手机号码已经被注册");
        }
        Account a = new Account(String.valueOf(nextUid++), phone, pwd, device(req));
        byPhone.put(phone, a);
        byUid.put(a.uid, a);
        return a;
    }

    private JSONObject signedIn(Account a, StubServer.Request req) {
        return json("devId", device(req), "uid", a.uid, "token", session(a), "svrTime", now(), "custParam",
                AppServer.spdup.giftLink(a.uid));
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        switch (method) {
            case "devinfo/act": {
                String now = now();
                boolean first = !activated.containsKey(device(req));
                activated.putIfAbsent(device(req), now);
                return json("firstTime", String.valueOf(first), "time", now, "custParam", "0");
            }
            case "userinfo/editDist": {
                String dist = req.query.get("lastDist");
                if (dist == null || dist.isEmpty()) {
                    throw new ApiError("ERR_DISTRICT", "区域错误");
                }
                districts.put(device(req), dist);
                return null;
            }
            case "valcode/get": {
                String phone = phone(body);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[stand-in SMS] to " + phone + ": 验证码 " + code);
                return null;
            }
            case "userinfo/validate":
                if (byPhone.containsKey(phone(body))) {
                    throw new ApiError("ERR_USER_HAVE_EXISTED", "手机号码已经被注册");
                }
                return null;
            case "userinfo/reg": {
                String phone = phone(body);
                if (byPhone.containsKey(phone)) {
                    throw new ApiError("ERR_USER_HAVE_EXISTED", "手机号码已经被注册");
                }
                useCode(phone, body.optString("validCode"));
                Account a = create(phone, body.optString("pwd"), req);
                return json("devId", device(req), "uid", a.uid, "custParam", AppServer.spdup.giftLink(a.uid));
            }
            case "userinfo/auth": {
                Account a = existing(body.optString("phone"));
                if (!a.pwd.equals(body.optString("pwd"))) {
                    throw new ApiError("ERR_PWD_NOT_MATCH", "密码错误");
                }
                return signedIn(a, req);
            }
            case "trdAbility/auth": {
                String uid = identities.get(body.optString("platId") + " " + body.optString("openId"));
                if (uid == null) {
                    throw new ApiError("ERR_NOT_BIND_PHONE", "未绑定手机号");
                }
                return signedIn(byUid.get(uid), req);
            }
            case "trdAbility/bind": {
                String phone = phone(body);
                boolean isNew = "0".equals(body.optString("isReg"));
                if (isNew && byPhone.containsKey(phone)) {
                    throw new ApiError("ERR_USER_HAVE_EXISTED", "手机号码已经被注册");
                }
                if (!isNew) {
                    existing(phone);
                }
                useCode(phone, body.optString("valiCode"));
                Account a = isNew ? create(phone, body.optString("password"), req) : byPhone.get(phone);
                identities.put(body.optString("platId") + " " + body.optString("openId"), a.uid);
                return null;
            }
            case "userpwd/get": {
                String phone = phone(body);
                Account a = existing(phone);
                useCode(phone, body.optString("validCode"));
                a.pwd = body.optString("newPwd");
                return null;
            }
            case "userpwd/edit": {
                Account a = caller(req);
                if (!a.pwd.equals(body.optString("oldPwd"))) {
                    throw new ApiError("ERR_PWD_NOT_MATCH", "密码错误");
                }
                a.pwd = body.optString("newPwd");
                return null;
            }
            case "userinfo/get": {
                caller(req);
                String number = body.optString("number");
                Account a = "phone".equals(body.optString("queryType")) ? existing(number) : byUid.get(number);
                if (a == null) {
                    throw new ApiError("ERR_USER_NOT_EXIST", "用户名不存在");
                }
                JSONObject user = json("uid", a.uid, "nickName", a.nickName, "phone", a.phone, "pValidFlag", "1",
                        "regTime", a.regTime, "lanId", a.lanId, "lanDist", a.lanDist, "faceImgUrl", "",
                        "fromDevId", a.fromDevId, "lastDist", districts.getOrDefault(device(req), ""), "devType", "and");
                return json("userInfo", user, "lanInfo", a.lanId.isEmpty() || !"1".equals(body.optString("hasLanInfo"))
                        ? JSONObject.NULL : json("lanId", a.lanId, "distCode", a.lanDist, "isCurrent", "1"));
            }
            case "userinfo/edit": {
                Account a = caller(req);
                JSONArray params = body.optJSONArray("params");
                for (int i = 0; params != null && i < params.length(); i++) {
                    JSONObject p = params.getJSONObject(i);
                    if (!"nickName".equals(p.optString("key")) || p.optString("value").trim().isEmpty()) {
                        throw new ApiError("ERR_PARAMETER", "参数错误");
                    }
                    a.nickName = p.optString("value");
                }
                return null;
            }
            case "laninfo/auth": {
                Account a = caller(req);
                Line line = lines.get(body.optString("lanId"));
                if (line == null || !line.dist.equals(body.optString("lanDist"))) {
                    throw new ApiError("ERR_USER_NOT_EXIST", "宽带账号不存在");
                }
                if (line.password != null && !line.password.equals(body.optString("authKey"))) {
                    throw new ApiError("ERR_ACCOUNT_PWD_NOTMATCH", "宽带账号密码验证失败");
                }
                a.lanId = line.lanId;
                a.lanDist = line.dist;
                return null;
            }
            default:
                return NOT_FOUND;
        }
    }
}
