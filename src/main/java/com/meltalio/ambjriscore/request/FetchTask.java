/*
 * Runs one HTTP request on a background thread with HttpURLConnection and passes the response text
 * to a ResultListener. The method, URI and body come from the HttpUriRequest given to execute.
 * Before sending, the task resolves URI placeholders and adds stored cookies, the user agent,
 * optional UUID and sc_rt_h headers, and no-cache headers. Cookies from each response go into one
 * static CookieManager shared by all tasks. A PDF response goes to the current activity's folder
 * picker instead of the listener, and the last constructed task is kept statically so
 * cancelRequest can stop it.
 */
package com.meltalio.ambjriscore.request;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meltalio.ambjriscore.net.TemplateHelper;
import com.meltalio.ambjriscore.network.ResultListener;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;

import cz.msebera.android.httpclient.HttpEntityEnclosingRequest;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

@SuppressWarnings("deprecation")
public class FetchTask extends AsyncTask<HttpUriRequest, Void, String> implements Cancellable {
    /**
     * Public and static, so a change affects every task started later. The read timeout is this
     * value (90000 ms) and the connect timeout is 5000 ms more (95000 ms).
     */
    public static int TIMEOUT_MS = 90000;
    public static final String TAG = FetchTask.class.getSimpleName();
    private String contentType;
    private HttpURLConnection ucon = null;
    private boolean trustAllHosts = false;
    /**
     * Platform default trust managers from the system key store, or null if the factory fails.
     * SSLContext.init with null falls back to the provider defaults.
     */
    protected final TrustManager[] trustManagers;
    private ResultListener callback;
    /**
     * Static, so every task shares one cookie store. Cookies received by one request are sent by
     * every later request to a matching host.
     */
    public static CookieManager cookieManager = new CookieManager();


    public FetchTask(ResultListener callback, boolean trustAllHosts) {
        // Each new task replaces the static reference, so cancelRequest only reaches the most
        // recently constructed task.
        this.instance = this;
        this.callback = callback;
        this.trustAllHosts = trustAllHosts;
        trustManagers = defaultTrustManagers();
    }

