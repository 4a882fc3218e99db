package stubs.old;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.StubServer;
import stubs.StubServer.Request;
import stubs.StubServer.Response;

/**
 * Stand-in for the older versions' phone service (service.example/phoneservice): server time,
 * the published version and its APK, feedback, launch log and the user count taken from it, and
 * the free speed-up of one line (hours left, speed-up for the booked minutes, its stop).
 */
public final class PhoneServer {
    /** The version that the stand-in publishes (newer than the build's). */
    public static String version = "v2.3.2";
    public static final List<Map<String, String>> FEEDBACK = new ArrayList<>();
    public static final Set<String> DEVICES = new LinkedHashSet<>();
    public static final SpeedLine FREE = new SpeedLine("adsl-free-0001");
    public static final byte[] APK = "PK stand-in SpeedUp.apk".getBytes();

    private PhoneServer() {
    }

    public static void register() {
        StubServer.route("service.example", "/phoneservice/", PhoneServer::handle);
        StubServer.route("speed.example", "/phoneservice/", PhoneServer::handle);
    }

    static synchronized Response handle(Request r) throws Exception {
        String name = r.path.substring("/phoneservice/".length());
        switch (name) {
        case "get_server_time.php":
            return Response.json(new JSONObject().put("servertime",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        case "mobile_version.php":
            return Response.json(new JSONObject().put("version", version)
                    .put("url", "http://service.example/phoneservice/SpeedUp.apk"));
        case "knowlege.htm":
            return HomeServer.page("提速服务协议", "<p>提速服务协议条款。</p>");
        case "SpeedUp.apk":
            return new Response(200, "application/vnd.android.package-archive", APK);
        case "mobile_feedback.php":
            FEEDBACK.add(r.form());
            return Response.json(new JSONObject().put("result", "ok").put("count", FEEDBACK.size()));
        case "mobile_launchlog.php":
            DEVICES.add(String.valueOf(r.form().get("deviceId")));
            return Response.json(new JSONObject().put("result", "ok"));
        case "mobile_getinfo.php":
            return Response.json(new JSONObject().put("requeststatus", "success").put("originalspeed", "20")
                    .put("targetspeed", "50").put("availabletime", String.valueOf(FREE.left(0) / 60f))
                    .put("upspeedcode", "08").put("oldspeedcode", "07").put("adslaccount", FREE.account)
                    .put("onlinestatus", FREE.activeType() == 0 ? "1" : "0").put("activity", "0"));
        case "mobile_improvespeed.php": {
            String booked = new JSONObject(r.form().get("paras")).getString("accetime");
            String result = FREE.start(0, 1, (int) Float.parseFloat(booked));
            if (result.equals("success"))
                return Response.json(new JSONObject().put("requeststatus", "success").put("requestresule", "00000000"));
            return Response.json(new JSONObject().put("requeststatus", "failed")
                    .put("requestresule", result.equals("already") ? "03271004" : "8902").put("prompt", "剩余提速时长不足"));
        }
        case "mobile_beforelowerspeed.php":
            return Response.json(new JSONObject().put("retcode", FREE.activeOrigin == 0 ? "-9802" : "0")
                    .put("prompt", FREE.activeOrigin == 0 ? "PC端发起的提速，是否停止？" : ""));
        case "mobile_lowerspeed.php":
            if (FREE.stop(0).equals("success"))
                return Response.json(new JSONObject().put("requeststatus", "success").put("requestresule", "00000000")
                        .put("surplustime", String.valueOf(FREE.left(0) / 60f)));
            return Response.json(new JSONObject().put("requeststatus", "failed").put("requestresule", "03271005"));
        case "mobile_usercount.php":
            return Response.json(new JSONObject().put("ucount", String.valueOf(DEVICES.size())));
        default:
            return Response.text(404, "text/plain", "no service " + name);
        }
    }
}
