package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.core.model.ServiceRequest;

import java.util.HashMap;

/**
 * What the page engine and the presenters ask of the current activity: progress, page refresh
 * and the choice among the pages of a multi-page reply.
 */
public interface ActivityCallbacks {

    void onShowProgress();

    void dismissProgress();

    void onPageRefresh(ServiceRequest page);

    ServiceRequest selectEntry(HashMap<String, ServiceRequest> pages);
}
