/*
 * Builds request URLs from AppSettings.BACKUP_SERVER_URL plus a path, sometimes with
 * "/session/mac" appended, and hands them to request tasks that are given this object as their
 * receiver. Results come back through the PinManager and StringReceiver callbacks. Most JSON
 * results pass through handleResponse, which saves the session ID and mac in AppSettings and
 * routes the response to the SplashView by function name or by expected type. State shared across
 * calls: lastRawJson, written by removePin and read on a retry; fieldPanel, written by bindDialog
 * and used by reset and isPinned; and the inherited requests map, replaced after each non-retry
 * response.
 */
package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.firebase.FirebaseRegistration;
import com.meltalio.ambjriscore.firebase.PendingNotificationManager;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.NotificationBarItem;
import com.meltalio.ambjriscore.gui.render.PinDialog;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.model.menu.MenuEntry;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.data.model.FunctionsMenu;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.network.ActivationResponseHandler;
import com.meltalio.ambjriscore.network.StringReceiver;
import com.meltalio.ambjriscore.request.JsonParseHandler;
import com.meltalio.ambjriscore.request.PinManager;
import com.meltalio.ambjriscore.request.PinRequest;
import com.meltalio.ambjriscore.network.PinCallback;
import com.meltalio.ambjriscore.util.AppSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the server requests and dispatches their responses to the {@link SplashView}; ServerController
 * extends it with its fuller versions of the shared members.
 */
public abstract class ApiClient extends BaseServiceClient implements PinManager, StringReceiver  {

    protected static String TAG = "e7didy0o7fz0a0quiycor9ned5drmr5658u8clmq6cg62c7r0plxoy1st4pl21xx";
    /**
     * Raw JSON stored by removePin; a retry in handleResponse rebuilds its response from this
     * string when it is set.
     */
    private String lastRawJson;
    /**
     * Stored by bindDialog; reset and isPinned call it, so both need bindDialog to have run first.
     */
    private PinDialog fieldPanel;
    /**
     * Receives every dispatched response and all progress dismissal.
     */
    protected SplashView handler;

    public ApiClient(SplashView handler) {
        this.handler = handler;
    }

    /**
     * The "/session/mac" suffix is added only when both encoded values are non-null and non-empty.
     * For example, path "/x" with encoded "s" and "m" gives base + "/x/s/m", while an empty
     * encoded mac leaves base + "/x". The request goes out as GET with type "json" and a null
     * second argument, the slot where sendRequest passes its PUT values.
     */
    public void sendGet(String path, String sessionId, String mac) {
        String encodedSession = "";
        String encodedMac = "";

        StringBuilder urlBuilder = new StringBuilder(AppSettings.BACKUP_SERVER_URL);
        urlBuilder.append(path);

        encodedSession = AppSettings.encodeSession(sessionId);
        encodedMac = AppSettings.encodeMac(mac);

        if (encodedSession != null && !"".equals(encodedSession) && encodedMac != null && !"".equals(encodedMac)) {
            urlBuilder.append("/").append(encodedSession).append("/").append(encodedMac);
        }

        PinRequest apiCall = new PinRequest(this, null, "json");
        apiCall.setUrl(urlBuilder.toString());
        apiCall.setMethod("GET");
        apiCall.execute();
    }

    public void sendPost(ServiceRequest req, String values, String tratta, String path, String type) {
        String mac = null;
        String sessionId = null;
        PinRequest apiCall = new PinRequest(this, null, type);

        // Session and mac are read only when req, its session and its mac are all present;
        // otherwise both stay null when they reach the encoders.
        if (req != null && req.getSession() != null && req.getMac() != null) {
            sessionId = req.getSession().getSessionID();
            mac = req.getMac();
        }

        String encodedSession = AppSettings.encodeSession(sessionId);
        String encodedMac = AppSettings.encodeMac(mac);
        StringBuilder urlBuilder = new StringBuilder(AppSettings.BACKUP_SERVER_URL);
        urlBuilder.append(path);

        if (encodedSession != null && !"".equals(encodedSession) && encodedMac != null && !"".equals(encodedMac)) {
            urlBuilder.append("/").append(encodedSession).append("/").append(encodedMac);
        }

        apiCall.setBody(values);
        apiCall.setUrl(urlBuilder.toString());
        apiCall.setMethod("POST");
        apiCall.execute();
    }

