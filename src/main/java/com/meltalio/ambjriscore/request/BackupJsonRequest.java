/*
 * Converts a response body into a ServiceRequest with Gson and records it in the PinManager under
 * the url given at construction. A non-empty body that parses is passed through restoreSession and
 * then persisted. An empty body, or one that raises JsonSyntaxException, is replaced by reparsing
 * the copy stored under AppSettings.RESPONSE_KEY, which is added with addPin and 0. getUrl and
 * getMethod return null until setUrl and setMethod are called, and the constructor's body goes out
 * as a single-valued "json" header.
 */
package com.meltalio.ambjriscore.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request whose response is parsed as an Outcome.Failure and persisted for url; on empty or
 * malformed JSON it falls back to the copy stored under AppSettings.RESPONSE_KEY.
 */
public class BackupJsonRequest extends BaseRequest {

    private static final String TAG = "lafm1hl7ruswf3cevueggux4wtxmd5m55rhdz9aw99zeihz323aoodiqxl2ggebs";

    protected PinManager store;

    private String key;
    private String body;
    private String defaultValue;
    /**
     * Serves only as the storage key for the parsed result; the address actually requested is the
     * separate key field returned by getUrl.
     */
    protected String url;

    public BackupJsonRequest(PinManager store, String body, String url) {
        this.store = store;
        this.body = body;
        this.url = url;
    }


    @Override
    public void onFailure(String reason) {
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        ServiceRequest failure;
        if (response.length() == 0) {
            // Empty response: fall back to the stored copy
            failure = gson.fromJson(this.store.getStoredValue(AppSettings.RESPONSE_KEY), ServiceRequest.class);
            // Fallback entries go through addPin with 0, unlike the persist call used for a
            // freshly parsed response.
            this.store.addPin(failure, url, 0);
        } else {
            try {
                failure = gson.fromJson(response, ServiceRequest.class);
                // Only JsonSyntaxException is caught, so anything restoreSession throws propagates past
                // the fallback.
                restoreSession(failure);
                this.store.persist(failure, url);
            } catch (JsonSyntaxException e) {
                failure = gson.fromJson(this.store.getStoredValue(AppSettings.RESPONSE_KEY), ServiceRequest.class);
                this.store.addPin(failure, url, 0);
            }
        }

    }

    @Override
    protected String getMethod() {
        return defaultValue;
    }

    @Override
    protected Map<String, List<String>> getHeaders() {
        Map<String, List<String>> data = new HashMap<>();
        if (body != null) {
            // A null body gives an empty header map; each call builds a new map.
            data.put("json", new ArrayList<String>(Arrays.asList(body)));
        }
        return data;
    }

    @Override
    public void setMethod(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    protected String getUrl() {
        return key;
    }


    public void setUrl(String key) {
        this.key = key;
    }
}
