/*
 * Parses a JSON reply into a ServiceRequest, restores the session from it and opens the menu
 * screen. If the body is empty or any step throws, it instead parses the JSON stored under
 * AppSettings.RESPONSE_KEY and hands that to client.addPin with zero as the last argument.
 */
package com.meltalio.ambjriscore.request;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.AppSettings;
import com.google.gson.Gson;

public class JsonResponseHandler  extends BaseRequest {

    private static final String TAG = "llp4ltw3q8l06bbgi93o1inbtoooe8qpjlzu5lo10f7wgo34nciekvvkq9eu8u9x";

    public JsonResponseHandler(PinManager pinScreen){
        super(pinScreen,null,"json");
    }

    @Override
    public void onSuccess(String s) {
        Gson gson = new Gson();
        if(s.length()==0){
            // Empty reply: fall back to the stored session data
            ServiceRequest response = gson.fromJson(client.getStoredValue(AppSettings.RESPONSE_KEY), ServiceRequest.class);
            client.addPin(response,tag,0);
        }else{
            try {
            // Any exception from parsing, restoreSession or loadMenuScreen falls through to the
            // stored-session path below.
            ServiceRequest response = gson.fromJson(s, ServiceRequest.class);
            restoreSession(response);
            // If this throws, the session has already been restored from the new reply, yet the
            // stored-response path still runs.
            client.loadMenuScreen(response);
        } catch (Exception e) {
            ServiceRequest response = gson.fromJson(client.getStoredValue(AppSettings.RESPONSE_KEY), ServiceRequest.class);
            client.addPin(response,tag,0);
        }
        }

    }
}
