package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.firebase.PushKeys;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.NotificationBar;
import com.meltalio.ambjriscore.gui.render.FieldPanel;
import com.meltalio.ambjriscore.model.Forms.FieldSet;
import com.meltalio.ambjriscore.model.Forms.FormElement;
import com.meltalio.ambjriscore.model.Forms.FormLayout;
import com.meltalio.ambjriscore.model.Forms.FormState;
import com.meltalio.ambjriscore.model.Forms.FunctionDef;
import com.meltalio.ambjriscore.model.Forms.Request;
import com.meltalio.ambjriscore.model.Forms.Views.ViewHost;
import com.meltalio.ambjriscore.network.ApiCall;
import com.meltalio.ambjriscore.network.ClientCallbacks;
import com.meltalio.ambjriscore.network.Executable;
import com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p.JsonParseHandler;
import com.meltalio.ambjriscore.network.PostTask;
import com.meltalio.ambjriscore.network.TaggedTask;
import com.meltalio.ambjriscore.util.AppSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the server requests and dispatches their responses to the {@link ResponseHandler}.
 */
public class ApiClient extends BaseClient implements ClientCallbacks, Executable  {

    protected static String TAG = "e7didy0o7fz0a0quiycor9ned5drmr5658u8clmq6cg62c7r0plxoy1st4pl21xx";
    /**
     * Last raw response body, set by removePin and read only on retries.
     */
    private String lastRawJson;
    private FieldPanel fieldPanel;
    protected ResponseHandler handler;

    public ApiClient(ResponseHandler handler) {
        this.handler = handler;
    }

    public void sendGet(String path, String sessionId, String mac) {
        String encodedSession = "";
        String encodedMac = "";

        StringBuilder urlBuilder = new StringBuilder(AppSettings.BASE_URL);
        urlBuilder.append(path);

        encodedSession = AppSettings.encodeSegment(sessionId);
        encodedMac = AppSettings.statusText(mac);

        // Session and mac segments are appended only when both encode to non-empty text; otherwise
        // the URL is just base plus path.
        if (encodedSession != null && !"".equals(encodedSession) && encodedMac != null && !"".equals(encodedMac)) {
            urlBuilder.append("/").append(encodedSession).append("/").append(encodedMac);
        }

        ApiCall apiCall = new ApiCall(this, null, "json");
        apiCall.setUrl(urlBuilder.toString());
        apiCall.setMethod("GET");
        apiCall.execute();
    }

    public void sendPost(Request req, String values, String tratta, String path, String type) {
        String mac = null;
        String sessionId = null;
        ApiCall apiCall = new ApiCall(this, null, type);

        if (req != null && req.getSession() != null && req.getMac() != null) {
            sessionId = req.getSession().getSessionID();
            mac = req.getMac();
        }

        String encodedSession = AppSettings.encodeSegment(sessionId);
        String encodedMac = AppSettings.statusText(mac);
        StringBuilder urlBuilder = new StringBuilder(AppSettings.BASE_URL);
        urlBuilder.append(path);

        if (encodedSession != null && !"".equals(encodedSession) && encodedMac != null && !"".equals(encodedMac)) {
            urlBuilder.append("/").append(encodedSession).append("/").append(encodedMac);
        }

        apiCall.setValues(values);
        apiCall.setTratta(tratta);
        apiCall.setUrl(urlBuilder.toString());
        apiCall.setMethod("POST");
        apiCall.execute();
    }

    @Override
    public void sendUrlRequest(String url, String method, ArrayList<String> pathParams) {
        JsonParseHandler jsonHandler = new JsonParseHandler(this);
        String encodedSession = "";
        String encodedMac = "";

        StringBuilder urlBuilder = new StringBuilder(AppSettings.BASE_URL);
        urlBuilder.append(url);

        encodedSession = AppSettings.encodeSegment(null);
        encodedMac = AppSettings.statusText(null);

        // Here only null is checked, so empty encoded values are still appended as segments.
        if (encodedSession != null && encodedMac != null) {
            urlBuilder.append("/").append(encodedSession).append("/").append(encodedMac);
        }
        jsonHandler.setUrl(urlBuilder.toString());
        jsonHandler.setMethod(method);
        jsonHandler.execute();
    }

    @Override
    public void onTaskResult(Request response, String tag) {
        handler.reset();

        // Only "req" and "conf" are dispatched; any other tag just resets the handler.
        if (tag.equals("req")) {
            handler.handleResponse(response);
        }
        else if (tag.equals("conf")) {
            // Config responses go through the normal response flow as JSON, tab 0, not a retry.
            updatePin(response, "json", 0);
        }
    }

