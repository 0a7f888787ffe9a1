package com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p;

import com.meltalio.ambjriscore.model.api.Feed;
import com.meltalio.ambjriscore.util.SettingKeys;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link BaseRequest} whose response is parsed into a {@link Feed} and handed to the client.
 * An empty or malformed response falls back to the value read for {@link SettingKeys#N}.
 */
public class PinRequest extends BaseRequest implements ResponseCallback {

    private static final String TAG = "n3yey7cjnzp1pxdm4zsy56wu8c6icyk678av5tkzi06e396xz4ma0ouzq6ntaxp7";

    protected ApiClient client;

    protected String url;

    protected int timeout;

    private String json;

    private String body;

    private String label;

    public PinRequest(ApiClient client, String json, String url) {
        this.client = client;
        this.json = json;
        this.url = url;
    }

    @Override
    public void onFailure(String msg) {
    }

    @Override
    public void onSuccess(String responseString) {
        Gson gson = new Gson();
        // An empty body counts as no data, so the value stored under SettingKeys.N is parsed
        // instead and passed to addPin rather than updatePin.
        if (responseString.length() == 0) {
            Feed feed = gson.fromJson(this.client.readSetting(SettingKeys.N), Feed.class);
            this.client.addPin(feed, url, timeout);
        } else {
            try {
                Feed feed = gson.fromJson(responseString, Feed.class);
                handleFeed(feed);
                this.client.updatePin(feed, url, timeout);
            } catch (com.google.gson.JsonSyntaxException e) {
                Feed feed = gson.fromJson(this.client.readSetting(SettingKeys.N), Feed.class);
                this.client.addPin(feed, url, timeout);
            }
        }

    }

    @Override
    protected String getBody() {
        return this.body;
    }

    @Override
    protected Map<String, List<String>> getHeaders() {
        Map<String, List<String>> headers = new HashMap<>();
        // The header is added only when json is non-null, so a null json yields an empty header
        // map.
        if (this.json != null) {
            headers.put("json", new ArrayList<>(Arrays.asList(this.json)));
        }
        return headers;
    }

    @Override
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    protected String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    /**
     * Without this constructor, timeout stays 0, and 0 is what addPin and updatePin receive.
     */
    public PinRequest(ApiClient client, String json, String url, int timeout) {
        this(client, json, url);
        this.timeout = timeout;
    }
}
