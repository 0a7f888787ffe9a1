package com.meltalio.ambjriscore.request;

import com.meltalio.ambjriscore.network.BaseAsyncRequest;
import com.meltalio.ambjriscore.util.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the server requests: the caller sets URL and method, the "json" parameter carries the
 * body of a PUT, execute() hands the request to FetchTask and the reply text comes back through
 * onSuccess/onFailure. The client receives the parsed reply; tag tells it which request it was.
 */
public abstract class BaseRequest extends BaseAsyncRequest {

    public static final String DEFAULT_STATUS_CODE = AppSettings.DEFAULT_STATUS_CODE;

    protected PinManager client;
    protected String json;
    protected String tag;
    protected int id;
    protected boolean isPost = false;
    protected boolean enabled = false;

    private String url;
    private String method;

    public BaseRequest() {
    }

    public BaseRequest(PinManager client, String json, String tag) {
        this.client = client;
        this.json = json;
        this.tag = tag;
    }

    public BaseRequest(PinManager client, String json, String tag, int id) {
        this(client, json, tag);
        this.id = id;
    }

    protected String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    protected String getBody() {
        return getEndpoint();
    }

    public void setBody(String body) {
        setEndpoint(body);
    }

    /**
     * The json given to the constructor, as the single "json" value; empty without one.
     */
    protected Map<String, List<String>> getParams() {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        if (json != null) {
            params.put("json", new ArrayList<String>(Arrays.asList(json)));
        }
        return params;
    }

    /**
     * FetchTask reports here only a PDF reply, whose bytes went to the folder picker.
     */
    @Override
    public void onFailure(String message) {
    }

    @Override
    public void execute() {
        setEndpoint(getBody());
        super.execute();
    }

    @Override
    protected String getRequestUrl() {
        return getUrl();
    }

    @Override
    protected String getHttpMethod() {
        return getMethod();
    }

    @Override
    protected void setHttpMethod(String method) {
        setMethod(method);
    }

    @Override
    protected Map<String, List<String>> getHeaders() {
        return getParams();
    }
}