    public void fetchConfig(String url, ArrayList<String> pathParams) {
        String encodedSession = "";
        String encodedMac = "";
        StringBuilder urlBuilder = new StringBuilder(AppSettings.BASE_URL);
        urlBuilder.append(url);

        encodedSession = AppSettings.encodeSegment(null);
        encodedMac = AppSettings.statusText(null);
        if (encodedSession != null && encodedMac != null) {
            urlBuilder.append("/").append(encodedSession).append("/").append(encodedMac);
        }

        StringBuilder path = urlBuilder;
        // Path parameters are joined only when the list is non-empty; null or empty leaves the URL
        // unchanged.
        if (pathParams != null && pathParams.size() != 0) {
            path = new StringBuilder(joinPath(urlBuilder.toString(), pathParams));
        }

        TaggedTask task = new TaggedTask(this, "conf");
        task.setUrl(path.toString());
        task.setMethod("GET");
        task.execute();
    }

    @Override
    public void requestConfig(String url, String method) {
        String emptySession = "";
        String emptyMac = "";
        StringBuilder urlBuilder = new StringBuilder(AppSettings.BASE_URL);

        urlBuilder.append(url);

        emptySession = AppSettings.encodeSegment(null);
        emptyMac = AppSettings.statusText(null);

        if (emptySession != null && emptyMac != null) {
            urlBuilder.append("/").append(emptySession).append("/").append(emptyMac);
        }

        TaggedTask task = new TaggedTask(this, "req");
        task.setUrl(urlBuilder.toString());
        task.setMethod("GET");
        task.execute();
    }

    @Override
    public String resolveUrl(String name) {
        return handler.resolveUrl(name);
    }

    @Override
    public void reset() {
        // Requires a prior bindDialog call; before it fieldPanel is null.
        fieldPanel.reset();
    }

    @Override
    public void showResult(Request response) {
        handler.reset();
        handler.displayResult(response);
    }

    @Override
    public void sendRequest(Request data, String path, String method, ArrayList<String> pathParams, String expectedType, int tab) {
        StringBuilder urlBuilder = new StringBuilder(AppSettings.BASE_URL);
        // A null path sends nothing and no callback follows.
        if (path != null) {
            String pinValues = null;
            urlBuilder.append(path);

            // For PUT the value returned from the request data travels with the call; for GET the
            // builder is changed before path parameters are joined, so whatever it appends comes
            // before them.
            if ("PUT".equals(method)) {
                pinValues = removePinOf(data);
            }
            else if ("GET".equals(method)) {
                getPinOf(urlBuilder, data);
            }

            StringBuilder fullPath = urlBuilder;
            if (pathParams != null && pathParams.size() != 0) {
                fullPath = new StringBuilder(joinPath(urlBuilder.toString(), pathParams));
            }

            ApiCall apiCall = new ApiCall(this, pinValues, expectedType, tab);
            apiCall.setUrl(fullPath.toString());
            apiCall.setMethod(method);
            apiCall.execute();
        }
    }

    @Override
    public void handleProgress(Request response, int progress) {}

    @Override
    public void onResponse(Request response, String result) {}

    @Override
    public void onRequestSent(String method, String url) {}

    @Override
    public void updatePin(Request response, String type, int tab) {
        handleResponse(response, type, tab, false);
    }

    @Override
    public void setTag(String tag) {
        handler.reset();

        // With tag "req" the handler is given a null response.
        if (tag.equals("req")) {
            handler.handleResponse(null);
        }
    }

