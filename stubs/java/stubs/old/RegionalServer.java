package stubs.old;

import static stubs.old.HomeServer.button;
import static stubs.old.HomeServer.page;

import stubs.StubServer;
import stubs.StubServer.Request;
import stubs.StubServer.Response;

/**
 * Stand-in for the regional server (203.0.113.10 in the field; the setting wokuan.hn.server
 * points the runs at this machine, 127.0.0.1): the regional shell's pages under /webApp.
 */
public final class RegionalServer {
    private RegionalServer() {
    }

    public static void register() {
        StubServer.route("127.0.0.1", 80, "/webApp", RegionalServer::handle);
    }

    static Response handle(Request r) {
        switch (r.path.replaceAll("/+$", "")) {
        case "/webApp":
            return page("首页", button("提速", "wk('PopSpeed')") + button("提速包", "wk('PopSpeedBag','1')")
                    + button("分享", "wk('PopShare')"));
        case "/webApp/find":
            return page("发现", "<p id=\"on\"></p><script>document.getElementById('on').innerText='online '+wk('GetOnline');</script>");
        case "/webApp/set":
            return page("设置", button("检查更新", "wk('DoUpdate')") + button("问题反馈", "wk('DoFeedBack')")
                    + button("关于我们", "wk('ShowAboutUS')") + button("退出登录", "wk('DoLogout')")
                    + button("家庭版", "wk('SwitchTabWork','0')"));
        case "/webApp/my":
            return page("我的", "<p>我的宽带</p>");
        case "/webApp/wkServer/vipBod/m":
            return page("提速包", "<p>上行、下行提速包</p>" + button("提速", "wk('PopSpeedBag','1')"));
        default:
            return Response.text(404, "text/plain", "no page " + r.path);
        }
    }
}
