/*
 * Opens a WebSocket connection as soon as the object is built, sends the device's manufacturer and
 * model once the handshake completes, and logs each incoming message, close and error under the
 * "Websocket" tag.
 */
package com.meltalio.ambjriscore.websocket;

import android.os.Build;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.client.WebSocketClient;

public class EchoSocketClient {
    private WebSocketClient socket;

    public EchoSocketClient () {
        this.connect();
    }

    private void connect() {
        URI uri;
        try {
            uri = new URI("ws://203.0.113.69:8080/gestionale-dev/echo");
        } catch (URISyntaxException e) {
            // If the URI fails to parse, the socket field stays null and no connection is
            // attempted.
            return;
        }

        socket = new WebSocketClient(uri) {

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.d("Websocket", "Opened");
                // Reaches the outer field, which is already assigned because connect() is called
                // only afterwards.
                socket.send("Hello from " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
            }

            @Override
            public void onMessage(String event) {
                Log.d("Websocket", "message:" + event);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.d("Websocket", "Closed " + reason);
            }

            @Override
            public void onError(Exception e) {
                Log.d("Websocket", "Error " + e.getMessage());
            }
        };
        socket.connect();
    }
}
