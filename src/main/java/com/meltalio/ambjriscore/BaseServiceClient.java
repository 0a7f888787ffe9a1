/*
 * Sends service calls to the primary server and follows actions returned in responses. sendRequest
 * builds the URL from the server base and an action, then either serializes the request into a
 * JSON body for PUT or appends encoded session and MAC segments for GET. It adds any extra path
 * segments and hands the URL to a PlainJsonLoader with this client as its PinCheck. addRowActions
 * feeds each field of a response's first row back into sendRequest with the same request, and
 * verifyPin records requests by function name in a map created on first use.
 */
package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.request.PinCheck;
import com.meltalio.ambjriscore.request.PlainJsonLoader;
import com.meltalio.ambjriscore.core.model.ServiceRequest;
import com.meltalio.ambjriscore.data.model.FieldsRowGroup;
import com.meltalio.ambjriscore.data.model.FieldsetPage;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

/**
 * Base for service clients: builds request URLs from AppSettings.PRIMARY_SERVER_URL, sends them through
 * PlainJsonLoader with this object as the PinCheck, and follows actions returned in responses.
 */
public abstract class BaseServiceClient implements PinCheck {

    protected static String moduleName = "t4p4cbq83uedov330b1tccixs3mgnpymjuh1vdfoxjsr41kajrtl928rbkd5g2h5";

    /**
     * Created lazily by verifyPin and null until its first call, so any reader must check for
     * null.
     */
    protected java.util.HashMap<String, ServiceRequest> requests = null;


    /**
     * Appends each segment after a slash without encoding, so base "b" with ["x","y"] gives
     * "b/x/y". Null segments return the base unchanged, and an empty segment still adds a slash.
     */
    public static String joinPath(String base, java.util.ArrayList<String> segments) {
        StringBuilder sb = new StringBuilder(base);

        if (segments != null) {
            for (String segment : segments) {
                sb.append("/").append(segment);
            }
        }

        return sb.toString();
    }

    /**
     * Does nothing when serviceAction is null. For methods other than PUT and GET, no body and no
     * session segments are added, and json stays null.
     */
    protected void sendRequest(ServiceRequest request, String serviceAction, String httpMethod, java.util.ArrayList<String> pathSegments) {
        if (serviceAction != null) {
            String json = null;
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(AppSettings.PRIMARY_SERVER_URL).append(serviceAction);
            // PUT sends the request as a JSON body, GET carries session and MAC in the path
            if ("PUT".equals(httpMethod)) {
                json = serialize(request);
            } else if ("GET".equals(httpMethod)) {
                appendSession(urlBuilder, request);
            }
            // Path segments go after the session and MAC segments, so a GET URL reads
            // PRIMARY_SERVER_URL+action/session/mac/segments.
            StringBuilder finalUrl = (pathSegments != null && pathSegments.size() != 0)
                    ? new StringBuilder(joinPath(urlBuilder.toString(), pathSegments))
                    : urlBuilder;
            PlainJsonLoader loader = new PlainJsonLoader(this, json);
            loader.setUrl(finalUrl.toString());
            loader.setMethod(httpMethod);
            loader.execute();
        }
    }

    protected void appendSession(StringBuilder urlBuilder, ServiceRequest request) {
        if (urlBuilder != null) {
            String sessionID = null;
            String macAddress = null;
            if (request != null && request.getSession() != null && request.getMac() != null) {
                sessionID = request.getSession().getSessionID();
                macAddress = request.getMac();
            }
            // When the request lacks a session or MAC, null is passed to the encoders, so the
            // result depends on what they return for null.
            String sessionSegment = AppSettings.encodeSession(sessionID);
            String macSegment = AppSettings.encodeMac(macAddress);
            boolean validSession = sessionSegment != null && !"".equals(sessionSegment);
            boolean validMac = macSegment != null && !"".equals(macSegment);
            // both segments are appended only when both are present
            if (validSession && validMac) {
                urlBuilder.append("/");
                urlBuilder.append(sessionSegment);
                urlBuilder.append("/");
                urlBuilder.append(macSegment);
            }
        }
    }

    @Override
    public void verifyPin(ServiceRequest request, String pin) {
        if (requests == null) {
            requests = new java.util.HashMap<String, ServiceRequest>();
        }
        // A later request with the same function name replaces the earlier one, and a null request
        // throws here.
        requests.put(request.getFunctionName(), request);
    }

    /**
     * Every action reuses the caller's request, so a PUT action sends that same request body
     * again, with defaults reapplied by serialize.
     */
    protected void addRowActions(ServiceRequest request, FieldsetPage response) {
        if (response != null && response.getRows() != null) {
            java.util.List<FormField> actions = null;
            try {
                // only the first row's actions are followed; a missing or mistyped row is skipped
                actions = ((FieldsRowGroup) response.getRows().get(0)).getFieldsRow();
            } catch (Exception ignored) {
            }
            if (actions != null) {
                for (FormField action : actions) {
                    sendRequest(request, action.getAction(), action.getMethod(), action.getActionParams());
                }
            }
        }
    }

    protected String serialize(ServiceRequest request) {
        String json = null;

        if (request != null) {
            GsonBuilder builder = new GsonBuilder();
            builder.disableHtmlEscaping();
            // Transient and static fields are left out of the JSON. With HTML escaping off,
            // characters such as < and & are written literally.
            builder.excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC);
            Gson gson = builder.create();
            // Defaults and the device type are written into the request before toJson so they
            // appear in the body, which means the passed request is modified in place.
            Utils.applyRequestDefaults(request);

            if (AppSettings.deviceTypeEnabled && request != null && request.getSession() != null) {
                request.getSession().setDeviceType(AppSettings.deviceType);
            }
            json = gson.toJson(request);
        }
        return json;
    }
}
