package com.meltalio.ambjriscore.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP client for keep-alive requests (UrlPingThread): one request to the url with the given
 * method; the answer is read and dropped, a failure is ignored (the next ping tries again).
 */
public class NetworkClient {

    private final int timeoutMillis;

    public NetworkClient(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** The HTTP status of the answer, or -1 when the request failed. */
    public int sendRequest(String url, String method) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                    // drained so the connection can be reused
                }
                in.close();
            }
            return status;
        } catch (IOException e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
