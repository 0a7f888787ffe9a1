// Stand-in for a point of a decoding result of Huawei's Scan Kit (com.huawei.hms.scankit), which
// no registry serves; written from the vendored CodabarReader (a point from x and y) and Detector
// (its coordinates).
package com.huawei.hms.scankit.decoder;

public final class ResultPoint {

    private final float x;
    private final float y;

    public ResultPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
