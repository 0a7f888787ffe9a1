// Stand-in for the decoding result of Huawei's Scan Kit (com.huawei.hms.scankit), which no
// registry serves; written from the vendored CodabarReader, which makes one from the text, the raw
// bytes, the end points and the format, and Detector, which replaces its points.
package com.huawei.hms.scankit.decoder;

public final class Result2 {

    private final String text;
    private final byte[] rawBytes;
    private ResultPoint[] points;
    private final BarcodeFormat2 format;

    public Result2(String text, byte[] rawBytes, ResultPoint[] points, BarcodeFormat2 format) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.points = points;
        this.format = format;
    }

    public ResultPoint[] getResultPoints() {
        return points;
    }

    public void clearResultPoints() {
        points = new ResultPoint[0];
    }

    /** Appends the given points to the result's. */
    public void addResultPoints(ResultPoint[] more) {
        ResultPoint[] all = new ResultPoint[points.length + more.length];
        System.arraycopy(points, 0, all, 0, points.length);
        System.arraycopy(more, 0, all, points.length, more.length);
        points = all;
    }
}
