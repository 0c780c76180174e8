/*
 * Links the app to the tablet over a Socket.IO connection. Every call in either direction travels
 * as an "rfc" event carrying a map with an "fqn" name and an "args" array. Connecting runs
 * openSocket, then onConnect, which posts a ConnectTask 100 ms later. That task and the server's
 * own "rd" event each add one to readyCount, and the second one calls onWelcome. Outgoing events
 * go through sendEventWithArgs and emit. Incoming "rfc" events pass through dispatchJson,
 * handleMessage and parseResponse to the WebSocketListener, while mode changes go to the
 * TrackingModeListener.
 */
package fr.ixsator.android_v3.tracking.websocket;

import android.os.Handler;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.tracking.usecase.TrackingModeListener;

import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;

/**
 * 
 * controlller  is the class which's the interface between java and the service Web Socket
 * all the requirements concerning the Web Socket is represented in this class
 *
 */
public class WebSocketController implements IOCallback {

    private final String tag = "websocketController";
    private List<String> eventNames = new ArrayList<String>();						//Used to transform Javascript Map in Java
    /**
     * Sent with "rv" on connect. "now.name" maps to a fixed string, and each name in eventNames
     * maps to a map whose "fqn" is that name prefixed with "now.", e.g. "now.onClientLeft".
     */
    HashMap events = new HashMap();
    private HashMap pendingEvents = new HashMap();
    private WebSocketListener listener;
    private TrackingModeListener modeListener;
    SocketIO socket = null;
    /**
     * Counts readiness signals for the current socket. ConnectTask and the server's "rd" each add
     * one, and only the step from 1 to 2 calls onWelcome, so a third signal does nothing.
     */
    int readyCount = 0;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that created
     * the controller, and ConnectTask runs there.
     */
    final Handler handler = new Handler();

    public WebSocketController() {

        events.put("now.name", "com.example.navigator");
        eventNames.add("onClientLeft");
        eventNames.add("onClientJoined");
        eventNames.add("onMessageReceived");
        eventNames.add("onLanguageChanged");
        for (String eventName : eventNames) {
            HashMap map = new HashMap();
            map.put("fqn", "now." + eventName);
            events.put("now." + eventName, map);
        }

    }

    /**
     * Parse Json Response from tablet on an WebSocketResponse
     *
     * @param objects
     * @return WebSocketResponse
     */
    private WebSocketResponse parseResponse(Object[] objects) {

        WebSocketResponse websocketResponse = new WebSocketResponse();

        // Both values start at 1000, the DATA_ERROR code, so a message that cannot be read still
        // yields a response that the service turns into DATA_ERROR.
        int idEvent = 1000;
        int userChoice = 1000;
        int argCount = objects.length;

        String jsonString = new com.google.gson.Gson().toJson(objects);
        if (jsonString != null) {
            try {
                // Takes the second element of the Gson output and reads its "nameValuePairs"
                // object. "type" becomes idEvent, which is 0 when absent per optInt, and
                // "user_choice" replaces 1000 only when it is present and not null.
                final org.json.JSONObject jResponse = new org.json.JSONArray(jsonString).getJSONObject(1).optJSONObject("nameValuePairs");
                idEvent = jResponse.optInt("type");
                if (jResponse.has("user_choice") && !jResponse.isNull("user_choice")) {
                    userChoice = jResponse.optInt("user_choice", 1000);
                }
            } catch (org.json.JSONException e) {
                // Reached when the array has no object at index 1, e.g. a one-argument message.
                // idEvent is still 1000 here because nothing was assigned before the throw.
                LoggerFactory.createLogger().log(this.getClass().getSimpleName(), "An error occurs : " + e);
                userChoice = 1000;
                websocketResponse.setIdEvent(idEvent);
                websocketResponse.setUserChoice(userChoice);

                return websocketResponse;

            }
        } else {
            idEvent = 1000;
            userChoice = 1000;
        }
        websocketResponse.setIdEvent(idEvent);
        websocketResponse.setUserChoice(userChoice);
        LoggerFactory.createLogger().log("message from tablette", "réception réponse de la tablette : " + websocketResponse.toString());
        return websocketResponse;
    }

