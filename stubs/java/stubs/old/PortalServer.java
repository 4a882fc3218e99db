package stubs.old;

import static stubs.old.HomeServer.button;
import static stubs.old.HomeServer.page;

import stubs.StubServer;
import stubs.StubServer.Request;
import stubs.StubServer.Response;

/**
 * Stand-in for the older versions' portal (portal.example): the "more" tab, the enterprise pages,
 * the school home page and the ad that the shell pops up at its start.
 */
public final class PortalServer {
    private PortalServer() {
    }

    public static void register() {
        StubServer.route("portal.example", "/", PortalServer::handle);
    }

    static Response handle(Request r) {
        switch (r.path.replaceAll("/+$", "")) {
        case "/wkServer/more":
            return page("更多", button("检查更新", "wk('DoUpdate')") + button("分享", "wk('PopShare')")
                    + button("关于我们", "wk('ShowAboutUS')"));
        case "/wkServer/vipBod/epbod":
            return page("企业提速", button("免费提速", "wk('PopSpeed')") + button("企业提速包", "wk('PopSpeedBag','1')")
                    + button("家庭版", "wk('SwitchTabWork','0')"));
        case "/wkServer/vipBod/queryEpOrder":
            return page("企业订单", "<p>订单查询</p>");
        case "/wkServer/vipBod/my":
            return page("企业用户", "<p>我的企业账号</p>");
        case "/wkServer/vipBod/epNotice":
            return page("企业提速服务协议", "<p>提速服务协议条款。</p>");
        case "/xyw201/xywPreServlet":
            return page("校园网", "<p>wlanip " + r.query.get("wlanip") + "</p>" + button("校园提速", "wk('PopSpeed')"));
        case "/AppAdvert/advert":
            return page("活动", button("关闭", "wk('FinishAD')")
                    + button("去看看", "wk('FinishADAndOpen','2_http://home.example/index.php?s=/NewSales/index')")
                    + button("活动详情", "wk('FinishADAndPopupWeb','活动_http://home.example/index.php?s=/NewSales/index')")
                    + button("浏览器打开", "wk('PopupExtBrowserAD','http://home.example/index.php?s=/NewSales/index')"));
        default:
            return Response.text(404, "text/plain", "no page " + r.path);
        }
    }
}
