package stubs.app;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StubServer;

/**
 * Stand-in for the app API's terminal area (term/api/...): the current release and the oldest
 * version still served (ver/check), the districts and which caller addresses belong to them
 * (dist/get, dist/getAll), the server settings (config/get) and the home menu (config/home/get).
 */
public class TermApi extends AppApi {

    /** versionCode of the latest release, of the oldest version still served, and the release's notes. */
    private int latestVersion = 6;
    private int minVersion = 1;
    private String updateDesc = "";
    private final JSONArray districts = new JSONArray();
    private final Map<String, String> districtOfIp = new LinkedHashMap<>();
    private final Map<String, String> config = new LinkedHashMap<>();
    private final JSONArray menu = new JSONArray();

    public TermApi() {
        super("term");
        district("北京市", "UNICOM_BJ", "PWD", "0");
        district("重庆市", "UNICOM_CQ", "PWD", "1");
        district("四川省", "UNICOM_SC", "PWD", "0");
        district("福建省", "UNICOM_FJ", "PWD", "0");
        district("内蒙古", "UNICOM_NM", "NONE", "0");
        districtOfIp.put("127.0.0.1", "UNICOM_BJ");
        config.put("CESU_DESC", "测速测试的是手机当前连接的WiFi网络速度。<br/>测速时请关闭其他占用宽带的设备和程序。");
        config.put("FEEDBACK", "发帖主题为“意见反馈”<br/>工作时间可拨打客服电话<br/>000-00000000");
        config.put("Share_Cont", "沃宽<br/>一键提速，宽带测速，就用沃宽");
        config.put("Share_Link", "http://www.download.example/app/ip.htm");
        config.put("USER_GUIDE", "{\"data\":{\"description\":\"提速时长\",\"type\":\"time\",\"totalNum\":\"24\",\"unit\":\"小时\"}}");
        config.put("ABOUT", "http://static.example/static/web/about/about.html");
        config.put("USER_PRO", "http://static.example/static/web/user_pro/user_pro.html");
        config.put("TISU_DESC", "http://static.example/static/web/tisu_desc/tsexp.html");
        config.put("CESU_DESC_PAGE", "http://static.example/static/web/cesu_desc/csexp.html");
        config.put("MARK_DESC", "http://static.example/static/web/mark_desc/mark.html");
        config.put("Reg_Word", "成功注册后推荐人将获得200积分");
        config.put("Tisu_Process_Word", "提速需消耗提速时长，每日签到可领取提速时长");
        config.put("Tisu_Choose_Word", "选择提速时长<br/>提速结束后恢复原有速率");
        config.put("SIGN_RULE", "1、每日签到可获得提速时长；<br/>2、累计签到可领取时长大礼包。");
        menu("GATEWAY", "智能网关", "native", "", "index", false, false);
        menu("MALL", "积分商城", "html", "http://mall.example/mall/index.html", "index", true, false);
        menu("COMMUNITY", "用户社区", "native", "", "index", false, false);
        menu("XUFEI", "宽带续费", "html", "http://static.example/static/web/xufei/xufei.html", "index", false, true);
        menu("TISUBAO", "提速包", "html", "http://static.example/static/web/tisubao/tisubao.html", "index", false, false);
        menu("JIAJU", "智能家居", "native", "BUILDING", "index", false, false);
        menu("WOTV", "沃视频", "native", "", "index", false, false);
        menu("KUANDAI", "宽带办理", "html", "http://static.example/static/web/kuandai/kuandai.html", "more", false, false);
        menu("YOUHUI", "优惠活动", "native", "BUILDING", "more", false, false);
    }

    private void district(String name, String code, String authType, String remoteTisu) {
        districts.put(json("distName", name, "distCode", code, "authType", authType, "remoteTisu", remoteTisu,
                "isp", "联通"));
    }

    private void menu(String code, String name, String type, String value, String pos, boolean needLogin,
            boolean needBindLan) {
        menu.put(json("id", menu.length(), "code", code, "name", name, "type", type, "value", value,
                "desc", name, "menuType", 0, "displayPos", pos,
                "imgUrl", "http://static.example/static/menu/" + code + ".png", "orderId", menu.length(),
                "status", "add", "statusTimestamp", "2017-01-01 00:00:00", "forceNotDel", "false",
                "needLogin", String.valueOf(needLogin), "needBindLan", String.valueOf(needBindLan), "showMsgFlg", "false"));
    }

    /** Says which district a caller address is in (null: none). */
    public synchronized void locate(String ip, String distCode) {
        if (distCode == null) {
            districtOfIp.remove(ip);
        } else {
            districtOfIp.put(ip, distCode);
        }
    }

    /** Publishes a release: the latest versionCode and the oldest one still served (older ones must update). */
    public synchronized void release(int latest, int min, String desc) {
        latestVersion = latest;
        minVersion = min;
        updateDesc = desc;
    }

    @Override
    protected synchronized Object call(String method, StubServer.Request req, JSONObject body) throws Exception {
        switch (method) {
            case "ver/check": {
                int vid = versionCode(req);
                return json("hasAvaliable", vid < latestVersion, "mustUpdate", vid < minVersion,
                        "lastVerNo", String.valueOf(latestVersion), "minVer", String.valueOf(minVersion),
                        "updateAddr", "http://www.download.example/app/wokuan-" + latestVersion + ".apk",
                        "updateDesc", updateDesc);
            }
            case "dist/get": {
                String ip = body.optString("ip", "0");
                String code = districtOfIp.get("0".equals(ip) ? req.remote : ip);
                for (int i = 0; code != null && i < districts.length(); i++) {
                    JSONObject d = districts.getJSONObject(i);
                    if (code.equals(d.getString("distCode"))) {
                        return json("currDist", code, "distName", d.getString("distName"));
                    }
                }
                throw new ApiError("ERR_IP_DIST_CAN_NOT_MATCH", "IP区域定位无法匹配区域CODE");
            }
            case "dist/getAll":
                return new JSONObject().put("list", districts);
            case "config/get": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> e : config.entrySet()) {
                    list.put(json("code", e.getKey(), "value", e.getValue()));
                }
                return list;
            }
            case "config/home/get":
                return menu;
            default:
                return NOT_FOUND;
        }
    }
}
