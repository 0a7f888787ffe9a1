// Stand-in for the native OpenCV bridge of Huawei's Scan Kit (com.huawei.hms.scankit.util), which
// no registry serves: the native calls the vendored Detector and MultiBarcodeDetector make. OpenCV's
// native library is not on this machine: loading it logs the failure, and a call then throws
// UnsatisfiedLinkError.
package com.huawei.hms.scankit.util;

import android.util.Log;

public final class LoadOpencvJNIUtil {

    private static final String TAG = "LoadOpencvJNIUtil";

    static {
        try {
            System.loadLibrary("opencv_java4");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "OpenCV native library not loaded: " + e.getMessage());
        }
    }

    private LoadOpencvJNIUtil() {
    }

    /** Ten values per barcode found in the grayscale frame (rows = height, cols = width). */
    public static native float[] multiBarcodeDetect(byte[] frame, int rows, int cols, int detectRange, boolean negative);

    public static native float[] multiBarcodeDetectLiteSo(byte[] frame, int rows, int cols);

    /** The frame rotated by angle degrees onto a dstRows x dstCols canvas. */
    public static native byte[] opencvRotate(byte[] frame, int rows, int cols, int dstRows, int dstCols, float angle);

    public static native byte[] imageRotateLiteSo(byte[] frame, int rows, int cols, int dstRows, int dstCols, float angle);
}