    /**
     * The encoders receive null here, and the suffix is added whenever both results are non-null,
     * even if empty. This check is looser than in sendGet and sendPost. The result is handled by a
     * JsonParseHandler that reports back to this object.
     */
    @Override
    public void fetchRaw(String url, String method, ArrayList<String> pathParams) {
        JsonParseHandler jsonHandler = new JsonParseHandler(this);
        String encodedSession = "";
        String encodedMac = "";

        StringBuilder urlBuilder = new StringBuilder(AppSettings.BACKUP_SERVER_URL);
        urlBuilder.append(url);

        encodedSession = AppSettings.encodeSession(null);
        encodedMac = AppSettings.encodeMac(null);

        if (encodedSession != null && encodedMac != null) {
            urlBuilder.append("/").append(encodedSession).append("/").append(encodedMac);
        }
        jsonHandler.setUrl(urlBuilder.toString());
        jsonHandler.setMethod(method);
        jsonHandler.execute();
    }

    /**
     * Progress is dismissed for every tag. "req" comes from requestConfig and goes straight to
     * onSnapshotReceived. "conf" comes from fetchConfig and takes the non-retry updatePin path
     * with type "json" and tab 0. Any other tag only dismisses progress, and tag must be non-null.
     */
    @Override
    public void onResult(ServiceRequest response, String tag) {
        handler.dismissProgress();

        if (tag.equals("req")) {
            handler.onSnapshotReceived(response);
        }
        else if (tag.equals("conf")) {
            updatePin(response, "json", 0);
        }
    }

    /**
     * Same suffix rule as fetchRaw. Non-empty pathParams are merged into the URL by the inherited
     * joinPath, and the GET task is tagged "conf" so that onResult handles it as configuration.
     */
    public void fetchConfig(String url, ArrayList<String> pathParams) {
        String encodedSession = "";
        String encodedMac = "";
        StringBuilder urlBuilder = new StringBuilder(AppSettings.BACKUP_SERVER_URL);
        urlBuilder.append(url);

        encodedSession = AppSettings.encodeSession(null);
        encodedMac = AppSettings.encodeMac(null);
        if (encodedSession != null && encodedMac != null) {
            urlBuilder.append("/").append(encodedSession).append("/").append(encodedMac);
        }

        StringBuilder path = urlBuilder;
        if (pathParams != null && pathParams.size() != 0) {
            path = new StringBuilder(joinPath(urlBuilder.toString(), pathParams));
        }

        ActivationResponseHandler task = new ActivationResponseHandler(this, "conf");
        task.setUrl(path.toString());
        task.setHttpMethod("GET");
        task.execute();
    }

    /**
     * Always sends a GET tagged "req", so onResult or setTag hands the outcome to
     * onSnapshotReceived.
     */
    public void requestConfig(String url, String method) {
        String emptySession = "";
        String emptyMac = "";
        StringBuilder urlBuilder = new StringBuilder(AppSettings.BACKUP_SERVER_URL);

        urlBuilder.append(url);

        emptySession = AppSettings.encodeSession(null);
        emptyMac = AppSettings.encodeMac(null);

        if (emptySession != null && emptyMac != null) {
            urlBuilder.append("/").append(emptySession).append("/").append(emptyMac);
        }

        ActivationResponseHandler task = new ActivationResponseHandler(this, "req");
        task.setUrl(urlBuilder.toString());
        task.setHttpMethod("GET");
        task.execute();
    }

    /**
     * Page JSON is read from the view by name.
     */
    @Override
    public String getText(String name) {
        return handler.getPageJson(name);
    }

    @Override
    public void reset() {
        fieldPanel.reset();
    }

    @Override
    public void handleResult(ServiceRequest response) {
        handler.dismissProgress();
        handler.onSnapshotReceived(response);
    }

