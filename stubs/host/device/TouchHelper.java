/*
 * Records, per socket name, the ASCII commands delivered to it instead of injecting touches;
 * listen replaces any helper already under that name.
 */
package device;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the running eventOpener, the native root helper that listens on a local socket
 * and injects the touches it is told. This one listens under a socket name and keeps, in order,
 * each command it receives (the bytes of one connection), and nothing more.
 */
public final class TouchHelper {

    private static final Map<String, TouchHelper> LISTENING = new ConcurrentHashMap<>();

    private final String name;
    private final List<String> commands = new ArrayList<>();

    private TouchHelper(String name) {
        this.name = name;
    }

    /** Starts listening under the name, in place of any helper listening there before. */
    public static TouchHelper listen(String name) {
        TouchHelper helper = new TouchHelper(name);
        LISTENING.put(name, helper);
        return helper;
    }

    /** The helper listening under the name, or null when none listens. */
    static TouchHelper at(String name) {
        return LISTENING.get(name);
    }

    public void close() {
        LISTENING.remove(name, this);
    }

    synchronized void receive(byte[] bytes) {
        commands.add(new String(bytes, StandardCharsets.US_ASCII));
    }

    /** The commands received so far, oldest first. */
    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }
}
