package stubs.app;

import org.json.JSONObject;

import stubs.StubServer;

/**
 * Stand-in for the app API's speed-up area (spdup/api/...): the broadband account behind the
 * caller's address (ability/getAccountByIp, from the lines UserApi knows).
 */
public class SpdupApi extends AppApi {

    public SpdupApi() {
        super("spdup");
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        switch (method) {
            case "ability/getAccountByIp": {
                String ip = body.optString("ip", "0");
                UserApi.Line line = AppServer.user.lineAt("0".equals(ip) ? req.remote : ip);
                if (line == null) {
                    throw new ApiError("ERR_USER_NOT_EXIST", "未查到当前网络的宽带账号");
                }
                return json("lanId", line.lanId, "distCode", line.dist, "distrcit", line.dist, "city", "", "region", "");
            }
            default:
                return NOT_FOUND;
        }
    }
}
