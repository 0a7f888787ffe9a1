package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;

import java.util.List;

/**
 * What the launcher's presenter hands back to the launcher: the theme rules, the configuration
 * rows, the first page with its menu, the replies to the page's requests and the pages that open
 * the main or home screen; besides the progress and page calls every activity answers.
 */
public interface SplashView extends ActivityCallbacks {

    void onConnectionInfoReceived(FunctionDefinition connectionInfo);

    void onConfigValues(List<FormField> values);

    void onTemplateReceived(ServiceRequest input, MenuRoot settings);

    void onSnapshotReceived(ServiceRequest snapshot);

    void onResponse(ServiceRequest response, int requestCode, boolean callback);

    void onContactsReceived(ServiceRequest contactsList);

    void onImageHashReceived(String imageUrl);

    void downloadImages(ServiceRequest response);

    void openMain(ServiceRequest request, ServiceRequest response);

    void openHome(ServiceRequest request, ServiceRequest response);

    /**
     * true when the configuration must be fetched from the server again.
     */
    boolean isConnected();

    /** The JSON of a bundled page in the device language (BaseActivity's). */
    String getPageJson(String pageName);
}
