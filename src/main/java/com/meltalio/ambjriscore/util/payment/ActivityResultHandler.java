/*
 * Abstract base for handlers that start an outside action for a form request and later take its
 * activity result. The constructor keeps the activity and request; a listener may be attached
 * afterwards. execute registers the handler with the shared results router, then lets the subclass
 * start its action, and the subclass reads the outcome in handleResult.
 */
package com.meltalio.ambjriscore.util.payment;

import android.content.Intent;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.network.ResultListener;
import com.meltalio.ambjriscore.protocol.model.FormField;

import java.nio.charset.StandardCharsets;

public abstract class ActivityResultHandler {

    public static final int REQUEST_CODE_FIRST = 5000;
    public static final int REQUEST_CODE_SECOND = 5001;
    public static final int REQUEST_CODE_THIRD = 5002;

    public static final String SIAPOSPA_ACTION = "siapospa";
    public static final String SIAPOSPA_DELETE_ACTION = "siapospadelete";

    public static final String PAYMENT_ACTION = "payment";
    public static final String DELETE_LOG_ACTION = "deletelog";
    /**
     * At -2 it cannot clash with Android's RESULT_OK (-1) or RESULT_CANCELED (0).
     */
    public static final int resultFailed = -2;

    /**
     * Setting that holds the package prefix of the terminal's app that picks the terminal file.
     */
    public static final String PICKER_PACKAGE_KEY = "picker_package";

    protected static final byte[] KEY_BYTES = "KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
    protected BaseActivity activity;
    protected FormField request;
    protected ResultListener listener;

    public ActivityResultHandler(BaseActivity activity, FormField request) {
        this.activity = activity;
        this.request = request;
    }

    public void setListener(ResultListener listener) {
        // Until this is called, getListener returns null.
        this.listener = listener;
    }

    public ResultListener getListener() {
        return listener;
    }

    public FormField getRequest() {
        return request;
    }

    /**
     * Starts the action; the result that comes back to the activity (5000-5999) is routed to
     * this handler.
     */
    public void execute() {
        // Registration comes before onAction, so the handler is already in place when the action
        // returns a result.
        com.meltalio.ambjriscore.util.results.ActivityResultHandler.getInstance().setHandler(this);
        onAction();
    }

    public abstract void onAction();

    public abstract void handleResult(int requestCode, int resultCode, Intent data);
}
