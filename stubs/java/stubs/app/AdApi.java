package stubs.app;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StubServer;

/**
 * Stand-in for the app API's ad area (ad/api/...): the ad positions (adposinfo/getAll), the ads
 * placed on each (adinfo/getByPosId; the app's own ads, platform 1, with images on static.example)
 * and the count of shows and clicks reported for each ad (cview/addveiw, cview/addclcik).
 */
public class AdApi extends AppApi {

    private final JSONArray positions = new JSONArray();
    private final Map<String, JSONArray> adsOfPosition = new LinkedHashMap<>();
    private final Map<String, Integer> views = new LinkedHashMap<>();
    private final Map<String, Integer> clicks = new LinkedHashMap<>();

    public AdApi() {
        super("ad");
        position("P_LAUNCH", "launch", "开屏广告");
        position("P_HOME", "home_middle", "首页横幅");
        position("P_SPDUP", "spdup_bottom", "提速页底部");
        position("P_SPDTEST_TOP", "spdtest_top", "测速页顶部");
        position("P_SPDTEST_BOTTOM", "spdtest_bottom", "测速页底部");
        position("P_SIGNIN", "signin_bottom", "签到页底部");
        ad("P_LAUNCH", "AD_LAUNCH", "沃宽提速季", "launch");
        ad("P_HOME", "AD_HOME_1", "宽带升级", "home1");
        ad("P_HOME", "AD_HOME_2", "签到领时长", "home2");
        ad("P_SPDUP", "AD_SPDUP", "提速更畅快", "spdup");
        ad("P_SPDTEST_TOP", "AD_SPDTEST_TOP", "测速看排名", "spdtest_top");
        ad("P_SPDTEST_BOTTOM", "AD_SPDTEST_1", "宽带升级", "grid1");
        ad("P_SPDTEST_BOTTOM", "AD_SPDTEST_2", "智能网关", "grid2");
        ad("P_SPDTEST_BOTTOM", "AD_SPDTEST_3", "积分商城", "grid3");
        ad("P_SPDTEST_BOTTOM", "AD_SPDTEST_4", "签到领时长", "grid4");
    }

    private void position(String id, String type, String name) {
        positions.put(json("id", id, "adPosId", id, "posType", type, "posName", name, "isAvailable", "1",
                "platformId", "1", "adNum", "1", "width", "720", "height", "1280", "customConfig", ""));
    }

    /** Places one of the app's own ads on a position. */
    public synchronized void ad(String posId, String adId, String title, String image) {
        adsOfPosition.computeIfAbsent(posId, k -> new JSONArray()).put(json("adId", adId,
                "adImgUrl", "http://static.example/static/ad/" + image + ".png",
                "adUrl", "http://static.example/static/web/ad/" + image + ".html", "adTitle", title,
                "adTips", "广告", "adTipsPos", "lower-right", "adFontColor", "", "adCustomConfig", "",
                "adPlatformId", 1, "isAvailable", "1"));
    }

    /** How often the app reported this ad shown. */
    public synchronized int views(String adId) {
        return views.getOrDefault(adId, 0);
    }

    /** How often the app reported this ad clicked. */
    public synchronized int clicks(String adId) {
        return clicks.getOrDefault(adId, 0);
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        switch (method) {
            case "adposinfo/getAll":
                return new JSONObject().put("list", positions)
                        .put("recordsTotal", String.valueOf(positions.length()))
                        .put("recordsFiltered", String.valueOf(positions.length())).put("draw", body.optString("draw"));
            case "adinfo/getByPosId": {
                JSONArray ads = adsOfPosition.get(body.optString("posId"));
                return ads == null ? new JSONArray() : ads;
            }
            case "cview/addveiw":
                return count(views, body);
            case "cview/addclcik":
                return count(clicks, body);
            default:
                return NOT_FOUND;
        }
    }

    private static JSONObject count(Map<String, Integer> counts, JSONObject body) throws ApiError {
        String adId = body.optString("adId");
        if (adId.isEmpty()) {
            throw new ApiError("ERR_PARAMETER", "参数错误");
        }
        counts.merge(adId, 1, Integer::sum);
        return json("id", adId + "-" + counts.get(adId));
    }
}
