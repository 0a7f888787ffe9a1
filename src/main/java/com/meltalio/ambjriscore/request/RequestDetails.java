/*
 * A mutable holder for a request's URL, its multi-valued parameters and its method name. Its
 * toString renders all three as newline-separated text.
 */
package com.meltalio.ambjriscore.request;

import java.util.List;
import java.util.Map;

public class RequestDetails {

    private String url;
    private Map<String, List<String>> params;
    private String method;

    public RequestDetails(String url, Map<String, List<String>> params, String method) {
        this.url = url;
        this.params = params;
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, List<String>> getParams() {
        return params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(Map<String, List<String>> params) {
        this.params = params;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("URL: ");
        builder.append(url);
        builder.append("\n");
        // The parameter map must be non-null here. Each key is printed with its list's default
        // string form, so {"json": ["{}"]} becomes the line "json: [{}]". The order of the lines
        // follows the given map's iteration order.
        for (String key : params.keySet()) {
            builder.append(key);
            builder.append(": ");
            builder.append(params.get(key));
            builder.append("\n");
        }
        // Unlike the URL line, the method label and its value sit on separate lines, so "POST"
        // ends the text as "method:\nPOST\n".
        builder.append("method:\n");
        builder.append(method);
        builder.append("\n");
        return builder.toString();
    }
}
