// Stand-in for the socketcluster Java client (io.github.sac, not served by the registry): only the members the
// app calls; own code. Speaks the socketcluster wire protocol (handshake, emit with ack, publish, subscribe,
// ping/pong) over nv-websocket-client.
package io.github.sac;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Socket {
    private final String url;
    private final AtomicInteger cid = new AtomicInteger(0);
    private final Map<Integer, Object[]> acks = new HashMap<>();
    private final Map<String, Channel> channels = new HashMap<>();
    private BasicListener listener;
    private ReconnectStrategy strategy;
    private String authToken;
    private WebSocket ws;
    private volatile boolean userDisconnected;

    public Socket(String url) {
        this.url = url;
    }

    public void setListener(BasicListener listener) {
        this.listener = listener;
    }

    public void setReconnection(ReconnectStrategy strategy) {
        this.strategy = strategy;
    }

    public void setAuthToken(String token) {
        this.authToken = token;
    }

    public WebSocketState getCurrentState() {
        return ws == null ? WebSocketState.CLOSED : ws.getState();
    }

    public void connect() {
        userDisconnected = false;
        try {
            ws = new WebSocketFactory().createSocket(url);
        } catch (java.io.IOException e) {
            if (listener != null) {
                listener.onConnectError(this, new WebSocketException(com.neovisionaries.ws.client.WebSocketError.SOCKET_CONNECT_ERROR, e.getMessage()));
            }
            return;
        }
        ws.addListener(new WebSocketAdapter() {
            @Override
            public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
                if (strategy != null) {
                    strategy.setAttemptsMade(0);
                }
                JSONObject data = new JSONObject();
                data.put("authToken", authToken == null ? JSONObject.NULL : authToken);
                JSONObject handshake = new JSONObject();
                handshake.put("event", "#handshake");
                handshake.put("data", data);
                int id = cid.incrementAndGet();
                handshake.put("cid", id);
                synchronized (acks) {
                    acks.put(id, new Object[]{"#handshake", null});
                }
                websocket.sendText(handshake.toString());
                if (listener != null) {
                    listener.onConnected(Socket.this, headers);
                }
            }

            @Override
            public void onTextMessage(WebSocket websocket, String text) {
                onText(text);
            }

            @Override
            public void onConnectError(WebSocket websocket, WebSocketException exception) {
                if (listener != null) {
                    listener.onConnectError(Socket.this, exception);
                }
                reconnect();
            }

            @Override
            public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame,
                    WebSocketFrame clientCloseFrame, boolean closedByServer) {
                if (listener != null) {
                    listener.onDisconnected(Socket.this, serverCloseFrame, clientCloseFrame, closedByServer);
                }
                reconnect();
            }
        });
        try {
            ws.connect();
        } catch (WebSocketException e) {
            // a synchronous connect reports its failure only by this exception (nv-websocket calls the
            // adapter's onConnectError for asynchronous connects alone)
            if (listener != null) {
                listener.onConnectError(this, e);
            }
            reconnect();
        }
    }

    private void reconnect() {
        if (userDisconnected || strategy == null) {
            return;
        }
        strategy.processValues();
        if (strategy.areAttemptsComplete()) {
            return;
        }
        try {
            // The wait before retrying is a Thread.sleep on whichever thread called reconnect, so
            // a failed synchronous connect keeps the caller of connect blocked through every delay
            // and retry, and a drop blocks the websocket callback thread the same way; the
            // socketcluster Java client instead schedules the next connect on a Timer and returns
            // at once.
            Thread.sleep(strategy.getDelay());
        } catch (InterruptedException e) {
            return;
        }
        if (!userDisconnected) {
            connect();
        }
    }

    public void disconnect() {
        userDisconnected = true;
        if (ws != null) {
            ws.disconnect();
        }
    }

    private void onText(String text) {
        if ("#1".equals(text)) {
            if (ws != null) {
                ws.sendText("#2");
            }
            return;
        }
        try {
            JSONObject msg = new JSONObject(text);
            Object data = msg.opt("data");
            if (msg.has("rid")) {
                Object[] pending;
                synchronized (acks) {
                    pending = acks.remove(msg.optInt("rid"));
                }
                if (pending == null) {
                    return;
                }
                Object error = msg.isNull("error") ? null : msg.opt("error");
                if ("#handshake".equals(pending[0])) {
                    boolean authenticated = data instanceof JSONObject && ((JSONObject) data).optBoolean("isAuthenticated");
                    if (listener != null) {
                        listener.onAuthentication(this, authenticated);
                    }
                } else if (pending[1] != null) {
                    ((Ack) pending[1]).call((String) pending[0], error, data == JSONObject.NULL ? null : data);
                }
                return;
            }
            String event = msg.optString("event");
            if ("#publish".equals(event) && data instanceof JSONObject) {
                String channelName = ((JSONObject) data).optString("channel");
                Channel channel;
                synchronized (channels) {
                    channel = channels.get(channelName);
                }
                if (channel != null && channel.messageListener != null) {
                    channel.messageListener.call(channelName, ((JSONObject) data).opt("data"));
                }
            } else if ("#setAuthToken".equals(event) && data instanceof JSONObject) {
                if (listener != null) {
                    listener.onSetAuthToken(((JSONObject) data).optString("token"), this);
                }
            } else if ("#removeAuthToken".equals(event)) {
                authToken = null;
            }
        } catch (JSONException e) {
            // not a socketcluster message: ignored
        }
    }

    private static Object toWire(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof Number
                || value instanceof Boolean) {
            return value;
        }
        String text = value.toString();
        try {
            Object parsed = new JSONTokener(text).nextValue();
            if (parsed instanceof JSONObject || parsed instanceof JSONArray) {
                return parsed;
            }
        } catch (JSONException e) {
            // plain text
        }
        return text;
    }

    private void send(String event, Object data, Ack ack) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("event", event);
            msg.put("data", toWire(data));
            int id = cid.incrementAndGet();
            msg.put("cid", id);
            if (ack != null) {
                synchronized (acks) {
                    acks.put(id, new Object[]{event, ack});
                }
            }
            if (ws != null && ws.isOpen()) {
                ws.sendText(msg.toString());
            } else if (ack != null) {
                synchronized (acks) {
                    acks.remove(id);
                }
                ack.call(event, "Socket is not open", null);
            }
        } catch (JSONException e) {
            if (ack != null) {
                ack.call(event, e.getMessage(), null);
            }
        }
    }

    public Socket emit(String event, Object data, Ack ack) {
        send(event, data, ack);
        return this;
    }

    public Socket emit(String event, Object data) {
        send(event, data, null);
        return this;
    }

    public Channel createChannel(String name) {
        synchronized (channels) {
            Channel channel = channels.get(name);
            if (channel == null) {
                channel = new Channel(name);
                channels.put(name, channel);
            }
            return channel;
        }
    }

    public List<Channel> getChannels() {
        synchronized (channels) {
            return new ArrayList<>(channels.values());
        }
    }

    public class Channel {
        private final String channelName;
        private Emitter.Listener messageListener;

        Channel(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelName() {
            return channelName;
        }

        private JSONObject channelData(Object data, boolean withData) {
            JSONObject o = new JSONObject();
            try {
                o.put("channel", channelName);
                if (withData) {
                    o.put("data", toWire(data));
                }
            } catch (JSONException e) {
                // keys are plain strings
            }
            return o;
        }

        public void subscribe() {
            send("#subscribe", channelData(null, false), null);
        }

        public void subscribe(Ack ack) {
            send("#subscribe", channelData(null, false), ack);
        }

        public void unsubscribe() {
            send("#unsubscribe", channelName, null);
            synchronized (channels) {
                channels.remove(channelName);
            }
        }

        public void unsubscribe(Ack ack) {
            send("#unsubscribe", channelName, ack);
            synchronized (channels) {
                channels.remove(channelName);
            }
        }

        public void publish(Object data) {
            send("#publish", channelData(data, true), null);
        }

        public void publish(Object data, Ack ack) {
            send("#publish", channelData(data, true), ack);
        }

        public void onMessage(Emitter.Listener listener) {
            this.messageListener = listener;
        }
    }
}
