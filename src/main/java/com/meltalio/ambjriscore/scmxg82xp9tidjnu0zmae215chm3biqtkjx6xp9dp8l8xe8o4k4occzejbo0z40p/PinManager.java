package com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p;

import java.util.ArrayList;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.pin.PinMode;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.data.pin.check.PinVerifier;
import com.meltalio.ambjriscore.gui.render.PinDialog;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;

/**
 * Contract for storing, hashing, flagging and prompting for PINs per PinType, with dialogs bound
 * through PinDialog and ConfirmHandler.
 */
public interface PinManager {
    void setVerifier(PinVerifier verifier);

    String hashPin(String pin);

    void setPinValue(ServiceRequest type, String value);

    void setMode(ServiceRequest type, PinMode mode);

    void addPin(ServiceRequest type, String pin, int flag);

    void clearPin(ServiceRequest type);

    void removePin(String pin);

    void updatePin(ServiceRequest type, String pin, int flag);

    void isPinned(ServiceRequest type, String pin);

    void putPair(String pin, String clearPin);

    void configurePin(ServiceRequest type, String title, String msg, ArrayList<String> buttons, String inputHint, int flag);

    void saveEntries(String fileName, String fileExt, ArrayList<String> pins);

    /**
     * The yes handler is supplied with the dialog, so confirmation behaviour is set per binding.
     */
    void bindDialog(PinDialog dialog, ServiceRequest type, FormField yesHandler, String title, String msg, ArrayList<String> buttons, String inputHint);

    void reset();

    void setPinFlag(ServiceRequest type, int flag);

    void showDialog(ServiceRequest type, String title, String msg, ArrayList<String> buttons, String inputHint);

    /* What the requests hand back to their client */

    /**
     * The stored value for a key, e.g. the last reply under AppSettings.RESPONSE_KEY.
     */
    String getStoredValue(String key);

    void handleResponse(String response, String tag);

    void handleResult(ServiceRequest response);

    void dispatch(ServiceRequest response);

    void handleTemplate(FunctionDefinition template);

    void loadMenuScreen(ServiceRequest response);

    void onActivation(ServiceRequest response, int state);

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
