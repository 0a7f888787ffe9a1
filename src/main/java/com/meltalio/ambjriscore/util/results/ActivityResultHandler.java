package com.meltalio.ambjriscore.util.results;

import android.content.Intent;

/**
 * Routes the results of the requests 5000-5999 to the payment handler that started them.
 */
public class ActivityResultHandler {

    private static final ActivityResultHandler INSTANCE = new ActivityResultHandler();

    private com.meltalio.ambjriscore.util.payment.ActivityResultHandler handler;

    public static ActivityResultHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The handler whose request is running; its result goes back to it.
     */
    public void setHandler(com.meltalio.ambjriscore.util.payment.ActivityResultHandler handler) {
        this.handler = handler;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handler != null) {
            handler.handleResult(requestCode, resultCode, data);
        }
    }
}
