package stubs.app;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.StubServer;

/**
 * One area of the stand-in for the app's own API (api.example/cgi/{area}/api/..., also on
 * api.vendor.example): parses the JSON body and the common query (devId, vid, curDist, uid, token,
 * ...), hands the method path to the area and wraps its answer in the API's envelope
 * {errCode, errMsg, data}. An area answers from its own state; an unknown path is a 404.
 */
public abstract class AppApi implements StubServer.Handler {

    /** An answer other than SUC: errCode and errMsg, no data. */
    public static class ApiError extends Exception {
        final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Marks a path this area does not serve. */
    protected static final Object NOT_FOUND = new Object();

    private final String prefix;

    protected AppApi(String area) {
        this(area, "api/");
    }

    /** An area whose methods stand in another folder of /cgi/{area}/ (e.g. "" for its servlets). */
    protected AppApi(String area, String folder) {
        prefix = "/cgi/" + area + "/" + folder;
    }

    /** Registers the area on the app API's hosts. */
    public void route() {
        StubServer.route("api.example", prefix, this);
        StubServer.route("api.vendor.example", prefix, this);
    }

    @Override
    public StubServer.Response handle(StubServer.Request req) throws Exception {
        String text = req.text().trim();
        JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
        JSONObject answer = new JSONObject();
        try {
            Object data = call(req.path.substring(prefix.length()), req, body);
            if (data == NOT_FOUND) {
                return StubServer.Response.text(404, "text/plain", "no stand-in for " + req.path);
            }
            answer.put("errCode", "SUC").put("errMsg", "").put("data", data == null ? JSONObject.NULL : data);
        } catch (ApiError e) {
            answer.put("errCode", e.code).put("errMsg", e.getMessage());
        }
        return StubServer.Response.json(answer);
    }

    /** Answers one method (the path after /api/): its data, NOT_FOUND, or an ApiError. */
    protected abstract Object call(String method, StubServer.Request req, JSONObject body) throws Exception;

    /** A JSON object of the given key/value pairs. */
    protected static JSONObject json(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** The calling device (devId, "null" when the phone hides it). */
    protected static String device(StubServer.Request req) {
        return String.valueOf(req.query.get("devId"));
    }

    protected static int versionCode(StubServer.Request req) {
        try {
            return Integer.parseInt(req.query.get("vid"));
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
