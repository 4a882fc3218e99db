package stubs.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.StubServer;

/**
 * Stand-in for the platform's push channel: a socket.io endpoint (Engine.IO 4 over HTTP long-polling, Socket.IO
 * 5 packets) on HTTPS port {@link #PORT} of this machine. A client registers its account with
 * "iAccountRegister"; the platform pushes "refreshMsg" to the accounts of a family when a message is sent to it
 * (an account not registered yet gets it when it registers), and the client acknowledges with "refreshMsgBack".
 */
public final class PushServer {

    public static final int PORT = 10003;

    private static final PushServer INSTANCE = new PushServer();

    private static final String SEPARATOR = "\u001e";

    private final SecureRandom random = new SecureRandom();

    /** Open sessions by sid: the packets waiting for the client's next poll, and its account. */
    private final Map<String, LinkedBlockingQueue<String>> queues = new ConcurrentHashMap<>();

    private final Map<String, String> accounts = new ConcurrentHashMap<>();

    /** Pushes to an account that has no session registered yet, handed over when one registers. */
    private final Map<String, List<String>> waiting = new ConcurrentHashMap<>();

    private PushServer() {
    }

    public static PushServer get() {
        return INSTANCE;
    }

    void start(String host) {
        StubServer.listen(PORT, true);
        StubServer.route(host, PORT, "/socket.io/", request -> {
            String sid = request.query.get("sid");
            if (sid == null) {
                sid = Long.toHexString(random.nextLong());
                queues.put(sid, new LinkedBlockingQueue<>());
                return text("0" + new JSONObject().put("sid", sid).put("upgrades", new JSONArray())
                        .put("pingInterval", 25000).put("pingTimeout", 20000).put("maxPayload", 1000000));
            }
            LinkedBlockingQueue<String> queue = queues.get(sid);
            if (queue == null) {
                return StubServer.Response.text(400, "application/json", "{\"code\":1,\"message\":\"Session ID unknown\"}");
            }
            if ("POST".equals(request.method)) {
                for (String packet : request.text().split(SEPARATOR)) {
                    receive(sid, queue, packet);
                }
                return text("ok");
            }
            // An idle poll is held for up to 20 seconds and then answered with a ping "2". Unlike
            // an Engine.IO 4 server, this stub sends pings only this way, not on the advertised
            // pingInterval, and it never closes a session whose client misses a pong.
            String first = queue.poll(20, TimeUnit.SECONDS);
            List<String> packets = new ArrayList<>();
            packets.add(first == null ? "2" : first);
            queue.drainTo(packets);
            return text(String.join(SEPARATOR, packets));
        });
    }

    private synchronized void receive(String sid, LinkedBlockingQueue<String> queue, String packet) throws Exception {
        // Only connect "40", event "42" and close "1" packets are acted on. Pong "3" packets are
        // ignored in this stub, unlike Engine.IO, which uses them to keep a session alive.
        if (packet.startsWith("40")) {
            queue.add("40" + new JSONObject().put("sid", Long.toHexString(random.nextLong())));
        } else if (packet.startsWith("42")) {
            JSONArray event = new JSONArray(packet.substring(2));
            if ("iAccountRegister".equals(event.optString(0))) {
                accounts.put(sid, event.optString(1));
                List<String> held = waiting.remove(event.optString(1));
                if (held != null) {
                    queue.addAll(held);
                }
            }
        } else if (packet.startsWith("1")) {
            queues.remove(sid);
            accounts.remove(sid);
        }
    }

    /** Sends "refreshMsg" to every open session of the account, or to its first session that registers. */
    synchronized void push(String accountId, JSONObject message) {
        String packet = "42" + new JSONArray().put("refreshMsg").put(message);
        boolean sent = false;
        for (Map.Entry<String, String> session : accounts.entrySet()) {
            LinkedBlockingQueue<String> queue = queues.get(session.getKey());
            if (accountId.equals(session.getValue()) && queue != null) {
                queue.add(packet);
                sent = true;
            }
        }
        if (!sent) {
            waiting.computeIfAbsent(accountId, k -> new ArrayList<>()).add(packet);
        }
    }

    private static StubServer.Response text(Object body) {
        return StubServer.Response.text(200, "text/plain; charset=UTF-8", String.valueOf(body));
    }
}
