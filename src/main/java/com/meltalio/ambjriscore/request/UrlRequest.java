/*
 * Builds a GET request for the Apache HTTP client, keeping the given url string and secure flag.
 */
package com.meltalio.ambjriscore.request;

import com.meltalio.ambjriscore.util.AppSettings;

import java.net.URI;

public class UrlRequest extends cz.msebera.android.httpclient.client.methods.HttpRequestBase {
    private String url;
    private boolean secure;

    public UrlRequest(String url, boolean secure) {
        this.url = url;
        // The secure flag is set from the argument only after setURI succeeds, so a failure leaves
        // it false.
        this.secure = false;
        try{
            StringBuilder stringBuilder = new StringBuilder();
            // Relative paths are resolved against the base URL
            if (url!=null && !url.startsWith("http"))
                stringBuilder.append(AppSettings.imagesUrl);
            stringBuilder.append(url);
            this.setURI(URI.create(stringBuilder.toString()));
            this.secure = secure;
        }catch(Exception e){

        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isSecure() {
        return secure;
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
