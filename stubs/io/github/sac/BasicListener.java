// Stand-in for the socketcluster Java client (io.github.sac, not served by the registry): only the members the
// app calls; own code. Speaks the socketcluster wire protocol (handshake, emit with ack, publish, subscribe,
// ping/pong) over nv-websocket-client.
package io.github.sac;

import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.util.List;
import java.util.Map;

public interface BasicListener {
    void onConnected(Socket socket, Map<String, List<String>> headers);

    void onDisconnected(Socket socket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer);

    void onConnectError(Socket socket, WebSocketException exception);

    void onAuthentication(Socket socket, Boolean status);

    void onSetAuthToken(String token, Socket socket);
}
