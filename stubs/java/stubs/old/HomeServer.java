package stubs.old;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StubServer;
import stubs.StubServer.Request;
import stubs.StubServer.Response;

/**
 * Stand-in for the older versions' home server (home.example, "/index.php?s=/Module/action"): the
 * web shell's pages, which call the app through its "wokuan" bridge, the ad, URL and share JSON,
 * the pictures of its ads (stubs/ads), and the orders its user page prepares for WeChat Pay. Also
 * the internet probe (www.baidu.com).
 */
public final class HomeServer {
    /** Orders prepared for WeChat Pay: prepay id to state; nothing here ever pays one. */
    public static final Map<String, String> ORDERS = new LinkedHashMap<>();

    private HomeServer() {
    }

    public static void register() {
        StubServer.route("home.example", "/", HomeServer::handle);
        StubServer.route("home.example", "/Public/ad/", r -> {
            File pic = new File(new File(StubServer.stubsDir(), "ads"), new File(r.path).getName());
            return pic.isFile() ? new Response(200, "image/png", Files.readAllBytes(pic.toPath()))
                    : Response.text(404, "text/plain", "no picture");
        });
        StubServer.route("www.baidu.com", "/", r -> Response.html("<html><body>ok</body></html>"));
    }

    /** A page that reaches the app by the bridge's prompt channel, and hears pay results. */
    public static Response page(String title, String body) {
        return Response.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>"
                + "function wk(m,a){return prompt('wokuan_'+m,a===undefined?'[]':a);}"
                + "function NotifyPayResult(c){document.getElementById('pay').innerText='pay: '+c;}"
                + "</script></head><body><h3>" + title + "</h3>" + body + "<p id=\"pay\"></p></body></html>");
    }

    static String button(String label, String call) {
        return "<p><button onclick=\"" + call.replace("\"", "&quot;") + "\">" + label + "</button></p>";
    }

    static Response handle(Request r) throws Exception {
        String s = r.query.getOrDefault("s", "/Main/index");
        switch (s.replaceAll("/+$", "")) {
        case "/Main/index":
            return page("首页", button("免费提速", "wk('PopSpeed')") + button("提速包", "wk('PopSpeedBag','1')")
                    + button("分享", "wk('PopShareByTag','home')")
                    + button("续费", "wk('PopupWeb','续费_http://home.example/index.php?s=/xufei/index')"));
        case "/QueryInfo/index":
            return page("查询", "<p id=\"ip\"></p><script>document.getElementById('ip').innerText="
                    + "'IP '+wk('GetIpString')+' / '+wk('GetOnline')+' / v'+wk('GetVersion');</script>"
                    + button("网络检测", "wk('GetNetStatus','0')"));
        case "/Setting/index":
            return page("设置", button("检查更新", "wk('DoUpdate')") + button("问题反馈", "wk('DoFeedBack')")
                    + button("关于我们", "wk('ShowAboutUS')") + button("状态栏图标", "wk('SetStatusIcon')")
                    + button("退出登录", "wk('DoLogout')") + button("企业版", "wk('SwitchTabWork','2')")
                    + button("地区版", "wk('SwitchTabWork','100')"));
        case "/CliUser/index":
            return page("用户中心", button("微信支付", "wk('PayAsWeixin','" + newOrder() + "')")
                    + button("支付宝支付", "wk('PayAsZifubao','" + (ORDERS.size() + 1) + "')"));
        case "/Common/AdvInfo":
            JSONArray ads = new JSONArray().put(new JSONObject().put("pic", "http://home.example/Public/ad/1.png")
                    .put("url", "http://home.example/index.php?s=/NewSales/index"));
            return Response.json(new JSONObject().put("count", ads.length()).put("list", ads));
        case "/Common/UrlInfo":
            JSONArray urls = new JSONArray().put(new JSONObject().put("url", "http://home.example/"))
                    .put(new JSONObject().put("url", "http://portal.example/"))
                    .put(new JSONObject().put("url", "http://service.example/"));
            return Response.json(new JSONObject().put("count", urls.length()).put("list", urls));
        case "/Common/ShareContent":
            return Response.json(share("宽带提速", "一键提速，快来试试", "http://home.example/index.php?s=/Main/index")
                    .put("home", share("首页分享", "首页上的提速活动", "http://home.example/index.php?s=/NewSales/index")));
        default:
            if (s.matches("/(Score/exchange/userid|xufei/index|NewSales/index|Software/index|Message/index|Wlan/index).*"))
                return page(s, "<p>" + s + "</p>");
            return Response.text(404, "text/plain", "no page " + s);
        }
    }

    static JSONObject share(String title, String text, String url) throws Exception {
        return new JSONObject().put("shareTitle", title).put("shareText", text).put("shareUrl", url);
    }

    /** A WeChat order as the pay server signs it (md5 over its fields). */
    public static synchronized String newOrder() throws Exception {
        String prepay = "wx" + (1000 + ORDERS.size());
        ORDERS.put(prepay, "unpaid");
        JSONObject o = new JSONObject().put("appid", "wx00000000000000aa").put("partnerid", "1900000109")
                .put("prepayid", prepay).put("noncestr", Long.toHexString(System.nanoTime()))
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("package", "Sign=WXPay");
        StringBuilder hex = new StringBuilder();
        // The sign here is an uppercase MD5 over the JSON text of the fields. WeChat Pay signs
        // differently: it sorts the fields, joins them as key=value pairs with &, and appends the
        // merchant key before the MD5. So a real client check of this sign would fail.
        for (byte b : MessageDigest.getInstance("MD5").digest(o.toString().getBytes("UTF-8")))
            hex.append(String.format("%02X", b));
        return o.put("sign", hex.toString()).toString();
    }
}
