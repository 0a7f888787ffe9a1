// Stand-in for a detected barcode's bounds in Huawei's Scan Kit (com.huawei.hms.scankit), which no
// registry serves; written from the vendored MultiBarcodeDetector, which makes one from the ten
// values the native detector gives per barcode, and Detector, which reads them.
package com.huawei.hms.scankit.decoder;

public final class BarcodeBounds {

    private final float centerX;
    private final float centerY;
    private final float boxWidth;
    private final float boxHeight;
    private final float rectWidth;
    private final float rectHeight;
    private final float angle;
    private final float angleIndex;

    /** The last two values (the detector's score and class) are not read here. */
    public BarcodeBounds(float centerX, float centerY, float boxWidth, float boxHeight, float rectWidth,
                         float rectHeight, float angle, float angleIndex, float score, float type) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.rectWidth = rectWidth;
        this.rectHeight = rectHeight;
        this.angle = angle;
        this.angleIndex = angleIndex;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getBoxWidth() {
        return boxWidth;
    }

    public float getBoxHeight() {
        return boxHeight;
    }

    public float getRectWidth() {
        return rectWidth;
    }

    public float getRectHeight() {
        return rectHeight;
    }

    /** Degrees. */
    public float getAngle() {
        return angle;
    }

    /** The 15-degree bucket of the angle; negative values mark special cases. */
    public float getAngleIndex() {
        return angleIndex;
    }
}
