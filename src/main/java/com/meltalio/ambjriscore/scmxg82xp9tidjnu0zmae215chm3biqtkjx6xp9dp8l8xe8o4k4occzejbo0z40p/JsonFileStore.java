package com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p;

import com.meltalio.ambjriscore.model.json.JsonFile;
import com.meltalio.ambjriscore.model.json.session.JsonSession;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.PreferenceUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores a session parsed from the response. It falls back to the locally stored file when the
 * response is empty or is not valid JSON.
 */
public class JsonFileStore extends BaseRequest implements ResponseHandler{
    private static final String TAG = "a";
    private String content;
    private CLEAR_SESSION_ON_START storage;

    public JsonFileStore(CLEAR_SESSION_ON_START storage){
        this.storage = storage;
        enabled = true;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        // A null response throws here. Only an empty string takes this fallback.
        if (response.length() == 0) {
            // empty response: fall back to the locally stored file
            JsonFile jsonFile = gson.fromJson(
                    storage.readFile(AppSettings.FILE_NAME),
                    JsonFile.class
            );
            storage.save(jsonFile, "json");
        } else {
            try {
                // The raw response is saved before parsing, so it stays stored even when parsing
                // fails.
                PreferenceUtils.saveStringPair("t@m\u00a3$l_?^", response);
                JsonSession jsonSession = gson.fromJson(response, JsonSession.class);
                storage.saveSession(jsonSession);
            } catch (JsonSyntaxException e) {
                // Same fallback as for an empty response.
                JsonFile data = gson.fromJson(
                        storage.readFile(AppSettings.FILE_NAME),
                        JsonFile.class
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
    public String getContent() {
        return content;
    }

    @Override
    protected Map<String, List<String>> createParams() {
        return new HashMap<>();
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected String getFilePath(){
        // The AppSettings values are joined with a single "/" before the file name.
        return AppSettings.BASE_PATH + AppSettings.ERROR_DATE_FORMAT + AppSettings.STORE_DIR + "/" + AppSettings.FILE_NAME;
    }
}