    private static TrustManager[] defaultTrustManagers() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            return tmf.getTrustManagers();
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static FetchTask instance;
    /**
     * Disconnects first so a blocking read or write in doInBackground fails quickly, then cancels
     * the AsyncTask. Any exception from cancel is ignored.
     */
    public static void cancelRequest() {
        if (instance != null) {
            instance.disconnect();
            try {
                instance.cancel(true);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void disconnect() {
        if (this.ucon != null) {
            try {
                this.ucon.disconnect();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected String doInBackground(HttpUriRequest... params) {
        // Stays empty unless a non-PDF body is read, so failures and PDF downloads both return "".
        String responseEntity = "";
        // Clears any connection left from an earlier run before a new one is opened.
        ucon = null;
        try {
            HttpUriRequest request = params[0];
            String uri = request.getURI().toString();
            uri = TemplateHelper.resolvePlaceholders(uri);
            URL url = new URL(uri);
            ucon = (HttpURLConnection) url.openConnection();

            ucon.setReadTimeout(TIMEOUT_MS);
            ucon.setConnectTimeout(TIMEOUT_MS + 5000);

            ucon.setRequestMethod(request.getMethod());

            ucon.setDefaultUseCaches(false);
            ucon.setUseCaches(false);

            // The store returns only cookies whose domain and path match this URI.
            if(cookieManager.getCookieStore().get(url.toURI()).size() > 0) {
                // Cookies are joined with ';'
                String cookiesList = TextUtils.join(";",  cookieManager.getCookieStore().get(url.toURI()));
                ucon.setRequestProperty("Cookie", cookiesList);
            }

            String userAgent = TemplateHelper.buildUserAgent();
            ucon.setRequestProperty("User-Agent", userAgent);

            // The UUID header is sent only when lastStatus is non-null and non-empty.
            if (AppSettings.lastStatus != null && !"".equals(AppSettings.lastStatus)) {
                ucon.setRequestProperty("UUID", AppSettings.lastStatus);
            }
            if (AppSettings.hasRtHeader) {
                ucon.setRequestProperty("sc_rt_h", AppSettings.rtHeader);
            }

            ucon.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
            ucon.setRequestProperty("Expires", "0");
            ucon.setRequestProperty("Pragma", "no-cache");
            ucon.setRequestProperty("Content-Security-Policy", "");
            ucon.setRequestProperty("X-Content-Type-Options", "nosniff");
            ucon.setRequestProperty("X-XSS-Protection", "1; mode=block");

            SSLContext sc = null;
            sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            // Only HTTPS connections get this socket factory; plain HTTP ignores the SSL context.
            if (ucon instanceof HttpsURLConnection) ((HttpsURLConnection) ucon).setSSLSocketFactory(sc.getSocketFactory());

            // With trustAllHosts false, HTTPS hosts are checked by PinningHostnameVerifier. With
            // it true, the connection keeps its default verifier.
            if (ucon instanceof HttpsURLConnection && !trustAllHosts) {
                ((HttpsURLConnection) ucon).setHostnameVerifier(new PinningHostnameVerifier(false));
            }

            if ("PUT".equals(request.getMethod())) {
                ucon.setRequestProperty("Content-type", "application/json; charset=utf-8");
                ucon.setRequestProperty("Accept","application/json");
                ucon.setDoOutput(true);
                ucon.setDoInput(true);
                OutputStream os = ucon.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // A PUT must be an HttpEntityEnclosingRequest with an entity. Otherwise the cast
                // or getEntity throws, and the outer catch returns "".
                writer.write(TemplateHelper.readText(((HttpEntityEnclosingRequest) request).getEntity().getContent()));
                writer.close();
                os.close();
                ucon.connect();
                ucon.getResponseCode();
            } else if ("POST".equals(request.getMethod())) {
                /*
                 *  La richiesta POST deve fornire un header con la chiave mime-type;
                 *  il body viene inviato come testo puro
                 */
                HttpEntityEnclosingRequest requestEntity = (HttpEntityEnclosingRequest) request;
                // If the request has no mime-type header, the array is empty and indexing throws.
                // The outer catch then returns "" to onSuccess.
                String mimeType = requestEntity.getHeaders("mime-type")[0].getValue();

                ucon.setRequestProperty("mime-type", mimeType);

                ucon.setRequestProperty("Content-type", "text/plain");
                ucon.setRequestProperty("Accept","application/json");
                ucon.setDoOutput(true);
                ucon.setDoInput(true);
                OutputStream os = ucon.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(TemplateHelper.readText(requestEntity.getEntity().getContent()));
                writer.close();
                os.close();
                ucon.connect();
                ucon.getResponseCode();
            }

            // Reading the input stream sends any GET request and throws for error statuses.
            // contentType is set only after this succeeds.
            BufferedInputStream responseStream = new BufferedInputStream(ucon.getInputStream());
            this.contentType = ucon.getContentType();

            Map<String, List<String>> headerFields = ucon.getHeaderFields();
            List<String> cookiesHeader = headerFields.get("Set-Cookie");

            if(cookiesHeader != null)
            {
                for (String cookie : cookiesHeader)
                {
                    // Only the first cookie parsed from each Set-Cookie line is kept. The request
                    // URI ties it to the host that set it.
                    cookieManager.getCookieStore().add(url.toURI(), HttpCookie.parse(cookie).get(0));
                }
            }

            // The match is exact, so "application/pdf; charset=binary" falls through to the text
            // branch.
            if (this.contentType != null && "application/pdf".equals(this.contentType)) {
                byte[] bytes = TemplateHelper.readBytes(responseStream);

                // Il PDF viene salvato in una cartella scelta dall'utente
                App.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                        intent.putExtra("android.content.extra.FANCY", true);
                        intent.putExtra("android.content.extra.SHOW_FILESIZE", true);

                        try {
                            // The bytes are stored on the activity before the picker opens. The
                            // picker result comes back under request code 42, and exceptions from
                            // starting it are ignored.
                            App.getCurrentActivity().pendingBytes = bytes;
                            App.getCurrentActivity().startActivityForResult(intent, 42);
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                String responseText = TemplateHelper.readText(responseStream);
                responseEntity = responseText;
            }

            ucon.disconnect();

        } catch (Exception e) {
            try {
                // Drains the error body and discards it; the caller still gets "".
                TemplateHelper.readText(ucon.getErrorStream());

                if (ucon != null) ucon.disconnect();
            } catch (Exception ee) {
            }
        }
        return responseEntity;
    }

    @Override
    protected void onPostExecute(String result) {
        // For a PDF, result is "" and the bytes have already gone to the activity. The listener is
        // told of failure instead of success.
        if ("application/pdf".equals(this.contentType)) {
            callback.onFailure(result);
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    protected void onCancelled(String result) {
        // AsyncTask skips onPostExecute after cancellation, so the listener gets no callback. This
        // only frees the connection.
        if (ucon != null) ucon.disconnect();
    }
}
