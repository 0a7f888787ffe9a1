package com.meltalio.ambjriscore.network;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.entity.BasicHttpEntity;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestFactory {

    private static final String TAG = "v6oe09qhwnkf5ol7p3pi26xe55bpco0x1uhraxycrohm280x1flac8unjw2lq8oh";

    /**
     * Builds a request for GET, POST or PUT only; any other method, or a null method, returns
     * null. POST and PUT return null when the URL or encoding fails, but a bad GET URL still
     * yields an HttpGet built from a null URI.
     */
    public static HttpUriRequest createRequest(String action, Map<String, List<String>> params, String method, String body, String contentType) {
        HttpUriRequest request = null;

        if ("GET".equals(method)) {
            StringBuilder requestBuilder = new StringBuilder();
            if (params != null && !params.isEmpty()) {
                Set<String> keySet = params.keySet();
                Iterator<String> iterator = keySet.iterator();
                String key;
                String param;
                List<BasicNameValuePair> values = new ArrayList<>();
                BasicNameValuePair pair;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    // A key mapped to an empty list adds no pair, and a key mapped to null throws
                    // here, since the GET branch catches nothing around this loop.
                    for (int i = 0; i < params.get(key).size(); i++) {
                        param = params.get(key).get(i);
                        pair = new BasicNameValuePair(key, param);
                        values.add(pair);
                    }
                }

                // Pairs keep key order and repeat a key once per value, so {"a":["1","2"]} becomes
                // "a=1&a=2" before the string is appended after "?".
                String paramString = URLEncodedUtils.format(values, "UTF-8");
                requestBuilder.append(action);
                requestBuilder.append("?");
                requestBuilder.append(paramString);
            } else {
                requestBuilder.append(action);
            }
            URI requestURI;
            try {
                // Going through URL first rejects strings without a known protocol; on either
                // failure the URI is set to null rather than aborting.
                requestURI = new URL(requestBuilder.toString()).toURI();
            } catch (MalformedURLException | URISyntaxException e) {
                requestURI = null;
            }

            request = new HttpGet(requestURI);
        }

        if ("POST".equals(method)) {
            try {
                HttpPost postRequest = new HttpPost(new URL(action).toURI());
                postRequest.addHeader("mime-type", contentType);
                InputStream entityContent;
                long contentLength;
                BasicHttpEntity entity = new BasicHttpEntity();
                // The length is taken from the UTF-8 bytes, not the string, so "é" counts as 2.
                byte[] bytes = body.getBytes("UTF-8");
                entityContent = new ByteArrayInputStream(bytes);
                contentLength = bytes.length;
                entity.setContent(entityContent);
                entity.setContentLength(contentLength);
                // The entity type stays "text/plain" whatever contentType was passed; contentType
                // only goes into the "mime-type" header above.
                entity.setContentType("text/plain");
                postRequest.setEntity(entity);
                request = postRequest;
            } catch (Exception e) {
                return null;
            }
        }

        if ("PUT".equals(method)) {
            try {
                // PUT ignores body and sends only the first value under "json"; a null params map
                // or missing key throws NullPointerException, which this catch does not handle.
                String json = params.get("json").get(0);
                HttpPut putRequest = new HttpPut(new URL(action).toURI());
                putRequest.addHeader("Accept", "application/json");
                putRequest.addHeader("Content-Type", "application/json");
                InputStream entityContent;
                long contentLength;
                byte[] bytes = json.getBytes("UTF-8");
                entityContent = new ByteArrayInputStream(bytes);
                contentLength = bytes.length;
                BasicHttpEntity entity = new BasicHttpEntity();
                entity.setContent(entityContent);
                entity.setContentLength(contentLength);
                entity.setContentType("application/json");
                putRequest.setEntity(entity);
                request = putRequest;
            } catch (MalformedURLException | URISyntaxException | UnsupportedEncodingException e) {
                return null;
            }
        }

        return request;
    }
}
