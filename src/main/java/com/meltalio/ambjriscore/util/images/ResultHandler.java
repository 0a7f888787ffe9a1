package com.meltalio.ambjriscore.util.images;

/**
 * Ends a request of a ResultListener that brought no image: the listener gets none for it.
 */
public final class ResultHandler {

    private ResultHandler() {
    }

    public static void handleResult(ResultListener listener, int requestCode) {
        listener.notifyImage(null, requestCode);
    }
}
