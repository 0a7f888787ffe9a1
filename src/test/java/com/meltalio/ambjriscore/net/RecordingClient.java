package com.meltalio.ambjriscore.net;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.pin.PinMode;
import com.meltalio.ambjriscore.data.pin.check.PinVerifier;
import com.meltalio.ambjriscore.gui.render.PinDialog;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p.PinCheck;
import com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p.PinManager;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.Utils;

import java.util.ArrayList;

/** Test client: keeps what the requests hand back; stored values come from the app's preferences. */
class RecordingClient implements PinManager, PinCheck {
    volatile ServiceRequest activated, dispatched, fallback, updated, verified, menu;
    volatile FunctionDefinition saved;

    public String getStoredValue(String key) { return Utils.getDecryptedPreference(key, null); }
    public void onActivation(ServiceRequest response, int state) { activated = response; }
    public void dispatch(ServiceRequest response) { dispatched = response; }
    public void addPin(ServiceRequest type, String pin, int flag) { fallback = type; }
    public void updatePin(ServiceRequest type, String pin, int flag) { updated = type; }
    public void verifyPin(ServiceRequest type, String pin) { verified = type; }
    public void saveSession(FunctionDefinition template) { saved = template; }
    public void sendRequest(ServiceRequest request, String url, String method, java.util.ArrayList<String> segments, String responseType) { }

    public void onActivationError(ServiceRequest fallback, String statusCode, int state) { }
    public String loadJson(String assetName) { return null; }
    public void handleResponse(String response, String tag) { }
    public void handleResult(ServiceRequest response) { }
    public void handleTemplate(FunctionDefinition template) { }
    public void loadMenuScreen(ServiceRequest response) { menu = response; }
    public void persist(ServiceRequest response, String tag) { }
    public String readFile(String fileName) { return null; }
    public void save(FunctionDefinition template, String tag) { }
    public void setVerifier(PinVerifier verifier) { }
    public String hashPin(String pin) { return null; }
    public void setPinValue(ServiceRequest type, String value) { }
    public void setMode(ServiceRequest type, PinMode mode) { }
    public void clearPin(ServiceRequest type) { }
    public void removePin(String pin) { }
    public void isPinned(ServiceRequest type, String pin) { }
    public void putPair(String pin, String clearPin) { }
    public void configurePin(ServiceRequest type, String title, String msg, ArrayList<String> buttons, String inputHint, int flag) { }
    public void saveEntries(String fileName, String fileExt, ArrayList<String> pins) { }
    public void bindDialog(PinDialog dialog, ServiceRequest type, FormField yesHandler, String title, String msg, ArrayList<String> buttons, String inputHint) { }
    public void reset() { }
    public void setPinFlag(ServiceRequest type, int flag) { }
    public void showDialog(ServiceRequest type, String title, String msg, ArrayList<String> buttons, String inputHint) { }
}
