package stubs.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.StubServer;

/**
 * Stand-in for the SDK's platform (a server that commands gateways), on HTTPS port {@link #PORT} of this machine:
 * it authenticates the app's users (the app's authorisation code is taken as it comes, since it is the app's
 * own server that issues it; accounts with a password can register and log in), keeps the gateways each user
 * has bound, one family per binding, and relays the gateway commands ({@code rest/TransmissionOnt}) to the
 * bound {@link Gateway}. Replies carry {@code errCode} "0", or one of: 1 bad request, 10002 session not valid,
 * 10003 wrong account or password or code, 10004 gateway not bound, 10005 account exists. The app's default
 * user "demo1" starts with the gateway bound.
 */
public final class Platform {

    public static final int PORT = 9011;

    private static final Platform INSTANCE = new Platform();

    private final SecureRandom random = new SecureRandom();

    /** Accounts by name: password (null for the app's users), families, name, photo, phone, email. */
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();

    /** Sessions: "clientId token" to account. */
    private final Map<String, String> sessions = new LinkedHashMap<>();

    /** Verification codes by session id. */
    private final Map<String, String> codes = new LinkedHashMap<>();

    private int nextFamily = 1;

    /** Maintainers' accounts (maintenance app), by name. */
    private final Map<String, JSONObject> maintainers = new LinkedHashMap<>();

    /** The storage cloud: files (PNG bytes) by folder and name, and its access tokens. */
    private final Map<String, Map<String, byte[]>> files = new LinkedHashMap<>();

    private final java.util.Set<String> storageTokens = new java.util.HashSet<>();

    /** The gateway app store: {appID, appName, appBrief, synopsis, version, fileSize, company}. */
    private JSONArray store;

    /** Apps installed on the gateway: version by app id. */
    private final Map<String, String> installed = new LinkedHashMap<>();

    /** Family messages, oldest first: {sn, familyID, parameter}. */
    private JSONArray messages;

    private Platform() {
        reset();
    }

