package com.meltalio.ambjriscore.network;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.request.BaseRequest;
import com.meltalio.ambjriscore.request.PinManager;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.AppSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonCallback extends BaseRequest {

    private static final String TAG = "yin9gr3k3smtt7w2bm716dj33cpbdti11v0ntuems66r48klkhsg01pt45bn4jec";

    public JsonCallback(PinManager client, String url) {
        super(client, url, "json");
    }

    @Override
    public void onSuccess(String json) {
        Gson gson = new Gson();
        ServiceRequest pin;
        if (json.length() == 0) {
            // Empty response: fall back to the stored command
            String previous = client.getStoredValue(AppSettings.RESPONSE_KEY);
            pin = gson.fromJson(previous, ServiceRequest.class);
            restoreSession(pin);
            client.addPin(pin, tag, 0);
        } else {
            try {
                pin = gson.fromJson(json, ServiceRequest.class);
                // The body is parsed twice: once as ServiceRequest to read the function name, then again
                // as FunctionDefinition when that name is "template". A missing function name throws
                // NullPointerException, which is not caught.
                if (pin.getFunctionName().equals("template")) {
                    FunctionDefinition template = gson.fromJson(json, FunctionDefinition.class);
                    client.saveSession(template);
                } else {
                    client.dispatch(pin);
                }

            } catch (JsonSyntaxException e) {
                // The fallback after a parse error skips the restoreSession call made on the
                // empty-response path.
                String previous = client.getStoredValue(AppSettings.RESPONSE_KEY);
                pin = gson.fromJson(previous, ServiceRequest.class);
                client.addPin(pin, tag, 0);
            }
        }
    }
}