    // Stores the session data of the response and dispatches it by function name or request type
    private void handleResponse(Request response, String type, int tab, boolean isRetry) {
        // The button bar is unblocked before dispatch so every branch below, including the early
        // returns of the handler, leaves it usable.
        FormBuilder.blockButtonBar = false;
        String sessionID = null;
        String macIndirizzo = null;
        String functionName = "";


        // The response or its session may be null; the exception is swallowed so both values stay
        // null and nothing stored is overwritten.
        try {
            sessionID = response.getSession().getSessionID();
            macIndirizzo = response.getMac();
        } catch (Exception ignored) {}

        // Only non-blank values replace the stored session and mac, so a response without them
        // keeps the current login.
        if (sessionID != null && sessionID.trim().length() > 0) {
            AppSettings.putSessionId(sessionID);
        }
        if (macIndirizzo != null && macIndirizzo.trim().length() > 0) {
            AppSettings.putMac(macIndirizzo);
        }

        if (response != null && response.getFunctionName() != null) {
            functionName = response.getFunctionName();
        }

        // A login request means the session is over: the stored session ID and mac, the pending
        // notification JSON and the push-registration flag are all cleared before the handler is
        // told.
        if ("login_richiesta".equals(functionName)) {
            NotificationBar.jsonToParse = null;
            AppSettings.putSessionId(null);
            AppSettings.putMac(null);
            PushKeys.sentToServer = false;
            if (response != null && response.getSession() != null) {
                response.getSession().setSessionID(null);
            }
            response.setMac(null);
            handler.onPushClicked(response);
        }
        else if ("home".equals(functionName)) {
            handler.handleHome(response);
        }
        else if ("img_sent".equals(functionName)) {
            handler.setLoading(false);
        }
        else if ("no_render_json".equals(functionName)) {
            handler.renderJson(response);
        }
        else if ("overv".equals(type)) {
            handler.handleOverview(response);
        }
        else if ("async".equals(type)) {
            handler.handleAsync(response, tab, false);
        }
        else {
            if (isRetry) {
                if (lastRawJson != null) {
                    // On a retry the last raw JSON handed to removePin wins: it is parsed again
                    // into a fresh Request and flagged to show the error/retry page, replacing the
                    // response passed in.
                    response = new Gson().fromJson(lastRawJson, Request.class);
                    response.setShowErrorRetryPage(true);
                }
                else if (pendingPinValues != null && !pendingPinValues.isEmpty()) {
                    response = handler.buildRequest(pendingPinValues);
                }
            }
            handler.showPushData(response);
        }

        if (!isRetry) {
            // Pending pin values are cleared only on a first-time response; a retry keeps them so
            // the branch above can rebuild the request from them.
            pendingPinValues = new HashMap<>();
        }

        // Any function ending in "_esito" notifies the handler, except "activation_esito", which
        // is left out on purpose by this test.
        if (functionName != null && !"activation_esito".equals(functionName) && functionName.endsWith("_esito")) {
            handler.onPushReceived();
        }
    }

    @Override
    public void handlePushData(Request response, String path, String method, ArrayList<String> pathParams, String expectedType) {
        sendRequest(response, path, method, pathParams, expectedType, 0);
    }

    @Override
    public void addPin(Request response, String expectedType, int tab) {
        FormBuilder.blockButtonBar = false;

        // "async" and "IMAGE" bypass handleResponse; everything else is treated as a retry of a
        // JSON response.
        if ("async".equals(expectedType)) {
            handler.handleAsync(response, tab, true);
        } else if ("IMAGE".equals(expectedType)) {
            handler.setLoading(true);
        } else {
            handleResponse(response, "json", tab, true);
        }
    }

    @Override
    public void bindDialog(FieldPanel fieldPanel, Request response, FormState formState, String path, String method, ArrayList<String> pathParams, String expectedType) {
        FormElement formElement = new FormElement();
        formElement.setFormState(formState);

        FieldSet fieldSet = new FieldSet();
        fieldSet.setElement(formElement);
        fieldSet.setSubtype("fieldset");
        fieldSet.setLabel("");

        FormLayout layout = new FormLayout();
        layout.setButtonBack("disable");
        layout.setButtonMenu("enable");
        layout.setFieldsets(new ArrayList<FieldSet>() {{ add(fieldSet); }});

        FunctionDef functionDef = new FunctionDef();
        functionDef.setFunctionElements(layout);

        // The posted payload keeps only function name, mac and session of the response, wrapped
        // with the single-fieldset layout built above.
        Request clearedPayload = new Request();
        clearedPayload.setFunctionName(response.getFunctionName());
        clearedPayload.setMac(response.getMac());
        clearedPayload.setSession(response.getSession());
        clearedPayload.setFunction(functionDef);

        GsonBuilder gsonBuilder = new GsonBuilder();
        // HTML escaping is off so characters like < and & reach the server literally; transient
        // and static fields are left out of the JSON.
        gsonBuilder.disableHtmlEscaping();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC);

        String jsonPayload = gsonBuilder.create().toJson(clearedPayload);
        // The panel is kept for later reset and isPinned calls, which require bindDialog to have
        // run first.
        this.fieldPanel = fieldPanel;

        PostTask postTask = new PostTask(this, jsonPayload, expectedType);
        postTask.setUrl(AppSettings.BASE_URL + path);
        postTask.setMethod(method);
        postTask.execute();
    }

    @Override
    public void isPinned(Request response, String key) {
        // Same precondition as reset: fieldPanel is set only by bindDialog.
        fieldPanel.showResponse(response);
    }

    public void onExit() {}

    @Override
    public void setViewHost(ViewHost host) {}

    @Override
    public void renderFieldSet(Request response, FieldSet fieldSet) {
        super.renderFieldSet(response, fieldSet);
    }

    @Override
    public void removePin(String value) {
        // The stored JSON is what a later retry in handleResponse parses again.
        lastRawJson = value;
    }
}
