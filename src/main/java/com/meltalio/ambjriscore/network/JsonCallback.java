package com.meltalio.ambjriscore.network;

import com.meltalio.ambjriscore.PinClient;
import com.meltalio.ambjriscore.model.command.Command;
import com.meltalio.ambjriscore.model.command.template.TemplateCommand;
import com.meltalio.ambjriscore.util.AppSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonCallback extends ClientCallback {

    private static final String TAG = "yin9gr3k3smtt7w2bm716dj33cpbdti11v0ntuems66r48klkhsg01pt45bn4jec";

    public JsonCallback(PinManager client, String url) {
        super(client, url, "json");
    }

    @Override
    public void onSuccess(String json) {
        Gson gson = new Gson();
        Command pin;
        if (json.length() == 0) {
            // Empty response: fall back to the stored command
            String previous = client.getSetting(AppSettings.LAST_COMMAND);
            pin = gson.fromJson(previous, Command.class);
            verifyPin(pin);
            client.addPin(pin, PIN_KEY, 0);
        } else {
            try {
                pin = gson.fromJson(json, Command.class);
                // The body is parsed twice: once as Command to read the function name, then again
                // as TemplateCommand when that name is "template". A missing function name throws
                // NullPointerException, which is not caught.
                if (pin.getFunctionName().equals("template")) {
                    TemplateCommand template = gson.fromJson(json, TemplateCommand.class);
                    client.handleTemplate(template);
                } else {
                    ((PinClient) client).dispatch(pin);
                }

            } catch (JsonSyntaxException e) {
                // The fallback after a parse error skips the verifyPin call made on the
                // empty-response path.
                String previous = client.getSetting(AppSettings.LAST_COMMAND);
                pin = gson.fromJson(previous, Command.class);
                client.addPin(pin, PIN_KEY, 0);
            }
        }
    }
}
