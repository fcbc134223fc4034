/*
 * Routes LocalSocket connections to the TouchHelper listening under the address name; unlike a
 * real socket, written bytes reach it only when the stream is first closed.
 */
package device;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the device's local sockets, which the host lacks (its LocalSocket.connect throws
 * "socket not created"). Registered for every run in robolectric.properties. connect reaches the
 * TouchHelper listening under the address's name, and fails as on a device when none listens;
 * the output stream delivers what is written to it when it is closed, one command a connection.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {

    private TouchHelper peer;

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        TouchHelper helper = TouchHelper.at(endpoint.getName());
        if (helper == null) {
            throw new IOException("Connection refused");
        }
        peer = helper;
    }

    @Implementation
    protected boolean isConnected() {
        return peer != null;
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        if (peer == null) {
            throw new IOException("not connected");
        }
        final TouchHelper helper = peer;
        return new ByteArrayOutputStream() {
            private boolean delivered;

            @Override
            public void close() {
                if (!delivered) {
                    delivered = true;
                    helper.receive(toByteArray());
                }
            }
        };
    }

    @Implementation
    protected void close() {
        peer = null;
    }
}
