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
 * the published version and its APK, feedback, launch log and the user count taken from it.
 */
public final class PhoneServer {
    /** The version that the stand-in publishes (newer than the build's). */
    public static String version = "v2.3.2";
    public static final List<Map<String, String>> FEEDBACK = new ArrayList<>();
    public static final Set<String> DEVICES = new LinkedHashSet<>();
    public static final byte[] APK = "PK stand-in SpeedUp.apk".getBytes();

    private PhoneServer() {
    }

    public static void register() {
        StubServer.route("service.example", "/phoneservice/", PhoneServer::handle);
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
        case "SpeedUp.apk":
            return new Response(200, "application/vnd.android.package-archive", APK);
        case "mobile_feedback.php":
            FEEDBACK.add(r.form());
            return Response.json(new JSONObject().put("result", "ok").put("count", FEEDBACK.size()));
        case "mobile_launchlog.php":
            DEVICES.add(String.valueOf(r.form().get("deviceId")));
            return Response.json(new JSONObject().put("result", "ok"));
        case "mobile_usercount.php":
            return Response.json(new JSONObject().put("ucount", String.valueOf(DEVICES.size())));
        default:
            return Response.text(404, "text/plain", "no service " + name);
        }
    }
}