    private void sendEventType(int eventType) {
        // Sends a bare event whose map holds only "type", e.g. type 0 for the welcome.
        sendEventWithArgs(eventType, null);

    }

    /**
     * Unpacks an incoming "rfc" payload: "fqn" names the event, and the optional "args" array
     * becomes an Object[] with JSON nulls left as Java null. A missing "fqn" throws and is only
     * printed, so nothing is dispatched.
     */
    private void dispatchJson(org.json.JSONObject json) {
        if (json == null) return;
        try {
            String fqn = json.getString("fqn");
            Object[] args = null;
            if (json.has("args")) {
                org.json.JSONArray array = json.getJSONArray("args");
                args = new Object[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    if (!array.isNull(i))
                        args[i] = array.get(i);

                }
            }


            // replace removes every "now.", e.g. "now.onMessageReceived" becomes
            // "onMessageReceived". args stays null when the payload had none.
            handleMessage(fqn.replace("now.", ""), args);

        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

    }

    private void handleMessage(String event, Object... args) {

        // Message received (from tablet)
        if (event.equals("onMessageReceived")) {
            // Only onMessageReceived is acted on, and other names such as onClientJoined are
            // ignored. The listener must already be set.
            WebSocketResponse response = parseResponse(args);
            {
                listener.onResponse(response);
            }
        }

    }

    private void openSocket() {

        try {
            // Sets the process-wide default SSL context for SocketIO. If no default algorithm
            // exists, the old socket is closed but a new one is still opened below.
            SocketIO.setDefaultSSLSocketFactory(SSLContext.getDefault());
        } catch (NoSuchAlgorithmException e) {
            closeSocket();
        }

        // A new socket needs both "rd" again before the welcome.
        readyCount = 0;
        socket = new SocketIO();
        try {
            // This controller is the callback, so onConnect, on, onError and onDisconnect all
            // arrive here. A malformed URL leaves socket null after closeSocket.
            socket.connect(AppRegistry.main.context.getString(StringRes.tracking_tablet_url), this);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            closeSocket();
        }
    }

    /**
     * Request to close the WebSocket if not null
     */
    private void closeSocket() {
        // A null socket means nothing is open, so the call only logs. Exceptions from disconnect
        // are ignored so that socket is always reset to null, which start uses to choose between
        // opening a socket and reconnecting.
        if (socket == null) {
            LoggerFactory.createLogger().log(tag, " cleanup socket == null");
            return;
        } else {
            try {
                LoggerFactory.createLogger().log(tag, " appel méthode socket.disconnect");
                socket.disconnect();
            } catch (Exception e) {
            }
            socket = null;

        }
    }

    /**
     * This method send a message (a simple Integer) to the tablet to notify the Welcome Event
     * and put the WebSocket on mode WELCOME_MODE
     */
    final void onWelcome() {
        // Runs once per socket, when readyCount reaches 2 through either ConnectTask or the
        // server's "rd". The connected flag therefore turns true only after both signals.
        LoggerFactory.createLogger().log(tag, "connected to routehub envoi du 0");
        modeListener.onModeChanged(WebSocketMode.WELCOME_MODE);
        setConnected(true);
        sendEventType(0);
    }

    /**
     * Start the WebSocket
     */
    public void start() {

        // A non-null socket is torn down through reconnect, which waits 3 seconds on the calling
        // thread before opening again.
        if (socket != null) {
            LoggerFactory.createLogger().log(tag, "lancement connection websocket mais socket != null, je tente de me reconnecter");
            reconnect();
        } else {
            LoggerFactory.createLogger().log(tag, "lancement connection websocket");
            openSocket();

        }
    }

    /**
     * To send an Event with a map of args
     *
     * @param eventType
     * @param args
     */
    public void sendEventWithArgs(final int eventType, HashMap<String, Object> args) {

        // Each argument is copied to the top level, and the whole map is also nested under "args",
        // e.g. type 15 with {message: m} gives {type: 15, message: m, args: {message: m}}. An
        // argument named "type" overwrites eventType.
        HashMap map = new HashMap();
        map.put("type", eventType);
        if (args != null) {
            for (String key : args.keySet()) {
                map.put(key, args.get(key));
            }
            map.put("args", args);
        }

        emit("distributeMessage", map);


    }

    @Override
    public void onError(SocketIOException error) {
        // Forwards Socket.IO errors, so the listener must be set first.
        listener.onError(error);
    }

    @Override
    public void onMessage(org.json.JSONObject json, IOAcknowledge ack) {
        LoggerFactory.createLogger().log(tag, "onMessage, " + json.toString());
    }


    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }

