package stubs.app;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StubServer;

/**
 * Stand-in for the app API's user area (user/api/...): the devices activated (devinfo/act: the
 * first activation of a device says firstTime) and the district each device last reported
 * (userinfo/editDist), and the users' sessions (uid -> token), which other areas check.
 */
public class UserApi extends AppApi {

    /** devId -> time of its first activation. */
    private final Map<String, String> activated = new LinkedHashMap<>();
    /** devId -> its district. */
    private final Map<String, String> districts = new LinkedHashMap<>();
    /** uid -> the token of its session. */
    private final Map<String, String> sessions = new LinkedHashMap<>();

    public UserApi() {
        super("user");
    }

    public synchronized boolean isActivated(String devId) {
        return activated.containsKey(devId);
    }

    /** Opens a session for the user, as a login does, and gives its token. */
    public synchronized String logIn(String uid) {
        String token = Long.toHexString(new java.util.Random().nextLong());
        sessions.put(uid, token);
        return token;
    }

    public synchronized boolean loggedIn(String uid, String token) {
        return token != null && token.equals(sessions.get(uid));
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
            default:
                return NOT_FOUND;
        }
    }
}