    /**
     * Nothing is sent when path is null. For PUT the serialized data becomes the request values.
     * For GET the inherited appendSession adds session data to the URL. Other methods get neither.
     * The tab travels with the PinRequest so the response can be routed back with it.
     */
    @Override
    public void sendRequest(ServiceRequest data, String path, String method, ArrayList<String> pathParams, String expectedType, int tab) {
        StringBuilder urlBuilder = new StringBuilder(AppSettings.BACKUP_SERVER_URL);
        if (path != null) {
            String pinValues = null;
            urlBuilder.append(path);

            if ("PUT".equals(method)) {
                pinValues = serialize(data);
            }
            else if ("GET".equals(method)) {
                appendSession(urlBuilder, data);
            }

            StringBuilder fullPath = urlBuilder;
            if (pathParams != null && pathParams.size() != 0) {
                fullPath = new StringBuilder(joinPath(urlBuilder.toString(), pathParams));
            }

            PinRequest apiCall = new PinRequest(this, pinValues, expectedType, tab);
            apiCall.setUrl(fullPath.toString());
            apiCall.setMethod(method);
            apiCall.execute();
        }
    }

    /**
     * These three callbacks have empty bodies, so calls reaching them have no effect in this
     * class.
     */
    public void handleProgress(ServiceRequest response, int progress) {}

    public void onResponse(ServiceRequest response, String result) {}

    public void onRequestSent(String method, String url) {}

    /**
     * Takes the non-retry path, so the requests map is replaced after dispatch.
     */
    @Override
    public void updatePin(ServiceRequest response, String type, int tab) {
        handleResponse(response, type, tab, false);
    }

    /**
     * For "req" the view still gets a snapshot call, with null, so it can leave its loading state;
     * other tags only dismiss progress.
     */
    @Override
    public void setTag(String tag) {
        handler.dismissProgress();

        if (tag.equals("req")) {
            handler.onSnapshotReceived(null);
        }
    }

    // Stores the session data of the response and dispatches it by function name or request type
    private void handleResponse(ServiceRequest response, String type, int tab, boolean isRetry) {
        // Cleared on every response, whichever branch follows.
        FormBuilder.blockButtonBar = false;
        String sessionID = null;
        String macIndirizzo = null;
        String functionName = "";


        // Any exception, such as a null response or session, is swallowed and leaves both values
        // null.
        try {
            sessionID = response.getSession().getSessionID();
            macIndirizzo = response.getMac();
        } catch (Exception ignored) {}

        // Saved only when non-blank, so a response without a session keeps the previously stored
        // ID.
        if (sessionID != null && sessionID.trim().length() > 0) {
            AppSettings.putSessionId(sessionID);
        }
        if (macIndirizzo != null && macIndirizzo.trim().length() > 0) {
            AppSettings.putMac(macIndirizzo);
        }

        if (response != null && response.getFunctionName() != null) {
            functionName = response.getFunctionName();
        }

        // A login request wipes the stored session, mac, pending notification JSON, the Firebase
        // sent flag and the response's own session ID before the response is shown.
        if ("login_richiesta".equals(functionName)) {
            NotificationBarItem.jsonToParse = null;
            AppSettings.putSessionId(null);
            AppSettings.putMac(null);
            FirebaseRegistration.sentToServer = false;
            if (response != null && response.getSession() != null) {
                response.getSession().setSessionID(null);
            }
            response.setMac(null);
            handler.onSnapshotReceived(response);
        }
        else if ("home".equals(functionName)) {
            // The same response is passed as both arguments.
            handler.openHome(response, response);
        }
        else if ("img_sent".equals(functionName)) {
            handler.dismissProgress();
        }
        else if ("no_render_json".equals(functionName)) {
            handler.onPageRefresh(response);
        }
        else if ("overv".equals(type)) {
            handler.onContactsReceived(response);
        }
        else if ("async".equals(type)) {
            handler.onResponse(response, tab, false);
        }
        else {
            // On retry, stored raw JSON takes priority and is shown with the error-retry page
            // enabled. Next comes the view's pick from the requests map. If neither applies, the
            // given response is shown unchanged.
            if (isRetry) {
                if (lastRawJson != null) {
                    response = new Gson().fromJson(lastRawJson, ServiceRequest.class);
                    response.setShowErrorRetryPage(true);
                }
                else if (requests != null && !requests.isEmpty()) {
                    response = handler.selectEntry(requests);
                }
            }
            handler.onSnapshotReceived(response);
        }

        // Retries keep the map so that a later selectEntry can still choose from it.
        if (!isRetry) {
            requests = new HashMap<>();
        }

        // For example, "pay_esito" schedules the pending notification display after 1000, while
        // "activation_esito" and "home" do not.
        if (functionName != null && !"activation_esito".equals(functionName) && functionName.endsWith("_esito")) {
            PendingNotificationManager.schedulePendingDisplay(App.getCurrentActivity(), 1000);
        }
    }

