/*
 * Declares, without any behaviour, the operations an implementation must supply: pin bookkeeping
 * keyed by ServiceRequest and pin strings, dialog and request sending, and the loading, saving and
 * dispatching of replies and session data. Nothing here fixes a call order or shared state; each
 * implementation decides that.
 */
package com.meltalio.ambjriscore.request;

import java.util.ArrayList;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.gui.render.PinDialog;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;

public interface PinManager {
    void loadRules(FunctionDefinition verifier);

    String getText(String pin);

    void addPinDefault(ServiceRequest type, String value);

    void onLoaded(ServiceRequest type, FieldsetPage mode);

    void addPin(ServiceRequest type, String pin, int flag);

    void handleResult(ServiceRequest type);

    void removePin(String pin);

    void updatePin(ServiceRequest type, String pin, int flag);

    void isPinned(ServiceRequest type, String pin);

    void showMessage(String pin, String clearPin);

    /**
     * Overloaded with the later sendRequest that takes url, method and path segments, and Java
     * picks by parameter list. This six-argument form instead carries dialog text, button labels,
     * an input hint and an int flag.
     */
    void sendRequest(ServiceRequest type, String title, String msg, ArrayList<String> buttons, String inputHint, int flag);

    void fetchRaw(String fileName, String fileExt, ArrayList<String> pins);

    /**
     * Takes the same title, msg, buttons and inputHint as the six-argument sendRequest, plus the
     * PinDialog to bind and a FormField.
     */
    void bindDialog(PinDialog dialog, ServiceRequest type, FormField yesHandler, String title, String msg, ArrayList<String> buttons, String inputHint);

    void reset();

    void handleRows(ServiceRequest type, int flag);

    /* What the requests hand back to their client */

    /**
     * The stored value for a key, e.g. the last reply under AppSettings.RESPONSE_KEY.
     */
    String getStoredValue(String key);

    void dispatch(ServiceRequest response);

    void loadMenuFromSession(ServiceRequest response);

    void loadMenuScreen(ServiceRequest response);

    void onActivationError(ServiceRequest fallback, String statusCode, int state);

    String loadJson(String assetName);

    void persist(ServiceRequest response, String tag);

    String readFile(String fileName);

    void save(FunctionDefinition template, String tag);

    void saveSession(FunctionDefinition template);

    /**
     * Sends the page to url with the method and the path segments; the reply comes back under
     * responseType ("json", "overv", "async"...).
     */
    void sendRequest(ServiceRequest request, String url, String method, ArrayList<String> segments, String responseType);
}
