package com.adobe.target.mobile;

import static com.adobe.target.mobile.TargetConstants.extensionName;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;

import io.github.sac.Ack;
import io.github.sac.BasicListener;
import io.github.sac.Emitter;
import io.github.sac.ReconnectStrategy;
import io.github.sac.Socket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The component that connects to narada and communicates metadata. It bind method
 * is an entry point for external clients to connect to this service. Narada client
 * is basically a socket that is around to listen messages from other clients connected
 * to it.
 *
 */
public class NaradaClientService extends Service implements ServiceClient {
    private final IBinder binder = new LocalBinder();
    private static final TargetPreferences settings = TargetPreferences.getInstance();

    /**
     * A single-thread executor shared by every instance, so socket connects run one at a time, in
     * submission order, off the calling thread.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private static boolean foregroundSuppressed = false;
    private String tenantCode;
    private boolean clientSubscribed;
    private boolean presenceSubscribed;
    private static JsonFactory messageFactory = new DefaultJsonFactory();
    private AuthData authPayload;
    private Socket socket;
    private DeviceData session;
    private Socket.Channel clientChannel;
    private Socket.Channel tenantChannel;
    private Socket.Channel presenceChannel;
    private Socket.Channel webClientChannel;
    private ReconnectStrategy reconnectStrategy;
    private ArrayList<StateListener> stateListeners = new ArrayList<>();
    private ArrayList<ClientListener> listeners = new ArrayList<>();
    /**
     * This fires once after 2000 ms, and onTick does nothing. checkSelection starts it; a SELECTED
     * reply or shutdown cancels it. If neither comes in time, the device is marked unselected and
     * the web client channel is dropped.
     */
    private CountDownTimer selectionTimer = new CountDownTimer(2000, 2000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            settings.setNaradaSelected(false);
            setState(ClientState.DESELECTED);
        }
    };
    /**
     * The channel id is this instance's toString, so each service instance gets its own
     * notification channel. buildNotification must use the same id.
     */
    String notificationChannelId = this.toString();
    /**
     * States of the client.
     *
     */
    public enum ClientState {
        CONNECTED,
        DISCONNECTED,
        SELECT,
        SELECTED,
        DESELECTED
    }

    /**
     * The message type and their usage:
     * <ul>
     *     <li>AD - Advertisement from Authoring client</li>
     *     <li>SELECT - Selection request from Authoring client to this device</li>
     *     <li>SELECT_ACK - Acknowledgement from this device about selection</li>
     *     <li>CHECK_SELECTED - Request from this device to check its selection status;
     *     it is deselected if no answer arrives within 2 seconds</li>
     *     <li>SELECTED - Response form Authoring client about selection status</li>
     *     <li>DESELECT - Request to deselect from Authoring client</li>
     *     <li>DESELECT_ACK - Acknowledgement from this device that deselect was processed</li>
     *     <li>OFFER - Updated Target offers</li>
     *     <li>METADATA - Metadata shared by Delivery client</li>
     *     <li>METADATA_REQUEST - Request for metadata some client</li>
     * </ul>
     *
     */
    public enum MessageType {
        AD,
        SELECT,
        SELECT_ACK,
        CHECK_SELECTED,
        SELECTED,
        DESELECT,
        DESELECT_ACK,
        OFFER,
        METADATA,
        METADATA_REQUEST
    }

    /**
     * The client listener for callbacks to the Delivery client.
     *
     */
    public interface ClientListener {
        void onOffer(int action, JsonFactory.JsonArray offer);
        void onMetadataRequest();
    }

    /**
     * Receives each state change passed to notifyState, including those from setState.
     */
    public interface StateListener {
        void onStateChanged(ClientState state);
    }

    /**
     * Class used for the client to access the service methods.
     *
     */
    public class LocalBinder extends Binder {
        public NaradaClientService getService() {
            return NaradaClientService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel must exist before startForeground, because the notification posted there
        // refers to notificationChannelId.
        createNotificationChannel();
        if (!foregroundSuppressed) {
            // startForeground needs a non-zero notification id.
            startForeground(1555, buildNotification());
        }
        // 1 is Service.START_STICKY, so the system may recreate the service after killing it and
        // call this with a null intent.
        return 1;
    }

    private void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        CharSequence name = AppInfoProvider.getAppName(getApplicationContext());
        NotificationChannel mChannel;
        mChannel = new NotificationChannel(notificationChannelId, name, importance);
        mChannel.setDescription("Target Mobile notifications");
        notificationManager.createNotificationChannel(mChannel);
    }

    private Notification buildNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelId);

        // Create the notification

        return builder.setOngoing(true)
                .setContentTitle("Adobe Target Authoring")
                .setContentText("Authoring In Progress").build();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The platform calls onUnbind once all clients have unbound, so the last client leaving
        // ends the connection and stops the service.
        shutdown();
        return super.onUnbind(intent);
    }

    /**
     * Connect to the Authoring server using the stored configuration.
     *
     * @param deeplink the application deeplink of the current location
     */
    @Override
    public void selectView(String deeplink) {
        TargetLog.debug(extensionName, "Connecting, deeplink: " + deeplink);

        // Only the first call builds the socket. Later calls do nothing while a socket exists, so
        // a new deeplink is not used until shutdown clears the socket.
        if (socket == null) {

            Map<String, String> config = settings.getConfigData();

            // Without config there is no tenant code to name channels after. No socket is created,
            // so a later call can try again.
            if (TargetUtils.isMapEmpty(config)) {
                TargetLog.error(extensionName, "Cannot connect to Narada, as config data is null");
                return;
            }

            tenantCode = config.get("target.clientCode");

            // The deeplink is carried in the auth payload. Its auth token later decides which of
            // the two auth events is emitted.
            authPayload = new AuthData(settings.getNaradaClientId(), deeplink, tenantCode, config.get("experienceCloud.org"));

            socket = new Socket(TargetUtils.getSocketClusterUrl());
            // Retries every 2000 ms for at most 30 attempts, about 60 seconds, before
            // onConnectError shuts the service down.
            reconnectStrategy = new ReconnectStrategy().setDelay(2000).setMaxAttempts(30);

            socket.setListener(new BasicListener() {

                @Override
                public void onConnected(Socket socket, Map<String, List<String>> map) {
                    TargetLog.debug(extensionName, "Connected to Authoring Server");
                }

                @Override
                public void onSetAuthToken(String token, Socket socket) {
                    socket.setAuthToken(token);
                }

                @Override
                public void onDisconnected(Socket socket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
                    TargetLog.debug(extensionName, "Disconnected to Authoring Server");
                    // Selection is not kept across a disconnect. After the next authentication,
                    // checkSelection asks for it again.
                    settings.setNaradaSelected(false);
                    notifyState(ClientState.DISCONNECTED);
                }

                @Override
                public void onConnectError(Socket socket, WebSocketException e) {
                    TargetLog.error(extensionName, "Connect error: " + e.getMessage());

                    // While attempts remain, connect errors are only logged. Shutdown happens once
                    // all attempts are used.
                    if (reconnectStrategy.areAttemptsComplete()) {
                        shutdown();
                    }
                }

                @Override
                public void onAuthentication(Socket socket, Boolean status) {
                    // On true the socket counts as connected and any earlier selection is
                    // rechecked. Otherwise it authenticates with the deeplink token if one came
                    // with the launch, else with the plain mobile event.
                    if (status) {
                        TargetLog.debug(extensionName, "Socket authenticated for Authoring Server");
                        notifyState(ClientState.CONNECTED);

                        if (settings.getNaradaWebclientId() != null) {
                            checkSelection();
                        }

                    } else {
                        TargetLog.debug(extensionName, "Authentication required for Authoring Server");

                        // shutdown may already have cleared the socket by the time this callback
                        // runs.
                        if (NaradaClientService.this.socket != null) {
                            if (authPayload.getAuthToken() != null) {
                                emitDeeplinkAuth();
                            } else {
                                emitAuth();
                            }
                        }
                    }
                }
            });

            // pause() is what submits socket.connect().
            pause();
        }
    }

    /**
     * Ask the web client whether this device is still selected; it is deselected
     * if no answer arrives before the selection timer finishes.
     *
     */
    private void checkSelection() {
        JsonFactory.JsonObject message = messageFactory.parseObject("{}");

        try {
            message.putString("type", MessageType.CHECK_SELECTED.name());
            message.putString("clientId", settings.getNaradaClientId());
        } catch (Exception e) { // putString passes JsonConversionException out undeclared
            TargetLog.debug(extensionName, "Unable to generate message");
        }

        // Without a web client channel nothing is sent, but the timer below still starts, so the
        // device is deselected after 2 seconds.
        if (webClientChannel != null) {
            webClientChannel.publish(message, new Ack() {
                @Override
                public void call(String name, Object error, Object data) {
                    if (error != null) {
                        TargetLog.warning(extensionName, "Error sending selection check: " + error);
                    }
                }
            });
        } else {
            TargetLog.warning(extensionName, "webClientChannel is null");
        }

        selectionTimer.start();
    }

    /**
     * Acknowledge a selection request from the authoring client.
     *
     */
    private void sendSelectAck() {
        JsonFactory.JsonObject message = messageFactory.parseObject("{}");
        message.putString("type", MessageType.SELECT_ACK.name());
        message.putString("clientId", settings.getNaradaClientId());

        // SELECT is reported only after the server acknowledges the publish. Without a web client
        // channel nothing is sent and no state changes.
        if (webClientChannel != null) {
            webClientChannel.publish(message, new Ack() {
                @Override
                public void call(String name, Object error, Object data) {
                    if (error == null) {
                        notifyState(ClientState.SELECT);
                    } else {
                        TargetLog.error(extensionName, "Error sending selection ack: " + error);
                    }
                }
            });
        }
    }

    /**
     * Send deselection acknowledgement, remove the webClient ID, and set state.
     *
     */
    private void sendDeselectAck() {
        JsonFactory.JsonObject message = messageFactory.parseObject("{}");
        message.putString("type", MessageType.DESELECT_ACK.name());
        message.putString("clientId", settings.getNaradaClientId());

        if (webClientChannel != null) {
            webClientChannel.publish(message, new Ack() {
                @Override
                public void call(String name, Object error, Object data) {
                    // The web client id is cleared and the channel dropped whether or not the ack
                    // was delivered.
                    settings.setNaradaWebclientId(null);
                    setState(ClientState.DESELECTED);

                    if (error != null) {
                        TargetLog.warning(extensionName, "Error sending deselection ack: " + error);
                    }
                }
            });
        }
    }

    /**
     * Deselect and set the state to disconnect. Stop listening for narada messages
     * and stop the service.
     *
     */
    public void shutdown() {
        // disconnectChannels reports DISCONNECTED before the listener lists are cleared below, so
        // current listeners still receive it.
        disconnectChannels();

        if (socket != null) {
            socket.disconnect();
            socket = null;
        }

        clearStateListeners();
        clearListeners();
        // Cancelling keeps the timer's onFinish from changing state after shutdown.
        selectionTimer.cancel();
        stopSelf();

    }


    /**
     * Every state change made here drops the web client channel, and a later SELECT recreates it.
     * Calling notifyState directly keeps the channel.
     */
    private void setState(ClientState state) {
        if (webClientChannel != null) {
            webClientChannel.unsubscribe();
            webClientChannel = null;
        }

        notifyState(state);
    }

    /**
     * Creates the webClientChannel channel when we know it's selected
     *
     */
    private void createWebClientChannel() {
        if (webClientChannel == null) {
            if (settings.getNaradaWebclientId() != null) {
                // Needs a non-null socket. It is reached only from selection handling after
                // authentication.
                webClientChannel = socket.createChannel(settings.getNaradaWebclientId());
            }
        }
    }

    /**
     * Create the client, tenant, presence and web client channels that do not exist yet.
     *
     */
    private void createChannels() {
        if (clientChannel == null) {
            if (settings.getNaradaClientId() != null) {
                clientChannel = socket.createChannel(settings.getNaradaClientId());
            }
        }

        if (tenantChannel == null) {
            tenantChannel = socket.createChannel(tenantCode);
            TargetLog.debug(extensionName, "Tenant channel created: " + tenantCode);
        }

        if (presenceChannel == null) {
            // The presence channel is the tenant code plus "_PR". For example, tenant "abc" gives
            // "abc_PR".
            presenceChannel = socket.createChannel(tenantCode + "_PR");
            TargetLog.debug(extensionName, "Presence channel created: " + tenantCode + "_PR");
        }

        createWebClientChannel();
    }

    /**
     * Clear all channels and tell listeners that we're disconnected.
     *
     */
    private void disconnectChannels() {
        unsubscribeClientChannel();

        // This service only publishes to the tenant channel and never subscribes to it, so
        // dropping the reference is enough.
        if (tenantChannel != null) {
            tenantChannel = null;
        }

        if (presenceChannel != null) {
            presenceChannel.unsubscribe();
            presenceChannel = null;
            presenceSubscribed = false;
        }

        setState(ClientState.DISCONNECTED);
    }

    /**
     * Set the client subscribed flag and listen for channel messages.
     *
     */
    private void subscribeChannels() {
        // Channels are created first because the subscribe calls below use them.
        createChannels();

        // The message listener is attached only when the client channel is not yet subscribed.
        // Otherwise only the selection check or the session publish is repeated.
        if (!clientSubscribed) {
            clientChannel.subscribe(new Ack() {
                @Override
                public void call(String name, Object error, Object data) {
                    if (error == null) {
                        clientSubscribed = true;

                        // A device with a stored web client id asks whether it is still selected.
                        // Otherwise it announces its session on the tenant channel.
                        if (settings.getNaradaWebclientId() != null) {
                            checkSelection();
                        } else {
                            publishSession();
                        }
                    } else {
                        TargetLog.error(extensionName, "Error subscribing to client channel: " + error);
                    }
                }
            });

            clientChannel.onMessage(new Emitter.Listener() {
                @Override
                public void call(String channelName, Object data) {
                    JsonFactory.JsonObject msg = messageFactory.parseObject(data.toString());

                    try {
                        // valueOf throws on a type name it does not know, so such messages reach
                        // the catch below, not the default branch.
                        switch (MessageType.valueOf(msg.getString("type"))) {
                            case SELECT:
                                // The sender's clientId becomes the web client id, and the channel
                                // to it is created before the ack is published on it.
                                settings.setNaradaWebclientId(msg.getString("clientId"));
                                settings.setNaradaSelected(true);
                                createWebClientChannel();
                                sendSelectAck();
                                break;
                            case DESELECT:
                                settings.setNaradaSelected(false);
                                sendDeselectAck();
                                break;
                            case SELECTED:
                                // A reply arrived, so the 2-second deselect timer is stopped.
                                selectionTimer.cancel();

                                if (msg.getBoolean("selected")) {
                                    settings.setNaradaSelected(true);
                                    notifyState(ClientState.SELECTED);
                                } else {
                                    settings.setNaradaSelected(false);
                                    sendDeselectAck();
                                }
                                break;
                            case OFFER:
                                // experienceIndex reaches listeners as the action argument of
                                // onOffer.
                                notifyOffer(msg.getInt("experienceIndex"), msg.getArray("offer"));
                                break;
                            case METADATA_REQUEST:
                                notifyListeners();
                                break;
                            default:
                                TargetLog.warning(extensionName, "Unknown message type");
                        }
                    } catch (Exception e) {
                        TargetLog.error(extensionName, "Error decoding received message: " + e.getMessage());
                    }
                }
            });
        } else {
            if (settings.getNaradaWebclientId() != null) {
                checkSelection();
            } else {
                publishSession();
            }
        }

        subscribePresence();
    }

    /**
     * Publish the session to the narada channel
     *
     */
    private void publishSession() {
        if (tenantChannel != null) {
            // session is set by both auth callbacks before they subscribe channels.
            tenantChannel.publish(new DeviceData().toJson(session));
        }
    }

    /**
     * Listen for tenant-wide client status messages
     *
     */
    private void subscribePresence() {
        if (!presenceSubscribed) {
            presenceChannel.subscribe(new Ack() {
                @Override
                public void call(String name, Object error, Object data) {
                    if (error == null) {
                        // The flag is set only on the server's acknowledgement, and
                        // disconnectChannels resets it.
                        presenceSubscribed = true;
                    } else {
                        TargetLog.error(extensionName, "Error subscribing to presence channel: " + error);
                    }
                }
            });
        }
    }

    private void unsubscribeClientChannel() {
        if (clientChannel != null) {
            clientChannel.unsubscribe();
            clientChannel = null;
            // Resetting the flag makes the next subscribeChannels attach a message listener to the
            // new channel.
            clientSubscribed = false;
        }
    }

    private void emitDeeplinkAuth() {
        socket.emit("authMobileDeeplink", new AuthData().toJson(authPayload), new Ack() {
            @Override
            // callback for authMobileDeeplink event emit, will be called after getting response from socket server
            public void call(String eventName, Object error, Object data) {
                // Acks for any other event are ignored.
                if (!eventName.equals("authMobileDeeplink")) {
                    return;
                }
                // error from socket server or response data is null
                if (error != null || data == null) {
                    TargetLog.error(extensionName, "Deeplink auth error: " + error);
                    NaradaClientService.this.shutdown();
                } else{
                    // inside a success condition
                    setClientId((String)data);
                    // Runs after setClientId because createChannels names the client channel after
                    // the stored client id.
                    subscribeChannels();
                    notifyState(ClientState.CONNECTED);
                }

            }
        });
    }


    private void emitAuth() {
        socket.emit("authMobile", new AuthData().toJson(authPayload), new Ack() {
            @Override
            // callback for authMobile event emit, will be called after getting response from socket server
            public void call(String eventName, Object error, Object data) {
                if (!eventName.equals("authMobile")) {
                    return;
                }
                if (error == null) {
                    // Plain authentication keeps whatever client id is already stored.
                    session = new DeviceData();
                    subscribeChannels();
                    notifyState(ClientState.CONNECTED);
                } else {
                    TargetLog.error(extensionName, "Returning auth error: " + error);
                    NaradaClientService.this.shutdown();
                }

            }
        });
    }

    /**
     * Set a new client ID if it differs from what was stored in shared preferences.
     *
     * @param clientId string value of the unique client ID.
     */
    private void setClientId(String clientId) {
        // clientId must be non-null. The caller checks data first. Preferences are written only
        // when the id changes.
        if (!clientId.equals(settings.getNaradaClientId())) {
            settings.setNaradaClientId(clientId);
        }

        session = new DeviceData();
    }

    /**
     * Tell any attached listeners about a change in state of the narada client.
     *
     * @param state the new state of the narada client.
     */
    private void notifyState(final ClientState state) {
        // Listeners are called in registration order, and null entries are skipped.
        for (StateListener listener : stateListeners) {
            if (listener != null) {
                listener.onStateChanged(state);
            }


        }
    }

    private void notifyListeners() {
        synchronized (listeners) {
            for (ClientListener listener : listeners) {
                listener.onMetadataRequest();
            }
        }
    }

    private void notifyOffer(int action, JsonFactory.JsonArray offer) {
        synchronized (listeners) {
            for (ClientListener listener : listeners) {
                listener.onOffer(action, offer);
            }
        }
    }

    private void clearStateListeners() {
        stateListeners.clear();
    }

    /**
     * Clear all current listeners.
     *
     */
    private void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Check if the websocket connection is active.
     *
     * @return true if open, false otherwise.
     */
    public boolean isConnected() {
        return socket != null && socket.getCurrentState() == WebSocketState.OPEN;
    }

    /**
     * Connect the socket on a background thread using the reconnect strategy.
     *
     */
    @Override
    public void pause() {
        // The reconnect strategy is set before connecting so failed attempts are retried. connect
        // runs on the shared executor.
        if (socket != null) {
            socket.setReconnection(reconnectStrategy);
            final Socket target = socket;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    if (socket == target) {
                        target.connect();
                    }
                }
            });
        }
    }

    /**
     * Disconnect the socket.
     *
     */
    @Override
    public void resume() {
        // Only disconnects. The socket and channel fields are kept, so pause() can connect the
        // same socket again.
        if (socket != null) {
            socket.disconnect();
        }
    }

    /**
     * Send metadata about a view to other devices in the narada network.
     *
     * @param metadata the metadata blob
     */
    @Override
    public void sendMetadata(JsonFactory.JsonObject metadata) {
        // Metadata is sent only while selected, connected and with a web client channel. Otherwise
        // it is dropped without a log.
        if (settings.isNaradaSelected()) {
            JsonFactory.JsonObject message = messageFactory.parseObject("{}");
            message.putString("type", MessageType.METADATA.name());
            message.putString("clientId", settings.getNaradaClientId());
            message.putObject("data", metadata);

            if (isConnected() && webClientChannel != null) {
                webClientChannel.publish(message);
            }
        }
    }

    /**
     * The service can have many listeners.
     *
     * @param listener the listener to add.
     */
    @Override
    public void setCallbacks(ClientListener listener) {
        // Lists are compared with equals, so a listener added twice still gets one callback.
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return;
            }

            listeners.add(listener);
        }
    }

    /**
     * The service can have many state change listeners.
     *
     * @param listener the state listener to add.
     */
    @Override
    public void setStateListener(StateListener listener) {
        if (stateListeners.contains(listener)) {
            return;
        }

        stateListeners.add(listener);
    }

}
