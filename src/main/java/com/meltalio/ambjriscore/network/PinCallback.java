package com.meltalio.ambjriscore.network;

import com.meltalio.ambjriscore.model.command.Command;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class PinCallback extends ClientCallback {

    private static final String TAG = "w587ojcxp8hi8dmd8edesdj99x8q03nmym0db2gqhnev6qykuhpt0e8f16vsf9k3";

    public PinCallback(PinManager client, String type, String url) {
        // The trailing 0 is passed through to ClientCallback as given.
        super(client, type, url, 0);
    }

    @Override
    public void onSuccess(String json) {
        Gson gson = new Gson();
        Command pin;
        // An empty response and unparseable JSON both end in reset; only a parsed command is
        // verified and pinned.
        if (json.length() == 0) {
            client.reset();
        } else {
            try {
                pin = gson.fromJson(json, Command.class);
                verifyPin(pin);
                client.isPinned(pin, PIN_KEY);
            } catch (JsonSyntaxException e) {
                client.reset();
            }
        }
    }
}
