package com.meltalio.ambjriscore.request;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.AppSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Json request created with no payload and the tag "json"; parsed replies are dispatched through
 * the client as a PinSession.
 */
public class SimpleJsonRequest extends BaseRequest {
    private static final String TAG = "jrx7p38a8tyk595k59aca4ya5bvtz2epk12fv1wt0kjvzulatlsuvgarxbqnkuia";

    public SimpleJsonRequest(PinManager c) {
        super(c, null, "json");
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        // Empty and unparsable replies both fall back to the stored response, but only the empty
        // case runs restoreSession on it.
        if (response.length() == 0) {
            ServiceRequest apiResponse = gson.fromJson(client.getStoredValue(AppSettings.RESPONSE_KEY), ServiceRequest.class);
            restoreSession(apiResponse);
            client.addPin(apiResponse, tag, 0);
        } else {
            try {
                ServiceRequest apiResponse = gson.fromJson(response, ServiceRequest.class);
                restoreSession(apiResponse);
                client.loadMenuFromSession(apiResponse);
            } catch (JsonSyntaxException e) {
                // Unparsable response: fall back to the stored one
                ServiceRequest apiResponse = gson.fromJson(client.getStoredValue(AppSettings.RESPONSE_KEY), ServiceRequest.class);
                client.addPin(apiResponse, tag, 0);
            }
        }
    }
}
