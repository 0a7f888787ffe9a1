package com.meltalio.ambjriscore.net;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.gui.render.PinDialog;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.request.PinCheck;
import com.meltalio.ambjriscore.request.PinManager;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;
import com.meltalio.ambjriscore.util.Utils;

import java.util.ArrayList;

/** Test client: keeps what the requests hand back; stored values come from the app's preferences. */
class RecordingClient implements PinManager, PinCheck {
    volatile ServiceRequest activated, dispatched, fallback, updated, verified, menu;
    volatile FunctionDefinition saved;

    public String getStoredValue(String key) { return Utils.getDecryptedPreference(key, null); }
    public void handleRows(ServiceRequest response, int state) { activated = response; }
    public void loadMenuFromSession(ServiceRequest response) { dispatched = response; }
    public void dispatch(ServiceRequest response) { }
    public void addPin(ServiceRequest type, String pin, int flag) { fallback = type; }
    public void updatePin(ServiceRequest type, String pin, int flag) { updated = type; }
    public void verifyPin(ServiceRequest type, String pin) { verified = type; }
    public void saveSession(FunctionDefinition template) { saved = template; }
    public void sendRequest(ServiceRequest request, String url, String method, java.util.ArrayList<String> segments, String responseType) { }

    public void onActivationError(ServiceRequest fallback, String statusCode, int state) { }
    public String loadJson(String assetName) { return null; }
    public void handleResult(ServiceRequest response) { }
    public void loadMenuScreen(ServiceRequest response) { menu = response; }
    public void persist(ServiceRequest response, String tag) { }
    public String readFile(String fileName) { return null; }
    public void save(FunctionDefinition template, String tag) { }
    public void loadRules(FunctionDefinition config) { }
    public String getText(String key) { return null; }
    public void addPinDefault(ServiceRequest type, String value) { }
    public void onLoaded(ServiceRequest type, FieldsetPage page) { }
    public void removePin(String pin) { }
    public void isPinned(ServiceRequest type, String pin) { }
    public void showMessage(String message, String extra) { }
    public void sendRequest(ServiceRequest type, String title, String msg, ArrayList<String> buttons, String inputHint, int flag) { }
    public void fetchRaw(String fileName, String fileExt, ArrayList<String> pins) { }
    public void bindDialog(PinDialog dialog, ServiceRequest type, FormField yesHandler, String title, String msg, ArrayList<String> buttons, String inputHint) { }
    public void reset() { }
}
