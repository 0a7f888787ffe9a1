package com.meltalio.ambjriscore.network;

import android.os.AsyncTask;

import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.request.FetchTask;
import com.meltalio.ambjriscore.request.PinningHostnameVerifier;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class BaseAsyncRequest  implements ResultListener {

    public static final String Preconditions = "redir";
    public static final String ASYNC_MODE = "async";
    public static final String MODE_JSON = "json";
    public static final String MODE_IMAGE = "IMAGE";

    public static final String MODE_OVERVIEW = "overv";
    private static final String TAG =  "cvu9gkspogtexjub95td1rybl0tevigxjgcpqb54h49ke91d40wchkt8qccc1yfa";

    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_GET = "GET";

    protected String endpoint;
    protected String contentType;
    protected boolean clearSession = false;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setClearSession(boolean clearSession) {
        this.clearSession = clearSession;
    }

    protected void restoreSession(ServiceRequest results) {
        // riutilizzo eventuali sessioni
        if (results!=null && results.getSession()!=null && results.getSession().getHash()!=null && results.getSession().getHash().trim().length() > 0) {
            try {
                // The hash is a semicolon-separated list, e.g. "a;b" gives two entries; split
                // drops trailing empty strings.
                List<String> sessionFrags = Arrays.asList(results.getSession().getHash().split(";"));
                if (sessionFrags!=null && sessionFrags.size() > 0){
                    // A fresh list replaces the old one rather than appending, so the latest
                    // response always wins.
                    PinningHostnameVerifier.pinnedHashes = new ArrayList<String>();
                    for(String sess:sessionFrags){
                        // This exact placeholder fragment is skipped and never stored.
                        if (!"$C_R_C_PNG_HASH".equals(sess))
                            PinningHostnameVerifier.pinnedHashes.add(sess);
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    public String getContentType() {
        return contentType;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void execute() {
        Map<String, List<String>> headers = getHeaders();
        // The request is built from the subclass values before the task starts, so setters called
        // after execute have no effect on it.
        HttpUriRequest request = RequestFactory.createRequest(
                getRequestUrl(),
                headers,
                getHttpMethod(), endpoint, contentType);

        AsyncTask<HttpUriRequest, Void, String> task = new FetchTask(this,clearSession);

        // Stored hashes are cleared on the calling thread before the task runs, so this request
        // never sees earlier sessions.
        if (clearSession) {
            PinningHostnameVerifier.pinnedHashes = null;
        }

        // The thread pool executor lets several requests run at once instead of queueing on the
        // serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    protected abstract String getHttpMethod();

    protected abstract Map<String,List<String>> getHeaders();

    protected abstract void setHttpMethod(String method);

    protected abstract String getRequestUrl();

}
