package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;

import java.util.List;

/**
 * The launcher as its presenter (ServerController) sees it: what the server's replies are handed
 * to, besides the progress and page calls every activity answers.
 */
public interface SplashView extends ActivityCallbacks {

    /** The first page and the menu it is shown with. */
    void onTemplateReceived(ServiceRequest input, MenuRoot settings);

    /** The settings rows of an activation or settings reply (abi, kabi, h_irep, h_templ, ...). */
    void onConfigValues(List<FormField> values);

    /** The template (theme and connection rules) once its base URLs are known. */
    void onConnectionInfoReceived(FunctionDefinition connectionInfo);

    /** Whether the templates must be fetched again. */
    boolean isConnected();

    void onResponse(ServiceRequest response, int requestCode, boolean callback);

    void onSnapshotReceived(ServiceRequest snapshot);

    void onContactsReceived(ServiceRequest contactsList);

    void openMain(ServiceRequest request, ServiceRequest response);

    void openHome(ServiceRequest request, ServiceRequest response);

    void onImageHashReceived(String imageUrl);

    void downloadImages(ServiceRequest response);

    String getPageJson(String pageName);
}
