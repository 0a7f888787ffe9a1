package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.core.model.FormField;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.model.menu.MenuRoot;
import com.meltalio.ambjriscore.ui.style.rules.FunctionDefinition;

import java.util.List;

/**
 * What the launcher's presenter hands back to the launcher: the theme rules, the configuration
 * rows, the first page with its menu, the replies to the page's requests and the pages that open
 * the main or home screen.
 */
public interface SplashView {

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
}
