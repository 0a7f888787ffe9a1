/*
 * Downloads images for a list of URL requests on a background thread, caches each decoded drawable
 * in ImageCache, writes the raw bytes to disk and tells a RefreshListener when it is done. Each
 * request shares a static cookie store with FetchTask: stored cookies go out with the request and
 * Set-Cookie headers come back into it. HTTPS uses trust managers that defer to the platform
 * default. The last task constructed is kept statically so cancelCurrent can disconnect and cancel
 * it.
 */
package com.meltalio.ambjriscore.network;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.meltalio.ambjriscore.net.TemplateHelper;
import com.meltalio.ambjriscore.request.FetchTask;
import com.meltalio.ambjriscore.request.RefreshListener;
import com.meltalio.ambjriscore.request.UrlRequest;
import com.meltalio.ambjriscore.util.cache.ImageCache;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DownloadTask extends AsyncTask<UrlRequest, Void, String> implements Resettable {

    private final static String TAG = DownloadTask.class.getSimpleName();
    private RefreshListener target;
    private HttpURLConnection connection;
    private boolean verifyHostname = false;

    /**
     * Holds the most recently constructed task; each new construction overwrites it, so
     * cancelCurrent cannot reach earlier tasks that are still running.
     */
    private static DownloadTask currentTask;

    /**
     * Disconnects first so a blocking read fails at once, then cancels with interrupt; any
     * exception from cancel is ignored.
     */
    public static void cancelCurrent() {
        if (currentTask != null) {
            currentTask.reset();
            try {
                currentTask.cancel(true);
            }catch (Exception e){}

        }
    }

    @Override
    public void reset() {
        // Only the connection currently in the field is closed, because doInBackground reuses it
        // for every request.
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {}
        }
    }

    public DownloadTask(RefreshListener target){
        this.target = target;
        currentTask = this;
    }

    /**
     * Each check looks up the platform trust manager anew and passes the call through;
     * getAcceptedIssuers falls back to an empty array if that lookup fails.
     */
    protected final TrustManager[] trustManagers = {
            new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    platformTrustManager().checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    platformTrustManager().checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    try {
                        return platformTrustManager().getAcceptedIssuers();
                    } catch (CertificateException e) {
                        return new X509Certificate[0];
                    }
                }
            }
    };

    /**
     * Passing a null KeyStore makes the factory load the system's default trust store; the first
     * X509TrustManager it yields is returned, and security errors are rethrown as
     * CertificateException.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }


    @Override
    protected String doInBackground(UrlRequest... urls) {
        connection = null;

        for (UrlRequest request: urls) {
            try {
                // Placeholders are resolved before the URL is built, so a malformed result throws
                // here and lands in the catch block.
                String end_point = TemplateHelper.resolvePlaceholders(request.getURI().toString());
                URL url = new URL(end_point);
                connection = (HttpURLConnection) url.openConnection();

                connection.setReadTimeout(5000 /* milliseconds */);
                connection.setConnectTimeout(5000 /* milliseconds */);
                connection.setRequestMethod(request.getMethod());

                // Every stored cookie is joined with ";" into one Cookie header, whatever host it
                // came from.
                if (FetchTask.cookieManager.getCookieStore().getCookies().size() > 0) {
                    String body = TextUtils.join(";", FetchTask.cookieManager.getCookieStore().getCookies());
                    connection.setRequestProperty("Cookie", body);
                }


                int sdk = android.os.Build.VERSION.SDK_INT;

                // A new context is built per request but only applied when the connection is
                // HTTPS.
                SSLContext sc = SSLContext.getInstance("SSL");
                SecureRandom secureRandom = new SecureRandom();
                sc.init(null, trustManagers, secureRandom);
                if (connection instanceof HttpsURLConnection) ((HttpsURLConnection) connection).setSSLSocketFactory(sc.getSocketFactory());

                // An error status makes getInputStream throw, which sends the request to the catch
                // block.
                InputStream in = new BufferedInputStream(connection.getInputStream());
                byte[] result = TemplateHelper.readBytes(in);




                // Store the cookies returned by the server
                List<String> setCookie = connection.getHeaderFields().get("Set-Cookie");
                if (setCookie != null)
                    for (String cookie: setCookie) {
                        // Only the first cookie parsed from each header is kept; a null URI stores
                        // it without tying it to a host.
                        FetchTask.cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                    }

                connection.disconnect();


                // If the bytes are not a decodable image this yields null, and null is still
                // cached.
                Drawable d = Drawable.createFromStream(new ByteArrayInputStream(result),"src");
                ImageCache.putDrawable(request.getUrl(), d);

                // Secure requests stay only in the memory cache; they are neither counted on the
                // target nor written to disk.
                if (result == null || request.isSecure())
                    continue;

                // Counts the item as done on the target before the new bytes are stored.
                target.onDone();
                ImageCache.writeImageFile(request.getUrl(), result);

            } catch (Exception e) {
                // Caching null marks the URL as attempted even though the download failed.
                if (request.getUrl() != null)
                    ImageCache.putDrawable(request.getUrl(), null);
                if (connection != null)
                    connection.disconnect();
            }
        }

        // Returns "ok" whether or not any request failed.
        return "ok";
    }


    @Override
    protected void onPostExecute(String result) {
        target.refresh();
    }

    @Override
    protected void onCancelled(String result) {
        // Runs instead of onPostExecute after cancellation, so the target is not refreshed.
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {}
        }

    }
}
