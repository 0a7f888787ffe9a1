/*
 * Holds fixed tuning values for preparing a scanned bitmap; process receives the bitmap plus
 * crop-box, view-finder and layout coordinates and returns a Bitmap.
 */
package com.meltalio.ambjriscore.scan;

import android.graphics.Bitmap;

public class BitmapPreprocessor {

    private final static int RADIUS = 2;
    private final static double THRESHOLD = 0.98;
    private final static double MAX_SIZE = 500;
    private final static double MIN_CONTRAST = 0.2;
    public BitmapPreprocessor() {
    }

    public Bitmap process(Bitmap bkp, float left, float top, float right, float bottom, float viewFinderX, float viewFinderY, float layoutX, float layoutY) {

            return null;
    }

}
