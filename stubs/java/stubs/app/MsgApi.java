package stubs.app;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StubServer;

/**
 * Stand-in for the app API's message area (msg/api/...): the push token each device reported, with
 * the phone signed in on it (device/rep), to which pushes would be sent.
 */
public class MsgApi extends AppApi {

    /** devId -> {devicetoken, phoneNumber}. */
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();

    public MsgApi() {
        super("msg");
    }

    /** What the device reported last, or null. */
    public synchronized JSONObject device(String devId) {
        return devices.get(devId);
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        switch (method) {
            case "device/rep":
                if (body.optString("devicetoken").isEmpty()) {
                    throw new ApiError("ERR_PARAMETER", "参数错误");
                }
                devices.put(device(req), body);
                return null;
            default:
                return NOT_FOUND;
        }
    }
}
