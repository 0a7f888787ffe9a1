package com.meltalio.ambjriscore.network;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivationResponseHandler extends BaseAsyncRequest {

    private static final String KABI_TOKEN = "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";

    public static final String BACKUP_SERVER_URL = "req";
    public static final String CONFIG_TYPE = "conf";
    private String method;

    private String url;

    private Map<String, List<String>> params = new HashMap<String, List<String>>();

    private StringReceiver receiver;

    private String client;
    
    public ActivationResponseHandler(StringReceiver receiver, String _client) {
        this.receiver = receiver;
        this.client = _client;
    }

    @Override
    public void onSuccess(String responseText) {
        Gson gson = new Gson();

        // An empty body is never parsed; the receiver only gets the client tag, and onResult is
        // not called.
        if (responseText.length()==0){
            receiver.setTag(client);
        } else {
            try {
                ServiceRequest response = gson.fromJson(responseText,ServiceRequest.class);

                // Session hashes are stored before the receiver sees the response, so a request it
                // starts next already has them.
                restoreSession(response);
                receiver.onResult(response, client);

            } catch (JsonSyntaxException e) {
                // Malformed JSON is handled like an empty body: tag only, no result.
                receiver.setTag(client);
            }
        }

    }

    @Override
    public void onFailure(String responseText) {}

    @Override
    protected String getHttpMethod(){
        return method;
    }

    @Override
    protected Map<String, List<String>> getHeaders() {
        // The same map is returned on every call and starts empty, so any headers added to it
        // persist for later executions of this handler.
        return params;
    }

    @Override
    public void setHttpMethod(String method ){
        this.method = method;
    }

    @Override
    protected String getRequestUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
