// Stand-in for the grayscale source of Huawei's Scan Kit (com.huawei.hms.scankit), which no
// registry serves; written from the vendored Detector (a region of a luminance array, its bytes),
// on zxing's planar source.
package com.huawei.hms.scankit.decoder;

import com.google.zxing.PlanarYUVLuminanceSource;

public final class LuminanceSource {

    private final com.google.zxing.LuminanceSource source;

    /** The width x height region at (left, top) of a dataWidth x dataHeight luminance array. */
    public LuminanceSource(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height,
                           boolean reverseHorizontal) {
        this(new PlanarYUVLuminanceSource(data, dataWidth, dataHeight, left, top, width, height, reverseHorizontal));
    }

    private LuminanceSource(com.google.zxing.LuminanceSource source) {
        this.source = source;
    }

    /** The region's bytes, row after row. */
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    int getWidth() {
        return source.getWidth();
    }

    int getHeight() {
        return source.getHeight();
    }

    LuminanceSource crop(int left, int top, int width, int height) {
        return new LuminanceSource(source.crop(left, top, width, height));
    }
}
