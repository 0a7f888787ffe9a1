package com.meltalio.ambjriscore.request;

import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores a session parsed from the response. It falls back to the locally stored file when the
 * response is empty or is not valid JSON.
 */
public class JsonFileStore extends BaseRequest {
    private static final String TAG = "a";
    private String content;
    private PinManager storage;

    public JsonFileStore(PinManager storage){
        this.storage = storage;
        enabled = true;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        // A null response throws here. Only an empty string takes this fallback.
        if (response.length() == 0) {
            // empty response: fall back to the locally stored file
            FunctionDefinition jsonFile = gson.fromJson(
                    storage.readFile(AppSettings.FILE_NAME),
                    FunctionDefinition.class
            );
            storage.save(jsonFile, "json");
        } else {
            try {
                // The raw response is saved before parsing, so it stays stored even when parsing
                // fails.
                Utils.saveStringPair("t@m\u00a3$l_?^", response);
                FunctionDefinition jsonSession = gson.fromJson(response, FunctionDefinition.class);
                storage.saveSession(jsonSession);
            } catch (JsonSyntaxException e) {
                // Same fallback as for an empty response.
                FunctionDefinition data = gson.fromJson(
                        storage.readFile(AppSettings.FILE_NAME),
                        FunctionDefinition.class
                );
                storage.save(data, "json");
            }

        }
    }

    /**
     * Failures store nothing.
     */
    @Override
    public void onFailure(String response) {

    }

    @Override
    public String getMethod() {
        return content;
    }

    @Override
    protected Map<String, List<String>> getParams() {
        return new HashMap<>();
    }

    @Override
    public void setMethod(String content) {
        this.content = content;
    }

    @Override
    protected String getUrl(){
        // The AppSettings values are joined with a single "/" before the file name.
        return AppSettings.BACKUP_SERVER_URL + AppSettings.TEMPLATE_PATH + AppSettings.STORE_DIR + "/" + AppSettings.FILE_NAME;
    }
}