    /**
     * Same as the full overload with tab 0.
     */
    @Override
    public void sendRequest(ServiceRequest response, String path, String method, ArrayList<String> pathParams, String expectedType) {
        sendRequest(response, path, method, pathParams, expectedType, 0);
    }

    /**
     * The retry counterpart of updatePin. "async" goes to onResponse with true. "IMAGE" only shows
     * progress. Anything else is handled as "json" with isRetry set.
     */
    @Override
    public void addPin(ServiceRequest response, String expectedType, int tab) {
        FormBuilder.blockButtonBar = false;

        if ("async".equals(expectedType)) {
            handler.onResponse(response, tab, true);
        } else if ("IMAGE".equals(expectedType)) {
            handler.onShowProgress();
        } else {
            handleResponse(response, "json", tab, true);
        }
    }

    /**
     * Wraps the single field in a row group, then a fieldset (subtype "fieldset", empty label),
     * then a menu entry with back disabled and menu enabled. That is placed in a new request that
     * copies only the function name, mac and session of the response. Gson skips transient and
     * static fields and leaves HTML unescaped. The URL carries no session suffix, and the panel is
     * stored before execute so callbacks can reach it.
     */
    @Override
    public void bindDialog(PinDialog fieldPanel, ServiceRequest response, FormField formState, String path, String method, ArrayList<String> pathParams, String expectedType) {
        FieldsRowGroup formElement = new FieldsRowGroup();
        formElement.addField(formState);

        FieldsetPage fieldSet = new FieldsetPage();
        fieldSet.addRow(formElement);
        fieldSet.setSubtype("fieldset");
        fieldSet.setLabel("");

        MenuEntry layout = new MenuEntry();
        layout.setButtonBack("disable");
        layout.setButtonMenu("enable");
        layout.setFieldsets(new ArrayList<FieldsetPage>() {{ add(fieldSet); }});

        FunctionsMenu functionDef = new FunctionsMenu();
        functionDef.setFunctionElements(layout);

        ServiceRequest clearedPayload = new ServiceRequest();
        clearedPayload.setFunctionName(response.getFunctionName());
        clearedPayload.setMac(response.getMac());
        clearedPayload.setSession(response.getSession());
        clearedPayload.setFunction(functionDef);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC);

        String jsonPayload = gsonBuilder.create().toJson(clearedPayload);
        this.fieldPanel = fieldPanel;

        PinCallback postTask = new PinCallback(this, jsonPayload, expectedType);
        postTask.setUrl(AppSettings.BACKUP_SERVER_URL + path);
        postTask.setMethod(method);
        postTask.execute();
    }

    @Override
    public void isPinned(ServiceRequest response, String key) {
        fieldPanel.showResponse(response);
    }

    public void onExit() {}

    /**
     * The body is empty, so the handler given to the constructor stays in use.
     */
    public void setViewHost(SplashView host) {}

    /**
     * Row actions are added by the inherited implementation.
     */
    @Override
    public void onLoaded(ServiceRequest response, FieldsetPage fieldSet) {
        super.addRowActions(response, fieldSet);
    }

    /**
     * The value stays stored until replaced and is read by the next retry in handleResponse.
     */
    @Override
    public void removePin(String value) {
        lastRawJson = value;
    }
}
