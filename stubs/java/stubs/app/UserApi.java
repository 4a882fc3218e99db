package stubs.app;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubs.StubServer;

/**
 * Stand-in for the app API's user area (user/api/...): the devices activated (devinfo/act: the
 * first activation of a device says firstTime) and the district each device last reported
 * (userinfo/editDist); the users (userinfo/validate, valcode/get: the code a text message would
 * bring, userinfo/reg, userinfo/auth: the login, whose custParam is the user's new-user gift link).
 */
public class UserApi extends AppApi {

    /** devId -> time of its first activation. */
    private final Map<String, String> activated = new LinkedHashMap<>();
    /** devId -> its district. */
    private final Map<String, String> districts = new LinkedHashMap<>();
    /** phone -> {uid, md5 of the password}; phone -> the code last texted to it. */
    private final Map<String, String[]> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();

    public UserApi() {
        super("user");
    }

    public synchronized boolean isActivated(String devId) {
        return activated.containsKey(devId);
    }

    /** The district this device last reported, or null. */
    public synchronized String districtOf(String devId) {
        return districts.get(devId);
    }

    /** The code texted to this phone (what its owner reads on the phone), or null. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        switch (method) {
            case "devinfo/act": {
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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
            case "userinfo/validate":
                if (users.containsKey(body.optString("phone"))) {
                    throw new ApiError("ERR_USER_HAVE_EXISTED", "手机号码已经被注册");
                }
                return null;
            case "valcode/get": {
                String phone = body.optString("phone");
                if (!phone.matches("1\\d{10}")) {
                    throw new ApiError("ERR_PHONE_FORMAT", "号码格式错误");
                }
                codes.put(phone, String.format("%06d", new Random().nextInt(1000000)));
                System.out.println("Text message to " + phone + ": code " + codes.get(phone));
                return null;
            }
            case "userinfo/reg": {
                String phone = body.optString("phone");
                if (!body.optString("validCode").equals(codes.get(phone))) {
                    throw new ApiError("ERR_VCODE_NOT_MATCH", "手机号码与验证码不匹配");
                }
                if (users.containsKey(phone)) {
                    throw new ApiError("ERR_USER_HAVE_EXISTED", "手机号码已经被注册");
                }
                String uid = String.valueOf(10001 + users.size());
                users.put(phone, new String[] {uid, body.optString("pwd")});
                codes.remove(phone);
                return json("devId", device(req), "uid", uid, "custParam", AppServer.spdup.giftLink(uid));
            }
            case "userinfo/auth": {
                String[] user = users.get(body.optString("phone"));
                if (user == null) {
                    throw new ApiError("ERR_USER_NOT_EXIST", "用户名不存在");
                }
                if (!user[1].equals(body.optString("pwd"))) {
                    throw new ApiError("ERR_PWD_NOT_MATCH", "密码错误");
                }
                return json("devId", device(req), "uid", user[0], "token", UUID.randomUUID().toString(),
                        "svrTime", String.valueOf(System.currentTimeMillis()), "custParam", AppServer.spdup.giftLink(user[0]));
            }
            default:
                return NOT_FOUND;
        }
    }
}
