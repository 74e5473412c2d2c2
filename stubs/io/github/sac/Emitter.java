// Stand-in for the socketcluster Java client (io.github.sac, not served by the registry): only the members the
// app calls; own code. Speaks the socketcluster wire protocol (handshake, emit with ack, publish, subscribe,
// ping/pong) over nv-websocket-client.
package io.github.sac;

public class Emitter {
    public interface Listener {
        void call(String name, Object data);
    }
}
