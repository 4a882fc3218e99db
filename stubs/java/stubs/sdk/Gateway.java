/*
 * Simulates one home gateway as a singleton held wholly in memory, so its code shows nothing about
 * how a real gateway answers. reset() rebuilds the factory state, and command() dispatches on
 * CmdType, changing that state for set commands and reading it back for get commands; any CmdType
 * it does not know goes to SmartHome, and a null from there becomes a failure reply. listen()
 * accepts length-prefixed JSON over loopback only and passes each request to local(), which
 * enforces an order: BIND_SEARCH issues a challenge, CHECK_PASSWD_PARAM stores a token derived
 * from it, and every other local command must carry that token before command() sees it. All entry
 * points synchronize on the instance, and the speed-test download thread synchronizes on it too
 * whenever it writes its progress.
 */
package stubs.sdk;

import com.huawei.netopen.mobile.sdk.network.TCPQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the home gateway (a device): one gateway with its Wi-Fi, guest Wi-Fi, LAN devices, blacklist,
 * band-width limits, speed-up, parent-control templates, timers, LED, PPPoE and traffic. It answers the
 * commands (CmdType) that the platform relays to it ({@link #command}) and, on this machine, the SDK's local
 * plugin over TCP on the port the SDK uses ({@link TCPQueue#ONT_PORT}, 4-byte big-endian length + JSON, no
 * SSL): the LAN search for a gateway to bind, the admin login (local token from the search's challenge) and
 * the local commands, which need that token.
 */
public final class Gateway {

    public static final String SN = "48575443A1B2C3D4";

    public static final String MAC = "00E0FC123456";

    public static final String ADMIN_ACCOUNT = "useradmin";

    public static final String ADMIN_PASSWORD = "admin1234";

    private static final Gateway INSTANCE = new Gateway();

    private final SecureRandom random = new SecureRandom();

    private long bootTime;

    private String name;

    private final Map<String, JSONObject> wifi = new LinkedHashMap<>();

    private JSONObject guest;

    private JSONObject service;

    private String powerLevel;

    private final Map<String, JSONObject> devices = new LinkedHashMap<>();

    private final Set<String> blacklist = new LinkedHashSet<>();

    private final Map<String, JSONObject> templates = new LinkedHashMap<>();

    private final Map<String, String> attachedTemplates = new LinkedHashMap<>();

    private JSONObject pppoe;

    private boolean pppoeUp;

    private String version;

    private long upgradeStart;

    private SmartHome smartHome;

    private JSONObject diagnosis = new JSONObject();

    private JSONObject speedTest = new JSONObject();

    private String challenge = "";

    private String localToken = "";

    private boolean listening;

    private Gateway() {
        reset();
    }

    public static Gateway get() {
        return INSTANCE;
    }

    /**
     * Factory state (tests call it to begin alike).
     */
    public synchronized void reset() {
        try {
            bootTime = System.currentTimeMillis();
            name = "Home-Gateway";
            wifi.clear();
            wifi.put("1", new JSONObject().put("SSID", "Home-2.4G").put("PWD", "wifi12345").put("Channel", "6")
                    .put("PowerLevel", "80").put("Enable", "1").put("ENCRYPT", "4"));
            wifi.put("5", new JSONObject().put("SSID", "Home-5G").put("PWD", "wifi12345").put("Channel", "149")
                    .put("PowerLevel", "60").put("Enable", "1").put("ENCRYPT", "4"));
            guest = new JSONObject().put("SSID", "Home-Guest").put("PWD", "guest1234").put("Duration", 0)
                    .put("Enable", "0").put("SSIDIndex", "2").put("Since", 0L);
            service = new JSONObject().put("LEDStatus", "ON").put("wifiEnable", "0").put("wifiStartTime", "07:00")
                    .put("wifiEndTime", "23:00");
            powerLevel = "2";
            devices.clear();
            addDevice("Phone", "A0B1C2D3E4F5", "192.168.1.2", "SSID1", 75);
            addDevice("Laptop", "A0B1C2D3E4F6", "192.168.1.3", "SSID5", 60);
            addDevice("TV", "A0B1C2D3E4F7", "192.168.1.4", "LAN1", 0);
            blacklist.clear();
            templates.clear();
            attachedTemplates.clear();
            pppoe = new JSONObject().put("WANName", "1_INTERNET_R_VID_41").put("Account", "home01@isp")
                    .put("Password", "pppoe1234").put("DialMode", "AlwaysOn").put("IdleTime", 0);
            pppoeUp = true;
            version = "V1.0.0";
            upgradeStart = 0;
            smartHome = new SmartHome();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void addDevice(String deviceName, String mac, String ip, String port, int power) throws JSONException {
        devices.put(mac, new JSONObject().put("Name", deviceName).put("MAC", mac).put("IP", ip).put("If", port)
                .put("Speedup", "OFF").put("Power", power).put("Since", System.currentTimeMillis())
                .put("Us", 0).put("Ds", 0).put("Rate", 50 + random.nextInt(400)));
    }

    /**
     * Answers a command; set commands change the state that later reads give back.
     *
     * @param p the command's parameter (SequenceId, CmdType, its fields)
     * @return the reply: Status "0" with the read fields, or another Status with a FailReason
     */
    public synchronized JSONObject command(JSONObject p) throws Exception {
        JSONObject r = new JSONObject().put("Status", "0");
        String mac = p.optString("MAC");
        long now = System.currentTimeMillis();
        switch (p.optString("CmdType")) {
            case "GET_HG_SYSTEM_INFO":
            case "QUERY_SYSTEM_INFO":
                r.put("SWVersion", version).put("HDVersion", "HW-1.0").put("ProductClass", "HG8245")
                        .put("MAC", MAC).put("GPONSN", SN).put("UPLink", "GPON");
                break;
            case "GET_ONT_NAME":
                r.put("Name", name);
                break;
            case "SET_ONT_NAME":
                name = p.getString("Name");
                break;
            case "HG_COMMAND_REBOOT":
                bootTime = now;
                break;
            case "HG_LOCAL_RECOVERY":
                reset();
                break;
            case "GET_WIFI_INFO": {
                JSONObject w = wifi(p.optString("SSIDIndex"));
                if (w == null) {
                    return fail("SSID not exist");
                }
                r.put("SSID", w.get("SSID")).put("PWD", encrypt(w.getString("PWD"), md5(SN)))
                        .put("Channel", w.get("Channel")).put("PowerLevel", w.get("PowerLevel"))
                        .put("Enable", w.get("Enable")).put("ENCRYPT", w.get("ENCRYPT"));
                break;
            }
            case "SET_WIFI_INFO": {
                JSONObject w = wifi(p.optString("SSIDIndex"));
                if (w == null) {
                    return fail("SSID not exist");
                }
                String pwd = p.optString("PWD").isEmpty() ? "" : decrypt(p.getString("PWD"), md5(SN));
                w.put("SSID", p.getString("SSID")).put("PWD", pwd).put("ENCRYPT", p.getString("ENCRYPT"))
                        .put("PowerLevel", p.getString("PowerLevel")).put("Channel", p.getString("Channel"))
                        .put("Enable", p.getString("Enable"));
                break;
            }
            case "SET_WLAN_SSID_ENABLE":
            case "SET_WLAN_SSID_DISABLE": {
                JSONObject w = wifi(p.optString("SSIDIndex"));
                if (w == null) {
                    return fail("SSID not exist");
                }
                w.put("Enable", p.optString("CmdType").endsWith("ENABLE") ? "1" : "0");
                break;
            }
            case "GET_GUEST_SSID": {
                int duration = guest.getInt("Duration");
                long left = duration - (now - guest.getLong("Since")) / 60000;
                boolean on = "1".equals(guest.getString("Enable")) && (duration == 0 || left > 0);
                r.put("SSID", guest.get("SSID")).put("PWD", encrypt(guest.getString("PWD"), md5(SN)))
                        .put("Duration", duration).put("Remaining", on && duration > 0 ? left : 0)
                        .put("Enable", on ? "1" : "0").put("SSIDIndex", guest.get("SSIDIndex"));
                break;
            }
            case "SET_GUEST_SSID":
                guest.put("SSID", p.getString("SSID")).put("PWD", decrypt(p.getString("PWD"), md5(SN)))
                        .put("Duration", p.getInt("Duration")).put("Enable", p.getString("Enable")).put("Since", now);
                break;
            case "GET_SERVICE":
                r = merge(r, service);
                break;
            case "SET_HG_WIFI_TIMER":
                service.put("wifiEnable", p.getString("Enable")).put("wifiStartTime", p.getString("StartTime"))
                        .put("wifiEndTime", p.getString("EndTime"));
                break;
            case "SET_LED_STATUS":
                service.put("LEDStatus", p.getString("LEDStatus"));
                break;
            case "GET_LED_STATUS":
                r.put("LEDStatus", service.get("LEDStatus"));
                break;
            case "GET_WIFI_TRANSMITPOWER_LEVEL":
                r.put("TransmitPowerLevel", powerLevel);
                break;
            case "SET_WIFI_TRANSMITPOWER_LEVEL":
                powerLevel = p.getString("TransmitPowerLevel");
                break;
            case "GET_LAN_NET_INFO_EX": {
                StringBuilder info = new StringBuilder();
                for (JSONObject d : devices.values()) {
                    info.append(info.length() == 0 ? "" : "/").append(d.get("Name")).append(':').append(d.get("MAC"))
                            .append(':').append(d.get("IP")).append(':').append(d.get("If")).append(':')
                            .append("ON".equals(d.get("Speedup")) ? "1" : "0").append(':').append(d.get("Power"))
                            .append(':').append((now - d.getLong("Since")) / 1000).append(':').append(MAC);
                }
                r.put("Info", info.toString()).put("Num", String.valueOf(devices.size()));
                break;
            }
            case "GET_LAN_NET_INFO_EX2": {
                StringBuilder info = new StringBuilder();
                for (JSONObject d : devices.values()) {
                    info.append(info.length() == 0 ? "" : "/").append(d.get("Name")).append(':').append(d.get("MAC"))
                            .append(':').append(d.get("IP")).append(':').append(blacklist.contains(d.get("MAC")) ? "0" : "1");
                }
                r.put("AttachDevInfo", info.toString());
                break;
            }
            case "GET_WLAN_ATTACH_INFO": {
                StringBuilder info = new StringBuilder();
                int num = 0;
                for (JSONObject d : devices.values()) {
                    JSONObject w = wifi(d.getString("If").replace("SSID", ""));
                    if (w != null) {
                        info.append(num++ == 0 ? "" : "/").append(d.get("MAC")).append(':').append(d.get("IP"))
                                .append(':').append(w.get("SSID")).append(':').append(d.get("Power"));
                    }
                }
                r.put("Num", String.valueOf(num)).put("Info", info.toString());
                break;
            }
            case "GET_ATTCH_NAME": {
                JSONArray list = new JSONArray();
                for (String m : macs(p)) {
                    list.put(new JSONObject().put("MAC", m).put("Name", devices.get(m).get("Name")));
                }
                r.put("NameList", list);
                break;
            }
            case "SET_ATTCH_NAME":
                if (!devices.containsKey(mac)) {
                    return fail("MAC not exist");
                }
                devices.get(mac).put("Name", p.getString("Name"));
                break;
            case "GET_STA_TRAFFIC": {
                StringBuilder list = new StringBuilder();
                for (String m : macs(p)) {
                    long seconds = (now - devices.get(m).getLong("Since")) / 1000;
                    int rate = blacklist.contains(m) ? 0 : devices.get(m).getInt("Rate");
                    list.append(list.length() == 0 ? "" : "/").append(m).append(':').append(seconds * rate / 8)
                            .append(':').append(seconds * rate);
                }
                r.put("TrafficList", list.toString());
                break;
            }
            case "GET_PON_TRAFFIC": {
                int us = 0;
                int ds = 0;
                for (JSONObject d : devices.values()) {
                    if (!blacklist.contains(d.getString("MAC"))) {
                        int rate = d.getInt("Rate") / 2 + random.nextInt(d.getInt("Rate"));
                        us += rate / 8;
                        ds += rate;
                    }
                }
                r.put("Traffic", us + "/" + ds);
                break;
            }
            case "GET_ATTACH_DEVICE_RIGHT": {
                StringBuilder list = new StringBuilder();
                for (String m : blacklist) {
                    list.append(list.length() == 0 ? "" : "/").append(m).append(":OFF");
                }
                r.put("MACList", list.toString());
                break;
            }
            case "SET_ATTACH_DEVICE_RIGHT":
                if ("OFF".equals(p.getString("InternetAccessRight"))) {
                    blacklist.add(mac);
                } else {
                    blacklist.remove(mac);
                }
                break;
            case "GET_ATTACH_DEVICE_BANDWIDTH":
                if (!devices.containsKey(mac)) {
                    return fail("MAC not exist");
                }
                r.put("UsBandwidth", devices.get(mac).get("Us")).put("DsBandwidth", devices.get(mac).get("Ds"));
                break;
            case "SET_ATTACH_DEVICE_BANDWIDTH":
                if (!devices.containsKey(mac)) {
                    return fail("MAC not exist");
                }
                devices.get(mac).put("Us", p.getInt("UsBandwidth")).put("Ds", p.getInt("DsBandwidth"));
                break;
            case "GET_ATTACH_SPEEDUP":
                if (!devices.containsKey(mac)) {
                    return fail("MAC not exist");
                }
                r.put("Speedup", devices.get(mac).get("Speedup"));
                break;
            case "SET_ATTACH_SPEEDUP":
                if (!devices.containsKey(mac)) {
                    return fail("MAC not exist");
                }
                devices.get(mac).put("Speedup", p.getString("Speedup"));
                break;
            case "GET_PARENTAL_CTRL_TEMPLATES_LIST":
                r.put("Name", new JSONArray(templates.keySet()));
                break;
            case "GET_PARENTAL_CTRL_TEMPLATE":
                if (!templates.containsKey(p.optString("Name"))) {
                    return fail("template not exist");
                }
                r = merge(r, templates.get(p.getString("Name")));
                break;
            case "SET_PARENTAL_CTRL_TEMPLATE": {
                if (!templates.containsKey(p.getString("Name")) && templates.size() >= 8) {
                    return fail("too many templates");
                }
                JSONObject t = new JSONObject();
                for (String key : new String[] {"Name", "Duration", "UrlFilterEnable", "UrlFilterPolicy", "UrlFilterList"}) {
                    t.put(key, p.get(key));
                }
                templates.put(p.getString("Name"), t);
                break;
            }
            case "DEL_PARENTAL_CTRL_TEMPLATE":
                templates.remove(p.getString("Name"));
                attachedTemplates.values().removeIf(n -> n.equals(p.optString("Name")));
                break;
            case "GET_ATTCH_PARENTAL_CTRL": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String> e : attachedTemplates.entrySet()) {
                    list.put(new JSONObject().put("MAC", e.getKey()).put("TemplateName", e.getValue()));
                }
                r.put("TemplateNameList", list);
                break;
            }
            case "SET_ATTCH_PARENTAL_CTRL":
                if (p.optString("TemplateName").isEmpty()) {
                    attachedTemplates.remove(mac);
                } else if (!templates.containsKey(p.getString("TemplateName"))) {
                    return fail("template not exist");
                } else {
                    attachedTemplates.put(mac, p.getString("TemplateName"));
                }
                break;
            case "GET_AP_TRAFFIC_INFO": {
                JSONArray bands = new JSONArray();
                for (Map.Entry<String, JSONObject> e : wifi.entrySet()) {
                    int channel = e.getValue().getInt("Channel");
                    bands.put(new JSONObject().put("RFBandType", "1".equals(e.getKey()) ? "2.4G" : "5G")
                            .put("Enable", e.getValue().get("Enable")).put("CurrentChannel", String.valueOf(channel))
                            .put("TraffincInfo", channel + "," + random.nextInt(60) + ";" + (channel + 4) + ","
                                    + random.nextInt(60)));
                }
                r.put("RFBandInfoList", bands);
                break;
            }
            case "SET_AP_CHANNEL":
                wifi.get("2.4G".equals(p.optString("RFBand")) ? "1" : "5").put("Channel", p.getString("Channel"));
                break;
            case "SET_AP_AUTO_CHANNEL":
                wifi.get("2.4G".equals(p.optString("RFBands")) ? "1" : "5").put("Channel",
                        "2.4G".equals(p.optString("RFBands")) ? "1" : "36");
                break;
            case "QUERY_CPU_INFO":
                r.put("Percent", String.valueOf(5 + random.nextInt(30)));
                break;
            case "QUERY_MEM_INFO":
                r.put("Percent", String.valueOf(30 + random.nextInt(20)));
                break;
            case "GET_TIME_DURATION":
                r.put("SYSDuration", (now - bootTime) / 1000).put("PONDuration", Math.max(0, (now - bootTime) / 1000 - 20))
                        .put("PPPoEDuration", pppoeUp ? Math.max(0, (now - bootTime) / 1000 - 30) : 0);
                break;
            case "GET_PONINFORM_REQ":
                r.put("Temperature", "45").put("Vottage", "3.3").put("Current", "12").put("TXPower", "2.1")
                        .put("RXPower", "-18.5");
                break;
            case "GET_UPGRADE_VERSION": {
                boolean running = upgradeStart != 0;
                if (running && now - upgradeStart > 3000) {
                    version = "V1.0.1";
                    upgradeStart = 0;
                    running = false;
                }
                r.put("CurrentVersion", version).put("TargetVersion", "V1.0.1").put("UpgradeDesc", "Stability fixes")
                        .put("UpgradeState", running ? "UPGRADING" : "V1.0.1".equals(version) ? "OUT_OF_DATE" : "SUCCESS");
                break;
            }
            case "INFORM_UPGRADE":
                upgradeStart = now;
                break;
            case "QUERY_WAN_NUM":
                r.put("Description", pppoe.getString("WANName") + "/2_TR069_R_VID_46");
                break;
            case "QUERY_WAN_INFO":
                if (!pppoe.getString("WANName").equals(p.optString("WANName"))) {
                    return fail("WAN not exist");
                }
                r.put("INDEX", "1").put("IFNAME", "ppp256").put("SERVICELIST", "INTERNET")
                        .put("CONNECTIONTYPE", "IP_Routed").put("VLANID", 41).put("8021P", 0)
                        .put("CONNECTIONSTATUS", pppoeUp ? "Connected" : "Disconnected")
                        .put("IPADDRESS", pppoeUp ? "100.64.10.2" : "").put("SUBNETMASK", "255.255.255.255")
                        .put("GATEWAY", "100.64.0.1").put("DNS1", "100.64.0.53").put("DNS2", "100.64.0.54");
                break;
            case "GET_PPPOE_ACCOUNT":
                r.put("Account", pppoe.get("Account"))
                        .put("Password", encrypt(pppoe.getString("Password"), md5(sha256(md5(ADMIN_PASSWORD)))))
                        .put("DialMode", pppoe.get("DialMode")).put("IdleTime", pppoe.get("IdleTime"));
                break;
            case "SET_PPPOE_ACCOUNT":
                pppoe.put("WANName", p.getString("WANName")).put("Account", p.getString("Account"))
                        .put("Password", decrypt(p.getString("Password"), md5(sha256(md5(ADMIN_PASSWORD)))))
                        .put("DialMode", p.getString("DialMode")).put("IdleTime", p.getInt("IdleTime"));
                break;
            case "SET_PPPOE_ACTION":
                pppoeUp = "Connect".equals(p.optString("Action"));
                break;
            case "PPPOE_DIAG_REQ_BY_WAN":
                r.put("ConnectionStatus", pppoeUp ? "0" : "1").put("WANStatus", pppoeUp ? "Connected" : "Disconnected")
                        .put("ConnectionStatus1", "1").put("WANStatus1", "Unconfigured");
                break;
            case "SET_WLAN_WPS_START":
                if (wifi(p.optString("SSIDIndex")) == null) {
                    return fail("SSID not exist");
                }
                break;
            case "PING_DIAG_REQ":
            case "TRACEROUTE_DIAG_REQ":
                if (!ADMIN_ACCOUNT.equals(p.optString("USER")) || !ADMIN_PASSWORD.equals(p.optString("PASSWORD"))) {
                    return fail("LOCAL_AUTH_FAIL");
                }
                diagnosis = new JSONObject().put("Dest", p.getString("Dest")).put("Count", p.optInt("time", 4))
                        .put("Since", now);
                break;
            case "GET_PING_RESULT":
            case "GET_TRACEROUTE_RESULT": {
                boolean ping = "GET_PING_RESULT".equals(p.optString("CmdType"));
                if (!diagnosis.has("Dest")) {
                    return fail("no diagnosis");
                }
                String status = now - diagnosis.getLong("Since") < 2000 ? "Requested" : "Complete";
                String host = diagnosis.getString("Dest");
                try {
                    host = InetAddress.getByName(host).getHostAddress();
                } catch (Exception e) {
                    status = "Complete".equals(status) ? "Unreachable" : status;
                }
                r.put(ping ? "PingStatus" : "TraceStatus", status);
                if ("Complete".equals(status)) {
                    r.put(ping ? "PingResult" : "TraceResult", ping ? String.valueOf(diagnosis.getInt("Count"))
                            : "1 192.168.1.1 1ms;2 100.64.0.1 4ms;3 " + host + " 9ms");
                }
                break;
            }
            case "HTTP_SPEED_TEST_OVER_TESTSERVER":
                speedTest = new JSONObject().put("status", "2").put("url", p.getString("downloadURL"));
                startDownload(speedTest);
                break;
            case "QUERY_SPEEDTEST_STAT_OVER_TESTSERVER":
                if (!speedTest.has("status")) {
                    return fail("no speed test");
                }
                r = merge(r, speedTest).put("pppoeIP", "100.64.10.2").put("pppoeName", pppoe.get("Account"));
                r.remove("url");
                break;
            default:
                JSONObject answer = smartHome.command(p, r);
                return answer != null ? answer : fail("unknown command " + p.optString("CmdType"));
        }
        return r;
    }

    /**
     * The speed test's download, measured as it goes (kbit/s).
     */
    private void startDownload(final JSONObject test) {
        new Thread(() -> {
            long start = System.currentTimeMillis();
            long bytes = 0;
            String failCode = "0";
            try (java.io.InputStream in = new java.net.URL(test.getString("url")).openStream()) {
                synchronized (this) {
                    test.put("status", "4").put("starttime", String.valueOf(start / 1000));
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes += n;
                    long ms = Math.max(1, System.currentTimeMillis() - start);
                    synchronized (this) {
                        test.put("cspeed", String.valueOf(bytes * 8 / ms)).put("totalsize", String.valueOf(bytes));
                    }
                }
            } catch (Exception e) {
                failCode = "1";
            }
            long ms = Math.max(1, System.currentTimeMillis() - start);
            synchronized (this) {
                try {
                    String speed = String.valueOf(bytes * 8 / ms);
                    test.put("status", "6").put("failcode", failCode).put("aspeed", speed).put("maxspeed", speed)
                            .put("bspeed", "100000").put("endtime", String.valueOf(System.currentTimeMillis() / 1000))
                            .put("totalsize", String.valueOf(bytes)).put("backgroundsize", "0");
                } catch (JSONException ignored) {
                    // not thrown for these values
                }
            }
        }, "stub-gateway-speedtest").start();
    }

    private JSONObject wifi(String index) {
        return wifi.get(index);
    }

    /**
     * @return the MACs the command names, or every device's when it names none
     */
    private List<String> macs(JSONObject p) {
        List<String> list = new ArrayList<>();
        JSONArray asked = p.optJSONArray("MAC");
        for (int i = 0; asked != null && i < asked.length(); i++) {
            if (devices.containsKey(asked.optString(i))) {
                list.add(asked.optString(i));
            }
        }
        if (asked == null || asked.length() == 0) {
            list.addAll(devices.keySet());
        }
        return list;
    }

    private static JSONObject fail(String reason) throws JSONException {
        return new JSONObject().put("Status", "1").put("FailReason", reason);
    }

    private static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
        return into;
    }

    /**
     * Answers one request of the SDK's local plugin.
     */
    synchronized JSONObject local(JSONObject envelope) throws Exception {
        JSONObject p = new JSONObject(new String(Base64.getDecoder().decode(envelope.getString("Parameter")),
                StandardCharsets.UTF_8));
        switch (p.optString("CmdType")) {
            case "BIND_SEARCH":
                challenge = Long.toHexString(random.nextLong());
                return new JSONObject().put("Status", "0").put("MAC", MAC).put("SN", SN).put("ChallengeCode", challenge);
            case "CHECK_PASSWD_PARAM":
                if (!challenge.isEmpty() && sha256(sha256(md5(ADMIN_PASSWORD)) + challenge).equals(p.optString("Token"))) {
                    localToken = p.getString("Token");
                    return new JSONObject().put("Status", "0").put("SN", SN);
                }
                return fail("LOCAL_AUTH_FAIL");
            default:
                if (localToken.isEmpty() || !localToken.equals(p.optString("Token"))) {
                    return fail("LOCAL_AUTH_FAIL");
                }
                return command(p);
        }
    }

    /**
     * Listens for the SDK's local plugin requests on this machine (waiting while another run holds the port).
     */
    public synchronized void listen() {
        if (listening) {
            return;
        }
        listening = true;
        ServerSocket bound = null;
        long giveUp = System.currentTimeMillis() + 120_000;
        while (bound == null) {
            try {
                bound = new ServerSocket(TCPQueue.ONT_PORT, 50, InetAddress.getByName("127.0.0.1"));
            } catch (Exception e) {
                if (System.currentTimeMillis() > giveUp) {
                    throw new IllegalStateException("gateway stand-in can't listen on " + TCPQueue.ONT_PORT
                            + " (is another run holding it?)", e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException stop) {
                    throw new IllegalStateException(stop);
                }
            }
        }
        final ServerSocket server = bound;
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket), "stub-gateway-lan").start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "stub-gateway-lan-accept");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            int first = in.read();
            if (first == 0x16) {
                return; // a TLS hello: this gateway has no SSL
            }
            int length = (first << 24) | (in.read() << 16) | (in.read() << 8) | in.read();
            byte[] body = new byte[length];
            in.readFully(body);
            byte[] reply = local(new JSONObject(new String(body, StandardCharsets.UTF_8))).toString()
                    .getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) (reply.length >>> 24), (byte) (reply.length >> 16), (byte) (reply.length >> 8),
                    (byte) reply.length});
            out.write(reply);
            OutputStream os = s.getOutputStream();
            os.write(out.toByteArray());
            os.flush();
        } catch (Exception e) {
            // the phone went away or sent something else
        }
    }

    static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String sha256(String text) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * The gateway's password cipher: AES/ECB over the zero-padded text, as hexadecimal.
     */
    static String encrypt(String text, String key) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(data.length + 15) / 16 * 16];
        System.arraycopy(data, 0, padded, 0, data.length);
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return hex(cipher.doFinal(padded));
    }

    static String decrypt(String hexText, String key) throws Exception {
        byte[] data = new byte[hexText.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hexText.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8).replace("\0", "");
    }
}
