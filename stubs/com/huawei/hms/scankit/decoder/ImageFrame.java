// Stand-in for the image frame of Huawei's Scan Kit (com.huawei.hms.scankit), which no registry
// serves; written from the vendored Detector: a bitmap's size and a cropped frame of it.
package com.huawei.hms.scankit.decoder;

public final class ImageFrame {

    private final BinaryBitmap bitmap;

    public ImageFrame(BinaryBitmap bitmap) {
        this.bitmap = bitmap;
    }

    public BinaryBitmap getBinaryBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap.getLuminanceSource().getWidth();
    }

    public int getHeight() {
        return bitmap.getLuminanceSource().getHeight();
    }

    /** The width x height part at (left, top) of this frame. */
    public ImageFrame crop(int left, int top, int width, int height) {
        return new ImageFrame(new BinaryBitmap(bitmap.getLuminanceSource().crop(left, top, width, height)));
    }
}
