package stubs.app;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StubServer;

/**
 * Stand-in for the app's referral servlet (recommend/RecomendServlet): a newly registered phone names
 * its referrer once; the referrer's account earns REWARD points (MarkApi).
 */
public class RecommendApi extends AppApi {
    public static final int REWARD = 200;

    /** registered phone -> its referrer's phone. */
    private final Map<String, String> referrers = new LinkedHashMap<>();

    public RecommendApi() {
        super("recommend", "");
    }

    public synchronized String referrer(String phone) {
        return referrers.get(phone);
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        if (!"RecomendServlet".equals(method)) {
            return NOT_FOUND;
        }
        String phone = body.optString("regPhone");
        UserApi.Account referrer = AppServer.user.account(body.optString("recomPhone"));
        if (AppServer.user.account(phone) == null || referrer == null || referrer.phone.equals(phone)) {
            throw new ApiError("ERR_USER_NOT_EXIST", "用户名不存在");
        }
        if (referrers.containsKey(phone)) {
            throw new ApiError("ERR_PARAMETER", "已填写过推荐人");
        }
        referrers.put(phone, referrer.phone);
        AppServer.mark.award(referrer.uid, REWARD, "推荐好友注册");
        return null;
    }
}
