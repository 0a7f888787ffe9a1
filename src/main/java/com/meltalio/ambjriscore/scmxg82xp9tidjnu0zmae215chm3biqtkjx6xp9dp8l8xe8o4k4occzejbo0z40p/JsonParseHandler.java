package com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p;

import com.meltalio.ambjriscore.model.json.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonParseHandler extends ResponseHandler {
    private static final String TAG = ActivationRequest.class.getSimpleName();

    public JsonParseHandler(PinScreen pinScreen){
        super(pinScreen,null,"json");
    }


    @Override
    public void onSuccess(String s) {
        Gson gson = new Gson();
        // Both an empty reply and malformed JSON end in handleResult(null), so null means no
        // usable response.
        if(s.length()==0){
            jsonCodec.handleResult(null);

        }else{
            try {
                Response response = gson.fromJson(s, Response.class);
                addCookie(response );
                jsonCodec.handleResult(response);
            }catch (JsonSyntaxException e){
                jsonCodec.handleResult(null);
            }

        }
    }
}
