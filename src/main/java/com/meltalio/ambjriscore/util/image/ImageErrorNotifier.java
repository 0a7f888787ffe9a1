package com.meltalio.ambjriscore.util.image;

import android.util.Log;

/**
 * Records an image that could not be loaded for a listener.
 */
public final class ImageErrorNotifier {

    private static final String TAG = ImageErrorNotifier.class.getSimpleName();

    private ImageErrorNotifier() {
    }

    public static void notifyImageError(ImageListener listener, int idx) {
        Log.w(TAG, "image " + idx + " not loaded for " + listener.getClass().getSimpleName());
    }
}
