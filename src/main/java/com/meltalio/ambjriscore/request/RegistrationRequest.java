/*
 * Builds a POST registration request: setBody supplies the URL, setMethod supplies the method
 * value, and the constructor's regId becomes the only parameter, keyed "json". A success reply
 * equal to "0" saves the push token; failures do nothing.
 */
package com.meltalio.ambjriscore.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrationRequest
        extends BaseRequest
{
    private static final String TAG = "b0oznkz2g2ne4h3gzr9oy8wabr6rztm0zhqc7vkd3dhekrkqoz4ce6sf34wsnpzc";

    /**
     * The whole response text is compared to this, so "0" with a trailing newline saves nothing.
     */
    public static final String DEFAULT_STATUS_CODE = "0";

    private String token;
    private String body;
    private String regId;
    Map<String, List<String>> params;


    public RegistrationRequest(String aRegId)
    {
        super();
        isPost = true;
        regId = aRegId;
    }


    @Override
    public void setMethod(String token)
    {
        // getMethod returns this value, so it must be set before the request runs.
        this.token = token;
    }

    public void setParams(Map<String, List<String>> p)
    {
        this.params = p;
    }

    public void setBody(String s)
    {
        this.body = s;
    }

    @Override
    protected String getUrl()
    {
        // If setBody was never called, the URL is null.
        return body;
    }

    @Override
    protected String getMethod()
    {
        return this.token;
    }

    @Override
    protected Map<String, List<String>> getParams()
    {
        Map<String, List<String>> result = new HashMap<>();

        List<String> list = null;

        // A regId of "abc" gives {"json": ["abc"]}. A null regId gives an empty map, not null.
        if (regId != null) {
            list = new ArrayList<String>(Arrays.asList(regId));
            result.put("json", list);
        }
        return result;
    }

    /**
     * Nothing is saved on failure, so "reg_id" keeps its earlier value.
     */
    @Override
    public void onFailure(String message)
    {

    }

    @Override
    public void onSuccess(String responseText)
    {
        // Only a response exactly equal to DEFAULT_STATUS_CODE stores the id. The stored value is
        // the push token AppSettings.lastCaption, not the regId passed to the constructor.
        if ( DEFAULT_STATUS_CODE.equals(responseText) )
        {
            com.meltalio.ambjriscore.util.Utils.saveStringPair("reg_id", com.meltalio.ambjriscore.util.AppSettings.lastCaption);
        }
    }
}
