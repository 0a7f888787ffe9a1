package com.meltalio.ambjriscore;

import android.app.Activity;
import android.net.Uri;

import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.request.JsonFileStore;
import com.meltalio.ambjriscore.request.ActivationRequest;
import com.meltalio.ambjriscore.request.SimpleJsonRequest;
import com.meltalio.ambjriscore.request.JsonResponseHandler;
import com.meltalio.ambjriscore.request.JsonParseHandler;
import com.meltalio.ambjriscore.network.JsonCallback;
import com.meltalio.ambjriscore.request.BaseRequest;
import com.meltalio.ambjriscore.request.PinRequest;
import com.meltalio.ambjriscore.request.HttpRequest;
import com.meltalio.ambjriscore.request.BackupJsonRequest;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.core.model.MenuItem;
import com.meltalio.ambjriscore.data.model.InfoEntry;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.ui.style.rules.ElementSpec;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AvatarUtils;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ServerController extends ApiClient {
    public static final String GO_TO_FUNCTION_MENU = "go_to_function_id_menu";
    protected static String TAG = "so1zfbgqngy79dtk7grcrhbqoo0c60poextzyzvc5jplmov0us2bf37thybtoro8";
    protected SplashView callbacks;
    protected String loginBody = null;
    protected ServiceRequest currentRequest;
    protected boolean loaded = false;
    protected String redirectUrl;
    protected ServiceRequest lastRequest;

    public ServerController(SplashView viewHost) {
        super(viewHost);
        callbacks = viewHost;
    }


    /**
     * Sends an HTTP request.
     * @param response ServiceRequest model object to be attached (if PUT method)
     * @param url String representing the endpoint path
     * @param method String representing the HTTP method, may be "GET", "PUT", etc
     * @param segments an ArrayList of String used in conjunction with the
     *                 url argument
     * @param responseType response type passed on to the GET request, e.g. "json"
     */
    @Override
    public void sendRequest(
            ServiceRequest response, String url,
            String method, ArrayList<String> segments, String responseType) {

        sendRequest(response, url, method, segments, responseType, 0);

    }


    /**
     * Sends an HTTP request.
     * @param response ServiceRequest model object to be attached (if PUT method)
     * @param url String representing the endpoint path
     * @param method String representing the HTTP method, may be "GET", "PUT", etc
     * @param segments an ArrayList of String used in conjunction with the
     *                 url argument
     * @param responseType response type passed on to the GET request, e.g. "json"
     * @param id id passed on to the GET request
     */
    @Override
    public void sendRequest(
            ServiceRequest response, String url,
            String method, ArrayList<String> segments, String responseType, int id) {

        // Only "PUT" and "GET" are handled; any other method string sends nothing and reports
        // nothing back to the listener.
        if ("PUT".equals(method)) {

            // configuration for Gson (JSON converter)
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            // Only transient and static fields are left out of the body, since calling this
            // replaces Gson's default exclusion set.
            gsonBuilder.excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC);
            Gson gson = gsonBuilder.create();
            // The device type is written into the session before serialization, so it only reaches
            // the server when a session object is already attached.
            if (AppSettings.deviceTypeEnabled && response != null && response.getSession() != null) {
                response.getSession().setDeviceType(AppSettings.deviceType);
            }
            // Defaults are applied before toJson, so they end up in the body that is sent and, for
            // a login, in the stored loginBody.
            Utils.applyRequestDefaults(response);
            String data = gson.toJson(response);
            // On a PUT, response is dereferenced here even though the session check above allows
            // it to be null, so a PUT with a null response throws at this point.
            if ("login_richiesta".equals(response.getFunctionName())) {
                // The serialized login body is kept so refreshSession can replay the same login
                // with sendLoginRequest instead of rebuilding it.
                loginBody = data;
            }
            // the reply of an async request goes back to the page that sent it (updatePin "async"), not shown as a page
            BaseRequest requestTask = "async".equals(responseType) ? new PinRequest(this, data, responseType, id) : new JsonCallback(this, data);
            StringBuilder path;
            path = new StringBuilder().append(AppSettings.BACKUP_SERVER_URL).append(url);

            if (segments != null && segments.size() != 0) {
                path = new StringBuilder(BaseServiceClient.joinPath(path.toString(), segments));
            }

            requestTask.setUrl(path.toString());
            requestTask.setMethod(method);
            requestTask.execute();

        } else if ("GET".equals(method)) {

            String sessionValue = null;
            String macValue = null;
            // The session id is only read when a MAC is also present; a session without a MAC
            // leaves both values null, exactly as if there were no session.
            if (response != null && response.getSession() != null && response.getMac() != null) {
                sessionValue = response.getSession().getSessionID();
                macValue = response.getMac();
            }
            String sessionEncoded = AppSettings.encodeSession(sessionValue);
            String encodedMac = AppSettings.encodeMac(macValue);
            StringBuilder url1 = new StringBuilder();
            url1.append(AppSettings.BACKUP_SERVER_URL).append(url);

            // Session and MAC are added as two extra path segments only when both are
            // non-empty, e.g. base + url + "/" + session + "/" + mac; otherwise the URL stays
            // without them.
            if (sessionEncoded != null && !"".equals(sessionEncoded) && encodedMac != null && !"".equals(encodedMac)) {
                url1.append("/").append(sessionEncoded).append("/").append(encodedMac);
            }

            // Extra segments are joined after the session and MAC part, so they always come
            // last in the path.
            if (segments != null && segments.size() != 0) {
                url1 = new StringBuilder(BaseServiceClient.joinPath(url1.toString(), segments));
            }

            PinRequest requestTask = new PinRequest(this, null, responseType, id);
            requestTask.setUrl(url1.toString());
            requestTask.setMethod("GET");
            requestTask.execute();
        }


    }

    public void activateFromUser(String userId) {

        ActivationRequest requestTask = new ActivationRequest(this, 0);
        requestTask.setUrl(AppSettings.BACKUP_SERVER_URL +
                "activation/fromUser/" + userId +
                "/$LANGUAGE");
        requestTask.setMethod("GET");
        requestTask.execute();

    }

    public void loadImageHash() {

        HttpRequest requestTask = new HttpRequest(this, null, "json");
        requestTask.setUrl(AppSettings.BACKUP_SERVER_URL +
                "imageRepository/hash/" + AppSettings.DEVICE_TYPE);
        requestTask.setMethod("GET");
        requestTask.execute();

    }

    public void loadImageRepository() {

        BackupJsonRequest requestTask = new BackupJsonRequest(this, null, "json");
        requestTask.setUrl(AppSettings.BACKUP_SERVER_URL + "imageRepository/" + AppSettings.DEVICE_TYPE);
        requestTask.setMethod("GET");
        requestTask.execute();

    }

    /**
     * Loads a resource
     * @param path the resource path to be loaded
     */
    public void loadResource(String path) {

        this.sendRequest(null, path, "GET", null, "json");

    }

    public void activate(String activationId) {

        ActivationRequest requestTask = new ActivationRequest(this, 2);
        requestTask.setUrl(AppSettings.BACKUP_SERVER_URL + "activation/" + activationId +
                "/$LANGUAGE");
        requestTask.setMethod("GET");
        requestTask.execute();

    }

    public void refreshSession() {

        // The stored login is replayed only after saveSession has run and a non-blank login body
        // exists; otherwise the settings document is fetched instead.
        if (this.loaded && this.loginBody != null && this.loginBody.trim().length() > 0) {
            this.sendLoginRequest();
        } else {

            PinRequest requestTask = new PinRequest(this, null, "json", 0);
            requestTask.setUrl(AppSettings.BACKUP_SERVER_URL + AppSettings.SETTINGS_PATH);
            requestTask.setMethod("GET");
            requestTask.execute();

        }

    }

    public void loadMenuIfNeeded(boolean uncond) {

        // With uncond false, the saved config is tried first; only a missing config or an empty
        // rule list falls back to a network JsonFileStore.
        if (!uncond) {

            FunctionDefinition config = BaseActivity.loadSavedConfig();
            if (config != null && config.getRules() != null && config.getRules().size() > 0) {
                this.loadRules(config);
            } else {
                uncond = true;
            }

        }

        if (uncond) {

            JsonFileStore requestTask = new JsonFileStore(this);
            requestTask.setMethod("GET");
            requestTask.execute();

        }

    }

    /**
     * Resends the stored login body.
     */
    protected void sendLoginRequest() {

        JsonCallback requestTask = new JsonCallback(this, this.loginBody);
        requestTask.setUrl(AppSettings.BACKUP_SERVER_URL + AppSettings.LOGIN_PATH);
        requestTask.setMethod("PUT");
        requestTask.execute();

    }

    @Override
    public void handleRows(ServiceRequest fn, int basket) {

        List<com.meltalio.ambjriscore.core.model.FormField> rows = null;
        try {

            // The rows are taken from the first fieldset, first row and first field; any null or
            // missing link along this chain is swallowed and leaves rows null.
            rows = fn.getFunction().getFunctionElements()
                    .getFieldsets().get(0).getRows().get(0).getFieldsRow().get(0).getDictRows();

        } catch (Exception ignored) {}
        // Basket 0 also clears the activity, while 1 and 2 only process the rows; any other value
        // skips both and still reaches the menu load below.
        switch (basket) {
            case 0:
                if (rows == null || Utils.hasErrorEntry(rows)) {
                    // When there are no rows (or an error row), the config state is reset to "0".
                    AppSettings.configState = "0";
                } else {
                    callbacks.onConfigValues(rows);
                }
                // This cast requires the SplashView to be an Activity whenever basket 0 is used.
                AppSettings.deleteSettingsFile((Activity) callbacks);
                break;
            case 1:
            case 2:
                if (rows == null || Utils.hasErrorEntry(rows)) {
                    AppSettings.configState = "0";
                } else {
                    callbacks.onConfigValues(rows);
                }
                break;

        }
        // Passing isConnected as uncond means a connected device always refetches the config, and
        // an offline one uses the saved rules.
        this.loadMenuIfNeeded(callbacks.isConnected());

    }

    public void loadMenuFromSession(ServiceRequest fn) {

        if (fn != null && fn.getSession() != null &&
                fn.getSession().getSessionID() != null &&
                !fn.getSession().getSessionID().isEmpty()) {
            AppSettings.putSessionId(fn.getSession().getSessionID());
        }

        if (fn != null && fn.getMac() != null && !fn.getMac().isEmpty()) {
            AppSettings.putMac(fn.getMac());
        }

        // Without a pending redirect URL from dispatch, the response opens the main screen;
        // with one, it is followed with a GET whose basket is "redir".
        if (this.redirectUrl == null || "".equals(this.redirectUrl)) {

            callbacks.openMain(fn, lastRequest);

        } else {

            // The pending request state is switched over before redirecting, and the current menu
            // is cached so it can be shown again.
            MainActivity.currentRequest = null;
            HomeActivity.currentRequest2 = fn;

            if (this.lastRequest != null && this.lastRequest.getFunction() != null) {
                HomeActivity.cachedMenu = this.lastRequest.getFunction().getMenu();
            }
            this.sendRequest(null, this.redirectUrl, "GET", null, "redir");

        }

    }

    @Override
    public void onLoaded(ServiceRequest fn, FieldsetPage fieldSet) {
        super.addRowActions(fn, fieldSet);
    }

    @Override
    public void saveSession(FunctionDefinition config) {

        this.loaded = true;
        this.loadRules(config);

    }

    @Override
    public void loadRules(FunctionDefinition config) {

        boolean urlFound = false;
        boolean imageUrlFound = false;

        List<ElementSpec> menuRules = config != null && config.getRules() != null ? config.getRules() : new ArrayList<ElementSpec>();
        ElementSpec rule = null;
        for (ElementSpec r : menuRules) {

            // Only the first rule whose element is "main" is used; any later "main" rules are
            // ignored.
            if ("main".equals(r.getElement())) {
                rule = r;
                break;
            }

        }

        if (rule != null) {

            // When several subtypes carry a base URL, the last one wins, because each one
            // overwrites the global setting.
            for (ButtonItem s : rule.getSubtypes()) {

                if (s.getBaseURLRequest() != null) {
                    AppSettings.BACKUP_SERVER_URL = s.getBaseURLRequest();
                    urlFound = true;
                }
                if (s.getBaseURLImages() != null) {
                    AppSettings.imagesUrl = s.getBaseURLImages();
                    imageUrlFound = true;
                }

            }

            // The view is only told about the rules once both a request URL and an image URL were
            // found, but any URL found has already been written globally by this point.
            if (urlFound && imageUrlFound) {
                callbacks.onConnectionInfoReceived(config);
            }

        }

    }

    @Override
    public String getText(String key) {
        return callbacks.getPageJson(key);
    }

    @Override
    public void addPinDefault(ServiceRequest fn, String pin) {
        this.addPin(fn, pin, 0);
    }

    @Override
    public void addPin(ServiceRequest fn, String basket, int id) {

        // Any basket other than "async", including null, shows the result; "async" updates the pin
        // in place and passes true.
        if (!"async".equals(basket)) {
            callbacks.onSnapshotReceived(fn);
        } else {
            callbacks.onResponse(fn, id, true);
        }

    }

    @Override
    public void updatePin(ServiceRequest fn, String basket, int id) {

        // The basket string picks the path: "async", "overv" and "redir" take precedence over the
        // function-name checks, and anything else loads the out-of-login menu.
        if ("async".equals(basket)) {

            callbacks.onResponse(fn, id, false);

        } else if ("overv".equals(basket)) {

            callbacks.onContactsReceived(fn);

        } else if ("redir".equals(basket)) {

            callbacks.openHome(fn, lastRequest);

        } else if (fn != null && "ambjris_url_presentation".equals(fn.getFunctionName())) {

            this.handleRows(fn, 1);

        } else if (fn != null && "no_render_json".equals(fn.getFunctionName())) {

            callbacks.onPageRefresh(fn);

        } else {

            // The response is remembered before the menu request so that loadMenuScreen can pair
            // it with the menu that comes back.
            FormBuilder.enabled3 = false;
            this.currentRequest = fn;

            JsonResponseHandler requestTask = new JsonResponseHandler(this);
            requestTask.setUrl(AppSettings.BACKUP_SERVER_URL + "menu/outlogin/" +
                    AppSettings.DEVICE_TYPE + "/" + AppSettings.TAG + "/$ACTIVE");
            requestTask.setMethod("GET");
            requestTask.execute();

        }

    }

    @Override
    public void showMessage(String message, String extra) {
        callbacks.onImageHashReceived(message);
    }

    @Override
    public void persist(ServiceRequest result, String basket) {
        this.callbacks.downloadImages(result);
    }

    public void loadMenuScreen(ServiceRequest result) {

        // This needs result to carry a function with a menu, and currentRequest to have been set
        // by updatePin first.
        this.callbacks.onTemplateReceived(this.currentRequest, result.getFunction().getMenu());

    }

    public void dispatch(ServiceRequest fn) {

        if (fn != null && "ambjris_url_presentation".equals(fn.getFunctionName())) {

            this.handleRows(fn, 1);

        } else if (fn != null && "no_render_json".equals(fn.getFunctionName())) {

            callbacks.onPageRefresh(fn);

        } else {

            String sessionValue = null;
            MenuRoot menu;
            if (fn != null) {
                // A non-null fn is expected to have a function; its menu may be null, which resets
                // the view and shows the plain result.
                menu = fn.getFunction().getMenu();
            } else {
                menu = null;
            }

            if (menu == null) {

                ((BaseActivity) callbacks).dismissProgress();
                callbacks.onSnapshotReceived(fn);

            } else {

                this.lastRequest = fn;
                AvatarUtils.clearAvatar();

                // the first output info may carry the url to open after the menu
                this.redirectUrl = null;
                if (fn.getOutput() != null && fn.getOutput().getInfos() != null
                        && fn.getOutput().getInfos().size() > 0) {
                    InfoEntry info = fn.getOutput().getInfos().get(0);
                    if (info != null && GO_TO_FUNCTION_MENU.equals(info.getKey())) {
                        String value = info.getValue();
                        if (value != null && !"".equals(value)) {
                            // The value arrives percent-encoded and is decoded before being used
                            // as a request path.
                            this.redirectUrl = Uri.decode(value);
                        }
                    }
                }

                // When the top menu has no groups, an empty MenuGroup is used, so its URL getter
                // supplies the path appended below.
                MenuItem group = new MenuItem();
                // This needs getMenuTop to be non-null.
                if (menu.getMenuTop().getMenuGroups() != null && !menu.getMenuTop().getMenuGroups().isEmpty()) {
                    group = menu.getMenuTop().getMenuGroups().get(0);
                }

                String macValue = null;
                if (fn != null && fn.getSession() != null && fn.getMac() != null) {
                    sessionValue = fn.getSession().getSessionID();
                    macValue = fn.getMac();
                }
                String sessionEncoded = AppSettings.encodeSession(sessionValue);
                String encodedMac = AppSettings.encodeMac(macValue);
                StringBuilder url = new StringBuilder();
                url.append(AppSettings.BACKUP_SERVER_URL).append(group.getUrl());

                if (sessionEncoded != null && !"".equals(sessionEncoded) && encodedMac != null && !"".equals(encodedMac)) {
                    url.append("/").append(sessionEncoded).append("/").append(encodedMac);
                }

                SimpleJsonRequest requestTask = new SimpleJsonRequest(this);
                requestTask.setUrl(url.toString());
                requestTask.setMethod("GET");
                requestTask.execute();

            }

        }

    }

    @Override
    public void handleResult(ServiceRequest fn) {
        callbacks.dismissProgress();
        callbacks.onSnapshotReceived(fn);
    }

    @Override
    public void fetchRaw(String path, String method, ArrayList<String> segments) {

        JsonParseHandler requestTask = new JsonParseHandler(this);

        StringBuilder url = new StringBuilder();
        url.append(AppSettings.BACKUP_SERVER_URL).append(path);

        String sessione = AppSettings.encodeSession(null);
        String encodedMac = AppSettings.encodeMac(null);
        // Unlike the GET path, only null is checked here, so empty session or MAC values still
        // add "/" separators.
        if (sessione != null && encodedMac != null) {
            url.append("/").append(sessione).append("/").append(encodedMac);
        }

        requestTask.setUrl(url.toString());
        requestTask.setMethod(method);
        requestTask.execute();


    }

    /**
     * Points the app at the server of the given base URL (the stored setting, else the built-in
     * value), then starts as the launcher does: the stored activation code is activated, else the
     * templates are loaded, forced when the view says they changed.
     */
    public void showValue(String baseUrl) {
        AppSettings.PRIMARY_SERVER_URL = baseUrl;
        AppSettings.BACKUP_SERVER_URL = baseUrl;
        AppSettings.ALLOW_HTTP = baseUrl != null && baseUrl.startsWith("http:");

        String abi = Utils.getPreference("kabi", "");
        if (!"".equals(abi)) {
            this.activate(abi);
        } else {
            this.loadMenuIfNeeded(callbacks.isConnected());
        }
    }

    /* What the requests hand back beyond the replies above */

    @Override
    public String getStoredValue(String key) {
        return Utils.getDecryptedPreference(key, null);
    }

    /**
     * A bad or missing activation reply: the default activation is shown like any stored reply.
     */
    @Override
    public void onActivationError(ServiceRequest fallback, String statusCode, int state) {
        this.addPin(fallback, statusCode, state);
    }

    /**
     * The template file of the app, used when the server sent none.
     */
    @Override
    public void save(FunctionDefinition template, String tag) {
        this.saveSession(template);
    }

    @Override
    public String loadJson(String assetName) {
        return this.readFile(assetName);
    }

    /**
     * The text of an asset of the app; null when there is no such asset.
     */
    @Override
    public String readFile(String fileName) {
        try (InputStream in = App.getApplication().getAssets().open(fileName)) {
            return new String(Utils.readAllBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

}
