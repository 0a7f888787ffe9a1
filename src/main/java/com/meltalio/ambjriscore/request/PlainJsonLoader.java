/*
 * Parses a response body into a ServiceRequest and passes both the parsed object and the raw text
 * to PinCheck.verifyPin, with no stored fallback. An empty body is dropped without any call on the
 * store. When the body is not valid JSON, verifyPin still runs, with null in place of the parsed
 * object. The target and method come from setUrl and setMethod, and the body travels as a single
 * "json" header entry.
 */
package com.meltalio.ambjriscore.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.meltalio.ambjriscore.core.model.ServiceRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlainJsonLoader extends BaseRequest {

    private static final String TAG = "leiw5cnvx0ijerdst1cj2ytidx2rxhf913bxl5i8vqh070i670gzofo8jwpmku1b";

    protected PinCheck store;

    private String key;
    private String body;
    private String defaultValue;

    public PlainJsonLoader(PinCheck store, String body) {
        this.store = store;
        this.body = body;
    }


    @Override
    public void onFailure(String reason) {
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        ServiceRequest failure;
        if (response.length() != 0) {
            try {
                failure = gson.fromJson(response, ServiceRequest.class);
                restoreSession(failure);
                this.store.verifyPin(failure, response);
            } catch (JsonSyntaxException e) {
                // A JsonSyntaxException thrown by restoreSession or verifyPin also lands here.
                this.store.verifyPin(null, response);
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
