package stubs.app;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StubServer;

/**
 * Stand-in for the app API's message area (msg/api/...): the push device tokens reported
 * (device/rep), each with the phone number of its user ("0" for a guest).
 */
public class MsgApi extends AppApi {

    private final Map<String, String> phoneOfToken = new LinkedHashMap<>();

    public MsgApi() {
        super("msg");
    }

    /** The phone number reported with this device token, or null if it was never reported. */
    public synchronized String phoneOf(String deviceToken) {
        return phoneOfToken.get(deviceToken);
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        if (!"device/rep".equals(method)) {
            return NOT_FOUND;
        }
        if (body.optString("devicetoken").isEmpty()) {
            throw new ApiError("ERR_PARAMETER", "参数错误");
        }
        phoneOfToken.put(body.getString("devicetoken"), body.optString("phoneNumber", "0"));
        return null;
    }
}
