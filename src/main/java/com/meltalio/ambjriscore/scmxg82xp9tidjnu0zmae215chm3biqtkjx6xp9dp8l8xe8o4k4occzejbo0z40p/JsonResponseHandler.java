package com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p;

import com.meltalio.ambjriscore.MainScreen;
import com.meltalio.ambjriscore.model.json.Response;
import com.meltalio.ambjriscore.util.AppSettings;
import com.google.gson.Gson;

public class JsonResponseHandler  extends ResponseHandler {

    private static final String TAG = "llp4ltw3q8l06bbgi93o1inbtoooe8qpjlzu5lo10f7wgo34nciekvvkq9eu8u9x";

    public JsonResponseHandler(PinScreen pinScreen){
        super(pinScreen,null,"json");
    }

    @Override
    public void onSuccess(String s) {
        Gson gson = new Gson();
        // s must not be null; length() throws before any fallback is tried.
        if(s.length()==0){
            // Empty reply: fall back to the stored session data
            Response response = gson.fromJson(jsonCodec.getSetting(AppSettings.SESSION_DATA), Response.class);
            jsonCodec.addPin(response,pin,0);
        }else{
            try {
            // Any exception from parsing, addCookie or loadMenuScreen, including a failed cast of
            // jsonCodec to MainScreen, falls through to the stored-session path below.
            Response response = gson.fromJson(s, Response.class);
            addCookie(response);
            ((MainScreen) jsonCodec).loadMenuScreen(response);
        } catch (Exception e) {
            Response response = gson.fromJson(jsonCodec.getSetting(AppSettings.SESSION_DATA), Response.class);
            jsonCodec.addPin(response,pin,0);
        }
        }

    }
}
