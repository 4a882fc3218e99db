package io.socket;

/**
 * Stand-in for the old socket.io-java-client's acknowledgement of a received event, handing on to the
 * served io.socket:socket.io-client (its Ack).
 */
public interface IOAcknowledge {

    void ack(Object... args);
}
