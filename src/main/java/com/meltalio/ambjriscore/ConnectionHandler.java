/*
 * Declares a connection contract over ServiceRequest objects that extends Dispatcher, so an
 * implementation supplies twelve methods of its own plus Dispatcher's five.
 */
package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.network.ResultListener;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.protocol.model.SessionInfo;

import java.util.List;

public interface ConnectionHandler extends Dispatcher {
    void prepare(ServiceRequest request);

    String resolve(String session);

    void handle(ServiceRequest request, ResultListener callback);

    void sessionSegment(ServiceRequest request);

    void connect(ServiceRequest request);

    void processRows(List<FieldsRowGroup> rows);

    void setSession(SessionInfo session);

    boolean isConnected();

    void dispatch(ServiceRequest request);

    /**
     * Both parameters are ServiceRequest objects; the second, though named callback, is a request
     * rather than a ResultListener as in handle.
     */
    void chain(ServiceRequest request, ServiceRequest callback);

    void merge(ServiceRequest request, ServiceRequest stale);

    void load(String url);
}