    /** Factory state (tests call it to begin alike): demo1 with the gateway bound, the maintainer, the app store. */
    public synchronized void reset() {
        try {
            accounts.clear();
            sessions.clear();
            codes.clear();
            nextFamily = 1;
            maintainers.clear();
            files.clear();
            storageTokens.clear();
            installed.clear();
            messages = new JSONArray();
            store = new JSONArray();
            JSONObject demo = newAccount(null);
            demo.getJSONObject("families").put("F0", new JSONObject().put("familyName", "demo1's family")
                    .put("mac", Gateway.MAC));
            accounts.put("demo1", demo);
            maintainers.put("maint", newAccount("maint1234").put("maintainer", true));
            store.put(new JSONObject().put("appID", "parental").put("appName", "Parent care")
                    .put("appBrief", "Screen time for kids").put("synopsis", "Limits the kids' devices by the clock.")
                    .put("version", "1.2.0").put("fileSize", 512).put("company", "Stand-in Apps"));
            store.put(new JSONObject().put("appID", "speedup").put("appName", "Game speed-up")
                    .put("appBrief", "Faster games").put("synopsis", "Gives game traffic the way first.")
                    .put("version", "2.0.1").put("fileSize", 768).put("company", "Stand-in Apps"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Platform get() {
        return INSTANCE;
    }

    /** Answers for {@code host} on {@link #PORT}. */
    public void start(String host) {
        StubServer.listen(PORT, true);
        PushServer.get().start(host);
        StubServer.route(host, PORT, "/rest/", request -> {
            synchronized (this) {
                Map<String, String> q = request.query;
                if ("POST".equals(request.method)) {
                    JSONObject body = new JSONObject(request.text());
                    q = new LinkedHashMap<>();
                    for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        q.put(key, body.getString(key));
                    }
                }
                String method = request.path.substring("/rest/".length());
                if ("plugins/acme.zip".equals(method)) {
                    return new StubServer.Response(200, "application/zip", plugin());
                }
                if ("storage/1.0/file".equals(method)) {
                    Map<String, byte[]> folder = storageTokens.contains(q.get("access_token"))
                            ? files.get(folder(q.get("name"))) : null;
                    byte[] file = folder == null ? null : folder.get(q.get("name"));
                    return file == null ? StubServer.Response.text(404, "text/plain", "no such file")
                            : new StubServer.Response(200, "image/png", file);
                }
                return StubServer.Response.json(answer(method, q));
            }
        });
    }

    private JSONObject answer(String method, Map<String, String> q) throws Exception {
        switch (method) {
            case "checkLoginNew":
                return checkLogin(q);
            case "registerAPPToServer":
                return register(q);
            case "getVerifyCode":
                return verifyCode(q);
            case "modificationPassword": {
                JSONObject user = accounts.get(q.get("username"));
                if (user == null || !user.optString("password").equals(q.get("oldpassword"))) {
                    return error("10003", "wrong account or password");
                }
                user.put("password", q.get("newpasswordkey"));
                return ok();
            }
            case "maintainapp/1.0/maintainers/login":
                return maintainerLogin(q);
            case "storage/oauth/2.0/token":
                if (!"stand-in-storage".equals(q.get("client_id")) || !"storage1234".equals(q.get("client_secret"))) {
                    return error("10003", "wrong storage account");
                }
                String storageToken = Long.toHexString(random.nextLong());
                storageTokens.add(storageToken);
                return ok().put("access_token", storageToken);
            case "storage/1.0/fileList":
            case "storage/1.0/delete":
            case "storage/1.0/fileIcon":
                return storageTokens.contains(q.get("access_token")) ? storage(method, q)
                        : error("10002", "storage token not valid");
            case "findPassword":
                if (!accounts.containsKey(q.get("bindingParam"))) {
                    return error("10003", "no such account");
                }
                if (!checkCode(q)) {
                    return error("10003", "wrong verification code");
                }
                accounts.get(q.get("bindingParam")).put("password", q.get("psw"));
                return ok();
            default:
                break;
        }
        String account = sessions.get(q.get("clientId") + " " + q.get("token"));
        if (account == null) {
            return error("10002", "session not valid");
        }
        JSONObject user = accounts.containsKey(account) ? accounts.get(account) : maintainers.get(account);
        switch (method) {
            case "loginOut":
            case "maintainapp/1.0/maintainers/logout":
                sessions.remove(q.get("clientId") + " " + q.get("token"));
                return ok();
            case "deviceChannel":
            case "maintainapp/1.0/smarthome/smartgateway/transmissionOnt":
                return relay(user, q);
            case "maintainapp/1.0/smarthome/smartgateway/basic":
                return find(q);
            case "queryApp":
            case "getAppVersionInfo":
            case "AppOperation":
                return apps(method, user, q);
            case "notifyMsgToFamily":
                return notifyFamily(user, q);
            case "queryNewFamilyNews":
                return familyNews(user, q);
            case "app/1.0/storage/query":
                return ok().put("parameter", new JSONObject().put("domain", "https://127.0.0.1:" + PORT)
                        .put("account", "stand-in-storage").put("password", "storage1234").toString());
            case "app/1.0/smartgateway/query":
                return bound(user, q.get("MAC")) ? ok().put("MAC", Gateway.MAC).put("SN", Gateway.SN)
                        .put("onlineStatus", "ONLINE") : error("10004", "gateway not bound to this user");
            case "app/1.0/tunserver/query":
                return ok().put("server", "turn:127.0.0.1:3478").put("username", user.get("id"))
                        .put("password", Long.toHexString(random.nextLong()));
            case "bindNew":
                if (!Gateway.MAC.equalsIgnoreCase(q.get("MAC"))) {
                    return error("10004", "no such gateway");
                }
                String familyId = "F" + nextFamily++;
                user.getJSONObject("families").put(familyId, new JSONObject().put("familyName", q.get("familyName"))
                        .put("mac", Gateway.MAC));
                return bindings(user).put("createFamilyID", familyId);
            case "delFamily":
                if (user.getJSONObject("families").remove(q.get("familyID")) == null) {
                    return error("10004", "no such family");
                }
                return bindings(user);
            case "TransmissionOnt":
                return relay(user, q);
            case "queryOntSWVersion":
            case "upgradeOntSWVersion": {
                JSONObject relayed = relay(user, q);
                JSONObject reply = new JSONObject(new String(Base64.getDecoder().decode(
                        relayed.optString("return_Parameter", "e30=")), StandardCharsets.UTF_8));
                for (java.util.Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    relayed.put(key, reply.get(key));
                }
                return relayed;
            }
            case "systemSettingAPP":
                return systemSetting(user, new JSONObject(q.get("systemPara")));
            default:
                return error("1", "unknown method " + method);
        }
    }

    private JSONObject checkLogin(Map<String, String> q) throws Exception {
        String account;
        if (q.containsKey("authCode")) {
            account = q.get("account");
            if (account == null || account.isEmpty()) {
                return error("1", "no account");
            }
            if (!accounts.containsKey(account)) {
                accounts.put(account, newAccount(null));
            }
        } else if (q.containsKey("password")) {
            account = q.get("account");
            JSONObject user = accounts.get(account);
            if (user == null || !q.get("password").equals(user.optString("password"))) {
                return error("10003", "wrong account or password");
            }
        } else {
            String session = q.get("clientId") + " " + q.get("token");
            if (!sessions.containsKey(session)) {
                return error("10002", "session not valid");
            }
            return bindings(accounts.get(sessions.get(session)));
        }
        String clientId = Long.toHexString(random.nextLong());
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(clientId + " " + token, account);
        return bindings(accounts.get(account)).put("returnClientId", clientId).put("returnToken", token);
    }

    private JSONObject newAccount(String password) throws JSONException {
        return new JSONObject().put("id", "A" + Math.abs(random.nextInt())).put("password", password)
                .put("families", new JSONObject()).put("name", "").put("photo", "").put("phone", "").put("email", "");
    }

    /**
     * The account's id and what it has bound.
     */
    private JSONObject bindings(JSONObject user) throws Exception {
        JSONArray families = new JSONArray();
        JSONArray onts = new JSONArray();
        JSONArray pppoe = new JSONArray();
        JSONObject map = user.getJSONObject("families");
        for (java.util.Iterator<String> ids = map.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject family = map.getJSONObject(id);
            families.put(new JSONObject().put("familyID", id).put("familyName", family.get("familyName"))
                    .put("state", "ACTIVE").put("adminAccountId", user.get("id")));
            JSONObject system = Gateway.get().command(new JSONObject().put("CmdType", "GET_HG_SYSTEM_INFO"));
            JSONObject ontName = Gateway.get().command(new JSONObject().put("CmdType", "GET_ONT_NAME"));
            JSONObject account = Gateway.get().command(new JSONObject().put("CmdType", "GET_PPPOE_ACCOUNT"));
            onts.put(new JSONObject().put("sn", Gateway.SN).put("mac", family.get("mac")).put("familyID", id)
                    .put("ontName", ontName.get("Name")).put("model", system.get("ProductClass")).put("vendor", "Stand-in")
                    .put("LOID", "").put("PlatformID", "1").put("devict_type", "ONT").put("initialConfig", "1")
                    .put("PPPoEAccount", account.get("Account")).put("isIntellONT", "1"));
            pppoe.put(new JSONObject().put("familyID", id).put("PPPoEAccount", account.get("Account")));
        }
        return ok().put("accountID", user.get("id")).put("bindFamilyList", families).put("bindONTList", onts)
                .put("bindPPPoEList", pppoe);
    }

    /** Whether the user (a maintainer: any) may reach the gateway. */
    private static boolean bound(JSONObject user, String mac) throws JSONException {
        boolean bound = user.optBoolean("maintainer");
        JSONObject map = user.getJSONObject("families");
        for (java.util.Iterator<String> ids = map.keys(); ids.hasNext(); ) {
            bound |= map.getJSONObject(ids.next()).getString("mac").equalsIgnoreCase(mac);
        }
        return bound;
    }

    private JSONObject relay(JSONObject user, Map<String, String> q) throws Exception {
        if (!bound(user, q.get("MAC"))) {
            return error("10004", "gateway not bound to this user");
        }
        JSONObject parameter = new JSONObject(new String(Base64.getDecoder().decode(q.get("Parameter")),
                StandardCharsets.UTF_8));
        JSONObject reply = Gateway.get().command(parameter);
        return ok().put("return_Parameter", Base64.getEncoder().encodeToString(
                reply.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The smart-home plugin of the gateway's devices (see PluginManager for its plugin.xml), with a widget page.
     */
    private static byte[] plugin() throws Exception {
        String xml = "<plugin name='acme'><products brand='Acme' manufacturer='acme' manufacturerResource='Acme Co.'>"
                + "<product name='smartPlug' title='Plug' status='switch.state'><class name='switch' default='true'>"
                + "<action name='on' title='On'/><action name='off' title='Off'/></class></product>"
                + "<product name='ipCamera' title='Camera'><class name='ipCamera' default='true'>"
                + "<action name='snapshot' title='Snapshot'/></class></product>"
                + "<product name='doorSensor' title='Door'><class name='contactSensor' default='true'>"
                + "<alarm name='open' title='Opened'/></class></product></products>"
                + "<widget name='devices' title='Devices' path='widgets/devices.html'/></plugin>";
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("plugin.xml"));
            out.write(xml.getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new java.util.zip.ZipEntry("widgets/devices.html"));
            out.write("<html><body><script>AppJsBridge.getSmartDeviceList('show', 'fail');</script></body></html>"
                    .getBytes(StandardCharsets.UTF_8));
        }
        return zip.toByteArray();
    }

    private JSONObject maintainerLogin(Map<String, String> q) throws Exception {
        String name = q.get("account");
        if (name == null) {
            String session = q.get("clientId") + " " + q.get("token");
            return maintainers.containsKey(sessions.get(session)) ? ok() : error("10002", "session not valid");
        }
        JSONObject maintainer = maintainers.get(name);
        if (maintainer == null || !maintainer.getString("password").equals(q.get("password"))) {
            return error("10003", "wrong account or password");
        }
        String clientId = Long.toHexString(random.nextLong());
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(clientId + " " + token, name);
        return ok().put("returnClientId", clientId).put("returnToken", token);
    }

    private JSONObject find(Map<String, String> q) throws Exception {
        JSONObject account = Gateway.get().command(new JSONObject().put("CmdType", "GET_PPPOE_ACCOUNT"));
        if (!Gateway.MAC.equalsIgnoreCase(q.get("mac")) && !Gateway.SN.equals(q.get("gponSn"))
                && !account.getString("Account").equals(q.get("pppoeAccount"))) {
            return error("10004", "no such gateway");
        }
        JSONObject system = Gateway.get().command(new JSONObject().put("CmdType", "GET_HG_SYSTEM_INFO"));
        return ok().put("deviceID", Gateway.MAC).put("mac", Gateway.MAC).put("gponSN", Gateway.SN).put("SN", Gateway.SN)
                .put("pppoeAccount", account.get("Account")).put("vendor", "Stand-in").put("model", system.get("ProductClass"))
                .put("version", system.get("SWVersion")).put("state", "ONLINE");
    }

    private JSONObject apps(String method, JSONObject user, Map<String, String> q) throws Exception {
        if (!user.getJSONObject("families").has(String.valueOf(q.get("familyID")))) {
            return error("10004", "gateway not bound to this user");
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < store.length(); i++) {
            JSONObject app = store.getJSONObject(i);
            String id = app.getString("appID");
            if ("queryApp".equals(method)) {
                list.put(new JSONObject().put("appID", id).put("appName", app.get("appName"))
                        .put("appBrief", app.get("appBrief")).put("imageAbstract", "")
                        .put("appStatus", installed.containsKey(id) ? "2" : "1"));
            } else if (id.equals(q.get("appID"))) {
                if ("getAppVersionInfo".equals(method)) {
                    list.put(new JSONObject().put("synopsis", app.get("synopsis")).put("pluginIDList", new JSONArray()
                            .put(new JSONObject().put("fileSize", app.get("fileSize")).put("version", app.get("version"))
                                    .put("company", app.get("company")))));
                } else if ("install".equals(q.get("operation")) || "upgrade".equals(q.get("operation"))) {
                    installed.put(id, app.getString("version"));
                } else if (installed.remove(id) == null) {
                    return error("1", "app not installed");
                }
            }
        }
        if ("AppOperation".equals(method)) {
            return ok();
        }
        return list.length() == 0 ? error("1", "no such app") : ok().put("appList", list.toString());
    }

    private JSONObject notifyFamily(JSONObject user, Map<String, String> q) throws Exception {
        String familyId = q.get("familyID");
        if (!user.getJSONObject("families").has(String.valueOf(familyId))) {
            return error("10004", "no such family");
        }
        JSONObject chat = new JSONObject(new String(Base64.getMimeDecoder().decode(q.get("parameter")),
                StandardCharsets.UTF_8));
        int sn = messages.length() + 1;
        JSONObject parameter = new JSONObject().put("msgId", String.valueOf(sn)).put("msgType", "FAMILY")
                .put("msgContent", new JSONObject().put("content", chat.optString("chatInfo")).put("msgEvent", "chat")
                        .put("from", user.get("id")).toString());
        messages.put(new JSONObject().put("sn", sn).put("familyID", familyId).put("parameter", parameter));
        for (JSONObject member : accounts.values()) {
            if (member.getJSONObject("families").has(familyId)) {
                PushServer.get().push(member.getString("id"), new JSONObject().put("parameter", parameter));
            }
        }
        return ok();
    }

    private JSONObject familyNews(JSONObject user, Map<String, String> q) throws Exception {
        String familyId = q.get("familyId");
        if (!user.getJSONObject("families").has(String.valueOf(familyId))) {
            return error("10004", "no such family");
        }
        String mode = q.get("queryMode");
        long reference = q.containsKey("referenceSN") ? Long.parseLong(q.get("referenceSN")) : -1;
        java.util.List<String> wanted = java.util.Arrays.asList(String.valueOf(q.get("snList")).replaceAll("[^0-9,]", "")
                .split(","));
        JSONArray list = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            long sn = message.getLong("sn");
            boolean pick = "2".equals(mode) ? wanted.contains(String.valueOf(sn))
                    : reference < 0 || ("0".equals(mode) ? sn < reference : sn > reference);
            if (familyId.equals(message.getString("familyID"))
                    && q.get("msgType").equals(message.getJSONObject("parameter").getString("msgType")) && pick) {
                list.put(new JSONObject().put("parameter", message.get("parameter")));
            }
        }
        return ok().put("MsgList", list);
    }

    /** Stores a camera's snapshot (a small picture) in the storage cloud. */
    synchronized void store(String folder, String name) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(40, 90, 160));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        files.computeIfAbsent(folder, k -> new LinkedHashMap<>()).put(folder + "/" + name, png.toByteArray());
    }

    private static String folder(String name) {
        return name == null || name.lastIndexOf('/') < 0 ? "" : name.substring(0, name.lastIndexOf('/'));
    }

    private JSONObject storage(String method, Map<String, String> q) throws Exception {
        if ("storage/1.0/fileList".equals(method)) {
            Map<String, byte[]> folder = files.getOrDefault(q.get("folderName"), new LinkedHashMap<>());
            java.util.List<String> names = new java.util.ArrayList<>(folder.keySet());
            java.util.Collections.reverse(names);
            int size = Integer.parseInt(q.get("pageSize"));
            int from = (Integer.parseInt(q.get("pageNum")) - 1) * size;
            JSONArray list = new JSONArray();
            for (String name : names.subList(Math.min(from, names.size()), Math.min(from + size, names.size()))) {
                String stamp = name.replaceAll(".*-(\\d+)\\.png$", "$1");
                list.put(new JSONObject().put("name", name).put("size", String.valueOf(folder.get(name).length))
                        .put("createTime", stamp));
            }
            return ok().put("fileList", list.toString());
        }
        Map<String, byte[]> folder = files.get(folder(q.get("name")));
        byte[] file = folder == null ? null : folder.get(q.get("name"));
        if (file == null) {
            return error("1", "no such file");
        }
        if ("storage/1.0/delete".equals(method)) {
            folder.remove(q.get("name"));
            return ok();
        }
        return ok().put("icon", q.get("name")).put("size", String.valueOf(file.length))
                .put("md5", Base64.getEncoder().encodeToString(file));
    }

    private JSONObject register(Map<String, String> q) throws Exception {
        String account = q.get("bindingParam");
        if (accounts.containsKey(account)) {
            return error("10005", "account exists");
        }
        if (!checkCode(q)) {
            return error("10003", "wrong verification code");
        }
        accounts.put(account, newAccount(q.get("psw")));
        return ok();
    }

    /**
     * A new verification code: drawn in the reply's picture for a registration, otherwise "sent" to the
     * account's phone or mail (this stand-in prints it).
     */
    private JSONObject verifyCode(Map<String, String> q) throws Exception {
        String sessionId = Long.toHexString(random.nextLong());
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(sessionId, code);
        JSONObject reply = ok().put("sessionId", sessionId);
        if (q.containsKey("account")) {
            System.out.println("[stand-in platform] verification code for " + q.get("account") + ": " + code);
            return reply;
        }
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        g.drawString(code, 12, 22);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return reply.put("verifyCode", Base64.getEncoder().encodeToString(png.toByteArray()));
    }

    private boolean checkCode(Map<String, String> q) {
        String code = codes.remove(q.get("sessionID"));
        return code != null && code.equals(q.get("securityCode"));
    }

    private JSONObject systemSetting(JSONObject user, JSONObject para) throws Exception {
        switch (para.optString("setType")) {
            case "SET_USER_PHOTO":
                user.put("photo", para.getString("photo"));
                return ok().put("systemParaResult", new JSONObject().put("photoMD5", photoMd5(user)).toString());
            case "GET_USER_PHOTO":
                return ok().put("systemParaResult", new JSONObject().put("photoMD5", photoMd5(user))
                        .put("photo", user.get("photo")).toString());
            case "SET_USER_INFO":
                user.put("name", para.getString("name"));
                return ok();
            case "GET_USER_INFO":
                return ok().put("systemParaResult", new JSONObject().put("photoMD5", photoMd5(user))
                        .put("name", user.get("name")).toString());
            case "SET_BIND_ACCOUNT": {
                JSONObject bind = para.getJSONArray("bindInfoList").getJSONObject(0);
                Map<String, String> check = new LinkedHashMap<>();
                check.put("sessionID", bind.optString("sessionID"));
                check.put("securityCode", bind.optString("securityCode"));
                if (!checkCode(check)) {
                    return error("10003", "wrong verification code");
                }
                user.put("1".equals(bind.optString("bindType")) ? "phone" : "email", bind.getString("bindingParam"));
                return ok();
            }
            case "GET_BIND_ACCOUNT": {
                JSONArray list = new JSONArray();
                list.put(new JSONObject().put("bindType", "1").put("bindingParam", user.get("phone")));
                list.put(new JSONObject().put("bindType", "2").put("bindingParam", user.get("email")));
                return ok().put("systemParaResult", new JSONObject().put("bindInfoList", list.toString()).toString());
            }
            default:
                return error("1", "unknown setType");
        }
    }

    private static String photoMd5(JSONObject user) throws Exception {
        return user.optString("photo").isEmpty() ? "" : Gateway.md5(user.getString("photo"));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("errCode", "0");
    }

    private static JSONObject error(String code, String desc) throws JSONException {
        return new JSONObject().put("errCode", code).put("errDesc", desc);
    }
}
