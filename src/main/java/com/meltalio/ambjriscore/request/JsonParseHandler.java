/*
 * Turns a JSON reply into a ServiceRequest, restores the session from it, then passes it to
 * client.handleResult. An empty or malformed body reports null instead.
 */
package com.meltalio.ambjriscore.request;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonParseHandler extends BaseRequest {
    private static final String TAG = ActivationRequest.class.getSimpleName();

    public JsonParseHandler(PinManager pinScreen){
        super(pinScreen,null,"json");
    }


    @Override
    public void onSuccess(String s) {
        Gson gson = new Gson();
        if(s.length()==0){
            client.handleResult(null);

        }else{
            try {
                ServiceRequest response = gson.fromJson(s, ServiceRequest.class);
                // The session is restored before handleResult runs, and a syntax error skips both
                // steps.
                restoreSession(response );
                client.handleResult(response);
            }catch (JsonSyntaxException e){
                client.handleResult(null);
            }

        }
    }
}
