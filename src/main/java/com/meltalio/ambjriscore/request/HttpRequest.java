/*
 * Holds a caller-set URL and body and sends the JSON string given at construction as the only
 * request parameter. On success, an empty reply makes it restore the session from the stored
 * response and hand that response to the PinManager as a pin under this request's tag. A non-empty
 * reply goes to the PinManager unparsed, as a message under the same tag.
 */
package com.meltalio.ambjriscore.request;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.util.AppSettings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest extends BaseRequest {
    private static final String TAG = HttpRequest.class.getSimpleName();

    protected PinManager client;
    private String url;
    private String body;
    private String json;
    protected String tag;

    public HttpRequest(PinManager c, String j, String t) {
        client = c;
        json = j;
        tag = t;
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected Map<String, List<String>> getParams() {
        Map<String, List<String>> params = new HashMap<String, List<String>>();

        // A null JSON string yields an empty map, so no "json" key is sent at all rather than one
        // with a null value.
        if (json != null) {
            params.put("json", new ArrayList<String>(Arrays.asList(json)));
        }
        return params;
    }

    @Override
    protected String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public void onSuccess(String response) {
        Gson gson = new Gson();
        // The reply must be non-null, since calling length() on null throws a NullPointerException
        // before either branch runs.
        if (response.length() == 0) {
            // An empty response falls back to the stored one
            ServiceRequest apiResponse = gson.fromJson(client.getStoredValue(AppSettings.RESPONSE_KEY), ServiceRequest.class);
            restoreSession(apiResponse);
            client.addPin(apiResponse, tag, 0);
        } else {
            // The reply text is passed through as-is, with no JSON parsing and no session restore.
            client.showMessage(response, tag);
        }
    }

    @Override
    public void onFailure(String response) {

    }
}
