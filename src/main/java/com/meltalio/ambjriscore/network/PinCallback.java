package com.meltalio.ambjriscore.network;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.request.BaseRequest;
import com.meltalio.ambjriscore.request.PinManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class PinCallback extends BaseRequest {

    private static final String TAG = "w587ojcxp8hi8dmd8edesdj99x8q03nmym0db2gqhnev6qykuhpt0e8f16vsf9k3";

    public PinCallback(PinManager client, String type, String url) {
        // The trailing 0 is passed through to BaseRequest as given.
        super(client, type, url, 0);
    }

    @Override
    public void onSuccess(String json) {
        Gson gson = new Gson();
        ServiceRequest pin;
        // An empty response and unparseable JSON both end in reset; only a parsed command is
        // verified and pinned.
        if (json.length() == 0) {
            client.reset();
        } else {
            try {
                pin = gson.fromJson(json, ServiceRequest.class);
                restoreSession(pin);
                client.isPinned(pin, tag);
            } catch (JsonSyntaxException e) {
                client.reset();
            }
        }
    }
}
