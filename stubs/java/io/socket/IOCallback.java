package io.socket;

import org.json.JSONObject;

/**
 * Stand-in for the old socket.io-java-client's connection callback (see {@link SocketIO}).
 */
public interface IOCallback {

    void onDisconnect();

    void onConnect();

    void onMessage(String data, IOAcknowledge ack);

    void onMessage(JSONObject json, IOAcknowledge ack);

    void on(String event, IOAcknowledge ack, Object... args);

    void onError(SocketIOException socketIOException);
}