    public void setModeListener(TrackingModeListener mListener) {
        this.modeListener = mListener;
    }

    @Override
    public void onMessage(String message, IOAcknowledge ack) {
        LoggerFactory.createLogger().log(tag, "onMessage, " + message);
    }


    @Override
    public void on(String event, IOAcknowledge ack, Object... args) {
        LoggerFactory.createLogger().log(tag, " Dans le on " + event);
        // "rd" counts toward the welcome exactly as ConnectTask does, and "rv" is accepted and
        // ignored. For "rfc", the first argument is cast to a JSONObject for dispatchJson.
        if (event.equals("rd")) {
            readyCount++;
            if (readyCount == 2) {
                onWelcome();
            }
        } else if (event.equals("rv")) {

        } else if (event.equals("rfc")) {
            dispatchJson((org.json.JSONObject) args[0]);
        }
    }


    /**
     * Wraps a call as {fqn: "now." + event, args: args} and sends it as one "rfc" event, the same
     * shape dispatchJson reads on the way in.
     */
    public void emit(String event, Object... args) {
        HashMap map = new HashMap();
        map.put("fqn", "now." + event);
        if (args != null)
            map.put("args", args);

        if (socket != null) {
            socket.emit("rfc", map);
            LoggerFactory.createLogger().log(this.tag, "envoie message à la tablette : " + map.get("args").toString());
        } else {
            // With no socket this message is not sent. The mode goes back to WELCOME_MODE, and
            // start opens a new socket whose welcome comes later through readyCount.
            LoggerFactory.createLogger().log(tag, "je ne fait pas de socket.emit car le socket est nulle");
            LoggerFactory.createLogger().log(tag, "Du coup je tente de me reconnecter");
            modeListener.onModeChanged(WebSocketMode.WELCOME_MODE);
            start();
        }

    }

    public void stop() {
        closeSocket();
    }

    /**
     * Closes the WebSocket, waits 3 seconds, then opens it again
     */
    public void reconnect() {
        // stop nulls the socket first, so openSocket starts fresh and resets readyCount.
        stop();
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            LoggerFactory.createLogger().log("ERROR", "An error occurs :" + e);
        }
        modeListener.onModeChanged(WebSocketMode.RECONNECTING);
        openSocket();
    }


    @Override
    public void onConnect() {
        LoggerFactory.createLogger().log(tag, "onConnect");
        // The ready steps are deferred 100 ms onto the handler's thread rather than run inside
        // this callback.
        handler.postDelayed(new ConnectTask(this), 100);
    }


    @Override
    public void onDisconnect() {
        LoggerFactory.createLogger().log(tag, "onDisconnect");
        // No reconnect starts here. socket stays set, so a later start goes through reconnect.
        modeListener.onModeChanged(WebSocketMode.DISCONNECTED);
        setConnected(false);
    }

    /**
     * Stores whether the tablet link is up, as TransportTools.isWebsocketConnected reads it.
     */
    private void setConnected(boolean connected) {
        // commit writes synchronously, so the flag is stored before this returns.
        AppRegistry.main.context.getSharedPreferences("vedecom_preferences", android.content.Context.MODE_PRIVATE)
                .edit().putBoolean("is_websocket_connected", connected).commit();
    }

}
