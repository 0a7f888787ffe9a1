package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.ResponseListener.Model.Callback;
import com.meltalio.ambjriscore.ResponseListener.Model.Row;
import com.meltalio.ambjriscore.ResponseListener.Model.ServiceRequest;
import com.meltalio.ambjriscore.ResponseListener.Model.Sessions.Session;

import java.util.List;

/**
 * Adds session, connection and row handling on top of request dispatch.
 */
public interface ConnectionHandler extends Dispatcher {
    void prepare(ServiceRequest request);

    String resolve(String session);

    void handle(ServiceRequest request, Callback callback);

    void sessionSegment(ServiceRequest request);

    void connect(ServiceRequest request);

    void processRows(List<Row> rows);

    void setSession(Session session);

    boolean isConnected();

    void dispatch(ServiceRequest request);

    void chain(ServiceRequest request, ServiceRequest callback);

    /**
     * Combines a current request with a stale one.
     */
    void merge(ServiceRequest request, ServiceRequest stale);

    void load(String url);
}
