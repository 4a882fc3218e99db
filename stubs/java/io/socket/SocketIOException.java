package io.socket;

/**
 * Stand-in for the old socket.io-java-client's connection error (see {@link SocketIO}).
 */
public class SocketIOException extends Exception {

    private static final long serialVersionUID = 1L;

    public SocketIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
