package com.meltalio.ambjriscore.gui.util;

import com.meltalio.ambjriscore.network.NetworkClient;

/**
 * Background thread that periodically sends a GET request to the configured url
 * through the configured client.
 */
public class UrlPingThread extends Thread {

    /**
     * Shared by every instance; constructing a new thread replaces the client and clears the stop
     * flag for all.
     */
    private static NetworkClient client;
    private static String url = "";
    private static int intervalMillis = 10000;
    private static boolean stopped;
    private static final String TAG = UrlPingThread.class.getName();

    public UrlPingThread(NetworkClient httpClient) {
        super();
        client = httpClient;
        stopped = false;
    }

    public static synchronized void clearClient() {
        setClient(null);
    }

    /**
     * Sets the url to ping
     * @param clientUrl
     */
    public static synchronized void setUrl(String clientUrl) {
        url = clientUrl;
    }

    /**
     * Sets the ping interval in milliseconds
     * @param clientIntervalMillis
     */
    public static synchronized void setIntervalMillis(int clientIntervalMillis) {
        intervalMillis = clientIntervalMillis;
    }

    /**
     * Sets the client that must do the ping
     * @param newClient
     */
    public static synchronized void setClient(NetworkClient newClient) {
        client = newClient;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // An interrupt ends the thread.
                sleep(intervalMillis);
            } catch (InterruptedException e) {
                break;
            }
            // Skips the request while the url is empty or the interval is zero or negative, but
            // keeps looping, so a later setUrl or setIntervalMillis resumes pinging.
            if (!((url.length() < 1) || (intervalMillis <= 0))) {
                // Copies the shared client once so that clearClient running between the null check
                // and the call cannot null it mid-use.
                final NetworkClient currentClient = client;
                if (currentClient != null) {
                    currentClient.sendRequest(url, "GET");
                }
            }
            // Stop is checked after the request, so one more ping may go out.
            if (stopped) {
                break;
            }

        }

    }

}
